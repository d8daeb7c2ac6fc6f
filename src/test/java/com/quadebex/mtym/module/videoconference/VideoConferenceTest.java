/*
 * Tests the video conference screens end to end, checking both the app's screens and two servers.
 * The REST store holds meetings and logs; the conference server holds rooms, participants and call
 * registrations. Before each test, the conference SDK's preferences are pointed at the conference
 * server and the initiator logs in; after it, the call registration is logged out. Many tests
 * start from startQuarterlyReview, which opens the list and starts the seeded meeting.
 * RemoteParticipant plays a second attendee on the conference server, and until polls a condition
 * while the app's threads and the server run, failing with the given text.
 */
package com.quadebex.mtym.module.videoconference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.Utils;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.VideoConferenceUpdateBean;
import com.quadebex.mtym.module.main.MainActivity;
import com.quadebex.mtym.module.process.detail.ProcessDetailActivity;
import com.selbemex.RemoteParticipant;
import com.selbemex.SELBEMEXPreferences;
import com.selbemex.registration.VCRegistrationUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;

import host.AppTest;
import host.Device;
import host.Phone;
import host.Servers;
import standin.conference.ConferenceServer;

/**
 * The video conference part from its list screen, as 张伟 (the initiator of the seeded
 * official meeting "Quarterly review", room 800501), against the REST and conference stand-ins.
 */
public class VideoConferenceTest extends AppTest {
    /**
     * The seeded meeting's room number: it is the key for the conference server's participant
     * lists and appears in the SMS invitation body.
     */
    private static final String ROOM = "800501";
    private ConferenceServer platform;

    @Before
    public void pointAtPlatform() throws Exception {
        platform = Servers.conference();
        // Reset at the start of each test, before the app is pointed at it.
        platform.reset();
        SELBEMEXPreferences prefs = new SELBEMEXPreferences(app);
        // Both the API server and the MCU host go to the same conference server host, so joining,
        // registration and events all reach it.
        prefs.setApiServer(platform.host());
        prefs.setMcuHost(platform.host());
        new Phone(device);
        // Logs in as the seeded meeting's initiator, user 1001, whom most tests assume.
        login("13800000001", "123456");
    }

    /** Each meeting screen registers the device for calls (the device runs the service): it logs out again. */
    @After
    public void unregister() throws Exception {
        // Runs even when a test fails, so the registration for calls does not carry into the next
        // test.
        VCRegistrationUtil.logout(app);
        device.settle();
    }

    private JSONObject meeting(String field, String value) {
        return server.store.find("videoMeetings", field, value);
    }

    /** A view of the list row that shows the given name. */
    private View inRow(String name, int id) {
        // Climbs from the name's text view to the ListView's direct child, the row, so the icon
        // found belongs to that meeting and not to another row.
        View v = device.byText(name);
        assertNotNull("no row " + name, v);
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** The text of the latest toast (the app's toasts show it in a view of their own). */
    private String toast() {
        // Uses the text ShadowToast recorded. When that is null but a toast exists, the toast has
        // its own view and the text is read from its first TextView. With no toast at all the
        // result is the string "null".
        Toast toast = ShadowToast.getLatestToast();
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return String.valueOf(text == null && toast != null ? textIn(toast.getView()) : text);
    }

    /**
     * Depth-first: it returns the first TextView's text, even if empty, or null when the tree has
     * none.
     */
    private static CharSequence textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CharSequence text = textIn(((ViewGroup) view).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** Opens the list and starts the seeded meeting, as its initiator, telling the attendees. */
    private VideoConferenceSimulcastReplaceActivity startQuarterlyReview() throws Exception {
        open(VideoConferenceListActivity.class, null);
        tap(inRow("季度总结会", R.id.tv_meeting_details));
        // Confirming the dialog starts the meeting and notifies the attendees.
        tap(device.byId("dialog_sure"));
        // Joining runs off the main thread, so the test polls until the initiator appears in the
        // room before reading the top screen.
        until(() -> platform.participants(ROOM).contains("张伟"), "joining the conference");
        device.settle();
        return (VideoConferenceSimulcastReplaceActivity) device.top();
    }

    @Test
    public void listShowsCurrentAndPastMeetings() throws Exception {
        open(VideoConferenceListActivity.class, null);
        assertNotNull(device.byText("季度总结会"));
        // Attendee names are joined with "、" in the row.
        assertNotNull(device.byText("张伟、李娜、王芳"));
        tap(device.byText("历史会议"));
        assertNotNull("the past tab", device.byText("季度总结会_1"));
    }

    @Test
    public void createsAMeetingWithTwoInvitees() throws Exception {
        VideoConferenceCreateOrUpdateActivity create = open(VideoConferenceCreateOrUpdateActivity.class, null);
        ((EditText) device.byId("et_content")).setText("Design review");
        // Builds the two users that the attendee picker would return.
        ArrayList<EaseUser> picked = new ArrayList<>();
        for (String[] u : new String[][]{{"1002", "李娜"}, {"1003", "王芳"}}) {
            EaseUser user = new EaseUser(u[1]);
            user.setUserid(u[0]);
            user.setName(u[1]);
            picked.add(user);
        }
        // what the attendee picker hands back
        create.onActivityResult(1001, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("user_list", picked));
        tap(device.byId("tv_done"));

        JSONObject saved = meeting("meetingName", "Design review");
        assertNotNull(saved);
        // Two picked users give three in the saved list, with the logged-in user as moderator.
        // Status "0" is also what ending a meeting sets.
        assertEquals(3, saved.getJSONArray("users").size());
        assertEquals("1001", saved.getString("moderator"));
        assertEquals("0", saved.getString("status"));
        assertTrue(create.isFinishing());

        open(VideoConferenceListActivity.class, null);
        assertNotNull(device.byText("Design review"));
    }

    @Test
    public void changesTheAttendeesOfAMeeting() throws Exception {
        Intent intent = new Intent().putExtra("id", "501");
        open(VideoConferenceDetailsActivity.class, intent);
        assertNotNull(device.byText("季度总结会"));
        ViewGroup grid = (ViewGroup) device.byId("activity_chat_info_users");
        // These index-based taps depend on the seeded attendee order; the outcome is checked only
        // through the saved users.
        tap(grid.getChildAt(4).findViewById(R.id.view_user_image));
        tap(grid.getChildAt(2).findViewById(R.id.view_user_del));
        tap(device.byId("tv_done"));

        JSONArray users = meeting("id", "501").getJSONArray("users");
        assertEquals(2, users.size());
        assertEquals("李娜", users.getJSONObject(1).getString("name"));
    }

    @Test
    public void startsAndJoinsAMeeting() throws Exception {
        VideoConferenceSimulcastReplaceActivity call = startQuarterlyReview();
        JSONObject m = meeting("id", "501");
        // Starting sets status "2" and isNotice "1", and adds the initiator's id to online.
        assertEquals("2", m.getString("status"));
        assertEquals("1", m.getString("isNotice"));
        assertTrue(m.getJSONArray("online").contains("1001"));
        until(() -> device.byText("张伟（我）") != null, "me in the list");
        assertNotNull(call);
        // A camera failure would show as a toast, so no toast may appear; the latest toast text is
        // put in the message to help diagnose.
        assertEquals("no camera error, toast: " + toast(), 0, ShadowToast.shownToastCount());
    }

    @Test
    public void switchesFromTheFrontToTheBackCamera() throws Exception {
        startQuarterlyReview();
        // The call opens camera 1 and switching changes it to camera 0, which the test name calls
        // front and back.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        tap(device.byText("切换摄像头"));
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void invitesBySms() throws Exception {
        // Status "2" is set directly so the list offers inviting as for a running meeting.
        meeting("id", "501").put("status", "2");
        open(VideoConferenceListActivity.class, null);
        tap(inRow("季度总结会", R.id.iv_video_meeting_invite));
        Device.tap(device.byText("短信邀请"));
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        // The SMS body must carry both the room number and the meeting password.
        assertTrue(body, body.contains("会议号：800501") && body.contains("会议密码：246810"));
    }

    @Test
    public void cancelsAMeeting() throws Exception {
        // Creates the meeting through the app's API with empty callbacks. The settle lets the
        // request finish before the list loads.
        NetApi.viewMeeting.addOrUpdateMeeting(null, "预算会谈", "2030-01-02 10:00:00", "0", "1001", "1001,1002", "",
                "1", new NoHttpCallback<VideoConferenceUpdateBean>() {
                    @Override
                    public void run(VideoConferenceUpdateBean response) {
                    }

                    @Override
                    public void onFailed(VideoConferenceUpdateBean response) {
                    }
                });
        device.settle();
        open(VideoConferenceListActivity.class, null);
        tap(inRow("预算会谈", R.id.iv_video_meeting_del));
        tap(device.byId("dialog_sure"));
        // Cancelling removes the row from the store and the list, and shows the cancel toast.
        assertNull(meeting("meetingName", "预算会谈"));
        assertNull(device.byText("预算会谈"));
        assertEquals("会议已取消", toast());
    }

    @Test
    public void playsARecordingOfAPastMeeting() throws Exception {
        open(VideoConferenceListActivity.class, null);
        tap(device.byText("历史会议"));
        // The recordings screen lists the parts of the past meeting; the second part's row is
        // tapped.
        tap(inRow("季度总结会_1", R.id.iv_video_meeting_record));
        assertNotNull(device.byText("季度总结会（上）"));
        // the row itself takes the tap (Device.tap would hand it to the list)
        inRow("季度总结会（下）", R.id.rl).performClick();
        device.settle();
        Activity player = device.top();
        assertEquals(String.valueOf(player), "https://meet.demo.example/vod/800501-2.mp4", player.getIntent().getStringExtra("other_url"));
    }

    @Test
    public void takesPartInTheRunningMeeting() throws Exception {
        startQuarterlyReview();
        // The first tap opens the attendee panel; the second is made before the remote attendee
        // joins, and the later checks still find the name.
        tap(device.byText("参会人"));
        until(() -> device.byText("李娜") != null, "the attendees not here yet");
        tap(device.byText("参会人"));
        // Joins the room with the meeting password, as a second attendee.
        RemoteParticipant liNa = new RemoteParticipant(platform.host(), ROOM).join("246810", "李娜");
        until(() -> device.byText("李娜") != null, "李娜 in the list");
        assertNotNull("the join record", device.byText("进入会议"));

        // Raising a hand marks the user's own row with ✋, and the remote attendee must receive a
        // participant_update event.
        tap(device.byText("举手"));
        until(() -> device.byText("张伟（我） ✋") != null, "my hand");
        until(() -> liNa.received("participant_update"), "李娜 hearing of my hand");

        liNa.leave();
        until(() -> device.byText("离开会议") != null, "李娜's leave record");

        // Leaving empties the room and removes the initiator's id from the meeting's online list.
        tap(device.byText("离开会议"));
        until(() -> platform.participants(ROOM).isEmpty(), "leaving the conference");
        device.settle();
        assertFalse(meeting("id", "501").getJSONArray("online").contains("1001"));
    }

    @Test
    public void aMeetingStartedFromAProcessCallsTheAttendeeItInvites() throws Exception {
        open(ProcessDetailActivity.class, new Intent().putExtra("id", "501"));
        tap(device.byId("tv_video"));
        tap(device.byText("全选"));
        tap(device.byId("title_right"));
        // Starting from a process waits for both the call screen and the initiator's registration
        // for calls.
        until(() -> device.top() instanceof VideoConferenceSimulcastReplaceActivity && platform.online("A001"), "the meeting");
        // this phone now stands for 李娜's, registered for calls
        VCRegistrationUtil.logout(app);
        until(() -> !platform.online("A001"), "my registration ending");
        // Registers this device under the invited attendee's account, so the invitation arrives
        // here as an incoming call.
        VCRegistrationUtil.login(app, "A002", "123456");
        until(() -> platform.online("A002"), "李娜's registration");
        tap(device.byText("邀请"));
        tap(device.byText("李娜"));
        until(() -> device.byText("张伟邀请您加入视频会议") != null, "李娜 called");
    }

    @Test
    public void theInitiatorEndsTheMeetingForEveryone() throws Exception {
        startQuarterlyReview();
        RemoteParticipant liNa = new RemoteParticipant(platform.host(), ROOM).join("246810", "李娜");
        // The log count is taken before ending, to show that ending adds exactly one row.
        int logs = server.store.table("videoMeetingLogs").size();
        tap(device.byText("结束会议"));
        tap(device.byId("dialog_sure"));
        // Ending must disconnect the remote attendee and set the meeting's status back to "0".
        until(() -> liNa.received("disconnect"), "李娜 told the meeting ended");
        device.settle();
        assertEquals("0", meeting("id", "501").getString("status"));
        assertEquals(logs + 1, server.store.table("videoMeetingLogs").size());
    }

    /** Joins once (which registers this device for calls, through the registration service), and leaves. */
    private void registerByJoining() throws Exception {
        // Joining registers the device for calls; the helper waits for that before leaving, so
        // callers start registered but out of the room.
        startQuarterlyReview();
        until(() -> platform.online("A001"), "the registration");
        tap(device.byText("离开会议"));
        until(() -> platform.participants(ROOM).isEmpty(), "leaving");
    }

    @Test
    public void aCallIntoTheMeetingIsAnswered() throws Exception {
        registerByJoining();
        RemoteParticipant liNa = new RemoteParticipant(platform.host(), ROOM).join("246810", "李娜");
        // The remote attendee dials the initiator's account; confirming the dialog joins the room,
        // and the participant list then holds both names in that order.
        liNa.dial("A001");
        until(() -> device.byText("李娜邀请您加入视频会议") != null, "the incoming call");
        tap(device.byId("dialog_sure"));
        until(() -> platform.participants(ROOM).equals(Arrays.asList("李娜", "张伟")), "joining by the call");
    }

    @Test
    public void loggingOutEndsTheRegistrationForCalls() throws Exception {
        registerByJoining();
        // Logging out from the Me tab must end the registration for calls on the conference
        // server.
        open(MainActivity.class, new Intent().putExtra("tab", MainActivity.TAB_ME));
        tap(device.byId("tv_logout"));
        tap(device.byText("确定"));
        until(() -> !platform.online("A001"), "张伟's registration ending");
    }

    // Rules the jobs rest on

    @Test
    public void aMeetingWhoseTimeHasPassedIsNotStarted() throws Exception {
        // A start time in the past makes the list refuse to start the meeting with a toast and
        // leaves status "0".
        meeting("id", "501").put("startTime", "2020-01-06 09:00:00");
        open(VideoConferenceListActivity.class, null);
        tap(inRow("季度总结会", R.id.tv_meeting_details));
        assertEquals("当前会议时间已过，请修改后再开启", toast());
        assertEquals("0", meeting("id", "501").getString("status"));
    }

    @Test
    public void aMeetingAtMidnightTodayIsListedAsToday() throws Exception {
        // Formats today's date; a start at 00:00 today must be labelled as today.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
        meeting("id", "501").put("startTime", today + " 00:00:00");
        open(VideoConferenceListActivity.class, null);
        assertNotNull(device.byText("今天上午00:00"));
    }

    @Test
    public void aMeetingThatHasNotStartedCannotBeJoined() throws Exception {
        // Another attendee cannot join a meeting that is not running: they get a toast and the
        // room stays empty.
        login("13800000002", "123456");
        open(VideoConferenceListActivity.class, null);
        tap(inRow("季度总结会", R.id.tv_meeting_details));
        assertEquals("会议尚未开始", toast());
        assertTrue(platform.participants(ROOM).isEmpty());
    }

    @Test
    public void aParticipantRemovedByTheHostIsToldWhy() throws Exception {
        startQuarterlyReview();
        RemoteParticipant liNa = new RemoteParticipant(platform.host(), ROOM).join("246810", "李娜");
        // A one-element array lets the lambda store the uuid it finds.
        String[] me = new String[1];
        until(() -> {
            // Scans the remote attendee's events for the participant_create event whose display
            // name is the initiator's, to learn the initiator's uuid.
            for (JSONObject e : liNa.events) {
                JSONObject data = e.getJSONObject("data");
                if ("participant_create".equals(e.getString("_eventName")) && "张伟".equals(data.getString("display_name"))) {
                    me[0] = data.getString("uuid");
                }
            }
            return me[0] != null;
        }, "李娜 seeing me");
        // The remote attendee removes the initiator, whose screen must toast the remover's name
        // and close.
        liNa.command(me[0], "disconnect");
        until(() -> "您已被李娜移出会议".equals(toast()), "the reason");
        device.settle();
        assertFalse(device.top() instanceof VideoConferenceSimulcastReplaceActivity);
    }

    @Test
    public void aMeetingWithNoAttendeeListIsJoined() throws Exception {
        // Without a users field the meeting must still start and join.
        meeting("id", "501").remove("users");
        VideoConferenceSimulcastReplaceActivity call = startQuarterlyReview();
        assertNotNull(call);
    }

    @Test
    public void attendeesAreAddedAfterEveryOneWasRemoved() throws Exception {
        JSONObject m = meeting("id", "501");
        // Keeps only the second seeded attendee, so a single delete leaves the grid with no
        // attendees.
        m.put("users", new JSONArray(new ArrayList<>(m.getJSONArray("users").subList(1, 2))));
        open(VideoConferenceCreateOrUpdateActivity.class, new Intent().putExtra("id", "501"));
        ViewGroup grid = (ViewGroup) device.byId("activity_chat_info_users");
        // After the only attendee is deleted, tapping the first tile's image must open the contact
        // picker.
        tap(grid.getChildAt(2).findViewById(R.id.view_user_image));
        tap(grid.getChildAt(0).findViewById(R.id.view_user_del));
        tap(grid.getChildAt(0).findViewById(R.id.view_user_image));
        assertTrue(String.valueOf(device.top()), device.top() instanceof com.quadebex.mtym.module.contact.SelectContactActivity);
    }

    @Test
    public void aFailedAttendeeListArrivingAsTheMeetingClosesIsDropped() throws Exception {
        VideoConferenceSimulcastReplaceActivity call = startQuarterlyReview();
        // asked signals that the request reached the server; answer holds the reply until the
        // screen is pausing, and the empty body is returned after it.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        server.on("viewMeeting/onlinePeople", c -> {
            asked.countDown();
            answer.await(5, TimeUnit.SECONDS);
            return "";
        });
        Device.tap(device.byText("参会人"));
        // Runs the main looper in 20 ms steps while waiting, so the tap's request can be
        // dispatched.
        while (!asked.await(20, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        // the failure is posted to the main thread as the user leaves, before the screen cancels its requests
        ActivityUtils.addActivityLifecycleCallbacks(call, new Utils.ActivityLifecycleCallbacks() {
            // On pause the server is released, then the test thread waits until the failure is
            // queued on the main looper and 100 ms more. This places the failure on the main queue
            // while the screen is leaving.
            @Override
            public void onActivityPaused(Activity activity) {
                answer.countDown();
                while (shadowOf(Looper.getMainLooper()).isIdle()) {
                    LockSupport.parkNanos(10_000_000);
                }
                LockSupport.parkNanos(100_000_000);
            }
        });
        // Settling runs the queued failure after the screen has finished; the test passes if
        // nothing throws.
        call.finish();
        device.settle();
    }
}
