/*
 * Shows the pending matters of one report and lets the auditor pass or refuse every flagged row in
 * one request. The report arrives as a serialized FillMatterSum, and its detail list, along with
 * the matter type list loaded in initData, is handed to the adapter. The pass and refuse buttons
 * both go through submitAudit, which sends only rows whose matter flag is set. On success those
 * rows are removed from the list and RESULT_OK is set, and the screen closes once no rows are
 * left.
 */
package com.quadebex.mtym.module.statement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.quadebex.mtym.common.utils.ListUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.statement.adapter.StatementAuditingDetailsMatterAdapter;
import com.quadebex.mtym.module.statement.model.bean.AuditSubmit;
import com.quadebex.mtym.module.statement.model.bean.FillMatter;
import com.quadebex.mtym.module.statement.model.bean.FillMatterSum;
import com.quadebex.mtym.module.statement.model.bean.MatterType;
import com.quadebex.mtym.module.statement.model.response.MatterTypeResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StatementAuditingMatterDetailsActivity extends BxySwipeBackActivity {
    private StatementAuditingDetailsMatterAdapter mAdapter;
    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.progress_bar)
    ProgressDialog mProgressDialog;
    @BindView(R.id.tv_title)
    TextView mTitle;
    private List<MatterType> mTypeList;
    private FillMatterSum mData;

    /**
     * Starts this screen for a result from a fragment, carrying the report under the "data" extra
     * that initView reads.
     */
    public static void show(Fragment from, FillMatterSum item, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", item);
        ActivitysManager.start(from, StatementAuditingMatterDetailsActivity.class, bundle, requestCode);
    }

    @Override
    protected void initView() {
        initTitleBar();
        mData = (FillMatterSum) getIntent().getSerializableExtra("data");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mTypeList = new ArrayList<>();
        // The adapter is given the report's own detail list, so rows removed in submitAudit
        // disappear on the next notify; mTypeList stays empty until initData fills it.
        mAdapter = new StatementAuditingDetailsMatterAdapter(mData.getFillMatterDetail(), mTypeList,mContext);
        mRecyclerView.setAdapter(mAdapter);
        mTitle.setText(mData.getMatterName());
    }

    private void initTitleBar() {
        /** 标题栏 */
        titleBar.setLeftClickListener(v -> finish());
        titleBar.setTitle(getString(R.string.app_examine_details));
        titleBar.setRightVisibility2(View.GONE);
        titleBar.setRightVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        mProgressDialog.show();
        // Loads the matter_report dictionary that the adapter uses for the type choices.
        NetApi.fillDict.getDictList("matter_report", new NoHttpCallback<MatterTypeResponse>() {
            @Override
            public void run(MatterTypeResponse result) {
                // Skips all UI work when the response arrives after the screen has started
                // closing.
                if (isFinishing() || isDestroyed()) return;
                mProgressDialog.hide();
                if (result.getStatus() == 0) {
                    mTypeList.clear();
                    mTypeList.addAll(result.getData());
                    // Unlike the audited screen, the adapter here is only refreshed when the load
                    // succeeds.
                    mAdapter.notifyDataSetChanged();
                } else {
                    MSToast.show(result.getMsg());
                }
            }

            @Override
            public void onFailed(MatterTypeResponse result) {
                if (isFinishing() || isDestroyed()) return;
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.statement_audit_matter_details_activity;
    }

    @OnClick(R.id.tv_refuse)
    void onRefuseClick() {
        submitAudit("R");
    }

    @OnClick(R.id.tv_pass)
    void onPassClick(View view) {
        submitAudit("Y");
    }

    /**
     * Status is R for refuse and Y for pass, and each flagged row becomes one bean with its id,
     * type, label and score. Example: with three rows of which two are flagged, two beans are
     * sent. With none flagged, canSubmit stays false and no request is made and no message is
     * shown.
     */
    private void submitAudit(String status) {
        AuditSubmit sumiitData = new AuditSubmit();
        sumiitData.setReportorName(mData.getReportorName());
        sumiitData.setStatus(status);
        sumiitData.setReportType("matter_report");
        boolean canSubmit = false;
        List<AuditSubmit.FillMatterBean> fillMatterBean = new ArrayList<>();
        List<FillMatter> toDelect = new ArrayList<>();
        for (FillMatter e : mData.getFillMatterDetail()) {
            if (e.isMatterFlag()) {
                fillMatterBean.add(new AuditSubmit.FillMatterBean(
                        e.getId() + "",
                        e.getMatterReportType(),
                        e.getMatterReportTypeLabel(),
                        e.getScore()));
                canSubmit = true;
            }
        }
        sumiitData.setFillMatter(fillMatterBean);


        if (canSubmit) {
            mProgressDialog.show();
            NetApi.fill.auditorFill(sumiitData, new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse result) {
                    // The server message is shown before the closing check, so it appears even if
                    // the screen is already finishing.
                    MSToast.show(result.msg);
                    if (isFinishing() || isDestroyed()) return;
                    mProgressDialog.hide();
                    if (result.getStatus() == 0) {

                        setResult(RESULT_OK);
                        // Removal goes through the iterator, because removing from the list inside
                        // a for-each loop over it would normally throw
                        // ConcurrentModificationException.
                        Iterator<FillMatter> itt = mData.getFillMatterDetail().iterator();
                        while (itt.hasNext()) {
                            FillMatter e = itt.next();
                            if (e.isMatterFlag()) {

                                itt.remove();
                            }
                        }
                        // In the earlier example the one unflagged row remains; if every row was
                        // sent, the list is empty and the screen finishes, with RESULT_OK already
                        // set so the caller receives it.
                        if (ListUtils.isEmpty(mData.getFillMatterDetail())) finish();
                        mAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailed(BaseResponse result) {
                    // On failure, flags and rows stay as they were, so the same selection can be
                    // sent again.
                    if (isFinishing() || isDestroyed()) return;
                    mProgressDialog.hide();
                    MSToast.show(getString(R.string.network_error));
                }
            });
        }
    }

}
