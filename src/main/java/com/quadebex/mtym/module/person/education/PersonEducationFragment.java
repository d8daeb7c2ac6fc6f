/*
 * Shows one person's education records as a pull-to-refresh list. newInstance stores the job
 * number, type and title in the arguments. initView reads them, sets up the title bar and wires
 * the RecyclerView, adapter, refresh header and MVCUltraHelper. initData then starts a load
 * through PersonBaseDataSource. Each result comes back through mDataAdapter, which stores it in
 * mEntity and calls processData; processData either copies the record list into mData, the list
 * the adapter draws, or shows the empty view.
 */
package com.quadebex.mtym.module.person.education;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.person.DateUtil;
import com.quadebex.mtym.module.person.data.PersonBaseDataSource;
import com.quadebex.mtym.module.person.education.bean.HREducation;
import com.quadebex.mtym.module.person.education.bean.HREducationResponse;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonEducationFragment extends BxySupportFragment {

    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private CommonAdapter<HREducation> mAdapter;
    /**
     * The backing list shared with mAdapter. It is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing the same list; every change is followed by
     * notifyDataSetChanged.
     */
    private List<HREducation> mData = new ArrayList<>();

    private PersonBaseDataSource<HREducationResponse> mDataSource;
    private MVCUltraHelper<HREducationResponse> mMvcHelper;
    /**
     * The last response handed over by the helper, null until the first load finishes. processData
     * and mDataAdapter both read it.
     */
    private HREducationResponse mEntity;

    /**
     * mJobNumber and mType are only forwarded to PersonBaseDataSource.setRefresh, and mName is
     * only used as the title.
     */
    private String mJobNumber;
    private String mType;
    private String mName;

    /**
     * The values go in through putSerializable, but they are String objects, so initView can read
     * them back with getString.
     */
    public static PersonEducationFragment newInstance(String jobNumber, String type, String name) {
        Bundle args = new Bundle();
        args.putSerializable("job_number", jobNumber);
        args.putSerializable("type", type);
        args.putSerializable("name", name);
        PersonEducationFragment fragment = new PersonEducationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.person_other_fragment;
    }

    @Override
    protected void initView() {
        // This assumes the fragment came from newInstance; otherwise getArguments() returns null
        // here.
        mJobNumber = getArguments().getString("job_number");
        mType = getArguments().getString("type");
        mName = getArguments().getString("name");
        // mName must be set before initTitleBar uses it. initMvcHelper creates mMvcHelper and
        // mDataSource, which loadData needs later.
        initTitleBar();
        initMvcHelper();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(mName);
        mTitleBar.setLeftClickListener(view -> {
            // This closes the whole hosting activity, because this fragment is the activity's only
            // root.
            mContext.finish();
        });
    }

    private void initMvcHelper() {
        mAdapter = new CommonAdapter<HREducation>(mContext, R.layout.person_other_item, mData) {
            @Override
            protected void convert(ViewHolder holder, HREducation item, int position) {
                // Each row fills seven label/value pairs of the shared person_other_item layout.
                // Dates go through DateUtil.formatDate, and the other fields are shown as
                // received.
                holder.setText(R.id.item_tv_title1, "开始日期:");
                holder.setText(R.id.item_tv_content1, DateUtil.formatDate(item.getStartDate()));
                holder.setText(R.id.item_tv_title2, "结束日期:");
                holder.setText(R.id.item_tv_content2, DateUtil.formatDate(item.getEndDate()));
                holder.setText(R.id.item_tv_title3, "院校:");
                holder.setText(R.id.item_tv_content3, item.getCollege());
                holder.setText(R.id.item_tv_title4, "院系:");
                holder.setText(R.id.item_tv_content4, item.getDepartment());
                holder.setText(R.id.item_tv_title5, "专业:");
                holder.setText(R.id.item_tv_content5, item.getMajor());
                holder.setText(R.id.item_tv_title6, "学历:");
                holder.setText(R.id.item_tv_content6, item.getEducation());
                holder.setText(R.id.item_tv_title7, "学历年限:");
                holder.setText(R.id.item_tv_content7, item.getEducationYears());
                // The layout's eighth pair is unused, so both its views are hidden on every bind,
                // which keeps recycled rows consistent too.
                holder.setVisible(R.id.item_tv_title8, false);
                holder.setVisible(R.id.item_tv_content8, false);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);

        CommonHeader header = new CommonHeader(getActivity());
        // The header's width matches the parent and its height wraps its content.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        // The header is registered as a UI handler as well, so it receives pull and refresh state
        // changes.
        mUltraRefreshView.addPtrUIHandler(header);

        // The refresh indicator stays up at least 800 ms, even when a load returns sooner.
        mUltraRefreshView.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);

        // The source is also kept in mDataSource because loadData must set its query before each
        // refresh.
        mMvcHelper.setDataSource(mDataSource = new PersonBaseDataSource<>());

        // Loaded responses go to mDataAdapter, whose notifyDataChanged updates mData and redraws
        // mAdapter.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter, null);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // Any load still running is cancelled before the query is replaced, so only this refresh's
        // result reaches mDataAdapter.
        mMvcHelper.cancel();
        mDataSource.setRefresh(mJobNumber, mType, HREducationResponse.class);
        mMvcHelper.refresh();
    }

    private void processData() {
        // A null response, a null list and an empty list all show the empty view. mData is
        // cleared in that case, so no rows from an earlier load stay.
        if (mEntity == null || mEntity.getData() == null ||mEntity.getData().size() == 0) {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mLlEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // For example, a response with three records hides the empty view and leaves mData holding
        // exactly those three, whatever it held before.
        mLlEmpty.setVisibility(View.GONE);

        mData.clear();
        mData.addAll(mEntity.getData());
        mAdapter.notifyDataSetChanged();
    }

    private final IDataAdapter<HREducationResponse> mDataAdapter = new IDataAdapter<HREducationResponse>() {
        @Override
        public void notifyDataChanged(HREducationResponse data, boolean isRefreshed) {
            // This runs after each finished load. isRefreshed is ignored because every load
            // replaces the whole list.
            mEntity = data;
            processData();
        }

        @Override
        public HREducationResponse getData() {
            return mEntity;
        }

        @Override
        public boolean isEmpty() {
            // Only a null response counts as empty to the helper. A response with an empty list
            // counts as non-empty here, and processData shows mLlEmpty for it instead.
            return mEntity == null;
        }
    };
}
