/*
 * Collects matter report rows in a RecyclerView and submits them as a report for today or
 * yesterday. initView starts the list with one blank MatterData row and adds a header whose radio
 * group toggles isToday. initData fetches the matter_report type list into mTypeList, which
 * selectMatterType uses to fill a row's type and score. commit checks every row before sending,
 * and a successful save resets the list to one blank row. Each change to mMatterData is followed
 * by an adapter notify call.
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
import com.quadebex.mtym.module.statement.adapter.MatterAdapter;
import com.quadebex.mtym.module.statement.model.bean.MatterData;
import com.quadebex.mtym.module.statement.model.bean.MatterOrAmountData;
import com.quadebex.mtym.module.statement.model.bean.MatterType;
import com.quadebex.mtym.module.statement.model.response.MatterTypeResponse;
import com.quadebex.mtym.module.statement.weight.MatterTypePopup;

import java.util.ArrayList;
import java.util.List;

public class StatementMatterFragment extends BxySupportFragment {
    @BindView(R.id.progress_bar)
    ProgressDialog mProgressDialog;
    @BindView(R.id.rv_content)
    RecyclerView mRecyclerView;
    private MatterAdapter mAdapter;
    private List<MatterData> mMatterData;
    private List<MatterType> mTypeList;
    private RadioGroup selectDayRadioGroup;
    /**
     * Chooses the report date at commit: true gives today's date and false gives yesterday's. It
     * stays true until the header's yesterday button is checked.
     */
    private boolean isToday = true;

    @Override
    protected int getLayoutView() {
        return R.layout.statement_matter_fragment;
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mMatterData = new ArrayList<>();
        // One blank row is there from the start, so the user can fill it without pressing add.
        mMatterData.add(new MatterData());
        mAdapter = new MatterAdapter(getContext(), mMatterData);

        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.statement_select_day, null);
        selectDayRadioGroup = (RadioGroup) headerView.findViewById(R.id.rg_content);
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
        mAdapter.setOnDeleteClickListener(matterData -> {
            // The index is taken before removal so that the adapter is told the row's old
            // position.
            int pos = mMatterData.indexOf(matterData);
            mMatterData.remove(matterData);
            mAdapter.notifyRemove(pos);
        });
        // The row's index is looked up at tap time, so deletions made earlier do not leave a stale
        // position.
        mAdapter.setOnTypeClickListener(matterData -> selectMatterType(mMatterData.indexOf(matterData)));
    }

    @Override
    protected void initData() {
        mProgressDialog.show();
        NetApi.fillDict.getDictList("matter_report", new NoHttpCallback<MatterTypeResponse>() {
            @Override
            public void run(MatterTypeResponse response) {
                if (isAdded() && !isDetached()) {
                    if (mProgressDialog != null) mProgressDialog.hide();
                    if (response.getStatus() == 0) {
                        // mTypeList stays null until this request succeeds, and also if it fails
                        // or returns an error status.
                        mTypeList = response.getData();
                    } else {
                        MSToast.show(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailed(MatterTypeResponse response) {
                if (isAdded() && !isDetached()) {
                    if (mProgressDialog != null) mProgressDialog.hide();
                    MSToast.show(getString(R.string.network_error));
                }
            }
        });
    }


    @OnClick(R.id.add_matter)
    void addMatter() {
        mMatterData.add(new MatterData());
        mAdapter.notifyDataSetChanged();
        mAdapter.scrollToPosition(mMatterData.size() - 1);
    }

    @OnClick(R.id.statement_commit)
    void commit() {
        List<MatterData> data = new ArrayList<>();
        // Every row needs a detail, a type and a score. One incomplete row aborts the whole
        // submission with a toast and sends nothing. Complete rows are copied with only those
        // three fields.
        for (MatterData m : mMatterData) {
            if (TextUtils.isEmpty(m.getReportDetail())
                    || TextUtils.isEmpty(m.getMatterReportType())
                    || TextUtils.isEmpty(m.getScore())) {
                MSToast.show("请完善事项信息后重新提交！");
                return;
            }

            data.add(new MatterData(m.getReportDetail(), m.getScore(), m.getMatterReportType()));
        }

        // Uses report type matter_report, the name from App.EASEUSER as reporter, and null for the
        // last argument.
        MatterOrAmountData matterOrAmountData = new MatterOrAmountData("matter_report", App.EASEUSER.getName(), data, null);
        if (isToday) {
            matterOrAmountData.setReportdate(DateUtils.getNowDate("yyyy-MM-dd"));
        } else {
            matterOrAmountData.setReportdate(DateUtils.getYesterday("yyyy-MM-dd"));
        }

        mProgressDialog.show();
        NetApi.fill.save(matterOrAmountData, new NoHttpCallback<MatterResponse>() {
            @Override
            public void run(MatterResponse response) {
                if (isAdded() && !isDetached()) {
                    if (mProgressDialog != null) mProgressDialog.hide();
                    MSToast.show(response.msg);
                    // Only a status-0 save resets the form to one blank row. Otherwise the rows
                    // stay as entered so they can be corrected.
                    if (response.getStatus() == 0) {
                        mMatterData.clear();
                        mMatterData.add(new MatterData());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(MatterResponse response) {
                if (isAdded() && !isDetached()) {
                    if (mProgressDialog != null) mProgressDialog.hide();
                    MSToast.show(getString(R.string.network_error));
                }
            }
        });
    }


    private void selectMatterType(int pos) {
        MatterTypePopup popup = new MatterTypePopup(getActivity(), mTypeList, null);
        popup.onClickCallBack(index -> {
            MatterType matterType = mTypeList.get(index);
            MatterData matterData = mMatterData.get(pos);
            // Counts rows that already hold the chosen type code and stops once the limit is
            // reached. Example: with dayCount 2 and two rows of that type, typeCount is 2 and the
            // choice is refused; with one such row it is 1 and allowed. A dayCount of 0 refuses
            // the type every time, and the row being edited counts if it already has this type.
            int typeCount = 0;
            for (MatterData md : mMatterData) {
                if (matterType.getDictCode().equals(md.getMatterReportType())) {
                    typeCount++;
                    if (typeCount >= matterType.getDayCount()) {
                        break;
                    }
                }
            }
            if (typeCount >= matterType.getDayCount()) {
                MSToast.show(matterType.getLable() + "最多添加" + matterType.getDayCount() + "条");
                return;
            }
            // Copies the label, the code and the type's LableAdd value as score onto the row, then
            // redraws only that row.
            matterData.setMatterReport(matterType.getLable());
            matterData.setMatterReportType(matterType.getDictCode());
            matterData.setScore(matterType.getLableAdd());
            mAdapter.notifyChanged(pos);
        });
        new XPopup.Builder(getContext())
                .asCustom(popup).show();
    }
}
