/*
 * Builds each row of the meeting history list from one meeting entry: start and optional end time,
 * a name with its start count, the initiator, the joined attendee names and a type icon. The
 * attendance area and the view icon open the member list. The agenda icon opens a dialog with the
 * agenda or a no-agenda notice. The record icon appears only when the meeting has recordings and
 * opens the playback screen. The click handlers read the entry back from the fragment's mData by
 * position.
 */
package com.quadebex.mtym.module.videoconference;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.model.bean.VideoListBean;

import java.util.ArrayList;
import java.util.List;

class VideoRecordListAdapter extends CommonAdapter<VideoListBean.DataBean> {
    final VideoRecordListFragment fragment;
    VideoRecordListAdapter(VideoRecordListFragment fragment , Context context, int layoutId, List<VideoListBean.DataBean> datas) {
        super(context, layoutId, datas);
        this.fragment = fragment;
    }

    @Override
    protected void convert(ViewHolder holder, VideoListBean.DataBean dataBean, int position) {
        holder.setText(R.id.tv_create_time , dataBean.getStartTime());
        // The end-time block is hidden first and shown again only when an end time exists. List
        // rows are reused, so without this a row would keep the previous item's visibility.
        holder.setVisible(R.id.ll_end_time , false);
        if (!TextUtils.isEmpty(dataBean.getEndTime())){
            holder.setText(R.id.tv_end_time , dataBean.getEndTime());
            holder.setVisible(R.id.ll_end_time , true);
        }
        // A non-zero start count goes after an underscore. For example, a name "Weekly" with count
        // 3 shows as "Weekly_3", and a count of 0 shows the plain name.
        if(dataBean.getStartCount()!=0){
            holder.setText(R.id.tv_meeting_name , dataBean.getMeetingName()+"_"+dataBean.getStartCount());
        }else {
            holder.setText(R.id.tv_meeting_name , dataBean.getMeetingName());
        }
        holder.setText(R.id.tv_meeting_creator , dataBean.getInitiatorName());
        StringBuilder sb = new StringBuilder();
        // Both branches set the compound drawable, so a reused row never keeps the icon from an
        // official meeting it showed before.
        if (VideoListBean.DataBean.MEETING_STATUS_OFFICIAL.equals(dataBean.getType())){
            ((TextView) holder.getView(R.id.tv_meeting_name)).setCompoundDrawablesRelativeWithIntrinsicBounds(fragment.getResources().getDrawable(R.drawable.video_type),null,null,null);
        }else{
            ((TextView) holder.getView(R.id.tv_meeting_name)).setCompoundDrawablesRelativeWithIntrinsicBounds(null,null,null,null);
        }
        // Every name is prefixed with the separator, and replaceFirst below removes the first one,
        // so names A and B give "A、B". A null getUsers would throw in this loop.
        for(VideoListBean.DataBean.UsersBean bean : dataBean.getUsers()){
            sb.append("、" + bean.getName());
        }
        if(sb.toString().length()!=0){
            // drop the leading separator
            holder.setText(R.id.tv_meeting_attendance , sb.toString().replaceFirst("、" , ""));
        }else{
            holder.setText(R.id.tv_meeting_attendance , "");
        }
        holder.setOnClickListener(R.id.ll_attendance , v -> {
            // The cast needs getUsers to return an ArrayList instance; any other List type throws
            // ClassCastException.
            VideoConferenceMemberListActivity.show(fragment , (ArrayList<VideoListBean.DataBean.UsersBean>) fragment.mData.get(position).getUsers());
        });
        holder.setOnClickListener(R.id.iv_video_meeting_view , v -> {
            VideoConferenceMemberListActivity.show(fragment , (ArrayList<VideoListBean.DataBean.UsersBean>) fragment.mData.get(position).getUsers());
        });
        // A null or empty agenda shows a single centered notice with no title; otherwise a titled
        // dialog shows the agenda text. In both dialogs each callback only dismisses the dialog.
        holder.setOnClickListener(R.id.iv_video_meeting_agenda , v ->{
            if (!TextUtils.isEmpty(fragment.mData.get(position).getMeetingContent())){
                new ConfirmDialog(fragment.getActivity())
                        .setTitle("会议议程")
                        .setContent(fragment.mData.get(position).getMeetingContent())
                        .setConfirmBtnText("知道了")
                        .hideCancelBtn()
                        .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                            @Override
                            public void back(Dialog dialog) {
                                dialog.dismiss();
                            }


                            @Override
                            public void stay(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }else{
                new ConfirmDialog(fragment.getActivity())
                        .setSingleCenterContent("暂无会议议程！")
                        .setConfirmBtnText("知道了")
                        .hideTitle()
                        .hideCancelBtn()
                        .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                            @Override
                            public void back(Dialog dialog) {
                                dialog.dismiss();
                            }


                            @Override
                            public void stay(Dialog dialog) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

        });
        // A null record list and an empty one are handled alike: both hide the record button and
        // its divider. The click handler is attached only in the visible branch.
        if (fragment.mData.get(position).getRecords() == null || fragment.mData.get(position).getRecords().size() == 0){
            holder.setVisible(R.id.ll_video_meeting_record, false);
            holder.setVisible(R.id.view_vertical_line, false);

        }else {
            holder.setVisible(R.id.ll_video_meeting_record, true);
            holder.setVisible(R.id.view_vertical_line, true);
            holder.setOnClickListener(R.id.iv_video_meeting_record , v -> {
                VideoMeetingRecordActivity.show(fragment.getActivity(),  fragment.mData.get(position).getRecords());
            });
        }
    }
}
