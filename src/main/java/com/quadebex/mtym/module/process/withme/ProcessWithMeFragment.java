/*
 * Shows the processes related to the current user with pull-to-refresh and paging, and opens a
 * process's detail when its row is tapped. initView wires up the search box and builds a
 * swipe-refresh MVC helper. The helper pulls pages from ProcessWithMeDataSource and passes them to
 * mDataAdapter, which merges them into mData, the list the row adapter renders. initData starts
 * the first refresh, an OK activity result starts another, and the helper is destroyed along with
 * the view.
 */
package com.quadebex.mtym.module.process.withme;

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
import com.quadebex.mtym.common.widget.SearchView;
import com.quadebex.mtym.module.process.detail.ProcessDetailActivity;
import com.quadebex.mtym.module.process.model.bean.Process;

import java.util.ArrayList;
import java.util.List;

public class ProcessWithMeFragment extends BxySupportFragment {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.list_view)
    ListView mListView;
    private CommonAdapter<Process> mListAdapter;
    private MVCSwipeRefreshHelper<List<Process>> mMvcHelper;
    /**
     * Backing list shared by the row adapter and mDataAdapter. It is changed in place, so the row
     * adapter always keeps the same reference.
     */
    private List<Process> mData = new ArrayList<>();
    @BindView(R.id.search_view)
    SearchView searchView;

    public static ProcessWithMeFragment newInstance() {
        ProcessWithMeFragment fragment = new ProcessWithMeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // A tap on the search box opens a separate search screen; it does not filter this list.
        searchView.setOnClickListener(v -> startSearch());
        initMvcHelper();
    }

    private void startSearch() {
        ActivitysManager.start(getActivity(), SearchProcessWithMeActivity.class);
        if (getActivity() != null) {
            // Fades the search screen in. The null check covers a fragment that is detached
            // between the two calls.
            getActivity().overridePendingTransition(R.anim.fade_in, 0);
        }
    }

    private void initMvcHelper() {
        this.setIsNeedRefresh(true);

        mRefreshLayout.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_orange_light,
                R.color.green,
                android.R.color.holo_blue_light);

        // 实例化 MVC 的帮助类
        mMvcHelper = new MVCSwipeRefreshHelper<>(mRefreshLayout);
        // 设置数据源
        mMvcHelper.setDataSource(new ProcessWithMeDataSource());
        // 设置 Adapter
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter);

        mListView.setAdapter(mListAdapter = new CommonAdapter<Process>(mContext, R.layout.item_process, mData) {
            @Override
            protected void convert(ViewHolder holder, Process process, int position) {
                // The process is stored as the title view's tag so the click listener below can
                // read it back from the row.
                holder.setTag(R.id.item_tv_title, process);
                // Shows the department, the year inside 〔〕, the number followed by 号, and the
                // title inside full-width parentheses; for example department D, year Y, number 7
                // and title T give D〔Y〕7号（T）.
                holder.setText(R.id.item_tv_title, process.getTopDeptName() + "〔" + process.getYeartitle() + "〕" + process.getNumtitle() + "号（" + process.getTitle() + "）");
                holder.setText(R.id.item_tv_author, process.getCreatename() + "-" + process.getTopDeptName());
                holder.setText(R.id.item_tv_time, process.getCreatetime());
                // The unread badge shows only a positive count. Otherwise it is hidden, so a
                // recycled row does not keep an old count.
                if (process.getUnReadDiscussComment() > 0) {
                    holder.setText(R.id.msg_tv, String.valueOf(process.getUnReadDiscussComment()));
                    holder.setVisible(R.id.msg_tv, true);
                } else {
                    holder.setVisible(R.id.msg_tv, false);
                }
                // Each item needs a non-null status here. Only C, R and F set the state text and
                // color; any other status clears the text.
                if (process.getStatus().equals("C")) {//正在审核中
                    // Within status C, an execute status of "check" chooses the 待我审核 label. A
                    // missing or different execute status falls back to 审核中.
                    if (process.getExecuteStatus() != null && process.getExecuteStatus().equals("check")) {
                        holder.setText(R.id.item_tv_state, "待我审核");
                    } else {
                        holder.setText(R.id.item_tv_state, "审核中");
                    }
                    holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_continue));
                } else if (process.getStatus().equals("R")) {//不通过
                    holder.setText(R.id.item_tv_state, "未通过");
                    holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_refuse));
                } else if (process.getStatus().equals("F")) {//已通过
                    holder.setText(R.id.item_tv_state, "已通过");
                    holder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_finish));
                } else {
                    holder.setText(R.id.item_tv_state, "");
                }
                // Levels "1" and "2" have their own icons. Any other level, including null, uses
                // the third icon, and the icon is visible in every case.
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
                // The attachment icon appears only when the sign list has at least one entry.
                if (process.getSignList() != null && process.getSignList().size() > 0) {
                    holder.setVisible(R.id.iv_file, true);
                } else {
                    holder.setVisible(R.id.iv_file, false);
                }
            }
        });
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Process process;
            // The clicked view may be the title TextView itself, whose tag holds the process.
            // Otherwise the title view is looked up inside the row.
            if (view instanceof TextView) {
                process = (Process) view.getTag();
            } else {
                process = (Process) view.findViewById(R.id.item_tv_title).getTag();
            }
            // A row whose tag holds no process is ignored.
            if (process == null) return;
            ProcessDetailActivity.show(mContext, process.getId(), 0);
        });
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_process_list;
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        // Any request still in flight is cancelled before the reload from page 1 starts.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper once the views it drives are torn down.
        mMvcHelper.destory();
    }

    private final IDataAdapter<List<Process>> mDataAdapter = new IDataAdapter<List<Process>>() {

        @Override
        public void notifyDataChanged(List<Process> data, boolean isRefresh) {
            // A refresh replaces the shown items, while a load-more appends to them.
            if (isRefresh) {
                mData.clear();
            }
            mData.addAll(data);
            if (searchView != null) {
                // The search box is hidden while the list is empty and shown once it has at least
                // one item.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result reloads from page 1; any other result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }
}
