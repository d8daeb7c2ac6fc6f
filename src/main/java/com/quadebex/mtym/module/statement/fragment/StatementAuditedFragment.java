/*
 * Shows audited reports for a chosen date range and lets an auditor pass or refuse single matter
 * entries. Start and end dates default to today and are changed through date picker popups.
 * queryClick fetches results with status "Y" for the range and fills an expandable list, switching
 * to a no-data image when the result is empty. Pass and refuse build an AuditSubmit for sendAudit,
 * which re-runs queryClick on success. Detail screens are opened with request code 1002, and a
 * RESULT_OK return for that code also re-runs the query.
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
import com.quadebex.mtym.common.utils.ListUtils;
import com.quadebex.mtym.common.utils.StringUtil;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.statement.StatementAuditAmountDetailsActivity;
import com.quadebex.mtym.module.statement.StatementAuditedMatterDetailsActivity;
import com.quadebex.mtym.module.statement.adapter.StatementAuditAdapter;
import com.quadebex.mtym.module.statement.adapter.StatementAuditedAdapter;
import com.quadebex.mtym.module.statement.model.bean.Audit;
import com.quadebex.mtym.module.statement.model.bean.AuditSubmit;
import com.quadebex.mtym.module.statement.model.bean.FillAmountSum;
import com.quadebex.mtym.module.statement.model.bean.FillMatter;
import com.quadebex.mtym.module.statement.model.bean.FillMatterSum;
import com.quadebex.mtym.module.statement.model.response.AuditResponse;
import com.quadebex.mtym.module.statement.weight.StatementDatePickerPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class StatementAuditedFragment extends BxySupportFragment {

    @BindView(R.id.progress_bar)
    ProgressDialog mProgressDialog;

    @BindView(R.id.tv_start_date)
    TextView mStartDate;

    @BindView(R.id.tv_end_date)
    TextView mEndDate;

    @BindView(R.id.iv_not_data)
    ImageView mNotData;

    @BindView(R.id.elv_content)
    ExpandableListView mExpandableListView;

    /**
     * Current range as text. Only initView and the date picker listeners set it, and each query
     * sends it as-is.
     */
    private String mStartDateString;
    private String mEndDateString;

    private StatementAuditedAdapter mAdapter;
    /**
     * Latest non-empty query result. Group and child positions from the adapter index into its
     * lists, so it is replaced together with the adapter update.
     */
    private Audit mData;

    public static StatementAuditedFragment newInstance() {
        return new StatementAuditedFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.statement_auditing_fragment;
    }

    @Override
    protected void initView() {
        setIsNeedRefresh(true);
        // Both ends start at today, so the first query covers a single day.
        mEndDateString = mStartDateString = DateUtils.getNowDate("yyyy-MM-dd");
        mStartDate.setText(mStartDateString);
        mEndDate.setText(mEndDateString);
        mData = new Audit();

        // The adapter gets the empty Audit placeholder until the first query supplies data through
        // update.
        mAdapter = new StatementAuditedAdapter(getActivity(), mData);
        // A null indicator removes the default expand arrow from the groups.
        mExpandableListView.setGroupIndicator(null);
        mExpandableListView.setAdapter(mAdapter);
        // Child taps open the matter details for the whole group at that position; the child
        // position is not used.
        mAdapter.setOnChildItemClick((groupPosition, childPosition) ->
                StatementAuditedMatterDetailsActivity.show(this, mData.getFillMatterSum().get(groupPosition), 1002));

        mAdapter.setOnClickListener(new StatementAuditAdapter.OnClickListener() {
            @Override
            public void onAmountClick(int groupPosition) {
                // Amount groups open the detail screen with the current range and that group's
                // type code and name; request code 1002 brings a refresh on a RESULT_OK return.
                StatementAuditAmountDetailsActivity.showAudited(StatementAuditedFragment.this,
                        mStartDateString, mEndDateString,
                        mData.getFillAmountSum().get(groupPosition).getAmountReportType(),
                        mData.getFillAmountSum().get(groupPosition).getAmountReportTypeName(),
                        1002);
            }

            @Override
            public void onMatterClickPass(int groupPosition, int childPosition) {
                // Builds a one-entry audit with status Y for the tapped matter, taking the
                // reporter name from its group and sending the matter id as a string.
                FillMatterSum fillMatterSum = mData.getFillMatterSum().get(groupPosition);
                AuditSubmit auditSubmit = new AuditSubmit();
                auditSubmit.setReportorName(fillMatterSum.getReportorName());
                auditSubmit.setReportType("matter_report");
                auditSubmit.setStatus("Y");
                FillMatter fillMatter = fillMatterSum.getFillMatterDetail().get(childPosition);
                List<AuditSubmit.FillMatterBean> fillMatterBeen = new ArrayList<>();
                fillMatterBeen.add(new AuditSubmit.FillMatterBean(fillMatter.getId() + "",fillMatter.getMatterReportType(),fillMatter.getMatterReportTypeLabel(),fillMatter.getScore()));
                auditSubmit.setFillMatter(fillMatterBeen);
                sendAudit(auditSubmit);
            }

            @Override
            public void onMatterClickRefuse(int groupPosition, int childPosition) {
                // Same request as onMatterClickPass except for status R.
                FillMatterSum fillMatterSum = mData.getFillMatterSum().get(groupPosition);
                AuditSubmit auditSubmit = new AuditSubmit();
                auditSubmit.setReportorName(fillMatterSum.getReportorName());
                auditSubmit.setReportType("matter_report");
                auditSubmit.setStatus("R");
                FillMatter fillMatter = fillMatterSum.getFillMatterDetail().get(childPosition);
                List<AuditSubmit.FillMatterBean> fillMatterBeen = new ArrayList<>();
                fillMatterBeen.add(new AuditSubmit.FillMatterBean(fillMatter.getId() + "",fillMatter.getMatterReportType(),fillMatter.getMatterReportTypeLabel(),fillMatter.getScore()));
                auditSubmit.setFillMatter(fillMatterBeen);
                sendAudit(auditSubmit);
            }

            @Override
            public void onMatterClickAllPass(int groupPosition) {

            }

            @Override
            public void onMatterClickAllRefuse(int groupPosition) {

            }
        });
    }

    @Override
    protected void initData() {
        queryClick();
    }

    @OnClick(R.id.tv_start_date)
    void selectStartDate() {
        //选择日期
        final StatementDatePickerPopupWindow statementDatePickerPopupWindow = new StatementDatePickerPopupWindow(getContext());
        // The current end date becomes the picker's maximum and the current start date its initial
        // selection, both parsed with the pattern the strings use.
        statementDatePickerPopupWindow.setMaxDate(DateUtils.getDate(mEndDateString, "yyyy-MM-dd"));
        statementDatePickerPopupWindow.setInitDate(DateUtils.getDate(mStartDateString, "yyyy-MM-dd"));
        statementDatePickerPopupWindow.setOnDateListener((year, month1, dayOfMonth) -> {
            // Joins year, month and day with hyphens, passing month and day through
            // StringUtil.getString with 2. Only the field and label change; the list changes on
            // the next query.
            mStartDateString = year + "-" + StringUtil.getString(month1, 2) + "-" + StringUtil.getString(dayOfMonth, 2);
            mStartDate.setText(mStartDateString);

        });

        new XPopup.Builder(getContext())
                .asCustom(statementDatePickerPopupWindow)
                .show();
    }

    @OnClick(R.id.tv_end_date)
    void selectEndDate() {
        //选择日期
        final StatementDatePickerPopupWindow statementDatePickerPopupWindow = new StatementDatePickerPopupWindow(getContext());
        // Mirrors selectStartDate: the start date becomes the minimum and the end date the initial
        // selection.
        statementDatePickerPopupWindow.setMinDate(DateUtils.getDate(mStartDateString, "yyyy-MM-dd"));
        statementDatePickerPopupWindow.setInitDate(DateUtils.getDate(mEndDateString, "yyyy-MM-dd"));
        statementDatePickerPopupWindow.setOnDateListener((year, month1, dayOfMonth) -> {
            mEndDateString = year + "-" + StringUtil.getString(month1, 2) + "-" + StringUtil.getString(dayOfMonth, 2);
            mEndDate.setText(mEndDateString);
        });

        new XPopup.Builder(getContext())
                .asCustom(statementDatePickerPopupWindow)
                .show();
    }

    @OnClick(R.id.tv_query)
    void queryClick() {
        // Both callbacks hide the dialog again and skip all work once the fragment is not
        // attached.
        mProgressDialog.show();
        NetApi.fill.myAuditorFill(mStartDateString, mEndDateString,
                "Y",
                new NoHttpCallback<AuditResponse>() {
                    @Override
                    public void run(AuditResponse response) {
                        if (!isAdded() || isDetached()) return;
                        mProgressDialog.hide();
                        if (response.getStatus() == 0) {
                            // The result counts as data if either the amount sums or the matter
                            // sums are non-empty. Only then are mData and the adapter replaced;
                            // otherwise the previous result stays behind the no-data image.
                            if (response.getData() != null && (!ListUtils.isEmpty(response.getData().getFillAmountSum()) || !ListUtils.isEmpty(response.getData().getFillMatterSum()))) {
                                mExpandableListView.setVisibility(View.VISIBLE);
                                mNotData.setVisibility(View.GONE);
                                mData = response.getData();
                                mAdapter.update(response.getData());
                            } else {
                                mExpandableListView.setVisibility(View.GONE);
                                mNotData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mExpandableListView.setVisibility(View.GONE);
                            mNotData.setVisibility(View.VISIBLE);
                            MSToast.show(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailed(AuditResponse response) {
                        if (!isAdded() || isDetached()) return;
                        mProgressDialog.hide();
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }

    private void sendAudit(AuditSubmit auditSubmit) {
        mProgressDialog.show();
        NetApi.fill.auditorFill(auditSubmit, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                // The server message is shown before the attachment check. Status 0 then fetches
                // the list again for the same range.
                MSToast.show(response.msg);
                if (!isAdded() || isDetached()) return;
                mProgressDialog.hide();
                if (response.status == 0) {
                    queryClick();
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (!isAdded() || isDetached()) return;
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only screens started with 1002 that return RESULT_OK reload the list.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            queryClick();
        }
    }
}
