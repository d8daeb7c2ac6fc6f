/*
 * Lets the user fill in amount reports and submit them for today or yesterday. The list starts
 * with one blank AmountData row, shown by AmountAdapter under a header whose radio group sets
 * isToday. initData loads the allowed report types into mTypeList. Tapping a row's amount opens
 * AmountPopup with those types, and the picked type is written into that row unless its per-type
 * limit is already reached. onSubmit checks every row, copies the filled fields into a request
 * with the chosen date, and on success resets the list to a single blank row.
 */
package com.quadebex.mtym.module.statement.fragment;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.DateUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.response.MatterResponse;
import com.quadebex.mtym.module.statement.adapter.AmountAdapter;
import com.quadebex.mtym.module.statement.model.bean.AmountData;
import com.quadebex.mtym.module.statement.model.bean.MatterOrAmountData;
import com.quadebex.mtym.module.statement.model.bean.MatterType;
import com.quadebex.mtym.module.statement.model.response.MatterTypeResponse;
import com.quadebex.mtym.module.statement.weight.AmountPopup;

import java.util.ArrayList;
import java.util.List;

public class StatementAmountFragment extends BxySupportFragment {

    @BindView(R.id.progress_bar)
    ProgressDialog mProgressDialog;

    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    private AmountAdapter mAdapter;
    /**
     * Rows backing the adapter; the popup handler edits them in place and onSubmit reads them. It
     * holds one blank row after init and after each successful submit.
     */
    private List<AmountData> mAmountDataList;
    /**
     * Report types from the dictionary request; stays null until initData's request returns status
     * 0.
     */
    private List<MatterType> mTypeList;
    private RadioGroup selectDayRadioGroup;
    /**
     * Set by the header radio group and read at submit time: true sends today's date, false
     * yesterday's.
     */
    private boolean isToday = true;

    @Override
    protected int getLayoutView() {
        return R.layout.statement_amount_fragment;
    }

    @Override
    protected void initView() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAmountDataList = new ArrayList<>();
        mAmountDataList.add(new AmountData());//默认一条信息
        mAdapter = new AmountAdapter(getContext(), mAmountDataList);
        // The header is inflated with no parent and given to the adapter; only its radio group is
        // kept, to track the day choice.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.statement_select_day, null);
        selectDayRadioGroup = headerView.findViewById(R.id.rg_content);
        // Ids other than the two day buttons leave isToday unchanged.
        selectDayRadioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.rb_today) {
                isToday = true;
            } else if (checkedId == R.id.rb_yesterday) {
                isToday = false;
            }
        });
        mAdapter.setHeaderView(headerView);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mAdapter.setOnAmountClickListener(data -> { // 金额合计 点击
            AmountPopup popup = new AmountPopup(getActivity(), mTypeList);
            popup.setOnClickListener((AmountPopup.OnClickListener) matterType -> {
                // Counts rows already carrying the picked type and stops once the limit is
                // reached. Example: with getDayCount() 2 and two rows of that type, dayCount
                // reaches 2 and the check below rejects the choice; with one such row it ends at 1
                // and the type is applied. The tapped row counts too if it already has this type.
                int dayCount = 0;
                for (AmountData amountData : mAmountDataList) {
                    if (matterType.getDictCode().equals(amountData.getAmountReportType())) {
                        if (dayCount >= matterType.getDayCount()) break;
                        dayCount++;
                    }
                }
                if (dayCount >= matterType.getDayCount()) {
                    MSToast.show(matterType.getLable() + "最多添加" + matterType.getDayCount() + "条");
                    return;
                }
                // Copies unit, label and code from the picked type into the tapped row, then
                // redraws only that row, found by its position in the list.
                data.setUnit(matterType.getLableAdd());
                data.setAmountReportTypeName(matterType.getLable());
                data.setAmountReportType(matterType.getDictCode());
                int index = mAmountDataList.indexOf(data);
                mAdapter.notifyChanged(index);
            });

            new XPopup.Builder(getContext())
                    .asCustom(popup)
                    .show();
        });
    }

    @Override
    protected void initData() {
        // Both callbacks hide the dialog, and both return early once the fragment is no longer
        // attached, so no view or resource is touched after it leaves.
        mProgressDialog.show();
        NetApi.fillDict.getDictList("amount_report", new NoHttpCallback<MatterTypeResponse>() {
            @Override
            public void run(MatterTypeResponse response) {
                if (!isAdded() || isDetached()) return;
                if (mProgressDialog != null) mProgressDialog.hide();
                // Status 0 means success; any other status shows the server's message and leaves
                // mTypeList as it was.
                if (response.getStatus() == 0) {
                    mTypeList = response.getData();
                } else {
                    MSToast.show(response.getMsg());
                }
            }

            @Override
            public void onFailed(MatterTypeResponse response) {
                if (!isAdded() || isDetached()) return;
                if (mProgressDialog != null) mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @OnClick(R.id.btn_commit)
    void onSubmit() {
        // One incomplete row aborts the whole submit before any request is sent; complete rows are
        // copied into fresh objects holding only type, amount and unit.
        List<AmountData> amountDataList = new ArrayList<>();
        for (AmountData data : mAmountDataList) {
            if (TextUtils.isEmpty(data.getAmountReportType())
                    || TextUtils.isEmpty(data.getReportAmount())
                    || TextUtils.isEmpty(data.getUnit())) {
                MSToast.show("请完善事项信息后重新提交！");
                return;
            }
            amountDataList.add(new AmountData(data.getAmountReportType(), data.getReportAmount(), data.getUnit()));
        }

        MatterOrAmountData data = new MatterOrAmountData("amount_report", App.EASEUSER.getName(), null, amountDataList);
        if (isToday) {
            data.setReportdate(DateUtils.getNowDate("yyyy-MM-dd"));
        } else {
            data.setReportdate(DateUtils.getYesterday("yyyy-MM-dd"));
        }
        mProgressDialog.show();
        NetApi.fill.save(data, new NoHttpCallback<MatterResponse>() {
            @Override
            public void run(MatterResponse response) {
                if (!isAdded() || isDetached()) return;
                if (mProgressDialog != null) mProgressDialog.hide();
                MSToast.show(response.msg);
                // The server message is shown for any status; only status 0 clears the rows back
                // to one blank entry and redraws the list.
                if (response.getStatus() == 0) {
                    mAmountDataList.clear();
                    mAmountDataList.add(new AmountData());//默认一条信息
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailed(MatterResponse response) {
                if (!isAdded() || isDetached()) return;
                if (mProgressDialog != null) mProgressDialog.hide();
                MSToast.show(getString(R.string.network_error));
            }
        });
    }
}
