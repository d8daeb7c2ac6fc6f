/*
 * Shows a swipe-refreshable list of process items and opens either a search screen or an item's
 * detail screen. initView wires the search view and builds the list machinery, and initData then
 * runs loadData, which cancels any pending load and refreshes. MVCSwipeRefreshHelper pulls pages
 * from a ProcessZHDataSource and passes each page to mDataAdapter, which merges it into mData, the
 * list the CommonAdapter was built on, and asks that adapter to redraw. Each row stores its
 * Process as the title view's tag, and the click listener reads it back to open the detail. A
 * RESULT_OK from a started activity triggers a reload, and the helper is destroyed with the view.
 */
package com.quadebex.mtym.module.process.zhihui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.SearchView;
import com.quadebex.mtym.module.process.detail.ProcessDetailActivity;
import com.quadebex.mtym.module.process.model.bean.Process;

import java.util.ArrayList;
import java.util.List;

public class ProcessZHFragment extends BxySupportFragment {

    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.list_view)
    ListView mListView;

    private CommonAdapter<Process> mListAdapter;
    private MVCSwipeRefreshHelper<List<Process>> mMvcHelper;

    /**
     * Handed to the CommonAdapter at construction and filled by mDataAdapter, so it is cleared and
     * appended to rather than replaced.
     */
    private List<Process> mData = new ArrayList<>();
    private final IDataAdapter<List<Process>> mDataAdapter = new IDataAdapter<List<Process>>() {

        @Override
        public void notifyDataChanged(List<Process> newData, boolean isRefresh) {
            // A refresh replaces the contents and a load-more appends: a refresh of 15 items
            // followed by a second page of 15 leaves 30.
            if (isRefresh) {
                mData.clear();
            }
            mData.addAll(newData);
            // Null-checked because the view binding clears searchView on unbind; the search entry
            // stays hidden while the list is empty.
            if (searchView != null) {
                searchView.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
            }
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public List<Process> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    public static ProcessZHFragment newInstance() {
        ProcessZHFragment fragment = new ProcessZHFragment();
        // The bundle carries no values.
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_process_list;
    }

    @Override
    protected void initView() {

        searchView.setOnClickListener(v -> startSearch());
        initMvcHelper();
    }

    private void startSearch() {
        ActivitysManager.start(getActivity(), SearchProcessZHActivity.class);
        // The fade-in is applied only while the fragment is still attached to an activity.
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.fade_in, 0);
        }
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void initMvcHelper() {
        setIsNeedRefresh(true);
        mRefreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_orange_light, R.color.green, android.R.color.holo_blue_light);
        // The helper drives the swipe layout, asks the data source for pages and hands the results
        // to mDataAdapter.
        mMvcHelper = new MVCSwipeRefreshHelper<>(mRefreshLayout);
        mMvcHelper.setDataSource(new ProcessZHDataSource());
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter);

        mListAdapter = new CommonAdapter<Process>(mContext, R.layout.item_process, mData) {

            @Override
            protected void convert(ViewHolder holder, Process Entity, int position) {
                // The tag lets the click listener recover this row's Process.
                holder.setTag(R.id.item_tv_title, Entity);
                // Reads as department name, the year in 〔〕, the number followed by 号, then the
                // title in full-width parentheses.
                holder.setText(R.id.item_tv_title, Entity.getTopDeptName() + "〔" + Entity.getYeartitle() + "〕" + Entity.getNumtitle() + "号（" + Entity.getTitle() + "）");
                holder.setText(R.id.item_tv_author, Entity.getCreatename() + "-" + Entity.getTopDeptName());
                holder.setText(R.id.item_tv_time, Entity.getCreatetime());
                // The unread badge shows only for a positive count; otherwise it is hidden, so a
                // reused row does not keep an old badge.
                if (Entity.getUnReadDiscussComment() > 0) {
                    holder.setText(R.id.msg_tv, String.valueOf(Entity.getUnReadDiscussComment()));
                    holder.setVisible(R.id.msg_tv, true);
                } else {
                    holder.setVisible(R.id.msg_tv, false);
                }
                // Status "C" shows one of two in-progress labels, depending on whether the execute
                // status is "check". "R" and "F" each get their own label and colour, and any
                // other status clears the label.
                if (Entity.getStatus().equals("C")) {
                    if (Entity.getExecuteStatus() != null && Entity.getExecuteStatus().equals("check")) {
                        holder.setText(R.id.item_tv_state, "待我审核");
                    } else {
                        holder.setText(R.id.item_tv_state, "审核中");
                    }
                    holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_continue));
                } else if (Entity.getStatus().equals("R")) {
                    holder.setText(R.id.item_tv_state, "未通过");
                    holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_refuse));
                } else if (Entity.getStatus().equals("F")) {
                    holder.setText(R.id.item_tv_state, "已通过");
                    holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_finish));
                } else {
                    holder.setText(R.id.item_tv_state, "");
                }
                // Levels "1" and "2" each pick their own icon. Any other level, or none, falls
                // back to the third icon, which is always made visible.
                if (Entity.getWarningtypeLevel() != null) {
                    if (Entity.getWarningtypeLevel().equals("1")) {
                        holder.setVisible(R.id.item_iv_important, true);
                        holder.setImageResource(R.id.item_iv_important, R.drawable.process_important_1);
                    } else if (Entity.getWarningtypeLevel().equals("2")) {
                        holder.setVisible(R.id.item_iv_important, true);
                        holder.setImageResource(R.id.item_iv_important, R.drawable.process_important_2);
                    } else {
                        holder.setVisible(R.id.item_iv_important, true);
                        holder.setImageResource(R.id.item_iv_important, R.drawable.process_important_3);
                    }
                } else {
                    holder.setVisible(R.id.item_iv_important, true);
                    holder.setImageResource(R.id.item_iv_important, R.drawable.process_important_3);
                }
                // The attachment icon shows only when the sign list has at least one entry.
                if (Entity.getSignList() != null && Entity.getSignList().size() > 0) {
                    holder.setVisible(R.id.iv_file, true);
                } else {
                    holder.setVisible(R.id.iv_file, false);
                }
            }
        };
        mListView.setAdapter(mListAdapter);

        // the item's Process is stored as the tag of its title view
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            Process Entity = null;
            // If the clicked row view is itself a TextView, its own tag is read; otherwise the
            // title is looked up inside the row.
            if (view instanceof TextView) {
                Entity = (Process) view.getTag();
            } else {
                TextView item_tv_title = (TextView) view.findViewById(R.id.item_tv_title);
                Entity = (Process) item_tv_title.getTag();
            }
            // Rows whose title carries no tag are ignored.
            if (Entity == null) {
                return;
            }
            ProcessDetailActivity.show(mContext, Entity.getId(), 0);
        });
    }

    private void loadData() {
        MSLog.e("Process", "已审核刷新");
        // Any load still running is cancelled before the refresh restarts at page 1.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMvcHelper.destory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return reloads the list; any other result leaves it as it is.
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

}
