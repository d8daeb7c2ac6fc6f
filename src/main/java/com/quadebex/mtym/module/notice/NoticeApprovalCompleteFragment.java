/*
 * Shows the user's notice records as a paged list, loading SIZE items per request from
 * NetApi.notice.getMyNoticeList, with pull-to-refresh, load-more and a LoadingLayout for the
 * loading, empty, error and content states. Every load goes through getData, whose success path
 * updates the shared list and then calls updateUI. updateUI builds the adapter once and afterwards
 * only notifies it. A result with request code 1200 carrying an agree, refuse or delete flag
 * triggers a full refresh.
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
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.model.bean.NoticeSystem;
import com.quadebex.mtym.model.response.NoticeSystemResponse;
import com.quadebex.mtym.module.notice.adapter.NoticeAppovralAdapter;

import java.util.ArrayList;

public class NoticeApprovalCompleteFragment extends BxySupportFragment {

    private LoadingLayout loadingLayout;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * The adapter receives this same instance, so every change here must be followed by updateUI.
     */
    private ArrayList<NoticeSystem> list = new ArrayList<>();
    /**
     * Page size, and also the threshold for deciding whether more pages exist.
     */
    private static final int SIZE = 20;

    public static NoticeApprovalCompleteFragment newInstance() {
        return new NoticeApprovalCompleteFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_notice_approval_complete;
    }

    @Override
    protected void initView() {
        // The LoadingLayout wraps the refresh layout, so the binding must have set refreshLayout
        // before this runs.
        loadingLayout = LoadingLayout.wrap(refreshLayout);
        // Retry passes neither flag, so it loads from offset 0, appends, and stops no refresh or
        // load-more indicator.
        loadingLayout.setRetryListener(v -> {
            getData(false, false);
        });

        //刷新
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getData(true, false);
        });
        //加载
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getData(false, true);
        });
    }

    @Override
    protected void initData() {
        // replaces, not appends: a result's refresh may have filled the list before the first showing
        getData(true, false);
    }

    /**
     * isRefresh replaces the list on success. isLoadMore requests from offset list.size(). With
     * both false, it is the retry load from offset 0, appended to the list.
     */
    private void getData(final boolean isRefresh, final boolean isLoadMore) {
        // The loading state appears only over an empty list, so a refresh over shown items keeps
        // them visible.
        if (list.size() <= 0) {
            loadingLayout.showLoading();
        }
        //通知消息记录
        NetApi.notice.getMyNoticeList(isLoadMore ? list.size() : 0, SIZE, new NoHttpCallback<NoticeSystemResponse>() {
            @Override
            public void run(NoticeSystemResponse response) {
                if (response != null) {
                    if (response.getStatus() == 0) {
                        // The list is cleared only after a successful response, so a failed
                        // refresh keeps the old items.
                        if (isRefresh) {
                            list.clear();
                        }
                        if (response.data != null) {
                            list.addAll(response.data);
                        }

                        updateUI();

                        // A short page ends paging, e.g. 12 of 20 items shows the no-more-data
                        // footer; a full page turns load-more back on after an earlier end.
                        if (response.data == null || response.data.size() < SIZE) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                    } else {
                        // With nothing shown, the server message becomes the empty-state text;
                        // otherwise it appears as a toast over the existing list.
                        if (list.size() <= 0) {
                            loadingLayout.showEmpty();
                            loadingLayout.setEmptyText(response.getMsg());
                            return;
                        }
                        ToastUtils.showShort(response.getMsg());
                    }
                } else {
                    // A null response changes the view only when the list is empty; otherwise it
                    // is ignored.
                    if (list.size() <= 0) {
                        loadingLayout.showError();
                    }
                }
            }

            @Override
            public void onFailed(NoticeSystemResponse response) {
                if (list.size() <= 0) {
                    loadingLayout.showError();
                }
            }

            @Override
            public void onFinish(int what) {
                // onFinish stops whichever indicator this call started, on success and failure
                // alike.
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
        //view状态
        if (list.size() <= 0) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
            // The adapter is created once, with 1 as its second argument and the row click handler
            // attached; later loads only notify it that the list changed.
            if (recyclerView.getAdapter() == null) {
                NoticeAppovralAdapter noticeAppovralAdapter = new NoticeAppovralAdapter(list, 1);
                recyclerView.setAdapter(noticeAppovralAdapter);
                noticeAppovralAdapter.setOnItemClickListener((view, position) -> {
                    // Opens the detail screen for the clicked row's id, passing true as the final
                    // argument.
                    NoticeDetailActivity.show(this, list.get(position).id,true);
                });
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 1200 and non-null data are considered, and
        // other codes are ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1200:
                if (data == null) {
                    return;
                }
                if (data.getBooleanExtra("notice_is_agree", false)
                        || data.getBooleanExtra("notice_is_refuse", false)
                        || data.getBooleanExtra("notice_is_delete", false)) {
                    refresh();
                }
                break;
        }

    }

    private void refresh() {
        // Guards against a result arriving before the views are bound and initView has wrapped the
        // layout.
        if (refreshLayout == null || loadingLayout == null) {
            return;
        }

        getData(true, false);
    }
}
