/*
 * Shows the paged meeting history with pull-to-refresh and load-more. An MVCSwipeRefreshHelper
 * drives a VideoRecordListDataSource, and the inner IDataAdapter merges each delivered page into
 * mData, the list the VideoRecordListAdapter draws. initView builds the helper before initData
 * starts the first refresh, and onDestroyView destroys the helper.
 */
package com.quadebex.mtym.module.videoconference;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.model.bean.VideoListBean;

import java.util.ArrayList;
import java.util.List;

public class VideoRecordListFragment extends BxySupportFragment {
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.list_view)
    ListView mListView;

    List<VideoListBean.DataBean> mData = new ArrayList<>();

    private CommonAdapter<VideoListBean.DataBean> mListAdapter;
    private MVCSwipeRefreshHelper<List<VideoListBean.DataBean>> mMvcHelper;
    /**
     * A refresh replaces mData with the new page, while a load-more appends to it. For example, a
     * refresh of 15 entries followed by a load-more of 9 leaves 24 rows.
     */
    private final IDataAdapter<List<VideoListBean.DataBean>> mDataAdapter = new IDataAdapter<List<VideoListBean.DataBean>>() {
        @Override
        public void notifyDataChanged(List<VideoListBean.DataBean> newData, boolean isRefresh) {
            if (isRefresh) {
                mData.clear();
            }

            mData.addAll(newData);
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public List<VideoListBean.DataBean> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            return mData == null || mData.isEmpty();
        }
    };

    @Override
    protected int getLayoutView() {
        return R.layout.a_common_fragment_with_listview_swipe_refresh;
    }


    @Override
    protected void initView() {
        initMvcHelper();
    }

    @Override
    protected void initData() {
        mMvcHelper.refresh();
    }


    private void initMvcHelper() {
        setIsNeedRefresh(true);
        mRefreshLayout.setColorSchemeResources(R.color.main_color,
                android.R.color.holo_orange_light, R.color.green, android.R.color.holo_blue_light);

        mMvcHelper = new MVCSwipeRefreshHelper<>(mRefreshLayout);
        mMvcHelper.setDataSource(new VideoRecordListDataSource());
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter);

        // The row adapter gets mData itself, so the changes notifyDataChanged makes show up after
        // notifyDataSetChanged without handing over a new list.
        mListAdapter = new VideoRecordListAdapter(this, mContext, R.layout.video_conference_record_item, mData);
        mListView.setAdapter(mListAdapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMvcHelper.destory();
    }

}
