/*
 * Lets a new company lay out its department tree as a flat list of Department rows, where each
 * row's parid names its parent's temporary id and "0" marks a top level. The list starts with five
 * default top-level departments and is shown through ChooseDepartmentAdapter, whose callbacks
 * rename or delete rows. The left title button's text holds the mode: "编辑" means normal mode, and
 * adding is only allowed there. A new department comes back from AddLayerActivity and is placed
 * after its parent. "Next" posts every row to the server, and on success opens InvitationActivity.
 * This screen closes once that activity returns RESULT_OK; the back key is ignored.
 */
package com.quadebex.mtym.module.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilevex.AppContext;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.BlurTools;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.model.bean.Department;
import com.quadebex.mtym.model.bean.FirstCreateDeptData;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.register.adapter.ChooseDepartmentAdapter;

import java.util.ArrayList;

public class ChooseDepartmentActivity extends BaseActivity implements View.OnClickListener {

    private TextView cancelTv, nextTv;
    private TextView tips;
    private RecyclerView viewR;
    private ChooseDepartmentAdapter madapter;
    boolean isEdit;
    private ArrayList<Department> mList = new ArrayList<>();
    /**
     * Names of the departments added as top-level rows when the screen is built.
     */
    private String[] def = {"人事部", "财务部", "行政部", "销售部", "业务部"};

    private ImageView addImg;

    /**
     * Screenshot of the whole window, taken just before AddLayerActivity starts, which that
     * activity reads statically as its blurred background.
     */
    public static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        initTitlebar();
        initView();
    }


    private void initTitlebar() {
        cancelTv = (TextView) findViewById(R.id.chooseDepartment_back);
        nextTv = (TextView) findViewById(R.id.chooseDepartment_next);
        cancelTv.setOnClickListener(this);
        nextTv.setOnClickListener(this);

    }

    private void initView() {
        addImg = (ImageView) findViewById(R.id.choosedepartment_add);
        addImg.setOnClickListener(this);

        tips = (TextView) findViewById(R.id.tips);

        viewR = (RecyclerView) findViewById(R.id.choosedepartment_re);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        viewR.setLayoutManager(manager);
        madapter = new ChooseDepartmentAdapter(this);
        madapter.setCallback(new ChooseDepartmentAdapter.Callback() {
            @Override
            public void onEdit(int position) {
                // Only the tapped row enters rename mode. Every other row is switched out of it,
                // so at most one row is being renamed at a time, and each row is redrawn.
                for (int i = 0; i < mList.size(); i++) {
                    if (i == position) {
                        mList.get(i).ischangename = true;
                    } else {
                        mList.get(i).ischangename = false;
                    }
                    madapter.notifyItemChanged(i);
                }
            }

            @Override
            public void onDeleteImage(int position) {
                //移除后改变其父视图的标记，即展开图标关闭
                String parid = mList.get(position).parid;
                String tempid = mList.get(position).tempid;
                madapter.delItem(position);
                // After the row is removed, isParent records whether any remaining row still
                // shares its parent, and isChild records whether any row still carries its tempid.
                boolean isParent = false;
                boolean isChild = false;
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).parid.equals(parid))
                        isParent = true;
                    if (mList.get(i).tempid.equals(tempid))
                        isChild = true;
                }
                // With no siblings left, the parent row is marked as a leaf again (isleaf = 1).
                // Example: deleting the only child of 人事部 sets 人事部's isleaf back to 1.
                if (!isParent) {
                    for (int i = 0; i < mList.size(); i++) {
                        if (mList.get(i).tempid.equals(parid))
                            mList.get(i).isleaf = 1;
                    }
                    //删除当前节点下的子视图
                    if (!isChild) {
                        // If no row keeps the deleted tempid, its direct children (parid equal to
                        // that tempid) are removed too. The scan runs from the end so removals do
                        // not shift indices still to be visited. Only one level of children is
                        // removed here.
                        for (int i = mList.size() - 1; i >= 0; i--) {
                            if (mList.get(i).parid.equals(tempid)) {
                                madapter.delItem(i);
                            }
                        }
                    }
                    madapter.notifyDataSetChanged();
                } else {
                    //删除当前节点下的子视图
                    if (!isChild) {
                        for (int i = mList.size() - 1; i >= 0; i--) {
                            if (mList.get(i).parid.equals(tempid)) {
                                madapter.delItem(i);
                            }
                        }
                    }
                    madapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onDone(int position, String edit) {
                Department d = new Department();
                d = mList.get(position);
                d.name = edit;
                d.ischangename = false;
                mList.set(position, d);
                madapter.notifyItemChanged(position);
                //关闭键盘
                hideIM();
            }
        });
        viewR.setAdapter(madapter);

        // Each default department becomes a top-level row: parid "0", padding 0, isleaf 1 and
        // isdel true. The row belongs to the logged-in user's company.
        for (int i = 0; i < def.length; i++) {
            Department d = new Department();
            d.companyid = App.EASEUSER.getCompanyid();
            d.isleaf = 1;
            d.name = def[i];
            d.parid = "0";
            //假的id，因为此时是没有保存的，所以id不存在
            String tempid;
            do {
                // The temporary id is the integer part of a random number in [100, 1100). For
                // example, 100 + 0.4213 * 1000 = 521.3 gives "521". The loop draws again until no
                // row in mList already has that id.
                String temp = (100 + Math.random() * 1000) + "";
                tempid = temp.substring(0, temp.lastIndexOf("."));
            } while (containsTempid(tempid));
            d.tempid = tempid;
            d.padding = 0;
            d.isopen = false;
            d.isEdit = false;
            d.ischangename = false;
            d.isdel = true;

            mList.add(d);
        }
        madapter.updateData(mList);
    }

    private boolean containsTempid(String tempid) {
        for (int i = 0; i < mList.size(); i++) {
            if (tempid.equals(mList.get(i).tempid))
                return true;
        }
        return false;
    }

    /**
     * 首次创建部门
     */
    private void firstCreateDept() {
        ArrayList<FirstCreateDeptData> list = new ArrayList<>();
        // The server gets only companyid, name, parid and tempid for each row; the parid/tempid
        // pairs carry the tree shape.
        for (int i = 0; i < mList.size(); i++) {
            FirstCreateDeptData data = new FirstCreateDeptData();
            data.companyid = mList.get(i).companyid;
            data.name = mList.get(i).name;
            data.parid = mList.get(i).parid;
            data.tempid = mList.get(i).tempid;

            list.add(data);
        }
        NetApi.dept.firstCreateDept(list, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                // Status 0 means success and opens the invitation screen under request 1023,
                // carrying the company name from this screen's intent. Any other status only shows
                // the server's message.
                if (baseResponse.status == 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("input_invitation", "login");
                    bundle.putString("companyname",getIntent().getStringExtra("companyname"));
                    ActivitysManager.start(ChooseDepartmentActivity.this, InvitationActivity.class, bundle, 1023);
                } else {
                    MSToast.show(baseResponse.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chooseDepartment_back:
                // Text "编辑" means normal mode, so this click enters edit mode: the button becomes
                // "返回" with a back icon and every row gets isEdit. The other branch leaves edit
                // mode, clears isEdit and ischangename on all rows, and hides the keyboard.
                if (cancelTv.getText().equals("编辑")) {
                    //更换图标
                    Drawable src = getResources().getDrawable(R.drawable.register_back);
                    //设置图标大小
                    src.setBounds(0, 0, src.getMinimumWidth(), src.getMinimumHeight());
                    cancelTv.setText("返回");
                    cancelTv.setCompoundDrawables(src, null, null, null);
                    //更换提示语
                    tips.setText("删除或修改您的企业组织框架");
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).isEdit = true;
                        madapter.notifyDataSetChanged();
                    }
                } else {
                    cancelTv.setText("编辑");
                    cancelTv.setCompoundDrawables(null, null, null, null);
                    tips.setText("请为您的企业添加组织框架结构");
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).isEdit = false;
                        mList.get(i).ischangename = false;
                        madapter.notifyDataSetChanged();
                    }
                    hideIM();
                }
                break;
            case R.id.chooseDepartment_next://下一步 表示已经创建完成
                firstCreateDept();
                break;
            case R.id.choosedepartment_add:
                if (cancelTv.getText().equals("编辑")) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("dList", mList);

                    // The screenshot must be stored before AddLayerActivity starts, because its
                    // onCreate blurs this bitmap.
                    bitmap = BlurTools.takeWholeWindowShot(AppContext.getCurrentActivity());

                    ActivitysManager.start(this, AddLayerActivity.class, bundle, RequestCode.ADDLAYER);
                } else {
                    MSToast.show("您现在处于编辑状态");
                }
                break;
        }

    }

    // 屏蔽返回键
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RequestCode.ADDLAYER://新建部门
            {
                // Nothing is added when the result has no intent or no "addD" department. The
                // result code is not checked: AddLayerActivity replies with RequestCode.ADDLAYER
                // itself.
                if (data == null)
                    return;

                if (mList == null)
                    mList = new ArrayList<Department>();

                Department dept = (Department) data.getSerializableExtra("addD");
                if(dept == null) {
                    return;
                }
                dept.isdel = false;
                Department d = new Department();
                boolean addParent = false;
                int length = mList.size();
                // The parent is the row whose tempid equals the new department's parid. It is
                // replaced by a copy with isleaf 0, since it now has a child. The new row is
                // inserted right after it, and the search stops at the first match.
                for (int i = 0; i < length; i++) {
                    if (mList.get(i).tempid.equals(dept.parid)) {
                        d.companyid = mList.get(i).companyid;
                        d.isleaf = 0;
                        d.name = mList.get(i).name;
                        d.parid = mList.get(i).parid;
                        d.padding = mList.get(i).padding;
                        d.isopen = mList.get(i).isopen;
                        d.isEdit = mList.get(i).isEdit;
                        d.ischangename = mList.get(i).ischangename;
                        d.isdel = mList.get(i).isdel;
                        d.tempid = mList.get(i).tempid;
                        mList.set(i, d);
                        mList.add(i + 1, dept);
                        madapter.notifyDataSetChanged();
                        addParent = true;
                        break;
                    }
                }
                // With no matching parent, the department is appended only when its padding is 0,
                // meaning a top-level row. Other results are dropped.
                if (!addParent) {
                    //在此判断padding，且只有0的情况
                    if (dept.padding == 0) {
                        mList.add(dept);
                        madapter.notifyDataSetChanged();

                    }
                }
                break;

            }
            // The invitation screen answered RESULT_OK, so registration is complete and this
            // screen closes.
            case 1023:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_choosedepartent;
    }

}
