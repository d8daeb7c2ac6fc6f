/*
 * Shows a paged, pull-to-refresh list of process records filtered by the type_id argument, and
 * opens a record's detail when a row is tapped. initView wires the adapter, the refresh header and
 * an MVCUltraHelper that drives ProcessSortListDataSource. initData passes type_id as the
 * department filter and starts a refresh. Pages arrive through mDataAdapter, which merges them
 * into mData, the same list the adapter renders, and toggles an empty-state image. A RESULT_OK
 * activity result triggers a new refresh with the filter already stored.
 */
package com.quadebex.mtym.module.process.sort;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCUltraHelper;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.widget.CommonHeader;
import com.quadebex.mtym.model.response.ProcessSortListResponse;
import com.quadebex.mtym.module.process.detail.ProcessDetailActivity;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ProcessSortRightListFragment extends BxySupportFragment {
    @Nullable
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @Nullable
    @BindView(R.id.ultra_refresh_view)
    PtrClassicFrameLayout mUltraRefreshView;
    @BindView(R.id.load_empty_class_right)
    ImageView mLoadEmptyClassRight;
    private String mTypeId;
    private ProcessSortListAdapter mContentAdapter;
    private ProcessSortListDataSource mDataSource;
    private MVCUltraHelper<List<ProcessSortListResponse.DataBean>> mMvcHelper;
    /**
     * The adapter, mDataAdapter and the click handler all share this list, so a position from a
     * click indexes the rows on screen.
     */
    private List<ProcessSortListResponse.DataBean> mData = new ArrayList<>();
    private IDataAdapter<List<ProcessSortListResponse.DataBean>> mDataAdapter = new IDataAdapter<List<ProcessSortListResponse.DataBean>>() {

        @Override
        public void notifyDataChanged(List<ProcessSortListResponse.DataBean> dataBeans, boolean isRefresh) {
            // A refresh replaces the list and a load-more appends its page. For example, 20 rows
            // followed by a page of 5 gives 25.
            if (isRefresh) {
                mData.clear();
            }
            mData.addAll(dataBeans);
            // The empty image is checked after the merge, so an empty later page keeps the earlier
            // rows and the image stays hidden.
            if (mData != null && !mData.isEmpty()) {
                mLoadEmptyClassRight.setVisibility(View.GONE);
            } else {
                mLoadEmptyClassRight.setVisibility(View.VISIBLE);
            }
            // The same list goes back to the adapter, so this call mainly triggers a full redraw.
            mContentAdapter.setList(mData);
        }

        @Override
        public List<ProcessSortListResponse.DataBean> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    public static ProcessSortRightListFragment newInstance(String typeId) {
        Bundle bundle = new Bundle();
        bundle.putString("type_id", typeId);
        ProcessSortRightListFragment fragment = new ProcessSortRightListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // The fragment must be built through newInstance; otherwise the arguments bundle holding
        // type_id is missing.
        mTypeId = getArguments().getString("type_id");
        mContentAdapter = new ProcessSortListAdapter(mContext, mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mContentAdapter);
        // Set before any rows exist, because holders copy the listener when they are created. Taps
        // for which Tools.isFastClick returns true are ignored.
        mContentAdapter.setOnItemClickListener((view, position) -> {
            if (Tools.isFastClick()) {
                return;
            }
            ProcessDetailActivity.show(mContext, mData.get(position).getId(), 0);
        });
        CommonHeader header = new CommonHeader(getActivity());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(-1, -2));
        header.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(4));
        mUltraRefreshView.setHeaderView(header);
        mUltraRefreshView.addPtrUIHandler(header);
        mUltraRefreshView.setLoadingMinTime(800);
        mMvcHelper = new MVCUltraHelper<>(mUltraRefreshView);
        // The data source is kept in a field so initData can set its filter before each refresh.
        mMvcHelper.setDataSource(mDataSource = new ProcessSortListDataSource());
        mMvcHelper.setAdapter2(mContentAdapter, mDataAdapter);
    }

    @Override
    protected void initData() {
        if (App.isUserNull(mContext)) {
            return;
        }
        // Stops any request in progress before the filter is set and a new refresh starts.
        mMvcHelper.cancel();
        // An empty keyword with the type id as department filter and no Recommend, so the keyword
        // endpoint is used.
        mDataSource.setRefresh("", mTypeId);
        mMvcHelper.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Refreshes with the filter the data source already holds.
            mMvcHelper.cancel();
            mMvcHelper.refresh();
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.warning_fragment_has_content;
    }
}
