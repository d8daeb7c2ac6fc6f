/*
 * Shows a pull-to-refresh, pageable list of users returned by NetApi.filecatalog.fileReadedList
 * for the document id given to newInstance. initView reads that id and routes the retry, refresh
 * and load-more gestures to getData, and initData makes the first request. Each successful
 * response is merged into the shared list, and then updateUI decides between the empty overlay and
 * the content. The size of that list controls the page number requested, whether the loading and
 * error overlays appear, and whether a server message becomes an overlay or a toast.
 */
package com.quadebex.mtym.module.knowledge;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BxyFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.UserListCountResponse;
import com.quadebex.mtym.module.contact.UserDetailActivity;

import java.util.ArrayList;

/**
 * 知识管理已阅读人员的情况
 */
public class CompanyReadListFragment extends BxyFragment {

    /**
     * Assigned by the generated view binding and set back to null by its unbind, so it is only
     * usable between those two points.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * The same instance is handed to PeopleReadAdapter, so clearing or appending here and then
     * calling notifyDataSetChanged is what changes the rows on screen.
     */
    private ArrayList<EaseUser> list = new ArrayList<>();

    /**
     * Stays null if the fragment was created without arguments.
     */
    private String id;

    private LoadingLayout loadingLayout;

    /**
     * Page size sent with every request, and also the threshold for deciding that a further page
     * may exist.
     */
    private static final int SIZE = 20;

    /**
     * Stores the id under "id", the key initView reads back.
     */
    public static CompanyReadListFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        CompanyReadListFragment fragment = new CompanyReadListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            id = getArguments().getString("id");
        }
        // The overlay wraps the refresh layout so loading, empty and error states cover it. Retry
        // repeats the first load, which requests page 1 without clearing.
        loadingLayout = LoadingLayout.wrap(refreshLayout);
        loadingLayout.setRetryListener(view -> getData(false, false));

        // A refresh requests page 1 and clears the old rows only once the response succeeds.
        // Load-more requests the page after the rows already held.
        refreshLayout.setOnRefreshListener(refreshLayout -> getData(true, false));
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getData(false, true));
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_recyclerview_list;
    }

    @Override
    protected void initData() {
        getData(false, false);
    }

    /**
     * isRefresh and isLoadMore choose the page, whether old rows are dropped, and which spinner is
     * stopped in onFinish.
     */
    private void getData(boolean isRefresh, boolean isLoadMore) {
        // The full-screen loading state is shown only when nothing is displayed, so a refresh or
        // load-more over existing rows keeps them visible.
        if (list.size() <= 0) {
            loadingLayout.showLoading();
        }
        int page = 1;
        if (isLoadMore) {
            // The next page is derived from the rows held. For example, 40 rows / 20 = 2, so page
            // 3 is requested.
            page = 1 + list.size() / SIZE;
        }
        NetApi.filecatalog.fileReadedList(id, page, SIZE, new NoHttpCallback<UserListCountResponse>() {
            @Override
            public void run(UserListCountResponse response) {
                if (response != null) {
                    if (response.getStatus() == 0) {
                        // Clearing waits for a successful status, so a failed refresh leaves the
                        // previous rows in place.
                        if (isRefresh) {
                            list.clear();
                        }
                        if (response.data != null) {
                            list.addAll(response.data);
                        }
                        updateUI();
                        // A full page (20 or more) re-enables load-more. A shorter or null page,
                        // for example 13 rows, marks the end of the list.
                        if (response.data != null && response.data.size() >= SIZE) {
                            refreshLayout.setNoMoreData(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    } else {
                        // With a non-zero status, the server message fills the empty overlay when
                        // no rows exist, and is otherwise shown as a toast so the current rows
                        // stay visible.
                        if (list.size() <= 0) {
                            loadingLayout.showEmpty();
                            loadingLayout.setEmptyText(response.getMsg());
                        } else {
                            ToastUtils.showShort(response.getMsg());
                        }
                    }
                } else {
                    // A null response switches to the error overlay only when the list is empty.
                    // With rows present it changes nothing visible.
                    if (list.size() <= 0) {
                        loadingLayout.showError();
                    }
                }
            }

            @Override
            public void onFailed(UserListCountResponse response) {
                if (list.size() <= 0) {
                    loadingLayout.showError();
                }
            }

            @Override
            public void onFinish(int what) {
                // Stops only the spinner that this call's gesture started.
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
        if (list.size() <= 0) {
            loadingLayout.showEmpty();
        } else {
            loadingLayout.showContent();
            // The adapter is created on the first non-empty result. Later results only notify it,
            // because it already holds this list.
            if (recyclerView.getAdapter() == null) {
                PeopleReadAdapter adapter = new PeopleReadAdapter(list);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((view, position) -> {
                    // Returns early when the fragment is no longer attached to a context.
                    if (getContext() == null) {
                        return;
                    }
                    UserDetailActivity.show(getContext(), list.get(position));
                });
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
