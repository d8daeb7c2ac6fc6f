/*
 * Lists matter and amount summaries fetched for a chosen date range and lets the user pass or
 * refuse matter entries. initView sets both dates to today and wires the expandable list's adapter
 * callbacks. The initial load, the query button and a detail screen returning RESULT_OK all run
 * queryClick, which replaces mData and updates the adapter. Pass and refuse callbacks build an
 * AuditSubmit from mData and hand it to sendAudit, which runs queryClick again after a successful
 * submission. Every click callback indexes into whichever Audit the last successful query stored
 * in mData.
 */
package com.quadebex.mtym.module.statement.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.DateUtils;
import com.quadebex.mtym.common.utils.StringUtil;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.statement.StatementAuditAmountDetailsActivity;
import com.quadebex.mtym.module.statement.StatementAuditingMatterDetailsActivity;
import com.quadebex.mtym.module.statement.adapter.StatementAuditAdapter;
import com.quadebex.mtym.module.statement.adapter.StatementAuditingAdapter;
import com.quadebex.mtym.module.statement.model.bean.Audit;
import com.quadebex.mtym.module.statement.model.bean.AuditSubmit;
import com.quadebex.mtym.module.statement.model.bean.FillAmountSum;
import com.quadebex.mtym.module.statement.model.bean.FillMatter;
import com.quadebex.mtym.module.statement.model.bean.FillMatterSum;
import com.quadebex.mtym.module.statement.model.response.AuditResponse;
import com.quadebex.mtym.module.statement.weight.StatementDatePickerPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class StatementAuditingFragment extends BxySupportFragment {

    @BindView(R.id.progress_bar)
    ProgressDialog mProgressDialog;
    @BindView(R.id.elv_content)
    ExpandableListView mExpandableListView;
    @BindView(R.id.tv_start_date)
    TextView mStartDate;
    @BindView(R.id.tv_end_date)
    TextView mEndDate;
    @BindView(R.id.iv_not_data)
    ImageView mNotData;

    private StatementAuditingAdapter mStatementAuditingAdapter;
    /**
     * Both bounds are yyyy-MM-dd strings. They feed the query and the amount detail screen, and
     * each date picker uses the other bound as its limit.
     */
    private String mStartDateString;
    private String mEndDateString;
    /**
     * Starts as an empty Audit so the adapter has something to render. queryClick swaps in the
     * server's Audit, and the callbacks read this field rather than a captured copy, so they index
     * into the latest data.
     */
    private Audit mData;

    public static StatementAuditingFragment newInstance() {
        return new StatementAuditingFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.statement_auditing_fragment;
    }

    @Override
    protected void initView() {
        setIsNeedRefresh(true);
        // Defaults the range to a single day, today. Picking a date only updates its label;
        // nothing is fetched again until the query button is pressed.
        mStartDateString = mEndDateString = DateUtils.getNowDate("yyyy-MM-dd");
        mStartDate.setText(mStartDateString);
        mEndDate.setText(mEndDateString);

        //取消左侧的组件
        mExpandableListView.setGroupIndicator(null);

        mData = new Audit();

        mStatementAuditingAdapter = new StatementAuditingAdapter(getActivity(), mData);
        mExpandableListView.setAdapter(mStatementAuditingAdapter);

        // Only the tapped group's FillMatterSum is passed, so childPosition is unused. Request
        // code 1001 makes onActivityResult query again when that screen returns RESULT_OK.
        mStatementAuditingAdapter.setOnChildItemClick((groupPosition, childPosition) -> {
            StatementAuditingMatterDetailsActivity.show(StatementAuditingFragment.this, mData.getFillMatterSum().get(groupPosition), 1001);
        });

        mStatementAuditingAdapter.setOnClickListener(new StatementAuditAdapter.OnClickListener() {
            @Override
            public void onAmountClick(int pos) {
                // The amount screen receives the current date range plus the type code and name of
                // the tapped amount group, with the same 1001 request code.
                StatementAuditAmountDetailsActivity.showAuditing(
                        StatementAuditingFragment.this,
                        mStartDateString,
                        mEndDateString,
                        mData.getFillAmountSum().get(pos).getAmountReportType(),
                        mData.getFillAmountSum().get(pos).getAmountReportTypeName(),
                        1001
                );
            }

            @Override
            public void onMatterClickRefuse(int p, int cp) {
                // Refuses one entry: the submission carries the group's reporter name, status R
                // and a one-element list built from child cp. The numeric id is sent as a string
                // through concatenation with an empty string.
                FillMatterSum fillMatterSum = mData.getFillMatterSum().get(p);
                AuditSubmit auditSubmit = new AuditSubmit();
                auditSubmit.setReportorName(fillMatterSum.getReportorName());
                auditSubmit.setReportType("matter_report");
                auditSubmit.setStatus("R");
                FillMatter fillMatter = fillMatterSum.getFillMatterDetail().get(cp);
                List<AuditSubmit.FillMatterBean> data = new ArrayList<>();
                data.add(new AuditSubmit.FillMatterBean(
                        fillMatter.getId() + "",
                        fillMatter.getMatterReportType(),
                        fillMatter.getMatterReportTypeLabel(),
                        fillMatter.getScore()));
                auditSubmit.setFillMatter(data);
                sendAudit(auditSubmit);
            }

            @Override
            public void onMatterClickPass(int p, int cp) {
                // Same payload as the single refusal above, except that the status is Y.
                FillMatterSum fillMatterSum = mData.getFillMatterSum().get(p);
                AuditSubmit auditSubmit = new AuditSubmit();
                auditSubmit.setReportorName(fillMatterSum.getReportorName());
                auditSubmit.setReportType("matter_report");
                auditSubmit.setStatus("Y");
                FillMatter fillMatter = fillMatterSum.getFillMatterDetail().get(cp);
                List<AuditSubmit.FillMatterBean> data = new ArrayList<>();
                data.add(new AuditSubmit.FillMatterBean(
                        fillMatter.getId() + "",
                        fillMatter.getMatterReportType(),
                        fillMatter.getMatterReportTypeLabel(),
                        fillMatter.getScore()));
                auditSubmit.setFillMatter(data);
                sendAudit(auditSubmit);
            }

            @Override
            public void onMatterClickAllRefuse(int p) {
                // Refuses a whole group with one FillMatterBean per entry in the group's detail
                // list, all in a single request. An empty detail list yields an empty list, which
                // is still submitted.
                FillMatterSum fillMatterSum = mData.getFillMatterSum().get(p);
                AuditSubmit auditSubmit = new AuditSubmit();
                auditSubmit.setReportorName(fillMatterSum.getReportorName());
                auditSubmit.setReportType("matter_report");
                auditSubmit.setStatus("R");
                List<AuditSubmit.FillMatterBean> data = new ArrayList<>();
                for (FillMatter fillMatter : fillMatterSum.getFillMatterDetail()) {
                    data.add(new AuditSubmit.FillMatterBean(
                            fillMatter.getId() + "",
                            fillMatter.getMatterReportType(),
                            fillMatter.getMatterReportTypeLabel(),
                            fillMatter.getScore()));
                }
                auditSubmit.setFillMatter(data);
                sendAudit(auditSubmit);
            }

            @Override
            public void onMatterClickAllPass(int p) {
                // Group-wide counterpart of the single pass, with status Y for every entry.
                FillMatterSum fillMatterSum = mData.getFillMatterSum().get(p);
                AuditSubmit auditSubmit = new AuditSubmit();
                auditSubmit.setReportorName(fillMatterSum.getReportorName());
                auditSubmit.setReportType("matter_report");
                auditSubmit.setStatus("Y");
                List<AuditSubmit.FillMatterBean> data = new ArrayList<>();
                for (FillMatter fillMatter : fillMatterSum.getFillMatterDetail()) {
                    data.add(new AuditSubmit.FillMatterBean(
                            fillMatter.getId() + "",
                            fillMatter.getMatterReportType(),
                            fillMatter.getMatterReportTypeLabel(),
                            fillMatter.getScore()));
                }
                auditSubmit.setFillMatter(data);
                sendAudit(auditSubmit);
            }
        });
    }

    @Override
    protected void initData() {
        // Loads the default range, today to today, as soon as the fragment's data phase starts.
        queryClick();
    }


    @OnClick(R.id.tv_start_date)
    void selectStartDate() {
        StatementDatePickerPopupWindow statementDatePickerPopupWindow = new StatementDatePickerPopupWindow(getContext());
        // Capping the start at the current end date, and flooring the end at the current start in
        // selectEndDate, keeps start from passing end, because only one bound changes at a time.
        statementDatePickerPopupWindow.setMaxDate(DateUtils.getDate(mEndDateString, "yyyy-MM-dd"));
        statementDatePickerPopupWindow.setInitDate(DateUtils.getDate(mStartDateString, "yyyy-MM-dd"));
        statementDatePickerPopupWindow.setOnDateListener((year, month, day) -> {
            // Month and day go through StringUtil.getString with width 2, so the stored string
            // keeps the yyyy-MM-dd shape that DateUtils.getDate parses when a picker opens again.
            mStartDateString = year + "-" + StringUtil.getString(month, 2) + "-" + StringUtil.getString(day, 2);
            mStartDate.setText(mStartDateString);
        });

        new XPopup.Builder(getContext())
                .asCustom(statementDatePickerPopupWindow)
                .show();
    }

    @OnClick(R.id.tv_end_date)
    void selectEndDate() {
        StatementDatePickerPopupWindow statementDatePickerPopupWindow = new StatementDatePickerPopupWindow(getContext());
        statementDatePickerPopupWindow.setMinDate(DateUtils.getDate(mStartDateString, "yyyy-MM-dd"));
        statementDatePickerPopupWindow.setInitDate(DateUtils.getDate(mEndDateString, "yyyy-MM-dd"));

        statementDatePickerPopupWindow.setOnDateListener((year, month, day) -> {
            mEndDateString = year + "-" + StringUtil.getString(month, 2) + "-" + StringUtil.getString(day, 2);
            mEndDate.setText(mEndDateString);
        });

        new XPopup.Builder(getContext())
                .asCustom(statementDatePickerPopupWindow)
                .show();
    }

    @OnClick(R.id.tv_query)
    void queryClick() {
        // Shown before the request. Each branch of both callbacks hides it again, but only if the
        // fragment is still attached.
        mProgressDialog.show();
        NetApi.fill.myAuditorFill(mStartDateString, mEndDateString, "N", new NoHttpCallback<AuditResponse>() {
            @Override
            public void run(AuditResponse response) {
                // The response can arrive after the user has left. View access and getString need
                // an attached fragment, so a late response is dropped entirely.
                if (isAdded() && !isDetached()) {

                    mProgressDialog.hide();
                    // With a non-zero status the list is hidden, the empty-state image is shown
                    // and the server's message is toasted. mData and the adapter keep the previous
                    // result.
                    if (response.getStatus() != 0) {
                        mExpandableListView.setVisibility(View.GONE);
                        mNotData.setVisibility(View.VISIBLE);
                        MSToast.show(response.getMsg());
                        return;
                    }

                    // Null data, or both summary lists empty, counts as no results. The
                    // empty-state image replaces the list, and mData is left as it was.
                    if (response.getData() == null ||
                            (response.getData().getFillMatterSum().size() == 0 && response.getData().getFillAmountSum().size() == 0)) {
                        mExpandableListView.setVisibility(View.GONE);
                        mNotData.setVisibility(View.VISIBLE);
                        return;
                    }

                    mExpandableListView.setVisibility(View.VISIBLE);
                    mNotData.setVisibility(View.GONE);
                    // mData has to be replaced as well as the adapter updated, because the click
                    // callbacks turn adapter positions into indexes into mData.
                    mData = response.getData();
                    //填充到列表数据更新内容
                    mStatementAuditingAdapter.update(response.getData());
                }
            }

            @Override
            public void onFailed(AuditResponse response) {
                if (isAdded() && !isDetached()) {
                    mProgressDialog.hide();
                    MSToast.show(getString(R.string.network_error));
                }
            }
        });
    }

    /**
     * Submits one audit decision, and on status 0 calls queryClick so the list shows the new
     * state. The server message is toasted even when the fragment has detached; hiding the dialog
     * and querying again are guarded.
     */
    private void sendAudit(AuditSubmit auditSubmit) {
        mProgressDialog.show();
        NetApi.fill.auditorFill(auditSubmit, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                MSToast.show(response.msg);
                if (isAdded() && !isDetached()) {
                    mProgressDialog.hide();
                    if (response.status == 0) {
                        //发送成功，重新查询更新数据
                        queryClick();
                    }
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (isAdded() && !isDetached()) {
                    mProgressDialog.hide();
                    MSToast.show(getString(R.string.network_error));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both detail screens are started with 1001. Any other code, or a result other than
        // RESULT_OK, leaves the list as it is.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            queryClick();
        }
    }
}
