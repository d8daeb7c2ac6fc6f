/*
 * Shows one showroom reservation to staff who can take it on, and sends the take-order request. A
 * caller starts it through show with an order id and a status label; initData reads both back from
 * the intent and fetches the order details. The fetch callback stores the order and its approval
 * flow, then fills the screen in updateUI. The user may pick internal staff through a contact
 * picker, whose result comes back in onActivityResult as a comma-joined id string kept in
 * innerUserId. Confirming the dialog sends that id string and the two service checkboxes to the
 * server, and the screen closes when the reply status is 0.
 */
package com.quadebex.mtym.module.showroom.judge;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.Department;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.ShowRoomOrderDetails;
import com.quadebex.mtym.model.bean.ShowRoomOrderDetailsBean;
import com.quadebex.mtym.model.bean.ShowRoomOrderFlowBean;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.contact.SelectContactDepartAct;
import com.quadebex.mtym.module.showroom.adapter.ExhibitionOrderFlowAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExhibitionWaiterAdoptDetailsActivity extends BxySwipeBackActivity implements View.OnClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.iv_avatar)
    RoundedImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_depart)
    TextView tvDepart;
    @BindView(R.id.tv_leader)
    TextView tvLeader;
    @BindView(R.id.tv_company)
    TextView tvCompany;
    @BindView(R.id.tv_people_count)
    TextView tvPeopleCount;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rv_flow)
    RecyclerView rvFlow;
    @BindView(R.id.ll_flow)
    LinearLayout llFlow;
    @BindView(R.id.tv_host)
    TextView tvHost;
    @BindView(R.id.ll_host)
    LinearLayout llHost;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.progress_dialog)
    ProgressDialog progressDialog;
    @BindView(R.id.cb_logistics_service)
    CheckBox cbLogisticsService;
    @BindView(R.id.cb_it_service)
    CheckBox cbItService;
    @BindView(R.id.tv_inner_service)
    TextView tvInnerService;

    /**
     * Staff chosen in the contact picker. It is passed back to the picker as the current
     * selection, and each OK result replaces it, even with null.
     */
    private ArrayList<EaseUser> mSelectedUser = new ArrayList<>();
    private ArrayList<EaseUser> mHideUser = new ArrayList<>();
    //数据
    private String id;
    /**
     * Status label from the launching screen. This label, not the fetched order, picks the status
     * tag and decides whether the confirm button shows.
     */
    private String flowResult;
    private ShowRoomOrderDetailsBean detailsBean;
    private List<ShowRoomOrderFlowBean> flowBeanList;
    /**
     * Comma-joined user ids from the last OK picker result. It stays null until a result arrives
     * and is sent as it is in the take-order request.
     */
    private String innerUserId;

    /**
     * The keys "id" and "flowResult" must match the ones initData reads back from the intent.
     */
    public static void show(String id, String flowResult, Object context) {
        Bundle b = new Bundle();
        b.putString("id", id);
        b.putString("flowResult", flowResult);
        ActivitysManager.startObject(context, ExhibitionWaiterAdoptDetailsActivity.class, b);
    }

    @Override
    protected void initView() {
        initTitleBar();
        initListener();
    }


    @Override
    protected void initData() {
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        flowResult = intent.getStringExtra("flowResult");

        requestDetails();
    }

    private void initTitleBar() {
        titleBar.setTitle("预约详情");
        titleBar.setLeftClickListener(v -> finish());
    }

    @Override
    protected int getContentView() {
        return R.layout.exhibition_details_waiter_adopt_activity;
    }

    private void initListener() {
        tvConfirm.setOnClickListener(this);
        tvInnerService.setOnClickListener(this);
    }


    //从服务器获取数据
    private void requestDetails() {
        // The dialog is hidden in both the success and failure callbacks, so each request leaves
        // it closed.
        progressDialog.show();
        NetApi.showroomOrder.detail(id, new NoHttpCallback<ShowRoomOrderDetails>() {
            @Override
            public void run(ShowRoomOrderDetails response) {
                if (progressDialog != null) {
                    progressDialog.hide();
                }
                // A reply without data shows the server message and leaves every field of the
                // screen unfilled.
                if (response.data != null) {
                    detailsBean = response.data.showroomOrder;
                    flowBeanList = response.data.orderFlowList;
                    updateUI();
                } else {
                    ToastUtils.showShort(response.msg);
                }
            }

            @Override
            public void onFailed(ShowRoomOrderDetails response) {
                if (progressDialog != null) {
                    progressDialog.hide();
                }
            }
        });
    }

    //更新界面数据
    private void updateUI() {
        // Relies on detailsBean having been set by requestDetails, whose success path is the only
        // caller.
        tvOrderTime.setText(detailsBean.getCreatetime());
        ImageLoader.loaderImage(ivAvatar, UrlTools.imgurlAppend(detailsBean.getCreateImgurl()));
        tvName.setText(detailsBean.getCreateName());
        tvDepart.setText(detailsBean.getCreateTopDeptName());
        tvCompany.setText(detailsBean.getServiceCompany());
        tvLeader.setText(detailsBean.getLeaderNames());
        tvPeopleCount.setText(detailsBean.getGuestCount());
        tvTime.setText(detailsBean.getStartTime());
        // Only 未开始, 进行中 and 已通过 make the confirm button visible. The other labels set just the tag
        // and leave the button as the layout has it, and an unknown label changes nothing.
        switch (flowResult) {
            case "未开始":
                ivStatus.setImageResource(R.drawable.showroom_tag_unstart);
                tvConfirm.setVisibility(View.VISIBLE);
                break;
            case "进行中":
                ivStatus.setImageResource(R.drawable.showroom_tag_progress);
                tvConfirm.setVisibility(View.VISIBLE);
                break;
            case "已结束":
                ivStatus.setImageResource(R.drawable.showroom_tag_over);
                break;
            case "审核中":
                ivStatus.setImageResource(R.drawable.showroom_tag_judge);
                break;
            case "已取消":
                ivStatus.setImageResource(R.drawable.showroom_tag_cancel);
                break;
            case "已拒绝":
                ivStatus.setImageResource(R.drawable.showroom_tag_refuse);
                break;
            case "已通过":
                ivStatus.setImageResource(R.drawable.showroom_tag_pass);
                tvConfirm.setVisibility(View.VISIBLE);
                break;
            default:
        }

        //先对审核结果数据处理, 如果审核结果状态是已拒绝, 就不显示该节点以后的审核节点
        if (flowBeanList != null && flowBeanList.size() != 0) {
            // Nodes are copied in order, and the copy stops at the first refused or cancelled
            // node, which is kept. For example, [已通过, 审核中, 已取消, 审核中] copies the first three nodes,
            // the cancel branch drops the 审核中 node already copied, and the list shown is [已通过,
            // 已取消].
            List<ShowRoomOrderFlowBean> newFlowBeanList = new ArrayList<>();
            for (ShowRoomOrderFlowBean flowBean : flowBeanList) {
                newFlowBeanList.add(flowBean);
                if ("已拒绝".equals(flowBean.getFlowResult())) {
                    break;
                } else if ("已取消".equals(flowBean.getFlowResult())) {
                    // An explicit iterator is needed to remove entries from the copy while walking
                    // it. The outer loop walks flowBeanList, not the copy, so it is unaffected.
                    for (Iterator<ShowRoomOrderFlowBean> iterator = newFlowBeanList.iterator(); iterator.hasNext(); ) {
                        if ("审核中".equals(iterator.next().getFlowResult())) {
                            iterator.remove();
                        }
                    }
                    break;
                }

            }
            // With a null or empty flow list, this section keeps the layout's visibility and no
            // adapter is set.
            llFlow.setVisibility(View.VISIBLE);
            rvFlow.setLayoutManager(new LinearLayoutManager(mContext));
            rvFlow.setAdapter(new ExhibitionOrderFlowAdapter(mContext, newFlowBeanList));
        }
        //设置主理人
        String name = App.EASEUSER.getName();
        tvHost.setText(name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker opens at a fixed department. It gets the current selection under
            // "user_list" and the logged-in user under "user_list_hide". The request code SELECT_USER
            // must match the one checked in onActivityResult.
            case R.id.tv_inner_service:
                Bundle b = new Bundle();
                Department department = new Department();
                department.id = "c29f70e763dc4ec7ba7f029c72d7ca11";
                department.name = "总办";
                b.putSerializable("department", department);
                if (mSelectedUser != null) {
                    b.putParcelableArrayList("user_list", mSelectedUser);
                }
                // Cleared first so repeated clicks don't pile up copies of the logged-in user.
                // When sent, the list holds that one entry.
                mHideUser.clear();
                mHideUser.add(App.EASEUSER);
                if (mHideUser != null) {
                    b.putParcelableArrayList("user_list_hide", mHideUser);
                }
                ActivitysManager.start(mContext, SelectContactDepartAct.class, b, RequestCode.SELECT_USER);
                break;
            case R.id.tv_confirm:
                // Only the stay callback sends the take-order request; back just closes the
                // dialog.
                new ConfirmDialog(this).setSingleCenterContent("确认接待?")
                        .setConfirmBtnText("确定")
                        .canCancelable(true)
                        .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                            @Override
                            public void back(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void stay(Dialog dialog) {
                                dialog.dismiss();
                                confirmRequest();
                            }
                        }).show();
                break;
        }
    }

    //确定接待, 发送请求
    private void confirmRequest() {
        if (progressDialog != null) {
            progressDialog.show();
        }
        // Each checkbox maps to "1" when checked and "0" otherwise.
        String logisticsValue= !cbLogisticsService.isChecked()?"0":"1";
        String itValue = !cbItService.isChecked()?"0":"1";
        // innerUserId is still null here if no staff has been picked yet.
        NetApi.showroomOrder.takeOrder(id, logisticsValue, itValue, innerUserId, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                ToastUtils.showShort(response.msg);
                if (progressDialog != null) {
                    progressDialog.hide();
                }
                //接待成功, 关闭界面
                if (response.status==0){
                    finish();
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (progressDialog != null) {
                    progressDialog.hide();
                }
            }
        });
    }

    /**
     * Only request SELECT_USER with RESULT_OK is handled. Cancelling the picker keeps the earlier names
     * and ids.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestCode.SELECT_USER && resultCode == RESULT_OK) {
            if (data != null) {
                // The result replaces the selection even when it is null. In that case the next
                // picker opens without user_list, while the label and innerUserId keep their old
                // values.
                mSelectedUser = data.getParcelableArrayListExtra("user_list");
                StringBuilder nameBuilder = new StringBuilder();
                StringBuilder idBuilder = new StringBuilder();
                if (null != mSelectedUser) {
                    for (EaseUser user : mSelectedUser) {
                        if (null != user) {
                            // A comma goes before every entry after the first, and null users are
                            // skipped. Picking users A and B with ids 7 and 9 gives "7,9" for
                            // innerUserId and "A,B" for the label.
                            if (!TextUtils.isEmpty(idBuilder.toString())) {
                                idBuilder.append(",");
                            }
                            if (!TextUtils.isEmpty(nameBuilder.toString())) {
                                nameBuilder.append(",");
                            }
                            idBuilder.append(user.getUserid());
                            nameBuilder.append(user.getName());

                        }
                    }
                    tvInnerService.setText(nameBuilder.toString());
                    //设置内部人员id
                    innerUserId = idBuilder.toString();
                }

            }

        }
    }

}
