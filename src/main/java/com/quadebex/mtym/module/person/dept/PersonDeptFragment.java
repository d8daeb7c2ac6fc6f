/*
 * Lists a person's changes of unit, department, position and rank. initView reads the job number,
 * type and name from the arguments and puts the name in the title bar. It then wires a
 * RecyclerView over mData, a pull-to-refresh header, and an MVCUltraHelper backed by a
 * PersonBaseDataSource for HRDeptResponse. loadData sets the data source parameters and refreshes.
 * The response comes back through mDataAdapter, which keeps it in mEntity and calls processData to
 * copy its list into mData and toggle the empty view. So the helper holds the whole response,
 * while the adapter only sees the rows in mData.
 */
package com.quadebex.mtym.module.person.dept;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.quadebex.mtym.module.person.dept.bean.HRDeptPositionChange;
import com.quadebex.mtym.module.person.dept.bean.HRDeptResponse;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:部门变更
 */
public class PersonDeptFragment extends BxySupportFragment {

    /**
     * Filled by PersonDeptFragment_ViewBinding from the views with these ids.
     */
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    private String mJobNumber;
    private String mType;
    private String mName;

    private PersonBaseDataSource<HRDeptResponse> mDataSource;

    /**
     * The adapter is built over this list object, and processData edits it in place, so it must
     * not be replaced.
     */
    private List<HRDeptPositionChange> mData = new ArrayList<>();
    private CommonAdapter<HRDeptPositionChange> mAdapter;

    /**
     * Stores the values with putSerializable; initView reads them back with getString, which works
     * because the values are Strings.
     */
    public static PersonDeptFragment newInstance(String jobNumber, String type, String name) {

        Bundle args = new Bundle();
        args.putSerializable("job_number", jobNumber);
        args.putSerializable("type", type);
        args.putSerializable("name", name);
        PersonDeptFragment fragment = new PersonDeptFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutView() {

        return R.layout.person_other_fragment;
    }

    @Override
    protected void initView() {
        // getArguments is dereferenced directly, so the fragment must be created through
        // newInstance.
        mJobNumber = getArguments().getString("job_number");
        mType = getArguments().getString("type");
        mName = getArguments().getString("name");
        initTitleBar();
        // initMvcHelper creates mMvcHelper and mDataSource, which loadData needs.
        initMvcHelper();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(mName);
        mTitleBar.setLeftClickListener(view -> mContext.finish());
    }

    private void initMvcHelper() {
        // Each record fills ten title and value pairs; only the change date is formatted, through
        // DateUtil.formatDate.
        mAdapter = new CommonAdapter<HRDeptPositionChange>(mContext, R.layout.person_other_item, mData) {
            @Override
            protected void convert(ViewHolder holder, HRDeptPositionChange entity, int position) {
                holder.setText(R.id.item_tv_title1, "变动前单位:");
                holder.setText(R.id.item_tv_content1, entity.getBeforeUnit());
                holder.setText(R.id.item_tv_title2, "变动后单位:");
                holder.setText(R.id.item_tv_content2, entity.getAfterUnit());
                holder.setText(R.id.item_tv_title3, "变动前部门:");
                holder.setText(R.id.item_tv_content3, entity.getBeforeDepartment());
                holder.setText(R.id.item_tv_title4, "变动后部门:");
                holder.setText(R.id.item_tv_content4, entity.getAfterDepartment());
                holder.setText(R.id.item_tv_title5, "变动前岗位:");
                holder.setText(R.id.item_tv_content5, entity.getBeforePosition());
                holder.setText(R.id.item_tv_title6, "变动后岗位:");
                holder.setText(R.id.item_tv_content6, entity.getAfterPosition());
                holder.setText(R.id.item_tv_title7, "变动前职级:");
                holder.setText(R.id.item_tv_content7, entity.getBeforePositionLevel());
                holder.setText(R.id.item_tv_title8, "变动后职级:");
                holder.setText(R.id.item_tv_content8, entity.getAfterPositionLevel());
                holder.setText(R.id.item_tv_title9, "变动类型:");
                holder.setText(R.id.item_tv_content9, entity.getChangeType());
                holder.setText(R.id.item_tv_title10, "变动时间:");
                holder.setText(R.id.item_tv_content10, DateUtil.formatDate(entity.getChangeDate()));

                // Rows 9 and 10 are set visible on every bind, so all ten pairs show for each
                // record.
                holder.setVisible(R.id.item_ll_9, true);
                holder.setVisible(R.id.item_ll_10, true);
            }
        };

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        CommonHeader header = new CommonHeader(getActivity());
        PtrFrameLayout.LayoutParams params = new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        header.setLayoutParams(params);
        // Puts 8 dp of padding on top and 4 dp below, converted to pixels.
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        // The header is also registered as a UI handler, so it receives the pull and refresh state
        // changes.
        mUltraRefreshView.addPtrUIHandler(header);

        // Keeps the refresh indicator up for at least 800 ms even when the response comes back
        // sooner.
        mUltraRefreshView.setLoadingMinTime(800);

        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mMvcHelper.setDataSource(mDataSource = new PersonBaseDataSource<>());
        // mAdapter draws the rows, while mDataAdapter receives each HRDeptResponse from the data
        // source.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter, null);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // Cancels any running load before the data source parameters change and a new refresh
        // begins.
        mMvcHelper.cancel();
        mDataSource.setRefresh(mJobNumber, mType, HRDeptResponse.class);
        mMvcHelper.refresh();
    }

    /**
     * Holds the last response delivered and stays null until one arrives. isEmpty is true only
     * while it is null, so a response with an empty list still counts as data, and processData
     * shows mLlEmpty itself.
     */
    private HRDeptResponse mEntity;
    private final IDataAdapter<HRDeptResponse> mDataAdapter = new IDataAdapter<HRDeptResponse>() {
        @Override
        public void notifyDataChanged(HRDeptResponse data, boolean isRefresh) {
            mEntity = data;
            processData();
        }

        @Override
        public HRDeptResponse getData() {
            return mEntity;
        }

        @Override
        public boolean isEmpty() {
            return mEntity == null ? true : false;
        }
    };

    private MVCUltraHelper<HRDeptResponse> mMvcHelper;

    private void processData() {
        // On an empty or missing list mData is cleared and the empty view is shown, so rows from
        // an earlier load do not stay in the adapter.
        if (mEntity != null && mEntity.getData() != null && mEntity.getData().size() != 0) {
            // For a response with 3 changes, mData ends up holding exactly those 3, and any rows
            // from an earlier load are gone.
            mLlEmpty.setVisibility(View.GONE);
            mData.clear();
            mData.addAll(mEntity.getData());
            mAdapter.notifyDataSetChanged();
        } else {
            mData.clear();
            mAdapter.notifyDataSetChanged();
            mLlEmpty.setVisibility(View.VISIBLE);
        }
    }
}
