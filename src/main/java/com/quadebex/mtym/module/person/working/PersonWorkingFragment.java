/*
 * Shows a pull-to-refresh list of a person's work history entries, titled with the passed name,
 * with an empty view when nothing comes back. initView reads the newInstance arguments, builds the
 * adapter over mData and ties an MVCUltraHelper to a PersonBaseDataSource; initData starts the
 * first refresh. Each result reaches mDataAdapter, which stores it in mEntity and calls
 * processData to replace mData and toggle mLlEmpty.
 */
package com.quadebex.mtym.module.person.working;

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
import com.quadebex.mtym.module.person.working.bean.HRWorking;
import com.quadebex.mtym.module.person.working.bean.HRWorkingResponse;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PersonWorkingFragment extends BxySupportFragment {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * mLlEmpty is shown only when the latest response has no rows, and hidden otherwise.
     */
    @BindView(R.id.ll_empty)
    LinearLayout mLlEmpty;

    private String mJobNumber;
    private String mType;
    private String mName;

    private PersonBaseDataSource<HRWorkingResponse> mDataSource;
    private CommonAdapter<HRWorking> mAdapter;
    /**
     * mData is the same list object handed to the adapter, so it is cleared and refilled in place,
     * never reassigned.
     */
    private List<HRWorking> mData = new ArrayList<>();
    private MVCUltraHelper<HRWorkingResponse> mMvcHelper;
    /**
     * Holds the last delivered response. isEmpty reports empty only while it is null, so an empty
     * list still counts as loaded data.
     */
    private HRWorkingResponse mEntity;

    /**
     * Values go in with putSerializable and come out with getString, so the three keys must match
     * those read in initView.
     */
    public static PersonWorkingFragment newInstance(String jobNumber, String type,String name) {
        Bundle args = new Bundle();
        args.putSerializable("job_number", jobNumber);
        args.putSerializable("type", type);
        args.putSerializable("name", name);
        PersonWorkingFragment fragment = new PersonWorkingFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutView() {
        return R.layout.person_other_fragment;
    }

    @Override
    protected void initView() {
        mJobNumber = getArguments().getString("job_number");
        mType = getArguments().getString("type");
        mName = getArguments().getString("name");
        initTitleBar();
        initMvcHelper();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(mName);
        mTitleBar.setLeftClickListener(v -> mContext.finish());
    }

    private void initMvcHelper() {
        mAdapter = new CommonAdapter<HRWorking>(mContext, R.layout.person_other_item, mData) {
            @Override
            protected void convert(ViewHolder holder, HRWorking working, int position) {
                holder.setText(R.id.item_tv_title1, "入职日期:");
                holder.setText(R.id.item_tv_content1, DateUtil.formatDate(working
                        .getStartDate()));
                holder.setText(R.id.item_tv_title2, "终止日期:");
                holder.setText(R.id.item_tv_content2, DateUtil.formatDate(working.getEndDate
                        ()));
                holder.setText(R.id.item_tv_title3, "公司:");
                holder.setText(R.id.item_tv_content3, working.getCompany());
                holder.setText(R.id.item_tv_title4, "部门:");
                holder.setText(R.id.item_tv_content4, working.getDepartment());
                holder.setText(R.id.item_tv_title5, "岗位:");
                holder.setText(R.id.item_tv_content5, working.getDuty());
                holder.setText(R.id.item_tv_title6, "职务:");
                holder.setText(R.id.item_tv_content6, working.getPosition());
                holder.setVisible(R.id.item_ll_7, false);
                holder.setVisible(R.id.item_ll_8, false);
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(mAdapter);
        CommonHeader header = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the header spans the width and wraps its
        // height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));

        mUltraRefreshView.setHeaderView(header);
        // Registering the header as a UI handler lets it follow pull and refresh progress.
        mUltraRefreshView.addPtrUIHandler(header);
        // The refresh indicator stays visible for at least 800 ms even if data arrives sooner.
        mUltraRefreshView.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        mDataSource = new PersonBaseDataSource<>();
        mMvcHelper.setDataSource(mDataSource);
        // mDataAdapter receives the results. As a field initializer it already exists by the time
        // initView runs.
        mMvcHelper.setAdapter2(mAdapter, mDataAdapter, null);
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // Cancelling first stops an earlier request from delivering after the new parameters are
        // set.
        mMvcHelper.cancel();
        mDataSource.setRefresh(mJobNumber, mType, HRWorkingResponse.class);
        mMvcHelper.refresh();
    }

    /**
     * Every delivery replaces the whole list, unlike an append. A result of 4 entries leaves
     * exactly 4 rows; a null response, null list or empty list clears the rows and shows mLlEmpty.
     */
    private void processData() {
        if (mEntity != null && mEntity.getData() != null&&mEntity.getData().size()!=0) {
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

    private final IDataAdapter<HRWorkingResponse> mDataAdapter = new
            IDataAdapter<HRWorkingResponse>() {
                @Override
                public void notifyDataChanged(HRWorkingResponse data, boolean requres) {
                    // The requres flag is ignored here, because processData always replaces the
                    // list.
                    mEntity = data;
                    processData();
                }

                @Override
                public HRWorkingResponse getData() {
                    return mEntity;
                }

                @Override
                public boolean isEmpty() {
                    return mEntity == null;
                }
            };

}
