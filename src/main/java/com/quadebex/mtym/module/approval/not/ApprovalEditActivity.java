/*
 * Lets the user pick several approvals passed in the intent and approve or reject them in one
 * request. onCreate reads the list stored under "work_approval_to_edit" and finishes at once if it
 * is missing or empty. The same list object goes to ApprovalEditAdapter, so setting an item's tag
 * and notifying the adapter is how selection is shown. The right title text selects or clears all,
 * a row tap toggles one, and the two buttons call batchOperate with status 1 (adopt) or 2
 * (refuse). A non-null success response toasts its message and closes the screen.
 */
package com.quadebex.mtym.module.approval.not;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.approval.model.bean.Approval;
import com.quadebex.mtym.module.approval.model.bean.Batch;
import com.quadebex.mtym.module.report.view.DividerItemDecoration;

import java.util.ArrayList;

public class ApprovalEditActivity extends BaseActivity implements ApprovalEditAdapter.OnItemClickListener, View.OnClickListener {
    private AppTitleBar mAppTitleBar;
    // 数据
    private ArrayList<Approval> mData = new ArrayList<>();
    private ApprovalEditAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private Button refuse, adopt;
    /**
     * Changed only by the select-all text, not by single row taps.
     */
    private boolean isSelect = false;
    private ProgressDialog mProgressDialog;
    /**
     * Rebuilt on each batchOperate from the items whose tag is set.
     */
    private ArrayList<Approval> mEditData = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Approval> tadDatas = getIntent().getParcelableArrayListExtra("work_approval_to_edit");
        // Precondition for the rest of the screen: at least one approval must arrive in the
        // intent, otherwise the activity closes before any view is set up.
        if (tadDatas == null || getIntent().getParcelableArrayListExtra("work_approval_to_edit").size() <= 0) {
            finish();
            return;
        }
        mData = getIntent().getParcelableArrayListExtra("work_approval_to_edit");
        initView();
    }

    private void initView() {
        initTitleBar();
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_approval_edit_progress);
        refuse = (Button) findViewById(R.id.activity_approval_refuse);
        adopt = (Button) findViewById(R.id.activity_approval_adopt);
        refuse.setOnClickListener(this);
        adopt.setOnClickListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_approval_edit_rv);
        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        //设置Item增加、移除动画
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //添加分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        //设置适配器
        mAdapter = new ApprovalEditAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Hands over the same list, so later tag changes need only a notify call.
        mAdapter.updateData(mData);
    }

    /**
     * 初始标题栏
     */
    private void initTitleBar() {
        mAppTitleBar = (AppTitleBar) findViewById(R.id.activity_approval_edit_titlebar);
        TextView text_title = mAppTitleBar.getTextView(getResources().getString(R.string.update_task));
        text_title.setTextAppearance(this, R.style.title_bar_text_title);
        mAppTitleBar.setCenterView(text_title);
        TextView textView_cancel = mAppTitleBar.getLeftText("取消");
        TextView textView_set = mAppTitleBar.getRightText("全选  ");
        mAppTitleBar.setLeftView(textView_cancel);
        mAppTitleBar.setRightView(textView_set);
        textView_cancel.setOnClickListener(view -> {
            finish();
        });
        // Toggles every item together. For example, with 4 items and isSelect false, all four tags
        // become true, the text switches to work_deselect, and notifyItemRangeChanged(0, 4)
        // redraws them.
        textView_set.setOnClickListener(view -> {
            if (isSelect) {
                isSelect = false;
                textView_set.setText(getString(R.string.work_select));
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).tag = false;
                }

            } else {
                isSelect = true;
                textView_set.setText(getString(R.string.work_deselect));
                for (int i = 0; i < mData.size(); i++) {
                    mData.get(i).tag = true;
                }
            }
            mAdapter.notifyItemRangeChanged(0, mData.size());
        });
    }


    // Item点击
    @Override
    public void onItemClick(View view, int position) {
        // Flips one item's flag and redraws only that row.
        mData.get(position).tag = !mData.get(position).tag;
        mAdapter.notifyItemChanged(position);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_approval_edit;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_approval_adopt:
                batchOperate(1);
                break;
            case R.id.activity_approval_refuse:
                batchOperate(2);
                break;
        }
    }

    /**
     * Collects the tagged items, then sends their ids in a single Batch. For example, with tags
     * set on positions 1 and 3 of 5, applyids holds those two ids and status is 1 or 2. With
     * nothing selected, the method returns before the dialog shows, so no request is made.
     */
    private void batchOperate(int status) {
        mEditData.clear();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).tag) {
                mEditData.add(mData.get(i));
            }
        }
        Batch batch = new Batch();
        ArrayList<String> asdf = new ArrayList<>();
        if (mEditData.size() == 0) return;
        mProgressDialog.show();
        for (Approval approval : mEditData) {
            asdf.add(approval.id);
        }
        batch.setApplyids(asdf);
        // Only the first selected approval's dealid is sent, for the whole batch.
        batch.setDealid(mEditData.get(0).dealid);
        batch.setStatus(status);
        NetApi.applyrecord.operateFlowRecordBatch(batch, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse baseResponse) {
                mProgressDialog.hide();
                // A null response only hides the dialog and the screen stays open; otherwise the
                // server message is toasted and the screen closes.
                if (baseResponse != null) {
                    Toast.makeText(ApprovalEditActivity.this, baseResponse.msg, Toast.LENGTH_SHORT).show();
                    ApprovalEditActivity.this.finish();
                }
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                // On failure the screen stays open with the same selection, so the buttons can be
                // pressed again.
                mProgressDialog.hide();
                if (baseResponse != null) {
                    Toast.makeText(ApprovalEditActivity.this, baseResponse.msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
