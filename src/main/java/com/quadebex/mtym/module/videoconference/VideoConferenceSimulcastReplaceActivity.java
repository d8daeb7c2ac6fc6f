/*
 * Runs one video meeting through the SELBEMEX SDK. initView reads the extras and wires the
 * buttons, then logs in to the registration service. It connects at once when it was given a
 * meeting, or only after the user accepts the incoming-call dialog. SDK events arrive on listener
 * and are replayed on the main thread into participants, tiles, names and records, which back the
 * video strip, the name list and the join/leave log. Every exit goes through leave(), and its
 * leaving flag makes it run once and tells fail and onDestroy that the disconnect has already
 * happened.
 */
package com.quadebex.mtym.module.videoconference;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.ParticipantRecord;
import com.quadebex.mtym.model.bean.VideoListBean;
import com.quadebex.mtym.model.response.BaseResponse;
import com.selbemex.SELBEMEX;
import com.selbemex.SELBEMEXView;
import com.selbemex.callbacks.CallBack;
import com.selbemex.entities.ErrorCode;
import com.selbemex.entities.IncomingCall;
import com.selbemex.entities.Participant;
import com.selbemex.listeners.SELBEMEXListenerImpl;
import com.selbemex.registration.VCRegistrationUtil;
import com.selbemex.webrtc.RTCManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The running video meeting: the videos of the participants, who is in it, who came and went,
 * and the controls (microphone, camera, hand, inviting an attendee, leaving; ending it for its
 * initiator or moderators). Entered from the meeting list or a process discussion with the join
 * reply of the app server, or from an incoming call (IncomingConferenceReceiver), which is first
 * offered to be joined or declined. While open it keeps the user registered for incoming calls.
 */
public class VideoConferenceSimulcastReplaceActivity extends BxySwipeBackActivity {
    /**
     * Intent extra keys. show fills the meeting and users extras, answer fills the incoming extra,
     * and initView reads all three.
     */
    private static final String EXTRA_MEETING = "meeting";
    private static final String EXTRA_USERS = "users";
    private static final String EXTRA_INCOMING = "incoming";

    /**
     * Null when the screen was opened by answer, and then incoming is set instead. In that case
     * the attendee panel and the end button are hidden.
     */
    private VideoListBean.DataBean meeting;
    /**
     * Null on an incoming call, which hides the invite button.
     */
    private ArrayList<EaseUser> users;
    private IncomingCall incoming;
    private SELBEMEX selbemex;
    /**
     * The SDK's id for this user, known only after onConnected. Until then the hand button does
     * nothing and no name in the list carries the "me" mark.
     */
    private String myUuid;
    /**
     * The local microphone state, on at start. Each click flips it and passes it to the SDK.
     */
    private boolean audioOn = true;
    private boolean videoOn = true;
    /**
     * Set when leaving starts or when an incoming call is declined. leave then returns early, and
     * fail and onDestroy skip a second disconnect.
     */
    private boolean leaving;
    /**
     * Keyed by uuid. LinkedHashMap keeps join order, so the name list shows people in the order
     * they came, and an update keeps a person's place.
     */
    private final Map<String, Participant> participants = new LinkedHashMap<>();
    /**
     * One video view per uuid, so a new view for the same uuid replaces the old tile.
     */
    private final Map<String, View> tiles = new HashMap<>();
    /**
     * The list behind namesAdapter, rebuilt in full by showNames.
     */
    private final List<String> names = new ArrayList<>();
    /**
     * The join/leave log, newest first.
     */
    private final List<ParticipantRecord> records = new ArrayList<>();
    private ArrayAdapter<String> namesAdapter;
    private ParticipantRecordAdapter recordAdapter;
    private TextView tvStatus;
    private TextView tvMic;
    private TextView tvCamera;
    private TextView tvHand;
    private LinearLayout llVideos;

    /**
     * meeting: the joinMeeting reply (room number and password); users: its attendees, whom the
     * meeting can invite.
     */
    public static void show(Object caller, VideoListBean.DataBean meeting, ArrayList<EaseUser> users, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_MEETING, meeting);
        bundle.putParcelableArrayList(EXTRA_USERS, users);
        ActivitysManager.startObject(caller, VideoConferenceSimulcastReplaceActivity.class, bundle, requestCode);
    }

    /** Opens the screen on an incoming call, from outside an activity. */
    static void answer(Context context, IncomingCall call) {
        Intent intent = new Intent(context, VideoConferenceSimulcastReplaceActivity.class);
        intent.putExtra(EXTRA_INCOMING, call);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.video_conference_simulcast_activity;
    }

    @Override
    protected void initView() {
        meeting = (VideoListBean.DataBean) getIntent().getSerializableExtra(EXTRA_MEETING);
        users = getIntent().getParcelableArrayListExtra(EXTRA_USERS);
        incoming = (IncomingCall) getIntent().getSerializableExtra(EXTRA_INCOMING);
        ((TextView) findViewById(R.id.tv_title)).setText(meeting != null ? meeting.getMeetingName() + "  " + meeting.getRoomNo()
                : incoming.getRemoteDisplayName());
        tvStatus = findViewById(R.id.tv_status);
        tvMic = findViewById(R.id.tv_mic);
        tvCamera = findViewById(R.id.tv_camera);
        tvHand = findViewById(R.id.tv_hand);
        llVideos = findViewById(R.id.ll_videos);
        // The adapter wraps the names list itself, so showNames refills that list and only has to
        // notify the adapter.
        namesAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        ((ListView) findViewById(R.id.lv_participants)).setAdapter(namesAdapter);
        RecyclerView rvRecords = findViewById(R.id.rv_records);
        rvRecords.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new ParticipantRecordAdapter(records);
        rvRecords.setAdapter(recordAdapter);

        // selbemex is set later in this method, but clicks are handled on the same main thread
        // only after initView returns, so the handlers always find it set.
        tvMic.setOnClickListener(v -> {
            audioOn = !audioOn;
            selbemex.setAudioEnable(audioOn);
            tvMic.setText(audioOn ? R.string.video_call_mute : R.string.video_call_unmute);
        });
        tvCamera.setOnClickListener(v -> {
            videoOn = !videoOn;
            selbemex.setVideoEnable(videoOn);
            tvCamera.setText(videoOn ? R.string.video_call_camera_off : R.string.video_call_camera_on);
        });
        findViewById(R.id.tv_switch_camera).setOnClickListener(v -> selbemex.switchCamera());
        tvHand.setOnClickListener(v -> {
            Participant me = participants.get(myUuid);
            // A hand_time above 0 marks a raised hand. A click lowers the user's own raised hand,
            // otherwise raises it, and does nothing before onConnected has set myUuid.
            if (me != null && me.getHand_time() > 0) {
                selbemex.clearHand(myUuid);
            } else if (myUuid != null) {
                selbemex.raiseHand();
            }
        });
        findViewById(R.id.tv_leave).setOnClickListener(v -> leave());
        View invite = findViewById(R.id.tv_invite);
        View attendees = findViewById(R.id.tv_attendees);
        // Invite needs the attendee list, while the attendee panel and the end button need a
        // meeting, so on an incoming call all three are hidden.
        invite.setVisibility(users == null ? View.GONE : View.VISIBLE);
        invite.setOnClickListener(v -> invite());
        attendees.setVisibility(meeting == null ? View.GONE : View.VISIBLE);
        attendees.setOnClickListener(v -> toggleAttendees());
        View end = findViewById(R.id.tv_end);
        end.setVisibility(hosts() ? View.VISIBLE : View.GONE);
        end.setOnClickListener(v -> new ConfirmDialog(this)
                .setSingleCenterContent(getString(R.string.video_call_end_confirm))
                .setConfirmBtnText(getString(R.string.video_call_end))
                .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                    @Override
                    public void back(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void stay(Dialog dialog) {
                        dialog.dismiss();
                        endMeeting();
                    }
                }).show());

        // Registration keeps the user reachable for incoming calls while this screen is open.
        VCRegistrationUtil.login(this, App.EASEUSER.getJobnumber(), App.EASEUSER.getPassword());
        RTCManager.init(getApplicationContext());
        selbemex = new SELBEMEX(this);
        selbemex.setSELBEMEXListener(listener);
        // A meeting connects at once with its room number and password. An incoming call waits for
        // the user's choice in the dialog.
        if (incoming == null) {
            connect(meeting.getRoomNo(), meeting.getRoomPwd());
        } else {
            new ConfirmDialog(this)
                    .setSingleCenterContent(getString(R.string.video_call_incoming, incoming.getRemoteDisplayName()))
                    .setConfirmBtnText(getString(R.string.video_call_join))
                    .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                        @Override
                        public void back(Dialog dialog) {
                            dialog.dismiss();
                            // 2: refused, as the registration service reports it to the caller
                            VCRegistrationUtil.hangup(mContext, 2);
                            // Setting leaving here stops onDestroy from disconnecting a session
                            // that was never connected.
                            leaving = true;
                            finish();
                        }

                        @Override
                        public void stay(Dialog dialog) {
                            dialog.dismiss();
                            // The call's time, key, token and owner are handed to the SDK before
                            // connect. The connection then uses the conference alias with an empty
                            // password.
                            selbemex.setTime(incoming.getTime());
                            selbemex.setBsskey(incoming.getBsskey());
                            selbemex.setOneTimeToken(incoming.getToken());
                            selbemex.setOwner(incoming.getOwner());
                            connect(incoming.getConferenceAlias(), "");
                        }
                    }).show();
        }
    }

    private void connect(String conference, String password) {
        // The display name is the user's name, and invite() later matches participants against
        // attendees by this name.
        selbemex.connect(conference, password, App.EASEUSER.getName(), new CallBack() {
            @Override
            public void success(String message) {
            }

            @Override
            public void failure(String message) {
                // The failure callback may arrive off the main thread, so fail runs on the UI
                // thread. success does nothing because onConnected reports the connection.
                runOnUiThread(() -> fail(message));
            }
        });
    }

    /** The initiator or a moderator of the meeting. */
    private boolean hosts() {
        if (meeting == null) {
            return false;
        }
        String me = App.EASEUSER.getUserid();
        // moderator may be a comma-separated list of user ids: for "12,34", the user "34" counts
        // as a host. String.valueOf turns a null moderator into "null" instead of throwing.
        return me.equals(meeting.getCreateId()) || Arrays.asList(String.valueOf(meeting.getModerator()).split(",")).contains(me);
    }

    /** Calls an attendee who is not here yet into the meeting (through the platform's dial-out). */
    private void invite() {
        // The SDK reports participants only by display name, so attendees are matched by name. The
        // user is left out by user id.
        List<String> here = new ArrayList<>();
        for (Participant p : participants.values()) {
            here.add(p.getDisplay_name());
        }
        List<EaseUser> absent = new ArrayList<>();
        for (EaseUser user : users) {
            if (!user.getUserid().equals(App.EASEUSER.getUserid()) && !here.contains(user.getName())) {
                absent.add(user);
            }
        }
        if (absent.isEmpty()) {
            ToastUtils.showShort(R.string.video_call_no_one_to_invite);
            return;
        }
        String[] items = new String[absent.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = absent.get(i).getName();
        }
        // Picking a name dials that attendee out by job number under their name.
        new AlertDialog.Builder(this)
                .setTitle(R.string.video_call_invite)
                .setItems(items, (dialog, which) -> selbemex.dialOut(absent.get(which).getJobnumber(), "auto", absent.get(which).getName(), "guest"))
                .show();
    }

    /** Shows or hides who of the attendees is in the meeting and who is not. */
    private void toggleAttendees() {
        View panel = findViewById(R.id.ll_attendees);
        ViewPager pager = findViewById(R.id.vp_attendees);
        // The first call builds the online and offline pages for the meeting id plus their tabs.
        // After that, an adapter on the pager means the pages already exist.
        if (pager.getAdapter() == null) {
            List<Fragment> pages = Arrays.asList(OnlineFragment.newInstance(meeting.getId(), true),
                    OnlineFragment.newInstance(meeting.getId(), false));
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return pages.get(position);
                }

                @Override
                public int getCount() {
                    return pages.size();
                }
            });
            TabAdapter tabs = new TabAdapter(new String[]{getString(R.string.video_call_online), getString(R.string.video_call_offline)});
            tabs.setOnItemClickListener((view, index) -> pager.setCurrentItem(index));
            CommonNavigator navigator = new CommonNavigator(this);
            navigator.setAdapter(tabs);
            MagicIndicator indicator = findViewById(R.id.magic_indicator);
            indicator.setNavigator(navigator);
            ViewPagerHelper.bind(indicator, pager);
        } else if (panel.getVisibility() != View.VISIBLE) {
            for (Fragment page : getSupportFragmentManager().getFragments()) {
                if (page instanceof OnlineFragment) {
                    ((OnlineFragment) page).getData();
                }
            }
        }
        // The panel and the participant list switch places, so only one of them is visible at a
        // time.
        boolean show = panel.getVisibility() != View.VISIBLE;
        panel.setVisibility(show ? View.VISIBLE : View.GONE);
        findViewById(R.id.lv_participants).setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /** Leaves the meeting; the app server is told, then the screen closes. */
    private void leave() {
        // The back key, the leave button, endMeeting and fail can all reach this method, and the
        // flag lets only the first call through.
        if (leaving) {
            return;
        }
        leaving = true;
        // The SDK session is closed first. finish runs whether or not the server call succeeds, so
        // the screen always closes.
        selbemex.disconnect();
        NetApi.viewMeeting.outMeeting(new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                finish();
            }

            @Override
            public void onFailed(BaseResponse response) {
                finish();
            }
        });
    }

    /** Ends the meeting for everyone, on the platform and on the app server, then leaves. */
    private void endMeeting() {
        // disconnectAll ends the conference for everyone before the server is told. Only a
        // successful overMeeting leads on to leave(). On failure the screen stays open after the
        // toast.
        selbemex.disconnectAll();
        NetApi.viewMeeting.overMeeting(meeting.getId(), new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                ToastUtils.showShort(response.msg);
                leave();
            }

            @Override
            public void onFailed(BaseResponse response) {
                ToastUtils.showShort(getString(R.string.network_error));
            }
        });
    }

    private void fail(String message) {
        ToastUtils.showShort(message);
        // When leaving is already under way, a failure only shows its message.
        if (!leaving) {
            leave();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through leave so the server also hears that the user left.
        leave();
    }

    @Override
    protected void onDestroy() {
        // Disconnects only if leave never ran, for example when the activity is closed another
        // way.
        if (!leaving) {
            selbemex.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds the whole list from participants each time. The user's own entry is wrapped in
     * video_call_me, and anyone with a raised hand in video_call_hand. The hand button text
     * follows the user's own hand state.
     */
    private void showNames() {
        names.clear();
        for (Participant p : participants.values()) {
            String name = p.getUuid().equals(myUuid) ? getString(R.string.video_call_me, p.getDisplay_name()) : p.getDisplay_name();
            names.add(p.getHand_time() > 0 ? getString(R.string.video_call_hand, name) : name);
        }
        namesAdapter.notifyDataSetChanged();
        Participant me = participants.get(myUuid);
        tvHand.setText(me != null && me.getHand_time() > 0 ? R.string.video_call_lower_hand : R.string.video_call_raise_hand);
    }

    /**
     * Each entry is stamped with the local time as HH:mm:ss and inserted at index 0, so the newest
     * entry is shown first.
     */
    private void record(String name, boolean enter) {
        ParticipantRecord record = new ParticipantRecord();
        record.name = name;
        record.createtime = new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date());
        record.enter = enter;
        records.add(0, record);
        recordAdapter.notifyDataSetChanged();
    }

    /** Some events come on the SDK's network threads, so everything is handled on the main thread. */
    private final SELBEMEXListenerImpl listener = new SELBEMEXListenerImpl() {
        @Override
        public void onConnected(String uuid) {
            runOnUiThread(() -> {
                // myUuid is set before showNames, so the user's own entry and the hand button use
                // it at once.
                myUuid = uuid;
                tvStatus.setText(R.string.video_call_connected);
                showNames();
            });
        }

        @Override
        public void onLocalVideo(String uuid, SELBEMEXView view) {
            runOnUiThread(() -> {
                FrameLayout local = findViewById(R.id.fl_local_video);
                // Clearing the frame first means a second local view replaces the first one
                // instead of stacking on it.
                local.removeAllViews();
                local.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            });
        }

        @Override
        public void onAddView(String uuid, SELBEMEXView view, String trackKind) {
            runOnUiThread(() -> {
                // put returns the earlier view for this uuid, and removing that view keeps one
                // tile per person.
                View old = tiles.put(uuid, view);
                if (old != null) {
                    llVideos.removeView(old);
                }
                // Each tile is a third of the screen width, so on a 1080 px wide screen a tile is
                // 360 px.
                int width = getResources().getDisplayMetrics().widthPixels / 3;
                llVideos.addView(view, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            });
        }

        @Override
        public void onRemoveView(String uuid, SELBEMEXView view) {
            runOnUiThread(() -> {
                tiles.remove(uuid);
                llVideos.removeView(view);
            });
        }

        @Override
        public void onAddParticipant(Participant participant) {
            runOnUiThread(() -> {
                participants.put(participant.getUuid(), participant);
                record(participant.getDisplay_name(), true);
                showNames();
            });
        }

        @Override
        public void onUpdateParticipant(Participant participant) {
            runOnUiThread(() -> {
                // An update, such as a raised hand, replaces the stored participant in place
                // without adding a log entry.
                participants.put(participant.getUuid(), participant);
                showNames();
            });
        }

        @Override
        public void onRemoveParticipant(String uuid) {
            runOnUiThread(() -> {
                Participant gone = participants.remove(uuid);
                // Only a uuid that is in the map produces a leave entry.
                if (gone != null) {
                    record(gone.getDisplay_name(), false);
                    showNames();
                }
            });
        }

        @Override
        public void onDecline(String reason) {
            // A decline only shows a message, and the meeting goes on.
            runOnUiThread(() -> ToastUtils.showShort(getString(R.string.video_call_declined, reason)));
        }

        @Override
        public void onDisconnect(String reason) {
            // Losing the connection is handled like a failed connect: the message is shown and the
            // user leaves.
            runOnUiThread(() -> fail(reason));
        }

        @Override
        public void onError(ErrorCode category, String message) {
            runOnUiThread(() -> {
                // Only these two error categories end the session; any other error just shows its
                // message.
                if (category == ErrorCode.joinConferenceFailed || category == ErrorCode.apiServerConnectFailed) {
                    fail(message);
                } else {
                    ToastUtils.showShort(message);
                }
            });
        }
    };
}
