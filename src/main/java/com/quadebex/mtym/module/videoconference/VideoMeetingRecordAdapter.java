/*
 * Fills one list row per playback record with its duration text, name, start time with file size,
 * and snapshot image. A click on the row opens the record's watch address in a web screen. Items
 * are read both from mDatas and from the fragment's mRecordBeanList, which are the same list
 * object because the fragment passes that list in as datas.
 */
package com.quadebex.mtym.module.videoconference;

import android.content.Context;
import android.widget.ImageView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.WebOtherActivity;
import com.quadebex.mtym.common.utils.DateUtils;
import com.quadebex.mtym.common.utils.FileSizeUtils;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.model.bean.VideoListBean;

import java.util.Date;
import java.util.List;

class VideoMeetingRecordAdapter extends CommonAdapter<VideoListBean.DataBean.RecordBean> {
    final VideoMeetingRecordFragment fragment;
    VideoMeetingRecordAdapter(VideoMeetingRecordFragment fragment , Context context, int layoutId, List<VideoListBean.DataBean.RecordBean> datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, VideoListBean.DataBean.RecordBean recordBean, int position) {
        holder.setText(R.id.tv_time , DateUtils.convertSecToTimeString(mDatas.get(position).getDuration()));
        holder.setText(R.id.tv_title , fragment.mRecordBeanList.get(position).getVodName());
        // start time is given in seconds
        holder.setText(R.id.tv_sub_title , DateUtils.getDate(new Date(fragment.mRecordBeanList.get(position).getStartDtm() * 1000L) ,
                "yyyy-MM-dd HH:mm:ss") + "   " + FileSizeUtils.FormatFileSize(fragment.mRecordBeanList.get(position).getFileSize()));
        ImageLoader.loaderImage((ImageView)holder.getView(R.id.iv_pic) , mDatas.get(position).getSnapUrl());
        // The listener captures position, so a click opens the record at that index of mDatas as
        // it stands when the click happens.
        holder.setOnClickListener(R.id.rl , v -> WebOtherActivity.show(fragment.getContext() , "会议回放" , mDatas.get(position).getWatchUrl() ,true , ""));

    }
}
