/*
 * Shows the processes returned by listProcessAttention in a pull-to-refresh list that
 * MVCSwipeRefreshHelper fills from ProcessAttentionDataSource. initView wires the search bar to
 * open SearchProcessAttentionActivity and sets up the helper, the list adapter and the row click,
 * and initData then starts the first refresh. Each page the helper delivers goes through
 * mDataAdapter into the shared mData list, which the CommonAdapter renders row by row. Tapping a
 * row opens ProcessDetailActivity for the Process stored as a view tag, and an OK activity result
 * reloads from page 1.
 */
package com.quadebex.mtym.module.process.attention;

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

public class ProcessAttentionFragment extends BxySupportFragment {
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.list_view)
    ListView mListView;
    private CommonAdapter<Process> mListAdapter;
    private List<Process> mData = new ArrayList<>();
    private MVCSwipeRefreshHelper<List<Process>> mMvcHelper;
    /**
     * A refresh replaces the contents of mData and a loadMore appends to them. mData is the same
     * list the CommonAdapter was built on, so notifyDataSetChanged is enough to redraw.
     */
    private final IDataAdapter<List<Process>> mDataAdapter = new IDataAdapter<List<Process>>() {
        @Override
        public void notifyDataChanged(List<Process> ps, boolean isRefresh) {
            if (isRefresh)
                mData.clear();
            mData.addAll(ps);
            // searchView is checked because the view binding sets it to null on unbind. The search
            // bar is hidden whenever the list is empty.
            if (searchView != null)
                searchView.setVisibility(mData.isEmpty() ? View.GONE : View.VISIBLE);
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

    public ProcessAttentionFragment() {
    }

    /**
     * The arguments bundle stays empty, so nothing is read back from it.
     */
    public static ProcessAttentionFragment newInstance() {
        ProcessAttentionFragment fragment = new ProcessAttentionFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_process_list;
    }

    @Override
    protected void initView() {
        searchView.setOnClickListener(view -> startSearch());
        initMvcHelper();
    }

    private void startSearch() {
        ActivitysManager.start(getActivity(), SearchProcessAttentionActivity.class);
        if (getActivity()!=null)
            getActivity().overridePendingTransition(R.anim.fade_in,0);
    }

    private void initMvcHelper() {
        setIsNeedRefresh(true);
        mRefreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_orange_light, R.color.green, android.R.color.holo_blue_light);
        mMvcHelper = new MVCSwipeRefreshHelper<>(mRefreshLayout);
        mMvcHelper.setDataSource(new ProcessAttentionDataSource());
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter);
        mListView.setAdapter(mListAdapter = new CommonAdapter<Process>(mContext, R.layout.item_process, mData) {
            @Override
            protected void convert(ViewHolder holder, Process process, int position) {
                // The Process is kept as the title view's tag so that the item click listener can
                // recover the row's item.
                holder.setTag(R.id.item_tv_title, process);
                // With top department "A", yeartitle "Y", numtitle "5" and title "T", the row
                // reads "A〔Y〕5号（T）".
                holder.setText(R.id.item_tv_title, process.getTopDeptName() + "〔" + process.getYeartitle()
                        + "〕" + process.getNumtitle() + "号（" + process.getTitle() + "）");
                holder.setText(R.id.item_tv_author, process.getCreatename() + "-" + process.getTopDeptName());
                holder.setText(R.id.item_tv_time, process.getCreatetime());
                // The unread badge appears only for a positive count. It is hidden otherwise so
                // that a recycled row does not keep an old number.
                if (process.getUnReadDiscussComment() > 0) {
                    holder.setText(R.id.msg_tv, String.valueOf(process.getUnReadDiscussComment()));
                    holder.setVisible(R.id.msg_tv, true);
                } else {
                    holder.setVisible(R.id.msg_tv, false);
                }
                // Status "C" is labelled as awaiting the user's review when executeStatus is
                // "check" and as under review otherwise. "R" is labelled refused and "F" passed,
                // and any other status clears the label text.
                if (process.getStatus().equals("C")) {
                    if (process.getExecuteStatus() != null && process.getExecuteStatus().equals("check")) {
                        holder.setText(R.id.item_tv_state, "待我审核");
                    } else {
                        holder.setText(R.id.item_tv_state, "审核中");
                    }
                    holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_continue));
                } else if (process.getStatus().equals("R")) {
                    holder.setText(R.id.item_tv_state, "未通过");
                    holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_refuse));
                } else if (process.getStatus().equals("F")) {
                    holder.setText(R.id.item_tv_state, "已通过");
                    holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_finish));
                } else {
                    holder.setText(R.id.item_tv_state, "");
                }
                // Levels "1" and "2" get their own icons, and any other level, including null,
                // gets the level-3 icon, so the icon is shown on every row.
                if (process.getWarningtypeLevel() != null) {
                    if (process.getWarningtypeLevel().equals("1")) {
                        holder.setVisible(R.id.item_iv_important, true);
                        holder.setImageResource(R.id.item_iv_important, R.drawable.process_important_1);
                    } else if (process.getWarningtypeLevel().equals("2")) {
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
                // The attachment icon is shown only when signList has at least one entry.
                if (process.getSignList() != null && process.getSignList().size() > 0) {
                    holder.setVisible(R.id.iv_file , true);
                } else {
                    holder.setVisible(R.id.iv_file , false);
                }
            }
        });
        // If the row view is itself a TextView, its own tag is read. Otherwise the tag comes from
        // the item_tv_title child set in convert.
        mListView.setOnItemClickListener((parent, itemView, position, rowId) -> {
            Process p = null;
            if (itemView instanceof TextView) {
                p = (Process) itemView.getTag();
            } else {
                View v = itemView.findViewById(R.id.item_tv_title);
                p = (Process) ((TextView) v).getTag();
            }
            // A row whose view carries no Process tag is ignored.
            if (p == null)
                return;
            ProcessDetailActivity.show(mContext, p.getId(), 0);
        });
    }


    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        MSLog.e("Process", "已审核刷新");
        // Cancelling first keeps a request that is still running from delivering its page after
        // the new refresh starts.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper together with the view. Any later call to loadData needs a helper
        // created by initView again.
        mMvcHelper.destory();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK reloads, and it reloads from page 1.
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }
}
