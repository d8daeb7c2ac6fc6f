/*
 * Lists users returned by NetApi.filecatalog.fileNotReadedList for the document id supplied
 * through newInstance, with pull-to-refresh and paging. initView picks up the id and sends retry,
 * refresh and load-more to getData, while initData issues the first request. Callbacks append to
 * or replace the shared list and then run updateUI, which picks the empty overlay or shows
 * content. The list size determines the page to request, whether loading and error overlays may
 * cover the screen, and whether a failure message becomes an overlay or a toast.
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
 * 知识管理未阅读人员的情况
 */
public class CompanyUnReadListFragment extends BxyFragment {

    /**
     * Filled by the generated view binding and nulled when it unbinds.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Shared by reference with PeopleReadAdapter, so mutating it and then notifying the adapter
     * redraws the rows.
     */
    private ArrayList<EaseUser> list = new ArrayList<>();

    /**
     * Remains null when no arguments were supplied.
     */
    private String id;

    private LoadingLayout loadingLayout;

    /**
     * Requested page size, and also the cutoff for deciding whether more pages may follow.
     */
    private static final int SIZE = 20;

    /**
     * Saves the id under "id", which initView reads back.
     */
    public static CompanyUnReadListFragment newInstance(String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        CompanyUnReadListFragment fragment = new CompanyUnReadListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            id = getArguments().getString("id");
        }
        // Retry behaves like the first load: page 1 is appended without clearing.
        loadingLayout = LoadingLayout.wrap(refreshLayout);
        loadingLayout.setRetryListener(view -> getData(false, false));

        // Refresh asks for page 1 and replaces the rows after success. Load-more asks for the page
        // following the rows already held.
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

    private void getData(boolean isRefresh, boolean isLoadMore) {
        // Covers the screen with the loading state only while no rows are shown.
        if (list.size() <= 0) {
            loadingLayout.showLoading();
        }
        int page = 1;
        if (isLoadMore) {
            // For example, 20 rows held gives 20 / 20 = 1, so page 2 is requested.
            page = 1 + list.size() / SIZE;
        }
        NetApi.filecatalog.fileNotReadedList(id, page, SIZE, new NoHttpCallback<UserListCountResponse>() {
            @Override
            public void run(UserListCountResponse response) {
                if (response != null) {
                    if (response.getStatus() == 0) {
                        // Rows are replaced only on a successful status, so a failed refresh keeps
                        // the old ones.
                        if (isRefresh) {
                            list.clear();
                        }
                        if (response.data != null) {
                            list.addAll(response.data);
                        }
                        updateUI();
                        // A full page of 20 keeps load-more enabled. Fewer rows, or null data,
                        // marks the list as finished.
                        if (response.data != null && response.data.size() >= SIZE) {
                            refreshLayout.setNoMoreData(false);
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }

                    } else {
                        // A non-zero status shows the server message in the empty overlay when
                        // nothing is listed, and as a toast otherwise.
                        if (list.size() <= 0) {
                            loadingLayout.showEmpty();
                            loadingLayout.setEmptyText(response.getMsg());
                        } else {
                            ToastUtils.showShort(response.getMsg());
                        }
                    }
                } else {
                    // A null response shows the error overlay only when the list is empty.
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
                // Ends only the spinner belonging to the gesture that triggered this call.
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
            // The first non-empty result creates the adapter. After that, updates only notify it,
            // since it already reads this list.
            if (recyclerView.getAdapter() == null) {
                PeopleReadAdapter adapter = new PeopleReadAdapter(list);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemClickListener((view, position) -> {
                    // Opens the tapped user's details using the inherited mContext field.
                    UserDetailActivity.show(mContext, list.get(position));
                });
            } else {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }
}
