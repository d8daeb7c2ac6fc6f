/*
 * Shows a pull-to-refresh list of the user's unaudited processes and opens a process's detail
 * screen on tap. initView wires the search box and builds the MVC helper, which pulls pages from
 * ProcessUnauditedDataSource and passes them to mDataAdapter. That adapter fills mData, the same
 * list the CommonAdapter renders. initData starts the first refresh, and an activity result of
 * RESULT_OK refreshes again.
 */
package com.quadebex.mtym.module.process.not;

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
 *
 *         未审核
 */
public class ProcessUnauditedFragment extends BxySupportFragment {
    @BindView(R.id.search_view)
    SearchView searchView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.list_view)
    ListView mListView;
    private MVCSwipeRefreshHelper<List<Process>> mMvcHelper;
    /**
     * This list object is handed to the CommonAdapter when it is built, so it is changed in place
     * and never replaced.
     */
    private List<Process> mData = new ArrayList<>();
    private CommonAdapter<Process> mListAdapter;
    /**
     * Receives each page from the MVC helper and merges it into mData.
     */
    private final IDataAdapter<List<Process>> mDataAdapter = new IDataAdapter<List<Process>>() {
        @Override
        public void notifyDataChanged(List<Process> newData, boolean isRefresh) {
            // A refresh replaces the rows, while load-more appends: a refresh of 15 followed by a
            // loadMore of 15 leaves 30 rows.
            if (isRefresh){
                mData.clear();
            }
            mData.addAll(newData);
            // The search box is hidden while the list is empty; the null check covers views
            // already cleared by unbinding.
            if(searchView!=null)
                searchView.setVisibility(mData.isEmpty()?View.GONE:View.VISIBLE);
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public List<Process> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            // Lets the helper decide whether to show its empty state.
            return mData == null || mData.isEmpty();
        }
    };

    /**
     * The arguments bundle is empty; no parameters are passed.
     */
    public static ProcessUnauditedFragment newInstance() {
        Bundle args = new Bundle();
        ProcessUnauditedFragment fragment = new ProcessUnauditedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_process_list;
    }

    @Override
    protected void initView() {
        // Tapping the search box opens the separate search screen rather than filtering this list.
        searchView.setOnClickListener(view -> startSearch());
        initMvcHelper();
    }

    private void startSearch() {
        // The search screen fades in here and fades out in its own finish.
        ActivitysManager.start(getActivity(), SearchProcessUnauditedActivity.class);
        if (getActivity() != null) getActivity().overridePendingTransition(R.anim.fade_in, 0);
    }

    private void initMvcHelper() {
        setIsNeedRefresh(true);
        mRefreshLayout.setColorSchemeResources(R.color.main_color, android.R.color.holo_orange_light,
                R.color.green, android.R.color.holo_blue_light);
        // The helper drives refresh and load-more through the swipe layout and the data source set
        // next.
        mMvcHelper = new MVCSwipeRefreshHelper<>(mRefreshLayout);
        mMvcHelper.setDataSource(new ProcessUnauditedDataSource());
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter);
        mListView.setAdapter(mListAdapter = new CommonAdapter<Process>(mContext, R.layout.item_process, mData) {
            @Override
            protected void convert(ViewHolder viewHolder, Process item, int position) {
                // The whole item is stored as a tag on the title view so the click listener can
                // recover it from the row view.
                viewHolder.setTag(R.id.item_tv_title, item);
                // With department D, year Y, number N and title T, the text reads D〔Y〕N号（T）.
                viewHolder.setText(R.id.item_tv_title, item.getTopDeptName()+"〔" + item.getYeartitle() + "〕" + item.getNumtitle() + "号（" + item.getTitle() + "）");
                viewHolder.setText(R.id.item_tv_author, item.getCreatename() + "-" + item.getTopDeptName());
                viewHolder.setText(R.id.item_tv_time, item.getCreatetime());
                viewHolder.setText(R.id.item_tv_state, getString(R.string.title_process_unaudited));
                viewHolder.setTextColor(R.id.item_tv_state, getResources().getColor(R.color.process_state_continue));
                // Levels "1" and "2" get their own icons. Any other value, including null, gets
                // the level-3 icon, so the icon is shown on every row.
                if(item.getWarningtypeLevel()!=null){
                    if(item.getWarningtypeLevel().equals("1")){
                        viewHolder.setVisible(R.id.item_iv_important,true);
                        viewHolder.setImageResource(R.id.item_iv_important,R.drawable.process_important_1);
                    }else if(item.getWarningtypeLevel().equals("2")){
                        viewHolder.setVisible(R.id.item_iv_important,true);
                        viewHolder.setImageResource(R.id.item_iv_important,R.drawable.process_important_2);
                    }else{
                        viewHolder.setVisible(R.id.item_iv_important,true);
                        viewHolder.setImageResource(R.id.item_iv_important,R.drawable.process_important_3);
                    }
                }else{
                    viewHolder.setVisible(R.id.item_iv_important,true);
                    viewHolder.setImageResource(R.id.item_iv_important,R.drawable.process_important_3);
                }
                // The attachment icon is shown only when the sign list has at least one entry.
                if(item.getSignList()!=null&&item.getSignList().size()>0){
                    viewHolder.setVisible(R.id.iv_file,true);
                }else{
                    viewHolder.setVisible(R.id.iv_file,false);
                }
            }
        });
        mListView.setOnItemClickListener((adapterView, view, i, l) -> {
            Process child;
            // The tag is read from the row if the row itself is the TextView, otherwise from its
            // title child.
            if (view instanceof TextView) {
                child = (Process) view.getTag();
            } else {
                child = (Process) ((TextView) view.findViewById(R.id.item_tv_title)).getTag();
            }
            // A row without a tagged item does nothing when tapped.
            if (child == null) {
                return;
            }
            ProcessDetailActivity.show(mContext, child.getId(), 0);
        });
    }

    @Override
    protected void initData() {
        loadData();
    }

    private void loadData() {
        MSLog.e("Porcess","未审核刷新");
        // Any request still running is cancelled before a fresh refresh starts.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper is torn down together with the views it was built on.
        mMvcHelper.destory();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK reloads from page 1, whatever the request code.
        if (Activity.RESULT_OK == resultCode) {
            loadData();
        }
    }
}
