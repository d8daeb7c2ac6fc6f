/*
 * Fetches the user's process categories in initData, lists them by name on the left, and on each
 * selection swaps a ProcessSortRightListFragment for that category's id into frame_layout.
 * mSelected ties the two sides together: select stores it, refreshes the list so the chosen row
 * takes main_color, then replaces the child fragment. After a successful load the first category
 * is selected automatically; the search bar only launches ProcessSearchActivity.
 */
package com.quadebex.mtym.module.process.sort;

import android.widget.ListView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.response.ProcessSortResponse;
import com.quadebex.mtym.module.process.search.ProcessSearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The "category" tab of the process module: the categories of my processes on the left, the
 * processes of the chosen one on the right (ProcessSortRightListFragment), and a search bar that
 * opens the process search.
 */
public class ProcessSortFragment extends BxySupportFragment {
    private ListView mListView;
    private final List<ProcessSortResponse.DataBean> mSorts = new ArrayList<>();
    private CommonAdapter<ProcessSortResponse.DataBean> mAdapter;
    /**
     * -1 means nothing is chosen yet, so no row is highlighted before the data arrives.
     */
    private int mSelected = -1;

    public static ProcessSortFragment newInstance() {
        return new ProcessSortFragment();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.process_sort_fragment;
    }

    @Override
    protected void initView() {
        getContextView().findViewById(R.id.rl_search_bar).setOnClickListener(v -> ProcessSearchActivity.show(mContext));
        mListView = getContextView().findViewById(R.id.list_view);
        mListView.setAdapter(mAdapter = new CommonAdapter<ProcessSortResponse.DataBean>(mContext, R.layout.item_process_sort, mSorts) {
            @Override
            protected void convert(ViewHolder holder, ProcessSortResponse.DataBean item, int position) {
                holder.setText(R.id.tv_name, item.getName());
                // convert runs for every visible row on each notifyDataSetChanged, so all rows are
                // recolored, not only the old and new choice.
                holder.setTextColor(R.id.tv_name, getResources().getColor(position == mSelected ? R.color.main_color : R.color.font_black_1));
            }
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> select(position));
    }

    @Override
    protected void initData() {
        // Without a logged-in user there is no company or user id to send, so nothing loads and
        // the list stays empty.
        if (App.isUserNull(mContext)) {
            return;
        }
        NetApi.process.getMyProcessDeptTypeList(App.EASEUSER.getCompanyid(), App.EASEUSER.getUserid(),
                getString(R.string.title_process_sort), new NoHttpCallback<ProcessSortResponse>() {
                    @Override
                    public void run(ProcessSortResponse response) {
                        // A null getView() means the fragment's view is gone when the reply
                        // arrives, so the list and child fragments are left alone.
                        if (response == null || response.getData() == null || getView() == null) {
                            return;
                        }
                        mSorts.clear();
                        mSorts.addAll(response.getData());
                        mAdapter.notifyDataSetChanged();
                        // An empty reply selects nothing, so no right-hand fragment is placed by
                        // this load.
                        if (!mSorts.isEmpty()) {
                            select(0);
                        }
                    }

                    @Override
                    public void onFailed(ProcessSortResponse response) {
                    }
                });
    }

    private void select(int position) {
        mSelected = position;
        mAdapter.notifyDataSetChanged();
        // commitAllowingStateLoss lets the replace run even after the state has been saved, for
        // example from a late network reply, at the cost of the change being dropped if that state
        // is later restored.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.frame_layout, ProcessSortRightListFragment.newInstance(mSorts.get(position).getId()))
                .commitAllowingStateLoss();
    }
}
