/*
 * Shows a fixed list of playback records passed in through the fragment's "data" argument. The
 * list is never reloaded, so swipe-to-refresh is turned off.
 */
package com.quadebex.mtym.module.videoconference;

import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.model.bean.VideoListBean;

import java.util.List;

public class VideoMeetingRecordFragment extends BxySupportFragment {

    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.list_view)
    ListView mListView;

    List<VideoListBean.DataBean.RecordBean> mRecordBeanList;

    @Override
    protected int getLayoutView() {
        return R.layout.a_common_fragment_with_listview_swipe_refresh;
    }

    @Override
    protected void initData() {
        super.initData();
        mRefreshLayout.setEnabled(false);
        // The arguments must already hold the list under "data", as the hosting activity sets it.
        // This field and the adapter's own data are the same list object.
        mRecordBeanList = (List<VideoListBean.DataBean.RecordBean>) getArguments().getSerializable("data");
        mListView.setAdapter(new VideoMeetingRecordAdapter(this, mContext, R.layout.video_conference_video_record_item, mRecordBeanList));
    }
}
