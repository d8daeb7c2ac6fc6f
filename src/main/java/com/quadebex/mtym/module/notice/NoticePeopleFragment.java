/*
 * Lists the people for one notice page by page, loading more when the user reaches the end.
 * withNoticeId stores the id in the arguments; initView reads it back and wires up the list, the
 * loading layout and load-more; initData requests the first page. Each request goes through the
 * subclass's load with an offset and SIZE. The callback replaces the list for the first page and
 * appends to it for later pages, and a page shorter than SIZE stops loading.
 */
package com.quadebex.mtym.module.notice;

import android.os.Bundle;
import android.widget.ListView;

import com.blankj.utilcode.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BxyFragment;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.LoadingLayout;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.UserListResponse;
import com.quadebex.mtym.module.contact.UserDetailActivity;
import com.quadebex.mtym.module.notice.adapter.PeopleListAdapter;

import java.util.ArrayList;

/**
 * One page of a notice's recipients (read, unread or all), SIZE people a request; a tap opens the
 * person's card. Subclasses name the list to ask for.
 */
public abstract class NoticePeopleFragment extends BxyFragment {
    private static final int SIZE = 20;

    private SmartRefreshLayout refreshLayout;
    private ListView listView;

    private LoadingLayout loadingLayout;
    private final ArrayList<EaseUser> list = new ArrayList<>();
    private PeopleListAdapter adapter;
    private String noticeId;

    /**
     * Generic so a subclass's factory gets its own type back; the key must match the one read in
     * initView.
     */
    static <T extends NoticePeopleFragment> T withNoticeId(T fragment, String noticeId) {
        Bundle args = new Bundle();
        args.putString("notice_id", noticeId);
        fragment.setArguments(args);
        return fragment;
    }

    protected abstract void load(String noticeId, int start, int count, NoHttpCallback<UserListResponse> callback);

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_notice_people;
    }

    @Override
    protected void initView() {
        refreshLayout = getContentView().findViewById(R.id.refresh_layout);
        listView = getContentView().findViewById(R.id.list_view);
        // Without arguments noticeId stays null and is passed to load as it is.
        if (getArguments() != null) noticeId = getArguments().getString("notice_id");
        adapter = new PeopleListAdapter(mContext, list);
        listView.setAdapter(adapter);
        // The row position indexes list directly, since list is the adapter's data.
        listView.setOnItemClickListener((parent, view, position, id) -> UserDetailActivity.show(mContext, list.get(position)));
        loadingLayout = LoadingLayout.wrap(refreshLayout);
        // Retry reloads from the first page.
        loadingLayout.setRetryListener(v -> getData(false));
        refreshLayout.setEnableRefresh(false);
        // Pull-to-refresh is off, so every page after the first comes from load-more.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> getData(true));
    }

    @Override
    protected void initData() {
        getData(false);
    }

    private void getData(boolean isLoadMore) {
        if (list.isEmpty()) loadingLayout.showLoading();
        // The offset is the number of people already loaded: after two full pages start is 40 and
        // count is 20. A first load or a retry starts at 0.
        load(noticeId, isLoadMore ? list.size() : 0, SIZE, new NoHttpCallback<UserListResponse>() {
            @Override
            public void run(UserListResponse response) {
                // A status other than 0 counts as failure. With nothing shown, the empty view
                // shows the server's message; with people already shown, they stay and a toast
                // shows the message.
                if (response == null || response.status != 0) {
                    if (list.isEmpty()) {
                        loadingLayout.showEmpty();
                        if (response != null) loadingLayout.setEmptyText(response.msg);
                    } else if (response != null) {
                        ToastUtils.showShort(response.msg);
                    }
                    return;
                }
                // Only a first-page load replaces the list; load-more appends to it.
                if (!isLoadMore) list.clear();
                if (response.data != null) list.addAll(response.data);
                adapter.notifyDataSetChanged();
                if (list.isEmpty()) {
                    loadingLayout.showEmpty();
                } else {
                    loadingLayout.showContent();
                }
                // A missing or short page means there is no more, e.g. 15 people on a page of 20.
                // A last page of exactly 20 costs one more request that returns none.
                if (response.data == null || response.data.size() < SIZE) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onFailed(UserListResponse response) {
                if (list.isEmpty()) loadingLayout.showError();
            }

            @Override
            public void onFinish(int what) {
                // Only load-more requests stop the load-more spinner; the first load is shown
                // through the loading layout instead.
                if (isLoadMore && refreshLayout != null) refreshLayout.finishLoadMore();
            }
        });
    }
}
