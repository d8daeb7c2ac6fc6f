/*
 * Shows a paged, pull-to-refresh list of showroom orders, filtered by an id and an optional time
 * range that come from the fragment arguments. initData reads the arguments and loads the first
 * page, while refresh, load-more and retry all go through requestListData, which merges each page
 * into mData and advances dataIndex. updateUI shows the empty state or the list, and tapping a row
 * opens the task-details screen for that order. Unlike the adopt list, it shows no progress dialog
 * and loads once from initData rather than on every resume.
 */
package com.quadebex.mtym.module.showroom.waiter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.model.bean.ShowRoomOrderBean;
import com.quadebex.mtym.model.bean.ShowRoomOrderListBean;
import com.quadebex.mtym.module.showroom.adapter.ExhibitionJudgeSortListAdapter;

import java.util.ArrayList;

public class ExhibitionWaiterSortItemFragment extends BxySupportFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private LoadingLayout mLoadingLayout;

    /**
     * These filter values stay null until initData reads them from the arguments.
     */
    private String id;
    private String startTime;
    private String endTime;

    private static final int SIZE = 20;

    private int dataIndex = 1;

    private ArrayList<ShowRoomOrderBean> mData = new ArrayList<>();

    @Override
    protected int getLayoutView() {
        return R.layout.layout_recycler_template;
    }

    @Override
    protected void initView() {
        initLoadingLayout();
    }

    private void initLoadingLayout() {
        mLoadingLayout = LoadingLayout.wrap(mRefreshLayout);
        mLoadingLayout.setRetryListener(view -> requestListData(true));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> requestListData(true));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> requestListData(false));
    }

    @Override
    protected void initData() {
        if (getArguments() != null) {
            id = getArguments().getString("id");
            // endTime is read only when startTime is non-empty, so an end time given without a
            // start time is ignored and both stay null.
            if (!TextUtils.isEmpty(getArguments().getString("startTime"))) {
                startTime = getArguments().getString("startTime");
                endTime = getArguments().getString("endTime");
            }
            // Without arguments, no load is started at all.
            requestListData(true);
        }
    }

    private void requestListData(boolean refresh) {
        // While id is null, every refresh, load-more and retry returns here without sending a
        // request.
        if (id == null) return;
        // Paging works as in the adopt list: a refresh asks for page 1 and sets dataIndex to 2,
        // and each later load-more asks for dataIndex and then increments it.
        final int page = refresh ? 1 : dataIndex;
        NetApi.showroomOrder.myTask(id, startTime, endTime, page, SIZE, new NoHttpCallback<ShowRoomOrderListBean>() {
            @Override
            public void run(ShowRoomOrderListBean bean) {
                if (bean.status == 0) {
                    if (refresh) mData.clear();
                    if (bean.data != null && bean.data.size() != 0) {
                        mData.addAll(bean.data);
                    }
                    dataIndex = page + 1;
                    // Fewer than SIZE rows, for example 7, or no data at all, marks the end of the
                    // list and stops further load-more.
                    if (bean.data != null && bean.data.size() >= SIZE) {
                        mRefreshLayout.setNoMoreData(false);
                    } else mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else ToastUtils.showShort(bean.getMsg());
                updateUI();
            }

            @Override
            public void onFailed(ShowRoomOrderListBean bean) {
                mLoadingLayout.showError();
            }

            @Override
            public void onFinish(int id) {
                // Only the spinner that matches this request, refresh or load-more, is stopped.
                if (refresh) mRefreshLayout.finishRefresh();
                else mRefreshLayout.finishLoadMore();
            }
        });
    }

    private void updateUI() {
        if (mData.size() == 0) {
            mLoadingLayout.showEmpty();
            return;
        }
        mLoadingLayout.showContent();
        // The adapter is created on the first non-empty result; after that, reloads only notify
        // it.
        if (mRecyclerView.getAdapter() == null) {
            ExhibitionJudgeSortListAdapter adapter = new ExhibitionJudgeSortListAdapter(getContext(), mData);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((view, position) -> ExhibitionWaiterTaskDetailsActivity.show(mData.get(position).getId(),
                    mData.get(position).getFlowResult(), getContext()));
        } else mRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
