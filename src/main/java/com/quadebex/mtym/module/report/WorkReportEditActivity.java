/*
 * Edit screen where the user ticks work reports and marks the ticked ones read. The reports arrive
 * as a parcelable list in the "work_report_to_edit" extra, and each WorkReport's tag field is its
 * ticked state. Tags are toggled by row taps or the title bar's select-all button, with isSelect
 * keeping the two in step. The read button joins the ticked ids with commas and sends them in one
 * setModulMsgToRead call. It then sets RESULT_OK, starts WorkReportActivity and closes this
 * screen.
 */
package com.quadebex.mtym.module.report;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.WorkReport;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.report.adapter.WorkReportEditAdapter;
import com.quadebex.mtym.module.report.view.DividerItemDecoration;

import java.util.ArrayList;

public class WorkReportEditActivity extends BaseActivity implements
        WorkReportEditAdapter.OnItemClickListener {
    private TextView titleLeft;
    private TextView titleRight;
    private RecyclerView mRecyclerView;
    private WorkReportEditAdapter mAdapter;
    private TitleBar mTitleBar;
    private ArrayList<WorkReport> mData = new ArrayList<>();
    private ProgressDialog mProgressDialog;
    private TextView read;
    /**
     * True when every row is ticked; it decides whether the title button ticks all rows or clears
     * them.
     */
    private boolean isSelect = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or empty list closes the screen before any view is set up, so initView never
        // runs without rows.
        if (getIntent().getParcelableArrayListExtra("work_report_to_edit") == null || getIntent().
                getParcelableArrayListExtra("work_report_to_edit").size() <= 0) {
            finish();
            return;
        }
        mData = getIntent().getParcelableArrayListExtra("work_report_to_edit");
        initView();
    }

    private void initView() {
        initTitleBar();
        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_work_report_edit_progress);
        read = (TextView) findViewById(R.id.Tx_read);
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFirst becomes true once an id has been written, and each later id gets a
                // leading comma. For example, ticked ids 3 and 7 give "3,7".
                Boolean isFirst = false;
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).tag) {
                        if (isFirst) {
                            stringBuilder.append(",");
                        }
                        isFirst = true;
                        stringBuilder.append(mData.get(i).id);
                    }
                }
                // An empty builder means no row is ticked, so a hint is shown and nothing is sent.
                if (TextUtils.isEmpty(stringBuilder.toString())) {
                    MSToast.show(getString(R.string.edit_select));
                    return;
                }
                // toRead only starts the request; the screen is finished right after, without
                // waiting for the reply.
                toRead(stringBuilder.toString());
                setResult(RESULT_OK);
                ActivitysManager.start(WorkReportEditActivity.this, WorkReportActivity.class);
                finish();
            }
        });
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_work_report_edit_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);// 创建一个线性布局管理器
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);// 设置为垂直方向
        mRecyclerView.setLayoutManager(linearLayoutManager);//  为RecyclerView设置布局管理器
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());// 为RecyclerView设置Item动画
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));// 为RecyclerView设置分割线
        mAdapter = new WorkReportEditAdapter(this);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.updateData(mData);
    }

    /**
     * When isSelect is false the right button ticks every row and shows the deselect label;
     * otherwise it clears every tag. notifyItemRangeChanged then redraws all rows.
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle("编辑");
        mTitleBar.setRightText("全选");
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelect) {
                    isSelect = false;
                    mTitleBar.setRightText(getString(R.string.work_select));
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).tag = false;
                    }
                } else {
                    isSelect = true;
                    mTitleBar.setRightText(getString(R.string.work_deselect));
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).tag = true;
                    }
                }
                mAdapter.notifyItemRangeChanged(0, mData.size());
            }
        });
    }

    /**
     * Flips the tapped row's tag, then rescans all rows so isSelect and the title text follow
     * manual ticks. For example, ticking the last unticked row of three switches the button to
     * "反选".
     */
    @Override
    public void onItemClick(View view, int position) {
        if (mData.get(position).tag) {
            mData.get(position).tag = false;
        } else {
            mData.get(position).tag = true;
        }
        boolean isAllSelect = true;
        for (WorkReport workReport : mData) {
            if (!workReport.tag) isAllSelect = false;
        }
        isSelect = isAllSelect;
        if (isAllSelect) {
            mTitleBar.setRightText("反选");
        } else {
            mTitleBar.setRightText("全选");
        }
        mAdapter.notifyItemChanged(position);
    }

    /**
     * id is either a single id or the comma-joined list from the read button. The dialog is hidden
     * on success and on failure, and both server statuses show the server's msg.
     */
    private void toRead(String id) {
        mProgressDialog.show();
        mProgressDialog.setMessage(getString(R.string.loading));
        NetApi.msgcenter.setModulMsgToRead("WORKPAPER", id, new NoHttpCallback<BaseResponse>() {

            @Override
            public void run(BaseResponse reportResponse) {
                mProgressDialog.hide();
                if (reportResponse == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                if (reportResponse.status != 0) {
                    // 请求失败
                    MSToast.show(reportResponse.msg);
                } else {
                    MSToast.show(reportResponse.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse reportResponse) {
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_work_report_edit;
    }
}
