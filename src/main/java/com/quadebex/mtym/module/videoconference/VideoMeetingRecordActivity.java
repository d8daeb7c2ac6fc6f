/*
 * Hosts a screen that lists meeting playback records. show packs a record list into a Bundle under
 * the "data" key and starts the activity. initView sets up the title bar and hands the same
 * serialized list to a VideoMeetingRecordFragment placed in the layout's frame.
 */
package com.quadebex.mtym.module.videoconference;

import android.os.Bundle;

import butterknife.BindView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.VideoListBean;

import java.io.Serializable;
import java.util.List;

/**
 * 视屏会议 会议回放
 */

public class VideoMeetingRecordActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    protected int getContentView() {
        return R.layout.a_common_activity_root_without_radio;
    }

    public static void show(Object object , List<VideoListBean.DataBean.RecordBean> recordBeanList){
        Bundle bundle = new Bundle();
        // The cast needs the caller's list to be Serializable. The "data" key must match the one
        // read back in initFragmentation.
        bundle.putSerializable("data" , (Serializable) recordBeanList);
        ActivitysManager.startObject(object , VideoMeetingRecordActivity.class , bundle);
    }

    @Override
    protected void initView() {
        initTitle();
        initFragmentation();
    }

    private void initTitle() {
        mTitleBar.setTitle("会议回放");
        mTitleBar.setLeftClickListener(view -> VideoMeetingRecordActivity.this.finish());
    }

    private void initFragmentation() {
        VideoMeetingRecordFragment fragment = new VideoMeetingRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data" , getIntent().getSerializableExtra("data"));
        fragment.setArguments(bundle);
        // The fragment is loaded only when none is present yet, so a recreated activity keeps its
        // existing fragment instead of stacking a second one.
        if (findFragment(VideoMeetingRecordFragment.class) == null) {
            loadRootFragment(R.id.frame_layout,fragment);
        }
    }
}
