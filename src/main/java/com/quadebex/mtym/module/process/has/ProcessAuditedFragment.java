/*
 * Shows the processes the user has already checked, with pull-to-refresh and paging driven by an
 * MVCSwipeRefreshHelper over ProcessAuditedDataSource. Each page the data source delivers goes to
 * an IDataAdapter that clears mData on refresh and appends otherwise. mData is the same list the
 * CommonAdapter renders, so notifying that adapter shows the new rows. initView builds the helper
 * and list before initData starts the first refresh, and tapping the search bar opens
 * SearchProcessAuditedActivity. A RESULT_OK activity result reloads from page 1, and onDestroyView
 * destroys the helper.
 */
package com.quadebex.mtym.module.process.has;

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

/**
 * 已审核流程列表
 */
public class ProcessAuditedFragment extends BxySupportFragment {
    @BindView(R.id.search_view)
    SearchView searchView;

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.list_view)
    ListView mListView;
    private CommonAdapter<Process> mListAdapter;
    private MVCSwipeRefreshHelper<List<Process>> mMvcHelper;

    public static ProcessAuditedFragment newInstance() {
        ProcessAuditedFragment fragment = new ProcessAuditedFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initView() {
        searchView.setOnClickListener(view -> startSearch());
        initMvcHelper();
    }

    private void startSearch() {
        ActivitysManager.start(getActivity(), SearchProcessAuditedActivity.class);
        if (getActivity() != null) {
            getActivity().overridePendingTransition(R.anim.fade_in, 0);
        }
    }

    private void initMvcHelper() {
        setIsNeedRefresh(true);
        //设置刷新时动画的颜色，可以设置4个
        mRefreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_orange_light, R.color.green, android.R.color.holo_blue_light);
        mMvcHelper = new MVCSwipeRefreshHelper<>(mRefreshLayout);

        ProcessAuditedDataSource dataSource = new ProcessAuditedDataSource();
        mMvcHelper.setDataSource(dataSource);

        IDataAdapter<List<Process>> adapter = new IDataAdapter<List<Process>>() {
            @Override
            public void notifyDataChanged(List<Process> data, boolean isRefresh) {
                // On refresh the earlier pages are dropped so page 1 replaces them; on load more
                // the page is appended, e.g. 15 rows plus a 4-row second page give 19.
                if (isRefresh) {
                    mData.clear();
                }
                mData.addAll(data);
                if (searchView != null) {
                    // The search bar is hidden while the list has no rows and shown once any row
                    // is loaded; the null check covers calls after the views are unbound.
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
        mMvcHelper.setAdapter2(mListAdapter, adapter);

        // mData is handed to the adapter by reference, so the IDataAdapter's changes to it become
        // the rows shown.
        mListView.setAdapter(mListAdapter = new CommonAdapter<Process>(mContext, R.layout.item_process, mData) {


            @Override
            protected void convert(ViewHolder viewHolder, Process item, final int position) {
                // The row's Process is stored as the title view's tag so the item click listener
                // can read it back.
                viewHolder.setTag(R.id.item_tv_title, item);
                // Title format, e.g. dept D, year Y, number N and title T give D〔Y〕N号（T）.
                viewHolder.setText(R.id.item_tv_title, item.getTopDeptName() + "〔" + item.getYeartitle() + "〕" + item.getNumtitle() + "号（" + item.getTitle() + "）");
                viewHolder.setText(R.id.item_tv_author, item.getCreatename() + "-" + item.getTopDeptName());
                viewHolder.setText(R.id.item_tv_time, item.getCreatetime());
                // getStatus() must not be null here. Only these three codes set the state label
                // and color; any other code clears the label.
                if (item.getStatus().equals("C")) {
                    viewHolder.setText(R.id.item_tv_state, "审核中");
                    viewHolder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_continue));
                } else if (item.getStatus().equals("R")) {
                    viewHolder.setText(R.id.item_tv_state, "未通过");
                    viewHolder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_refuse));
                } else if (item.getStatus().equals("F")) {
                    viewHolder.setText(R.id.item_tv_state, "已通过");
                    viewHolder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_finish));
                } else {
                    viewHolder.setText(R.id.item_tv_state, "");
                }
                // Levels "1" and "2" pick their own icons; any other level, and a null level,
                // shows the third icon, so the icon is visible on every row.
                if (item.getWarningtypeLevel() != null) {
                    if (item.getWarningtypeLevel().equals("1")) {
                        viewHolder.setVisible(R.id.item_iv_important, true);
                        viewHolder.setImageResource(R.id.item_iv_important, R.drawable.process_important_1);
                    } else if (item.getWarningtypeLevel().equals("2")) {
                        viewHolder.setVisible(R.id.item_iv_important, true);
                        viewHolder.setImageResource(R.id.item_iv_important, R.drawable.process_important_2);
                    } else {
                        viewHolder.setVisible(R.id.item_iv_important, true);
                        viewHolder.setImageResource(R.id.item_iv_important, R.drawable.process_important_3);
                    }
                } else {
                    viewHolder.setVisible(R.id.item_iv_important, true);
                    viewHolder.setImageResource(R.id.item_iv_important, R.drawable.process_important_3);
                }


                // The attachment icon shows only when the sign list has at least one entry.
                if (item.getSignList() != null && item.getSignList().size() > 0) {
                    viewHolder.setVisible(R.id.iv_file, true);
                } else {
                    viewHolder.setVisible(R.id.iv_file, false);
                }
            }
        });

        mListView.setOnItemClickListener((parent, view, position, id) -> {
            Process process;
            // Finds the tapped Process from the tag set in convert, either on the view itself or
            // on its title child.
            if (view instanceof TextView) {
                process = (Process) view.getTag();
            } else {
                process = (Process) ((TextView) view.findViewById(R.id.item_tv_title)).getTag();
            }

            // Rows whose title carries no Process tag are ignored.
            if (process == null) {
                return;
            }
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

    /**
     * Used for the first load and again after a RESULT_OK result; any request in progress is
     * cancelled first, then the list is reloaded from page 1.
     */
    private void loadData() {
        MSLog.e("Porcess", "已审核刷新");
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper is destroyed together with the view, because it was built on this view's
        // refresh layout.
        mMvcHelper.destory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result reloads; any other result keeps the pages already loaded.
        if (resultCode == Activity.RESULT_OK) {
            loadData();
        }
    }

    /**
     * Backing list shared by the IDataAdapter and the CommonAdapter; it is created with the
     * fragment, before initView passes it to the list adapter.
     */
    private List<Process> mData = new ArrayList<>();
}
