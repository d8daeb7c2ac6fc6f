/*
 * Lists the fill-by-amount entries of one report type for a date range, either still pending or
 * already audited, and lets the user pass ("Y") or refuse ("R") one entry or, while pending, all
 * of them. initView reads the launch extras and wires the list. initData fetches entries into
 * mData, which the adapter shares. audit builds an AuditSubmit, posts it, and then updates mData
 * or closes the screen. The launcher gets RESULT_OK after any successful submit.
 */
package com.quadebex.mtym.module.statement;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.statement.adapter.StatementAuditDetailsAmountAdapter;
import com.quadebex.mtym.module.statement.model.bean.AuditSubmit;
import com.quadebex.mtym.module.statement.model.bean.FillAmount;
import com.quadebex.mtym.module.statement.model.response.AuditAmountResponse;

import java.util.ArrayList;
import java.util.List;

public class StatementAuditAmountDetailsActivity extends BxySwipeBackActivity {
    @BindView(R.id.title_bar) TitleBar mTitleBar;
    @BindView(R.id.rv_content) RecyclerView mRecyclerView;
    @BindView(R.id.tv_all_pass) TextView mAllPass;
    @BindView(R.id.tv_all_refuse) TextView mAllRefuse;
    @BindView(R.id.progress_bar) ProgressDialog mProgressDialog;

    private List<FillAmount> mData;
    private StatementAuditDetailsAmountAdapter mAdapter;
    private boolean mIsAudit = false;//false待审核 true 已审核
    private String mType;
    private String mTypeName;
    private String mStartDate;
    private String mEndDate;

    /**
     * Opens the pending view. The dates are stored as Serializable extras, and getStringExtra
     * still reads them back because String is Serializable.
     */
    public static void showAuditing(Object context, String startDate, String endDate, String type, String typeName, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAudit", false);
        bundle.putString("type", type);
        bundle.putString("typeName", typeName);
        bundle.putSerializable("startDate", startDate);
        bundle.putSerializable("endDate", endDate);
        ActivitysManager.startObject(context, StatementAuditAmountDetailsActivity.class, bundle, requestCode);
    }

    public static void showAudited(Object context, String startDate, String endDate, String type, String typeName, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isAudit", true);
        bundle.putString("type", type);
        bundle.putString("typeName", typeName);
        bundle.putString("startDate", startDate);
        bundle.putString("endDate", endDate);
        ActivitysManager.startObject(context, StatementAuditAmountDetailsActivity.class, bundle, requestCode);
    }

    @Override protected void initView() {
        mIsAudit = getIntent().getBooleanExtra("isAudit", false);
        mType = getIntent().getStringExtra("type");
        mTypeName = getIntent().getStringExtra("typeName");
        mStartDate = getIntent().getStringExtra("startDate");
        // Missing dates become empty strings, so the detail request always sends a value.
        if (mStartDate == null) {
            mStartDate = "";
        }
        mEndDate = getIntent().getStringExtra("endDate");
        if (mEndDate == null) {
            mEndDate = "";
        }

        // Without a type there is nothing to query, so the screen closes and the rest of setup is
        // skipped.
        if (mType == null) {
            finish();
            MSToast.show("请传入按量填报数据！");
            return;
        }
        // Without a name, the title falls back to this default followed by the audit suffix.
        if (mTypeName == null) {
            mTypeName = "按量填报";
        }

        initTitleBar();
        mData = new ArrayList<>();
        mAdapter = new StatementAuditDetailsAmountAdapter(this, mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Each row button audits only that row's position.
        mAdapter.setOnItemClickListener(new StatementAuditDetailsAmountAdapter.OnItemClickListener() {
            @Override public void onPassClick(int position) {
                audit(position, "Y");
            }

            @Override public void onRefuseClick(int position) {
                audit(position, "R");
            }
        });

        // The bulk pass and refuse buttons only apply to pending entries, so they are hidden in
        // the audited view.
        if (mIsAudit) {
            mAllPass.setVisibility(View.GONE);
            mAllRefuse.setVisibility(View.GONE);
        } else {
            mAllPass.setVisibility(View.VISIBLE);
            mAllRefuse.setVisibility(View.VISIBLE);
        }
    }

    private void initTitleBar() {
        mTitleBar.setLeftClickListener(view -> finish());
        mTitleBar.setTitle(mTypeName + "审核");
    }

    @Override protected void initData() {
        mProgressDialog.show();
        // The third argument selects audited ("Y") or pending ("N") entries. Results are appended
        // to mData, which the adapter reads directly, so notifyDataSetChanged redraws them.
        NetApi.fill.amountFillDetail(mStartDate, mEndDate, mIsAudit ? "Y" : "N", mType, new NoHttpCallback<AuditAmountResponse>() {
            @Override
            public void run(AuditAmountResponse response) {
                // The callback can arrive after the user has left, and returning early avoids
                // touching the views of a finishing or destroyed activity.
                if (isFinishing() || isDestroyed()) return;

                mProgressDialog.hide();
                mData.addAll(response.getData());
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(AuditAmountResponse response) {
                if (isFinishing() || isDestroyed()) return;

                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @OnClick(R.id.tv_all_pass)
    void allPassClick() {
        audit(-1, "Y");
    }

    @OnClick(R.id.tv_all_refuse)
    void allRefuseClick() {
        audit(-1, "R");
    }

    // position -1 audits every loaded item at once
    private void audit(int position, String status) {
        // A bulk action on an empty list has no entry to take the reporter name from, so it does
        // nothing.
        if (position == -1 && mData.isEmpty()) {
            return;
        }
        List<AuditSubmit.FillAmountBean> account = new ArrayList<>();
        FillAmount data;
        // A bulk submit takes the reporter name from the first entry and sends every id under it.
        // For example, with ids 5, 8 and 9 loaded, fillAmount gets "5", "8" and "9", and
        // reportorName comes from id 5.
        if (position == -1) {
            data = mData.get(0);
            for (FillAmount bean : mData) {
                account.add(new AuditSubmit.FillAmountBean(bean.getId() + ""));
            }
        } else {
            data = mData.get(position);
            account.add(new AuditSubmit.FillAmountBean(data.getId() + ""));
        }

        AuditSubmit bean = new AuditSubmit();
        bean.setReportorName(data.getReportorName());
        bean.setReportType("amount_report");
        bean.setStatus(status);
        bean.setFillAmount(account);

        mProgressDialog.show();
        NetApi.fill.auditorFill(bean, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (isFinishing() || isDestroyed()) return;

                mProgressDialog.hide();
                // Status 0 counts as success. Any other status shows the server's message and
                // leaves the list unchanged.
                if (response.getStatus() == 0) {
                    setResult(RESULT_OK);
                    // In the audited view the entry stays listed with its new status. In the
                    // pending view it leaves the list, and either a bulk submit or removing the
                    // last row closes the screen.
                    if (mIsAudit) {
                        mData.get(position).setStatus(status);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        if (position == -1) {
                            finish();
                        } else {
                            // Removing the entry first and then notifying only its position lets
                            // the adapter update just that row. For example, with three rows,
                            // passing position 1 leaves two rows and calls notifyItemRemoved(1).
                            mData.remove(position);
                            if (mData.size() > 0) {
                                mAdapter.notifyItemRemoved(position);
                            } else {
                                finish();
                            }
                        }
                        MSToast.show("审核成功!");
                    }
                } else {
                    MSToast.show(response.getMsg());
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (isFinishing() || isDestroyed()) return;

                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });

    }

    @Override protected int getContentView() {
        return R.layout.statement_audit_amount_details_activity;
    }
}
