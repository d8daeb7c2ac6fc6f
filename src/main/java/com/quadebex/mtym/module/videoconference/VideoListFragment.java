/*
 * Shows a pull-to-refresh list of video meetings and lets the user open, join, invite others to,
 * edit, delete or read the agenda of each one. A swipe-refresh helper loads pages from
 * VideoListDataSource and passes them to mDataAdapter, which fills the shared mData list that the
 * row adapter draws from. Row click handlers read mData by position at the moment of the click.
 * Joining goes through jumpVideoConferenceSimulcastActivity: for a closed meeting started by the
 * current user, it first opens the meeting on the server with the sendNotice choice, then asks for
 * join data and starts the meeting screen with attendees converted by transEaseUser. The invite
 * icon stores its row's meeting in dataBean for showShareDialog, and the list is cancelled and
 * reloaded on every resume and after a successful delete.
 */
package com.quadebex.mtym.module.videoconference;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.shizhefei.mvc.IDataAdapter;
import com.shizhefei.mvc.MVCSwipeRefreshHelper;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.ShareUtil;
import com.quadebex.mtym.common.utils.ClickUtils;
import com.quadebex.mtym.common.utils.DateUtils;
import com.quadebex.mtym.common.widget.BottomPopupIconMenu;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.VideoListBean;
import com.quadebex.mtym.model.bean.VideoMeetingJoinBean;
import com.quadebex.mtym.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Every per-row action is wired inside the row adapter built by initMvcHelper, and the remaining
 * methods carry out those actions.
 */
public class VideoListFragment extends BxySupportFragment {

    @BindView(R.id.list_view)
    ListView mListView;
    @BindView(R.id.refresh_layout)
    SwipeRefreshLayout mRefreshLayout;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    /**
     * The single backing list shared by the row adapter and mDataAdapter. The helper changes it
     * only through mDataAdapter, and every click handler indexes it by row position when the click
     * happens.
     */
    List<VideoListBean.DataBean> mData = new ArrayList<>();
    private CommonAdapter<VideoListBean.DataBean> mListAdapter;
    /**
     * Loads data from VideoListDataSource into mDataAdapter. onResume and a successful delete both
     * cancel and refresh it, and onDestroyView releases it.
     */
    MVCSwipeRefreshHelper<List<VideoListBean.DataBean>> mMvcHelper;
    /**
     * Built on first use in showShareDialog and reused after that.
     */
    private BottomPopupIconMenu menuShare;
    /**
     * The meeting whose invite icon was tapped last. getSharedContent reads it when a share option
     * is picked, and it stays null until the first invite tap.
     */
    VideoListBean.DataBean dataBean;
    /**
     * Notice flag passed to openMeeting, "0" by default. The open dialog sets it to "0" from back
     * or "1" from stay just before opening.
     */
    String sendNotice = "0";

    @Override
    protected int getLayoutView() {
        // Layout holding the list view and swipe refresh layout bound above.
        return R.layout.a_common_fragment_with_listview_swipe_refresh;
    }

    @Override
    protected void initView() {
        initMvcHelper();
    }

    @Override
    protected void initData() {

    }

    private void initMvcHelper() {
        setIsNeedRefresh(true);
        mRefreshLayout.setColorSchemeResources(com.quadebex.mtym.R.color.main_color, android.R
                .color.holo_orange_light, com.quadebex.mtym.R.color.green, android.R.color.holo_blue_light
        );
        // The helper is bound to the swipe layout, so pulling down triggers a load from the data
        // source.
        mMvcHelper = new MVCSwipeRefreshHelper<List<VideoListBean.DataBean>>(mRefreshLayout);
        mMvcHelper.setDataSource(new VideoListDataSource());
        mMvcHelper.setAdapter2(mListAdapter, mDataAdapter);
        // Each convert call sets the row's views from t or from mData.get(position). Both branches
        // of each status check set visibility, so a recycled row shows the current meeting's state
        // for those views.
        mListAdapter = new CommonAdapter<VideoListBean.DataBean>(mContext, R.layout.video_conference_item, mData) {
            @Override
            protected void convert(final ViewHolder holder, final VideoListBean.DataBean t, final int position) {
                // The start time string is parsed to milliseconds and then formatted by
                // DateUtils.timeText; the open-confirm dialog uses the same formatting.
                holder.setText(R.id.tv_create_time, DateUtils.timeText(TimeUtils.string2Millis(t.getStartTime())));
                holder.setText(R.id.tv_meeting_name, t.getMeetingName());
                // Only the first moderator's name is shown, and only when the list is non-null,
                // non-empty and its first entry is non-null.
                if (t.getModerators() != null && t.getModerators().size() != 0 && t.getModerators().get(0) != null) {
                    holder.setText(R.id.tv_meeting_creator, t.getModerators().get(0).getName());
                }
                StringBuilder stringBuilder = new StringBuilder();
                // With no users, the attendee text is cleared and its click listener removed.
                if (t.getUsers() != null && t.getUsers().size() != 0) {
                    for (VideoListBean.DataBean.UsersBean usersBean : t.getUsers()) {
                        // Each name is prefixed with "、", so users A and B give "、A、B". The
                        // replaceFirst below drops the leading mark, giving "A、B".
                        stringBuilder.append("、" + usersBean.getName());
                    }
                    if (stringBuilder.toString().length() != 0) {
                        holder.setText(R.id.tv_meeting_attendance, stringBuilder.toString().replaceFirst("、", ""));
                    }
                    // Tapping the attendee area opens the member list with the row's users. The
                    // cast requires that list to be an ArrayList at run time.
                    holder.setOnClickListener(R.id.ll_attendance, view -> {
                        VideoConferenceMemberListActivity.show(VideoListFragment.this, (ArrayList<VideoListBean.DataBean.UsersBean>) mData.get(position).getUsers());
                    });
                } else {
                    holder.setText(R.id.tv_meeting_attendance, "");
                    holder.setOnClickListener(R.id.ll_attendance, null);
                }
                // A closed meeting shows the open label and hides the invite icon. Any other
                // status shows the join label and an invite icon that records this meeting in
                // dataBean before showing the share menu.
                if (VideoListBean.DataBean.STATUS_CLOSE.equals(mData.get(position).getStatus())) {
                    holder.setText(R.id.tv_meeting_details, "开启");
                    holder.setVisible(R.id.iv_video_meeting_invite, false);
                } else {
                    holder.setText(R.id.tv_meeting_details, "参会");
                    holder.setVisible(R.id.iv_video_meeting_invite, true);
                    holder.setOnClickListener(R.id.iv_video_meeting_invite, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dataBean = mData.get(position);
                            showShareDialog();
                        }
                    });
                }
                // The label colour follows the status: closed is red, open is yellow and
                // official-open is green. Any other status hides the label.
                holder.setVisible(R.id.iv_video_meeting_label, true);
                if (VideoListBean.DataBean.STATUS_CLOSE.equals(mData.get(position).getStatus())) {
                    holder.setImageResource(R.id.iv_video_meeting_label, R.drawable.video_meeting_label_red);
                } else if (VideoListBean.DataBean.STATUS_OPEN.equals(mData.get(position).getStatus())) {
                    holder.setImageResource(R.id.iv_video_meeting_label, R.drawable.video_meeting_label_yellow);
                } else if (VideoListBean.DataBean.STATUS_OFFICIAL_OPEN.equals(mData.get(position).getStatus())) {
                    holder.setImageResource(R.id.iv_video_meeting_label, R.drawable.video_meeting_label_green);
                } else {
                    holder.setVisible(R.id.iv_video_meeting_label, false);
                }

                // Official-type meetings get an icon at the start of the name, and other meetings
                // have their start drawables cleared.
                if (VideoListBean.DataBean.MEETING_STATUS_OFFICIAL.equals(t.getType())) {
                    ((TextView)holder.getView(R.id.tv_meeting_name)).setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.video_type), null, null, null);
                } else {
                    ((TextView)holder.getView(R.id.tv_meeting_name)).setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                }

                // 开启或参会
                holder.setOnClickListener(R.id.tv_meeting_details, view -> {
                    // Returns early while ClickUtils reports debouncing, so rapid repeat taps do
                    // not send a second open or join request.
                    if (ClickUtils.isDebouncing()) {
                        return;
                    }
                    VideoListBean.DataBean bean = mData.get(position);
                    // Only the initiator of a closed meeting takes the open path. Everyone else,
                    // including non-initiators of a closed meeting, falls through to a direct join
                    // with false.
                    if (VideoListBean.DataBean.STATUS_CLOSE.equals(bean.getStatus()) && App.EASEUSER.getJobnumber().equals(bean.getInitiatorNo())) {
                        // A start time on an earlier day is rejected. For example, yesterday at
                        // 10:00 is not today and is in the past, so it is blocked. A time earlier
                        // today still passes, because isToday is true.
                        if (!TimeUtils.isToday(bean.getStartTime()) && TimeUtils.string2Millis(bean.getStartTime()) < System.currentTimeMillis()) {
                            ToastUtils.showShort("当前会议时间已过，请修改后再开启");
                            return;
                        }
                        // Both dialog buttons open the meeting. They differ only in the sendNotice
                        // value set before jumpVideoConferenceSimulcastActivity reads it: "0" from
                        // back and "1" from stay.
                        new ConfirmDialog(getActivity())
                                .setSingleCenterContent( "开会时间为"+ DateUtils.timeText(TimeUtils.string2Millis(bean.getStartTime())) + "\n是否给参会人员发送通知？")
                                .setConfirmBtnText("确定")
                                .canCancelable(true)
                                .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                                    @Override
                                    public void back(Dialog dialog) {
                                        dialog.dismiss();
                                        sendNotice = "0";
                                        jumpVideoConferenceSimulcastActivity(bean, true);
                                    }

                                    @Override
                                    public void stay(Dialog dialog) {
                                        dialog.dismiss();
                                        sendNotice = "1";
                                        jumpVideoConferenceSimulcastActivity(bean, true);
                                    }
                                }).show();
                        return;
                    }
                    jumpVideoConferenceSimulcastActivity(bean, false);

                });
                // Edit and delete controls appear only for non-official meetings whose initiator
                // number matches the logged-in user's job number. Delete is further limited to
                // closed meetings.
                if (!VideoListBean.DataBean.MEETING_STATUS_OFFICIAL.equals(t.getType()) && App.EASEUSER.getJobnumber().equals(t.getInitiatorNo())) {
                    if (VideoListBean.DataBean.STATUS_CLOSE.equals(t.getStatus())) {
                        holder.setVisible(R.id.iv_video_meeting_del, true);
                    } else {
                        holder.setVisible(R.id.iv_video_meeting_del, false);
                    }
                    holder.setVisible(R.id.iv_video_meeting_update, true);
                    holder.setOnClickListener(R.id.iv_video_meeting_del, view -> {
                        new ConfirmDialog(getActivity())
                                .setSingleCenterContent("确定删除会议？")
                                .setConfirmBtnText("确定")
                                .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                                    @Override
                                    public void back(Dialog dialog) {
                                        dialog.dismiss();
                                    }

                                    // Only stay sends the delete request; back just closes the
                                    // dialog.
                                    @Override
                                    public void stay(Dialog dialog) {
                                        dialog.dismiss();
                                        NetApi.viewMeeting.delMeeting(mData.get(position).getId(), new NoHttpCallback<BaseResponse>() {
                                            @Override
                                            public void run(BaseResponse response) {
                                                mProgressDialog.hide();
                                                ToastUtils.showShort(response.msg);
                                                // The server message is toasted either way. On
                                                // status 0, any pending load is cancelled and the
                                                // list is refreshed, which replaces mData through
                                                // mDataAdapter so the deleted row disappears.
                                                if (response.status == 0) {
                                                    mMvcHelper.cancel();
                                                    mMvcHelper.refresh();
                                                }
                                            }

                                            @Override
                                            public void onFailed(BaseResponse response) {
                                                mProgressDialog.hide();
                                                ToastUtils.showShort(getString(R.string.network_error));
                                            }
                                        });
                                    }
                                }).show();
                    });
                    holder.setOnClickListener(R.id.iv_video_meeting_update, view -> {
                        // A closed meeting opens the create-or-update screen by id, and any other
                        // status opens the details screen instead.
                        if (VideoListBean.DataBean.STATUS_CLOSE.equals(mData.get(position).getStatus())) {
                            VideoConferenceCreateOrUpdateActivity.show(mContext, mData.get(position).getId());
                        } else {
                            VideoConferenceDetailsActivity.show(VideoListFragment.this, mData.get(position).getId(), 0);
                        }
                    });
                } else {
                    holder.setVisible(R.id.iv_video_meeting_del, false);
                    holder.setVisible(R.id.iv_video_meeting_update, false);
                }
                holder.setOnClickListener(R.id.iv_video_meeting_agenda, view -> {
                    // The meeting content holds the agenda text and is shown in a titled dialog.
                    // When it is empty, a titleless notice is shown instead; in both dialogs each
                    // button only dismisses.
                    if (!TextUtils.isEmpty(mData.get(position).getMeetingContent())) {
                        new ConfirmDialog(getActivity())
                                .setTitle("会议议程")
                                .setContent(mData.get(position).getMeetingContent())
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
                                }).show();
                    } else {
                        new ConfirmDialog(getActivity())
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
                                }).show();
                    }
                });
            }
        };
        mListView.setAdapter(mListAdapter);
    }

    /**
     * Starts the meeting screen for bean. With sendNotice true, it first opens the meeting on the
     * server, passing the field this.sendNotice set by the open dialog. With false, it joins
     * straight away. The parameter shadows the field of the same name. The progress dialog shown
     * here is hidden on every success, error-status and failure outcome of both paths.
     */
    public void jumpVideoConferenceSimulcastActivity(VideoListBean.DataBean bean, boolean sendNotice) {
        mProgressDialog.show();
        if (sendNotice) {
            NetApi.viewMeeting.openMeeting(bean.getId(), this.sendNotice, new NoHttpCallback<BaseResponse>() {

                @Override
                public void run(BaseResponse response) {
                    // Join is requested only after the open returns status 0, so a failed open
                    // never reaches the meeting screen.
                    if (response.status == 0) {
                        NetApi.viewMeeting.joinMeeting(bean.getId(), new NoHttpCallback<VideoMeetingJoinBean>() {

                            @Override
                            public void run(VideoMeetingJoinBean joinBean) {
                                if (VideoListFragment.this.mProgressDialog != null) {
                                    VideoListFragment.this.mProgressDialog.hide();
                                }
                                // The meeting screen opens only when the join reply has data and
                                // status 0; otherwise the server's message is toasted. Attendees
                                // come from the row's users through transEaseUser.
                                if (joinBean.getData() != null && joinBean.status == 0) {

                                    VideoConferenceSimulcastReplaceActivity
                                            .show(VideoListFragment.this, joinBean.getData(), transEaseUser(bean.getUsers()),
                                                    0);
                                } else {
                                    ToastUtils.showShort(joinBean.msg);
                                }
                            }

                            @Override
                            public void onFailed(VideoMeetingJoinBean response) {
                                VideoListFragment.this.mProgressDialog.hide();
                                ToastUtils.showShort(getString(R.string.network_error));
                            }
                        });
                    } else {
                        ToastUtils.showShort(response.msg);
                        mProgressDialog.hide();
                    }
                }

                @Override
                public void onFailed(BaseResponse response) {
                    VideoListFragment.this.mProgressDialog.hide();
                    ToastUtils.showShort(getString(R.string.network_error));
                }
            });

        } else {
            // Direct join for everyone outside the open path, with the same success check as the
            // join after an open.
            NetApi.viewMeeting.joinMeeting(bean.getId(), new NoHttpCallback<VideoMeetingJoinBean>() {

                @Override
                public void run(VideoMeetingJoinBean joinBean) {
                    if (VideoListFragment.this.mProgressDialog != null) {
                        VideoListFragment.this.mProgressDialog.hide();
                    }
                    if (joinBean.getData() != null && joinBean.status == 0) {

                        VideoConferenceSimulcastReplaceActivity
                                .show(VideoListFragment.this, joinBean.getData(), transEaseUser(bean.getUsers()),
                                        0);
                    } else {
                        ToastUtils.showShort(joinBean.msg);
                    }
                }

                @Override
                public void onFailed(VideoMeetingJoinBean response) {
                    VideoListFragment.this.mProgressDialog.hide();
                    ToastUtils.showShort(getString(R.string.network_error));
                }
            });
        }

    }

    /**
     * This copies each attendee into an EaseUser for the meeting screen, keeping list order.
     * A null joinUsers gives an empty list.
     */
    public static ArrayList<EaseUser> transEaseUser(List<VideoListBean.DataBean.UsersBean> joinUsers) {
        ArrayList<EaseUser> users = new ArrayList<>();
        if (joinUsers == null) {
            return users;
        }
        for (VideoListBean.DataBean.UsersBean bean : joinUsers) {
            // The name goes to the constructor and is also set through setName; the other fields
            // are copied one to one.
            EaseUser user = new EaseUser(bean.getName());
            user.setUserid(bean.getUserid());
            user.setName(bean.getName());
            user.setImgurl(bean.getImgurl());
            user.setJobnumber(bean.getJobnumber());
            user.setDeptname(bean.getDeptname());
            users.add(user);
        }
        return users;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the helper along with the view it was bound to.
        mMvcHelper.destory();
    }

    /**
     * The bridge the helper uses to push loaded data into mData and to ask whether anything is
     * shown.
     */
    private final IDataAdapter<List<VideoListBean.DataBean>> mDataAdapter = new IDataAdapter<List<VideoListBean.DataBean>>() {
        @Override
        public void notifyDataChanged(List<VideoListBean.DataBean> data, boolean isRefresh) {
            // A refresh replaces the list, while a later page (isRefresh false) is appended. For
            // example, 10 rows plus a page of 10 gives 20. The row adapter is then told to redraw.
            if (isRefresh) {
                mData.clear();
            }
            mData.addAll(data);
            mListAdapter.notifyDataSetChanged();
        }

        @Override
        public List<VideoListBean.DataBean> getData() {
            return mData;
        }

        @Override
        public boolean isEmpty() {
            // Reports empty when mData holds no meetings.
            return mData == null || mData.isEmpty();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Cancelling first stops a load still in flight, so only the new refresh delivers data.
        // This runs on every resume, including returns from the create, details and meeting
        // screens.
        mMvcHelper.cancel();
        mMvcHelper.refresh();
    }

    final void showShareDialog() {
        // The menu is built once. Its listener builds the share text at tap time, so a reused menu
        // always shares the most recently chosen meeting.
        if (menuShare == null) {
            menuShare = new BottomPopupIconMenu(getActivity());
            menuShare.setTitel("发送会议邀请");
            menuShare.setSpanCount(2);
            menuShare.addItem(1, R.drawable.icon_videoconference_wechat, "微信邀请");
            menuShare.addItem(2, R.drawable.icon_videoconference_msg, "短信邀请");
            menuShare.setOnMenuClickListener((view, id) -> {
                // Ids 1 and 2 match the items added above: WeChat text share and SMS.
                switch (id) {
                    case 1://微信
                        ShareUtil.wxShareText(getActivity(), getSharedContent());
                        break;
                    case 2://短信
                        // An "smsto:" URI with no number opens an SMS composer without a
                        // recipient, and the text goes in the "sms_body" extra. The menu is
                        // dismissed after either item.
                        Uri uri = Uri.parse("smsto:");
                        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                        intent.putExtra("sms_body", getSharedContent());
                        startActivity(intent);
                        break;
                }
                menuShare.dismiss();
            });
        }
        menuShare.showMenu();
    }

    private String getSharedContent() {
        // With no meeting chosen, the share text is empty.
        if (dataBean == null)
            return "";
        // Fields are added in a fixed order: name, time, room number, password, client address and
        // web address. Each is skipped when empty, and a newline is added only between entries
        // that are present. For example, only a name "Weekly" and room number "88" give
        // "会议名称：Weekly\n会议号：88".
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(dataBean.getMeetingName()))
            builder.append("会议名称：").append(dataBean.getMeetingName());
        if (!TextUtils.isEmpty(dataBean.getStartTime())) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append("时间：").append(dataBean.getStartTime());
        }
        if (!TextUtils.isEmpty(dataBean.getRoomNo())) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append("会议号：").append(dataBean.getRoomNo());
        }
        if (!TextUtils.isEmpty(dataBean.getRoomPwd())) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append("会议密码：").append(dataBean.getRoomPwd());
        }

        if (!TextUtils.isEmpty(dataBean.getAppAddress())) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append("客户端：").append(dataBean.getAppAddress());
        }
        if (!TextUtils.isEmpty(dataBean.getWebAddress())) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append("WEB端：").append(dataBean.getWebAddress());
        }
        return builder.toString();
    }
}
