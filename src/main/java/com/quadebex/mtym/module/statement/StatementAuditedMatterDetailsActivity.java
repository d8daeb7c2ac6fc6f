/*
 * Shows one reporter's already audited matter report and lets the auditor change the type and
 * verdict of a single row. The report arrives as a serialized FillMatterSum in the launching
 * intent. Its detail list and the matter type list loaded in initData are both handed to the
 * adapter, so changes to either show after notifyDataSetChanged. Tapping a row's edit control
 * opens a popup that checks the per-type limit when a type is picked. On pass or refuse, the popup
 * sends a one-row audit through submitMatter and submitAudit, and on success the row object is
 * updated in place and RESULT_OK is set for the caller.
 */
package com.quadebex.mtym.module.statement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.DateUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.statement.adapter.StatementAuditedDetailsMatterAdapter;
import com.quadebex.mtym.module.statement.model.bean.AuditSubmit;
import com.quadebex.mtym.module.statement.model.bean.FillAmount;
import com.quadebex.mtym.module.statement.model.bean.FillMatter;
import com.quadebex.mtym.module.statement.model.bean.FillMatterSum;
import com.quadebex.mtym.module.statement.model.bean.MatterType;
import com.quadebex.mtym.module.statement.model.response.MatterTypeResponse;
import com.quadebex.mtym.module.statement.weight.StatementAuditedDetailsPopup;

import java.util.ArrayList;
import java.util.List;

public class StatementAuditedMatterDetailsActivity extends BxySwipeBackActivity {
    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.progress_bar)
    ProgressDialog mProgressDialog;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.ll_bottom_btns)
    LinearLayout mBottomBtnsLayout;
    /**
     * Matter types from the matter_report dictionary; it starts empty and is refilled in place, so
     * the adapter and every popup refer to this same list.
     */
    private List<MatterType> mTypeList;
    private StatementAuditedDetailsMatterAdapter mAdapter;
    /**
     * The report passed in by show; its detail rows are edited in place after a successful audit.
     */
    private FillMatterSum mData;

    /**
     * Starts this screen from a fragment for a result, putting the report under the "data" extra
     * that initView reads back; RESULT_OK is set after any successful audit.
     */
    public static void show(Fragment from, FillMatterSum item, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", item);
        ActivitysManager.start(from, StatementAuditedMatterDetailsActivity.class, bundle, requestCode);
    }

    @Override
    protected void initView() {
        initTitleBar();
        mData = (FillMatterSum) getIntent().getSerializableExtra("data");
        // The layout is shared with the pending-audit screen; its bottom bar is hidden here
        // because changes go through the per-row popup instead.
        mBottomBtnsLayout.setVisibility(View.GONE);
        mTypeList = new ArrayList<>();
        // The reporter name (quoted, so that its letters are no pattern letters) and the fixed text
        // become part of the pattern string that is passed to DateUtils.getDate along with the report date.
        StringBuffer titleFormat = new StringBuffer().
                append("'").append(mData.getReportorName().replace("'", "''")).append("'").
                append("yyyy年MM月dd日").
                append("事项填报");
        // The adapter is given the report's own detail list and mTypeList; the type list is still
        // empty at this point and is filled by initData.
        mAdapter = new StatementAuditedDetailsMatterAdapter(
                StatementAuditedMatterDetailsActivity.this,
                mData.getFillMatterDetail(),
                mTypeList);
        mAdapter.setEditClickListener(position -> editMatterType(position));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Example: for a reporter named A'B the pattern becomes 'A''B'yyyy年MM月dd日事项填报, where the
        // doubled apostrophe stands for one literal apostrophe inside the quoted name.
        mTitle.setText(DateUtils.getDate(mData.getReportDate(), titleFormat.toString()));
    }

    private void initTitleBar() {
        /** 标题栏 */
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setTitle(getString(R.string.app_examine_details));
        mTitleBar.setRightVisibility2(View.GONE);
        mTitleBar.setRightVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Loads the matter_report dictionary, which supplies the type choices for both the adapter
        // and the edit popup.
        mProgressDialog.show();
        NetApi.fillDict.getDictList("matter_report", new NoHttpCallback<MatterTypeResponse>() {
            @Override
            public void run(MatterTypeResponse result) {
                // The response can arrive after the user has left the screen; in that case all
                // view and adapter work is skipped.
                if (isFinishing() || isDestroyed()) return;
                mProgressDialog.hide();
                // A status of 0 means success; the list is cleared and refilled rather than
                // replaced, so the adapter keeps holding the same reference.
                if (result.getStatus() == 0) {
                    mTypeList.clear();
                    mTypeList.addAll(result.getData());
                } else {
                    MSToast.show(result.getMsg());
                }
                // This runs on both branches, so the rows redraw even when the type load reports
                // an error.
                mAdapter.notifyDataSetChanged();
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


    private void editAmountType(int position) {
        StatementAuditedDetailsPopup popup = new StatementAuditedDetailsPopup(mContext, null, null, "请修改审批结果");
        popup.setOnClickListener(new StatementAuditedDetailsPopup.OnClickListener() {
            @Override
            public boolean onItemClick(MatterType matterType) {
                return false;
            }

            @Override
            public void onPassClick(MatterType matterType) {

            }

            @Override
            public void onRefuseClick(MatterType matterType) {

            }
        });
        new XPopup.Builder(mContext).asCustom(popup).show();
    }

    /**
     * Opens the type popup for the row at position, an index into the report's detail list, with
     * that row's current type preselected.
     */
    private void editMatterType(int position) {
        StatementAuditedDetailsPopup popup = new StatementAuditedDetailsPopup(
                mContext,
                mTypeList,
                mData.getFillMatterDetail().get(position).getMatterReportType(),
                null);
        popup.setOnClickListener(new StatementAuditedDetailsPopup.OnClickListener() {
            @Override
            public boolean onItemClick(MatterType matterType) {
                // Counts the other rows that already use the picked type and stops once the type's
                // limit is reached; the edited row is skipped, so keeping its current type does
                // not count against it.
                int count = 0;
                for (int i = 0; i < mData.getFillMatterDetail().size(); i++) {
                    if (position == i) continue;
                    FillMatter e = mData.getFillMatterDetail().get(i);
                    if (matterType.getDictCode().equals(
                            e.getMatterReportType())) {
                        if (count >= matterType.getDayCount()) break;
                        count++;
                    }
                }


                // Example: with a limit of 2 and three other rows of this type, the count stops at
                // 2, the toast reads 最多添加2条 and true is returned. With a limit of 0, true is
                // returned even when no row matches, since 0 >= 0.
                if (count >= matterType.getDayCount()) {
                    MSToast.show(matterType.getLable() + "最多添加" + matterType.getDayCount() + "条");
                    return true;
                }
                return false;
            }

            @Override
            public void onPassClick(MatterType matterType) {
                // Pass sends status Y and refuse sends status R, each for the chosen type and the
                // row being edited.
                submitMatter("Y", matterType, mData.getFillMatterDetail().get(position));
            }

            @Override
            public void onRefuseClick(MatterType matterType) {
                submitMatter("R", matterType, mData.getFillMatterDetail().get(position));
            }
        });
        new XPopup.Builder(mContext).asCustom(popup).show();
    }

    /**
     * Builds a one-row audit request from the row id as a string, the chosen type's code and
     * label, and its lableAdd value, which sits in the slot that submitAudit later copies into the
     * row's score.
     */
    public void submitMatter(String status, MatterType type, FillMatter transferredData) {
        List<AuditSubmit.FillMatterBean> fillMatterBean = new ArrayList<>();
        fillMatterBean.add(new AuditSubmit.FillMatterBean(
                transferredData.getId() + "",
                type.getDictCode(),
                type.getLable(),
                type.getLableAdd()));
        AuditSubmit toSubmit = new AuditSubmit();
        toSubmit.setReportorName(mData.getReportorName());
        toSubmit.setReportType("matter_report");
        toSubmit.setStatus(status);
        toSubmit.setFillMatter(fillMatterBean);
        // Only the matter row is passed and the amount argument is null, so submitAudit updates
        // just this row.
        submitAudit(toSubmit, transferredData, null);
    }

    private void submitAudit(AuditSubmit auditSubmit, FillMatter transferredDataM, FillAmount transferredDataA) {
        mProgressDialog.show();
        NetApi.fill.auditorFill(auditSubmit, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse result) {
                if (isFinishing() || isDestroyed()) return;
                mProgressDialog.hide();
                if (result.getStatus() == 0) {
                    // Tells the launching fragment that something changed once any audit succeeds.
                    setResult(RESULT_OK);
                    if (transferredDataM != null) {


                        //修改数据

                        transferredDataM.setStatus(auditSubmit.getStatus());
                        // Index 0 is the single bean built by submitMatter, so the row takes over
                        // the submitted status, type, label and score without reloading the
                        // report.
                        transferredDataM.setMatterReportTypeLabel(auditSubmit.getFillMatter().get(0).getMatterReportTypeLabel());
                        transferredDataM.setMatterReportType(auditSubmit.getFillMatter().get(0).getMatterReportType());
                        transferredDataM.setScore(auditSubmit.getFillMatter().get(0).getScore());
                    }
                    if (transferredDataA != null) {

                        // An amount row only has its status updated.
                        transferredDataA.setStatus(auditSubmit.getStatus());

                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    MSToast.show(result.getMsg());
                }
            }

            @Override
            public void onFailed(BaseResponse result) {
                // A failed request leaves the row unchanged and only reports a network error.
                if (isFinishing() || isDestroyed()) return;
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }
}
