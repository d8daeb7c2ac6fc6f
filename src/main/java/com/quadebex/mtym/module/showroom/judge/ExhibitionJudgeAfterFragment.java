/*
 * Shows a paged, pull-to-refresh list of showroom orders fetched with
 * NetApi.showroomOrder.myApproved, 20 per page, and opens ExhibitionJudgeAfterDetailsActivity for
 * a tapped item. Resume, becoming visible, pull-to-refresh and the error-view retry all reload
 * page 1. Load-more asks for the page in dataIndex. Results build up in mData, which the adapter
 * and its click handler both read. The progress dialog is borrowed from the parent fragment, so
 * this fragment must be hosted inside an ExhibitionJudgeFragment.
 */
package com.quadebex.mtym.module.showroom.judge;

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

import java.util.ArrayList;

public class ExhibitionJudgeAfterFragment extends BxySupportFragment {
	/**
	 * Page size sent with every request; a reply with fewer items than this marks the end of the
	 * list.
	 */
	private static final int SIZE = 20;
	@BindView(R.id.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(R.id.refresh_layout)
	SmartRefreshLayout mRefreshLayout;
	/**
	 * Wraps the refresh layout so the empty, error and content states replace it in place.
	 */
	private LoadingLayout mLoadingLayout;
	/**
	 * 1-based page number of the next load-more request; a refresh always asks for page 1.
	 */
	private int dataIndex = 1;
	/**
	 * The adapter is built on this same list and item clicks index into it, so the list must only
	 * change right before updateUI notifies the adapter.
	 */
	private ArrayList<ShowRoomOrderBean> mData = new ArrayList<>();

	private ProgressDialog mProgressDialog;

	@Override
	protected int getLayoutView() {
		return R.layout.layout_recycler_template;
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initView() {
		// The parent is cast without a check, so this fails if the fragment sits under any other
		// parent; requests still run if the parent's dialog is null.
		mProgressDialog = ((ExhibitionJudgeFragment) getParentFragment()).mProgressDialog;
		initLoadingLayout();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading page 1 on every resume lets the list reflect changes made on the details
		// screen.
		requestListData(true);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Any exception thrown while starting the reload is printed and swallowed instead of
		// reaching the fragment framework.
		try {
			if (getUserVisibleHint()) {
				requestListData(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initLoadingLayout() {
		mLoadingLayout = LoadingLayout.wrap(mRefreshLayout);
		mLoadingLayout.setRetryListener(v -> requestListData(true));
		mRefreshLayout.setOnRefreshListener(refreshlayout -> requestListData(true));
		mRefreshLayout.setOnLoadMoreListener(refreshlayout -> requestListData(false));
	}

	private void requestListData(boolean refresh) {
		if (mProgressDialog != null) {
			mProgressDialog.show();
		}
		// For example, after pages 1 and 2 have loaded, dataIndex is 3, so load-more requests page
		// 3 while a refresh requests page 1.
		int page = dataIndex;
		if (refresh) {
			page = 1;
 		}
		final int requestPage = page;
		NetApi.showroomOrder.myApproved(requestPage, SIZE, new NoHttpCallback<ShowRoomOrderListBean>() {
			@Override
			public void run(ShowRoomOrderListBean bean) {
				// Only status 0 changes the list; any other status shows the server message and
				// keeps the current items.
				if (bean.status == 0) {
					if (refresh) {
						// The list is cleared only after a successful refresh reply, so a failed
						// refresh leaves the old items on screen.
						mData.clear();
					}
					if (bean.data != null && bean.data.size() != 0) {
						mData.addAll(bean.data);
					}
					// The next page advances even when the reply was empty, for example to 2 after
					// refreshing page 1.
					dataIndex = requestPage + 1;
					// A full page, such as 20 items, re-enables load-more after an earlier
					// end-of-list. A short page, such as 7 items or a null list, stops further
					// loading.
					if (bean.data != null && bean.data.size() >= SIZE) {
						mRefreshLayout.setNoMoreData(false);
					} else {
						mRefreshLayout.finishLoadMoreWithNoMoreData();
					}
				} else {
					ToastUtils.showShort(bean.getMsg());
				}
				// This runs even when the status is an error, so an empty list still switches to
				// the empty view.
				updateUI();
				if (mProgressDialog != null) {
					mProgressDialog.hide();
				}
			}

			@Override
			public void onFailed(ShowRoomOrderListBean request) {
				if (mProgressDialog != null) {
					mProgressDialog.hide();
				}
				// The error view is shown even if items from earlier pages are loaded.
				mLoadingLayout.showError();
			}

			@Override
			public void onFinish(int i) {
				// Stops whichever indicator matches this request's type, pull-to-refresh or
				// load-more.
				if (refresh) {
					mRefreshLayout.finishRefresh();
				} else {
					mRefreshLayout.finishLoadMore();
				}
			}
		});
	}

	private void updateUI() {
		if (mData.size() == 0) {
			mLoadingLayout.showEmpty();
			return;
		}
		mLoadingLayout.showContent();
		// The adapter is created only on the first non-empty result; later results just notify it
		// of the changed list.
		if (mRecyclerView.getAdapter() == null) {
			ExhibitionJudgeListAdapter adapter = new ExhibitionJudgeListAdapter(getContext(), mData);
			mRecyclerView.setAdapter(adapter);
			// The click reads the id and flowResult at the tapped position from the shared list.
			adapter.setOnItemClickListener((view, position) -> ExhibitionJudgeAfterDetailsActivity.show(mData.get(position).getId(), mData.get(position).getFlowResult(), getContext()));
		} else {
			mRecyclerView.getAdapter().notifyDataSetChanged();
		}
	}
}
