/*
 * Shows a paged list of showroom orders for an id, optionally limited to a start and end time,
 * with pull-to-refresh and load-more. requestListData(true) fetches page 1 and replaces the list.
 * requestListData(false) fetches page dataIndex and appends to it. mData is also the adapter's
 * backing list, so updateUI only creates the adapter once and afterwards notifies it. Tapping a
 * row opens the detail activity with that order's id and status label.
 */
package com.quadebex.mtym.module.showroom.judge;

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

public class ExhibitionJudgeSortItemFragment extends BxySupportFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Page size, and also the threshold below which a page counts as the last one.
     */
    private static final int SIZE = 20;
    private LoadingLayout mLoadingLayout;
    private String id;
    /**
     * One-based number of the next page for load-more, advanced only after a response with status
     * 0.
     */
    private int dataIndex = 1;
    /**
     * Shared with the adapter, so it is changed in place and never reassigned.
     */
    private ArrayList<ShowRoomOrderBean> mData = new ArrayList<>();
    private String startTime;
    private String endTime;

    @Override
    protected int getLayoutView() {
        return R.layout.layout_recycler_template;
    }

    @Override
    protected void initView() {
        initLoadingLayout();
    }

    private void initLoadingLayout() {
        // The wrapper swaps the refresh layout for empty, error or content states; retry reloads
        // from page 1.
        mLoadingLayout = LoadingLayout.wrap(mRefreshLayout);
        mLoadingLayout.setRetryListener((v) -> requestListData(true));
        mRefreshLayout.setOnRefreshListener((refreshLayout -> {
            requestListData(true);
        }));
        mRefreshLayout.setOnLoadMoreListener((refreshLayout) -> {
            requestListData(false);
        });
    }

    @Override
    protected void initData() {
        // Without arguments nothing is requested, and requestListData itself returns early when id
        // is null.
        if (getArguments() != null) {
            id = getArguments().getString("id");
            // The end time is read only when a start time is present; otherwise both stay null and
            // are passed that way.
            if (!TextUtils.isEmpty(getArguments().getString("startTime"))) {
                startTime = getArguments().getString("startTime");
                endTime = getArguments().getString("endTime");
            }
            requestListData(true);
        }
    }

    private void requestListData(boolean isRefresh) {
        if (id == null)
            return;

        // Example: a refresh loads page 1, and 20 rows set dataIndex to 2. Load-more then asks for
        // page 2, and 7 rows set dataIndex to 3 and mark no more data.
        final int page = isRefresh ? 1 : dataIndex;

        NetApi.showroomOrder.waiterTookList(id, startTime, endTime, page, SIZE, new NoHttpCallback<ShowRoomOrderListBean>() {
            @Override
            public void onFinish(int what) {
                // Stops whichever animation this request started, since the refresh and load-more
                // callbacks share this path.
                if (isRefresh)
                    mRefreshLayout.finishRefresh();
                else
                    mRefreshLayout.finishLoadMore();
            }

            @Override
            public void run(ShowRoomOrderListBean showRoomOrderListBean) {
                // On a non-zero status only the message is toasted: mData and dataIndex stay as
                // they were, but updateUI still runs.
                if (showRoomOrderListBean.status == 0) {
                    if (isRefresh) {
                        mData.clear();
                    }
                    if (showRoomOrderListBean.data != null && showRoomOrderListBean.data.size() != 0) {
                        mData.addAll(showRoomOrderListBean.data);
                    }
                    dataIndex = page + 1;
                    // A null or short page ends loading; a full page clears the no-more-data flag
                    // that an earlier refresh may have set.
                    if (showRoomOrderListBean.data == null || showRoomOrderListBean.data.size() < SIZE) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        mRefreshLayout.setNoMoreData(false);
                    }
                } else {
                    ToastUtils.showShort(showRoomOrderListBean.getMsg());
                }

                updateUI();
            }

            @Override
            public void onFailed(ShowRoomOrderListBean showRoomOrderListBean) {
                // Failure shows the error view even when rows from earlier pages are already
                // loaded.
                mLoadingLayout.showError();
            }
        });
    }

    private void updateUI() {
        // An empty list shows the empty state and leaves the adapter untouched.
        if (mData.size() == 0) {
            mLoadingLayout.showEmpty();
            return;
        } else {
            mLoadingLayout.showContent();
        }

        if (mRecyclerView.getAdapter() == null) {
            ExhibitionJudgeSortListAdapter adapter = new ExhibitionJudgeSortListAdapter(getContext(), mData);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((view, position) -> {
                // The position indexes straight into mData, which the adapter also displays.
                ExhibitionJudgeSortItemDetailsActivity.show(mData.get(position).getId(), mData.get(position).getFlowResult(), getContext());
            });
        } else {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }
}
