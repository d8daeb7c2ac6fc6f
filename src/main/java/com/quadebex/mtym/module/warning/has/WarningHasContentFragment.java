/*
 * Shows one type of checked warnings as a pull-to-refresh list. initView reads the type id from
 * the arguments and builds the adapter over the fragment's own list. It then uses MVCUltraHelper
 * to connect the pull-to-refresh layout, the data source and the list. initData cancels any
 * running load, gives the type id to the data source and starts a refresh, so it needs initView to
 * have run first. mDataAdapter merges each delivered page into mData, and tapping a row opens the
 * detail screen for that warning.
 */
package com.quadebex.mtym.module.warning.has;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.module.warning.bean.Warning;
import com.quadebex.mtym.module.warning.detail.WarningDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class WarningHasContentFragment extends BxySupportFragment {

    /**
     * Both views are bound as optional, so each stays null when the layout has no view with its
     * id.
     */
    @Nullable
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Nullable
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;

    private WarningHasContentAdapter mContentAdapter;
    private WarningHasContentDataSource mDataSource;
    private MVCUltraHelper<List<Warning>> mMvcHelper;
    //列表数据
    private List<Warning> mData = new ArrayList<>();
    //TypeID,每种类型
    private String mTypeId;

    /**
     * The id is stored under "type_id" in the arguments so it survives the fragment being
     * recreated; initView reads it back with the same key.
     */
    public static WarningHasContentFragment newInstance(String str) {
        Bundle args = new Bundle();
        args.putString("type_id", str);
        WarningHasContentFragment fragment = new WarningHasContentFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected void initView() {

        mTypeId = getArguments().getString("type_id");

        //设置adapter
        mContentAdapter = new WarningHasContentAdapter(mContext, mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mContentAdapter);
        // item事件处理
        mContentAdapter.setOnItemClickListener((view, position) -> {
            // Returns early when Tools.isFastClick reports true, so that tap opens nothing.
            if (Tools.isFastClick()) return;
            // position indexes mData, the same list the adapter draws, so the row tapped and the
            // warning opened match.
            WarningDetailActivity.showWarningDetail(mContext, mData.get(position).getId());
        });

        //下拉刷新
        CommonHeader header = new CommonHeader(getActivity());
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(PtrFrameLayout.LayoutParams.MATCH_PARENT, PtrFrameLayout.LayoutParams.WRAP_CONTENT));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        // The refresh header stays visible for at least 800 ms, even when the data comes back
        // sooner.
        mUltraRefreshView.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        // The data source is kept in a field because initData must set its type id before every
        // refresh.
        mMvcHelper.setDataSource(mDataSource = new WarningHasContentDataSource());
        mMvcHelper.setAdapter2(mContentAdapter, mDataAdapter);


    }


    @Override
    protected void initData() {

        // No load runs when App.isUserNull reports true for this context.
        if (App.isUserNull(mContext))
            return;
        // Cancelling first keeps an earlier load from delivering into the list after this refresh
        // has started.
        mMvcHelper.cancel();
        mDataSource.setRefresh(mTypeId);
        mMvcHelper.refresh();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.warning_fragment_has_content;
    }


    private IDataAdapter<List<Warning>> mDataAdapter = new IDataAdapter<List<Warning>>() {
        @Override
        public void notifyDataChanged(List<Warning> newData, boolean isRefresh) {
            if (isRefresh) {
                mData.clear();
            }
            // Example: a refresh with 20 items leaves 20 rows, and a load-more with 5 more makes
            // 25.
            mData.addAll(newData);
            // setList receives the same mData object, so the adapter and the click handler keep
            // indexing one list.
            mContentAdapter.setList(mData);
        }

        @Override
        public List<Warning> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

}
