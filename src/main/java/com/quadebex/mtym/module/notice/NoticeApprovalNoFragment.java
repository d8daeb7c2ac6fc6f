/*
 * Shows a paged list of notices fetched with getcheckNoticeList, with pull-to-refresh and
 * load-more. The fragment keeps one `list`: getData fetches a page of 20, and a successful reply
 * clears the list on refresh, appends the rows and calls updateUI. updateUI creates the adapter
 * once and afterwards only notifies it. Tapping a row opens the notice detail with request code
 * 1200. The result then either reloads the list, when the notice was agreed, refused or deleted,
 * or marks the tapped row as read in place.
 */
package com.quadebex.mtym.module.notice;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.model.bean.NoticeSystem;
import com.quadebex.mtym.model.response.NoticeSystemResponse;
import com.quadebex.mtym.module.notice.adapter.NoticeAppovralAdapter;

import java.util.ArrayList;

public class NoticeApprovalNoFragment extends BxySupportFragment {
    /**
     * Created in initView by wrapping refreshLayout, so initView must run before the first
     * getData, which may call showLoading on it.
     */
    private LoadingLayout loadingLayout;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    private ArrayList<NoticeSystem> list = new ArrayList<>();
    /**
     * Index of the row whose detail screen is open; -1 means no row is pending. onActivityResult
     * checks it against the list bounds, then resets it.
     */
    private int clickPosition = -1;

    public static NoticeApprovalNoFragment newInstance() {
        return new NoticeApprovalNoFragment();
    }

    /**
     * Page size; a reply with at least this many rows means another page may exist.
     */
    private static final int SIZE = 20;

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_notice_approval_no;
    }

    @Override
    protected void initView() {
        loadingLayout = LoadingLayout.wrap(refreshLayout);
        // Retry is reachable only from the error view, which appears only while the list is empty,
        // so reloading from offset 0 without clearing loses nothing.
        loadingLayout.setRetryListener(v -> getData(false, false));
        refreshLayout.setOnRefreshListener(refreshLayout -> getData(true, false));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getData(false, true));
    }

    @Override
    protected void initData() {
        getData(false, false);
    }

    private void getData(boolean isRefresh, boolean isLoadMore) {
        // The full-screen loading state appears only when no rows are shown, so a refresh or
        // load-more keeps the existing rows visible.
        if (list.size() <= 0) loadingLayout.showLoading();
        // Load-more uses the current row count as the offset: with 40 rows held, the request asks
        // for offset 40, size 20. Refresh and the first load ask for offset 0.
        NetApi.notice.getcheckNoticeList(isLoadMore ? list.size() : 0, SIZE, new NoHttpCallback<NoticeSystemResponse>() {
            @Override
            public void onFailed(NoticeSystemResponse data) {
                if (list.size() <= 0) loadingLayout.showError();
            }

            @Override
            public void run(NoticeSystemResponse data) {
                if (data != null) {
                    if (data.getStatus() == 0) {
                        // The list is cleared only after a successful reply, so a failed refresh
                        // keeps the old rows.
                        if (isRefresh) {
                            list.clear();
                        }
                        if (data.data != null) {
                            list.addAll(data.data);
                        }
                        updateUI();
                        if (refreshLayout != null) {
                            // A full page of 20 rows re-enables load-more. A page of 7 rows, or a
                            // null page, marks the end of the data.
                            if (data.data != null && data.data.size() >= SIZE) {
                                refreshLayout.setNoMoreData(false);
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    } else {
                        // A non-zero status shows the server message as the empty-state text when
                        // nothing is listed, and as a toast otherwise.
                        if (list.size() <= 0) {
                            loadingLayout.showEmpty();
                            loadingLayout.setEmptyText(data.getMsg());
                        } else {
                            ToastUtils.showShort(data.getMsg());
                        }
                    }
                } else {
                    if (list.size() <= 0) loadingLayout.showError();
                }
            }

            @Override
            public void onFinish(int what) {
                // The view binding's unbind sets refreshLayout to null, so a reply arriving after
                // the view is gone stops here.
                if (refreshLayout == null) return;
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                }
                if (isLoadMore) {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void updateUI() {
        // An empty result switches to the empty view instead of showing an empty adapter.
        if (list.size() <= 0) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
            if (recyclerView == null) return;
            if (recyclerView.getAdapter() == null) {
                // Built only on the first non-empty load; later loads change `list` and call
                // notifyDataSetChanged.
                NoticeAppovralAdapter adapter = new NoticeAppovralAdapter(list, 0);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((view, position) -> {
                    clickPosition = position;
                    // Request code 1200 matches the case handled in onActivityResult.
                    NoticeDetailActivity.show(mContext, list.get(position).id, false, 1200);
                });
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1200:
                    if (data == null) return;
                    // Any one of the three extras being true triggers a full reload from offset 0.
                    if (data.getBooleanExtra("notice_is_agree", false) || data.getBooleanExtra("notice_is_refuse", false) || data.getBooleanExtra("notice_is_delete", false)) {
                        refresh();
                    }
                    // refresh() is asynchronous, so the list still holds the old rows here and the
                    // read mark is applied to them.
                    if (list.size() <= 0) break;
                    if (clickPosition < 0 || clickPosition >= list.size() || recyclerView == null || recyclerView.getAdapter() == null) {
                        break;
                    }
                    // Marks the row read locally (0 to 1) and redraws, with no network call.
                    if (list.get(clickPosition).isRead == 0) {
                        list.get(clickPosition).isRead = 1;
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                    clickPosition = -1;
                    break;
                case RequestCode.NOTICE_SEND:
                    refresh();
                    break;
            }
        }
    }

    private void refresh() {
        // Guards against a result delivered before initView or after the views were unbound.
        if (refreshLayout == null || loadingLayout == null) return;
        getData(true, false);
    }
}
