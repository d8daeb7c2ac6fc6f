/*
 * Loads and shows, for one chosen month, a statistics list of per-type totals and a list of report
 * records, with a separator line and an empty-state image toggled to match. initView builds both
 * adapters over lists that this fragment owns and prepares the month picker popup. initData then
 * requests the current month. A pick in the popup updates the label and requests the picked month.
 * getListData clears and refills the two lists in place, never replacing them, then notifies both
 * adapters, so the lists must exist (initView first) before any reply arrives.
 */
package com.quadebex.mtym.module.statement.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.quadebex.mtym.module.statement.adapter.RelevantMeAdapter;
import com.quadebex.mtym.module.statement.adapter.RelevantMeTypeAdapter;
import com.quadebex.mtym.module.statement.model.bean.RelevantMe;
import com.quadebex.mtym.module.statement.model.bean.RelevantMeType;
import com.quadebex.mtym.module.statement.model.response.RelevantMeResponse;
import com.quadebex.mtym.module.statement.weight.StatementDatePickerPopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 与我相关
 */
public class StatementRelevantMeFragment extends BxySupportFragment {

    /**
     * These fields are filled by StatementRelevantMeFragment_ViewBinding; unbind sets them back to
     * null.
     */
    @BindView(R.id.tv_select_time)TextView mTimeText;
    @BindView(R.id.rv_content) RecyclerView mRecyclerView;
    @BindView(R.id.rv_statistics)RecyclerView mStatisticsRecyclerView;
    @BindView(R.id.iv_not_data) ImageView mNotData;
    @BindView(R.id.line) View mLine;
    @BindView(R.id.progress_bar) ProgressDialog mProgressDialog;
    @BindView(R.id.nsv_content)View mContent;

    private RelevantMeTypeAdapter mRelevantMeTypeAdapter;
    private RelevantMeAdapter mRelevantMeAdapter;
    /**
     * Backs mRelevantMeTypeAdapter. It is filled from response.getData1().
     */
    private List<RelevantMeType> mTypeList;
    /**
     * Backs mRelevantMeAdapter. It is filled from response.getData().
     */
    private List<RelevantMe> mDataList;
    /**
     * Created in initDateSelectPPW; onViewClicked calls show() on it, so it is null if clicked
     * before initView runs.
     */
    private StatementDatePickerPopupWindow mStatementDatePickerPopupWindow;

    @Override
    protected int getLayoutView() {
        return R.layout.statement_relevant_me_fragment;
    }

    @Override
    protected void initView() {
        setIsNeedRefresh(true);
        // The label starts at the current month in yyyy-MM form, matching the request initData
        // sends, which is the same string plus "-01".
        mTimeText.setText(DateUtils.getNowDate("yyyy-MM"));

        // ================= 流水统计 ===================
        // 初始化 适配器
        mTypeList = new ArrayList<>();
        mRelevantMeTypeAdapter = new RelevantMeTypeAdapter(getActivity(), mTypeList);
        // 准备布局管理器
        mStatisticsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置适配器
        mStatisticsRecyclerView.setAdapter(mRelevantMeTypeAdapter);

        // ================= 列表 ===================
        // 初始化 适配器
        mDataList = new ArrayList<>();
        mRelevantMeAdapter = new RelevantMeAdapter(getActivity(), mDataList);
        // 准备布局管理器
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Stops this list from taking part in nested scrolling, so a scrolling parent handles the
        // scroll.
        mRecyclerView.setNestedScrollingEnabled(false);
        // 设置适配器
        mRecyclerView.setAdapter(mRelevantMeAdapter);

        initDateSelectPPW();
    }

    /**
     * 初始化时间选择Ppw
     */
    private void initDateSelectPPW() {
        mStatementDatePickerPopupWindow = new StatementDatePickerPopupWindow(
                getActivity(), 11);
        // The label and the request use the same padded Month string, so the shown month and the
        // loaded month stay in step. The day argument is ignored because the request always asks
        // for day 01.
        mStatementDatePickerPopupWindow.setOnDateListener((year, month, day) -> {
            String Month = StringUtil.getString(month, 2);
            mTimeText.setText(year + "-" + Month);
            getListData(year + "-" + Month + "-01");

        });
        // asCustom applies the builder's settings to mStatementDatePickerPopupWindow itself, so
        // the returned object is not kept; later show() calls go to that same object.
        new XPopup.Builder(getContext())
                .asCustom(mStatementDatePickerPopupWindow);
    }

    @Override
    protected void initData() {
        getListData(DateUtils.getNowDate("yyyy-MM") + "-01");
    }

    @OnClick(R.id.ll_select_time)
    public void onViewClicked() {
        mStatementDatePickerPopupWindow.show();
    }

    /**
     * 获取列表数据
     *
     * @param time 时间
     */
    private void getListData(String time) {
        // The spinner is shown before the request and hidden in both callbacks, but only when the
        // view still exists.
        mProgressDialog.show();
        NetApi.fill.myFillList(time, new NoHttpCallback<RelevantMeResponse>() {
            @Override
            public void run(RelevantMeResponse response) {
                // The reply can arrive after the fragment is removed or its view is destroyed.
                // Touching its views then would fail, so stop here.
                if (!isAdded() || isDetached() || getView() == null){
                    return;
                }
                mProgressDialog.hide();
                // A status of 0 means success. Any other value shows the server message and the
                // empty-state image and hides the separator and the statistics list. It leaves
                // both lists and mContent as they were.
                if (response.getStatus() != 0){
                    MSToast.show(response.getMsg());
                    mLine.setVisibility(View.GONE);
                    mNotData.setVisibility(View.VISIBLE);
                    mStatisticsRecyclerView.setVisibility(View.GONE);
                    return;
                }
                // 流水统计数据
                mStatisticsRecyclerView.setVisibility(View.VISIBLE);
                // Clearing before the null check means a reply without data1 leaves an empty list
                // rather than the previous month's rows.
                mTypeList.clear();
                if (response.getData1() != null) {
                    mTypeList.addAll(response.getData1());
                }
                // 隐藏分割线
                if (mTypeList.size() == 0) {
                    mLine.setVisibility(View.GONE);
                } else {
                    mLine.setVisibility(View.VISIBLE);
                }
                // 列表数据
                mDataList.clear();
                if (response.getData() != null) {
                    mDataList.addAll(response.getData());
                }
                // 空数据
                if (mDataList.size() == 0 && mTypeList.size() == 0) {
                    mNotData.setVisibility(View.VISIBLE);
                    mContent.setVisibility(View.GONE);
                } else {
                    mNotData.setVisibility(View.GONE);
                    mContent.setVisibility(View.VISIBLE);
                }
                // Both adapters are notified after every list and visibility change is done.
                mRelevantMeTypeAdapter.notifyDataSetChanged();
                mRelevantMeAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(RelevantMeResponse response) {
                // Same lifecycle guard as in run. After the view is gone, neither the spinner nor
                // the toast is touched.
                if (!isAdded() || isDetached() || getView() == null){
                    return;
                }
                mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }



}
