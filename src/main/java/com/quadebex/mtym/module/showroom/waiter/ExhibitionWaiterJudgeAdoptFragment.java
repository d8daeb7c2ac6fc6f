/*
 * Shows a paged, pull-to-refresh list of showroom order tasks and reloads it from the first page
 * each time the fragment resumes. requestListData fetches a page, merges it into mData, advances
 * dataIndex and tells the refresh layout whether more pages exist; updateUI then picks the empty
 * or content state and builds or refreshes the adapter. Tapping a row opens the adopt-details
 * screen for that order, and every request shows and hides the progress dialog owned by the parent
 * tab fragment.
 */
package com.quadebex.mtym.module.showroom.waiter;

import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.ShowRoomOrderBean;
import com.quadebex.mtym.model.bean.ShowRoomOrderListBean;
import com.quadebex.mtym.module.showroom.adapter.ExhibitionJudgeListAdapter;
import com.quadebex.mtym.module.showroom.judge.ExhibitionWaiterAdoptDetailsActivity;

import java.util.ArrayList;

public class ExhibitionWaiterJudgeAdoptFragment extends BxySupportFragment {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    ProgressDialog mProgressDialog;

    private LoadingLayout mLoadingLayout;

    private static final int SIZE = 20;

    private int dataIndex = 1;

    private ArrayList<ShowRoomOrderBean> mData = new ArrayList<>();

    @Override
    protected int getLayoutView() {
        return R.layout.layout_recycler_template;
    }

    @Override
    protected void initView() {
        // The cast requires this fragment to be hosted inside ExhibitionWaiterFragment; any other
        // parent makes it throw.
        mProgressDialog = ((ExhibitionWaiterFragment) getParentFragment()).mProgressDialog;
        initLoadingLayout();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because loading starts in onResume, coming back from the details screen reloads page 1.
        requestListData(true);
    }

    private void initLoadingLayout() {
        mLoadingLayout = LoadingLayout.wrap(mRefreshLayout);
        mLoadingLayout.setRetryListener(view -> requestListData(true));
        mRefreshLayout.setOnRefreshListener(refreshLayout -> requestListData(true));
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> requestListData(false));
    }


    private void requestListData(boolean refresh) {
        if (mProgressDialog != null) mProgressDialog.show();
        // A refresh always asks for page 1, and load-more asks for dataIndex. For example, after a
        // refresh dataIndex becomes 2, so the next load-more requests page 2 and then sets it to
        // 3.
        final int page = refresh ? 1 : dataIndex;
        NetApi.showroomOrder.task(page, SIZE, new NoHttpCallback<ShowRoomOrderListBean>() {
            @Override
            public void run(ShowRoomOrderListBean bean) {
                if (bean.status == 0) {
                    if (refresh) mData.clear();
                    if (bean.data != null && bean.data.size() != 0) {
                        mData.addAll(bean.data);
                    }
                    dataIndex = page + 1;
                    // A full page of 20 or more rows means more pages may follow; a shorter or
                    // null page, such as 12 rows, marks the list as finished.
                    if (bean.data != null && bean.data.size() >= SIZE) {
                        mRefreshLayout.setNoMoreData(false);
                    } else mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else ToastUtils.showShort(bean.getMsg());
                // This runs for a non-zero status too, after the toast, so the view still shows
                // the unchanged list or the empty state.
                updateUI();
                if (mProgressDialog != null) mProgressDialog.hide();
            }

            @Override
            public void onFailed(ShowRoomOrderListBean bean) {
                if (mProgressDialog != null) mProgressDialog.hide();
                mLoadingLayout.showError();
            }

            @Override
            public void onFinish(int id) {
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
        // The adapter is built once from mData; later calls only notify it that mData changed.
        if (mRecyclerView.getAdapter() == null) {
            final ExhibitionJudgeListAdapter adapter = new ExhibitionJudgeListAdapter(getContext(), mData);
            mRecyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener((view, position) -> ExhibitionWaiterAdoptDetailsActivity.show(mData.get(position).getId(),
                    mData.get(position).getFlowResult(), getContext()));
        } else mRecyclerView.getAdapter().notifyDataSetChanged();
    }
}
