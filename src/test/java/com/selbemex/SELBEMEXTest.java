/*
 * Runs the conference SDK in Robolectric against the conference server, recording each listener
 * callback as a short string in heard. Tests then wait on those strings with await or assert on
 * them. openMeeting resets both servers, sets the server's expires value, points the SDK
 * preferences at the conference host and initialises RTCManager. hangUp disconnects any SDK and,
 * after registration tests, delivers the logout to the service. RemoteParticipant plays the other
 * devices. Registration tests build VCService by hand and feed it each intent that
 * VCRegistrationUtil starts, since Robolectric only records started services.
 */
package com.selbemex;

import static com.selbemex.RemoteParticipant.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;

import com.selbemex.callbacks.CallBack;
import com.selbemex.entities.ErrorCode;
import com.selbemex.entities.IncomingCall;
import com.selbemex.entities.Participant;
import com.selbemex.listeners.SELBEMEXListenerImpl;
import com.selbemex.registration.VCRegistrationUtil;
import com.selbemex.registration.VCService;
import com.selbemex.webrtc.RTCManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import host.Servers;
import standin.conference.ConferenceServer;
import standin.rest.RestServer;

/**
 * The conference SDK against the platform stand-in: joining, what it hears of other participants,
 * keeping its token fresh, and staying registered for incoming calls. The SDK needs none of the
 * app's start-up, so a plain Application runs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SELBEMEXTest {
    private static final String ROOM = "800501";
    private static final String PIN = "246810";
    private Application app;
    private ConferenceServer platform;
    private SELBEMEX sdk;
    private ServiceController<VCService> service;
    /**
     * Listener callbacks write here while the polling lambdas in await read it, hence a
     * copy-on-write list.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();

    /**
     * Each callback becomes a fixed-form string, such as "add <name>" or "view <uuid>". A
     * hand_time above zero is recorded as "hand up", anything else as "hand down".
     */
    private final SELBEMEXListenerImpl listener = new SELBEMEXListenerImpl() {
        @Override
        public void onCallConnected() {
            heard.add("call connected");
        }

        @Override
        public void onRoleUpdate(String role) {
            heard.add("role " + role);
        }

        @Override
        public void onAddParticipant(Participant p) {
            heard.add("add " + p.getDisplay_name());
        }

        @Override
        public void onUpdateParticipant(Participant p) {
            heard.add("update " + p.getDisplay_name() + (p.getHand_time() > 0 ? " hand up" : " hand down"));
        }

        @Override
        public void onRemoveParticipant(String uuid) {
            heard.add("remove " + uuid);
        }

        @Override
        public void onAddView(String uuid, SELBEMEXView view, String kind) {
            heard.add("view " + uuid);
        }

        @Override
        public void onRemoveView(String uuid, SELBEMEXView view) {
            heard.add("no view " + uuid);
        }

        @Override
        public void onDisconnect(String reason) {
            heard.add("disconnect " + reason);
        }

        @Override
        public void onDecline(String reason) {
            heard.add("decline " + reason);
        }

        @Override
        public void onError(ErrorCode code, String message) {
            heard.add("error " + code + " " + message);
        }

        @Override
        public void onPresentaionShareState(boolean start, String reason) {
            heard.add(start ? "sharing" : "sharing failed");
        }
    };

    @Before
    public void openMeeting() throws Exception {
        app = RuntimeEnvironment.getApplication();
        RestServer rest = Servers.rest();
        rest.reset();
        platform = Servers.conference();
        platform.reset();
        // Sets the server's expires value for every test; the refresh and registration tests lower
        // it before joining or registering.
        platform.expires = 120;
        rest.store.find("videoMeetings", "id", "501").put("status", "2");
        SELBEMEXPreferences prefs = new SELBEMEXPreferences(app);
        prefs.setApiServer(platform.host());
        prefs.setMcuHost(platform.host());
        // RTCManager must be initialised before any SELBEMEX instance is created in a test.
        RTCManager.init(app);
    }

    @After
    public void hangUp() {
        // sdk and service stay null in tests that never create them, so each step only runs when
        // needed.
        if (sdk != null) {
            sdk.disconnect();
        }
        if (service != null) {
            VCRegistrationUtil.logout(app);
            // logout only starts a service intent; passing it to startCommand is what makes the
            // built service act on it.
            service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 9);
        }
    }

    /**
     * success is ignored, while a failure is recorded so that it appears in assertion messages
     * built from heard.
     */
    private final CallBack joined = new CallBack() {
        @Override
        public void success(String message) {
        }

        @Override
        public void failure(String message) {
            heard.add("failure " + message);
        }
    };

    private void join(String name) throws InterruptedException {
        sdk = new SELBEMEX(app);
        sdk.setSELBEMEXListener(listener);
        sdk.connect(ROOM, PIN, name, joined);
        // Joining counts as done only once onCallConnected fires, within await's ten seconds.
        await(() -> heard.contains("call connected"), "the media call");
    }

    @Test
    public void joinsAndFollowsTheOtherParticipants() throws Exception {
        join("张伟");
        // With one member joined, the server lists only that display name in the room.
        assertEquals(Arrays.asList("张伟"), platform.participants(ROOM));
        assertTrue(String.valueOf(heard), heard.contains("role HOST"));
        // The SDK's own participant also arrives through onAddParticipant.
        await(() -> heard.contains("add 张伟"), "the participant list");

        RemoteParticipant liNa = new RemoteParticipant(platform.host(), ROOM).join(PIN, "李娜");
        await(() -> heard.contains("add 李娜"), "李娜 joining");
        // The remote member's video view is reported under that member's uuid.
        await(() -> heard.contains("view " + liNa.uuid), "李娜's video");

        liNa.command(liNa.uuid, "raisehand");
        await(() -> heard.contains("update 李娜 hand up"), "李娜's hand");
        // The raised hand must reach both sides: this SDK as an update and the remote member as a
        // participant_update event.
        await(() -> liNa.received("participant_update"), "李娜 hearing of her hand");

        liNa.leave();
        await(() -> heard.contains("remove " + liNa.uuid), "李娜 leaving");
        await(() -> heard.contains("no view " + liNa.uuid), "李娜's video going");
        // After the remote member leaves, the SDK removes both the participant and its view, and
        // the room is back to one name.
        assertEquals(Arrays.asList("张伟"), platform.participants(ROOM));
    }

    @Test
    public void aWrongPasswordIsReported() throws Exception {
        sdk = new SELBEMEX(app);
        sdk.setSELBEMEXListener(listener);
        sdk.connect(ROOM, "000000", "张伟", joined);
        // The wrong PIN must come back as onError with joinConferenceFailed and the server's
        // message, and no participant may be added.
        await(() -> heard.contains("error joinConferenceFailed 会议密码错误"), "the refusal");
        assertTrue(platform.participants(ROOM).isEmpty());
    }

    @Test
    public void theTokenIsRefreshedAndTheNewOneServes() throws Exception {
        // A low expires value is set before joining so that a refresh happens within await's
        // ten-second window. raiseHand then has to succeed with the new token.
        platform.expires = 5;
        join("张伟");
        String first = sdk.token;
        await(() -> !first.equals(sdk.token), "a new token");
        sdk.raiseHand();
        await(() -> heard.contains("update 张伟 hand up"), "the hand, asked for with the new token");
    }

    @Test
    public void aRemovedParticipantIsToldWhyAndKeepsItsLastToken() throws Exception {
        platform.expires = 5;
        join("张伟");
        RemoteParticipant liNa = new RemoteParticipant(platform.host(), ROOM).join(PIN, "李娜");
        await(() -> heard.contains("add 李娜"), "李娜 joining");
        String me = null;
        // The SDK's own uuid is found by its display name among the participants it knows.
        for (String uuid : sdk.getParticipants().keySet()) {
            if ("张伟".equals(sdk.getParticipants().get(uuid).getDisplay_name())) {
                me = uuid;
            }
        }
        // The remote member disconnects this SDK's participant. The reason passed to onDisconnect
        // names who removed it, and only the remote member stays in the room.
        liNa.command(me, "disconnect");
        await(() -> heard.contains("disconnect 您已被李娜移出会议"), "the reason");
        assertEquals(Arrays.asList("李娜"), platform.participants(ROOM));

        String last = sdk.token;
        Thread.sleep(2500);
        // After removal, refreshes are refused; over 2.5 seconds the token must stay the same
        // rather than being cleared or replaced.
        assertEquals("a refused refresh keeps the token", last, sdk.token);
    }

    /** Registers 李娜's device for incoming calls, as the meeting screen does, and runs its service. */
    private void register() throws Exception {
        VCRegistrationUtil.login(app, "A002", "123456");
        // login only starts a service intent; building VCService from it and running startCommand
        // performs the registration, and await waits until the server reports the account online.
        service = Robolectric.buildService(VCService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        await(() -> platform.online("A002"), "the registration");
    }

    private IncomingCall incoming() throws InterruptedException {
        // A one-element array lets the lambda set the result, since only effectively final locals
        // can be captured. Each poll rescans every broadcast, and the last incoming-call broadcast
        // wins.
        IncomingCall[] call = new IncomingCall[1];
        await(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if (VCService.MSG_INCOMING.equals(i.getStringExtra(VCService.MSG))) {
                    call[0] = (IncomingCall) i.getSerializableExtra(VCService.DATA_BROADCAST);
                }
            }
            return call[0] != null;
        }, "the incoming call");
        return call[0];
    }

    @Test
    public void aRegisteredUserIsCalledAndCanDecline() throws Exception {
        register();
        join("张伟");
        // the refusal comes over the event socket, which opens beside the media call
        await(() -> heard.contains("add 张伟"), "the event socket");
        // Dials the registered account as a guest; the incoming call must then carry this room's
        // alias and the caller's display name.
        sdk.dialOut("A002", "auto", "李娜", "guest");

        IncomingCall call = incoming();
        assertEquals(ROOM, call.getConferenceAlias());
        assertEquals("张伟", call.getRemoteDisplayName());

        VCRegistrationUtil.hangup(app, 2);
        // hangup only queues a service intent; delivering it sends the refusal, which the caller
        // hears as onDecline with "refuse".
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        await(() -> heard.contains("decline refuse"), "the refusal at the caller");
    }

    @Test
    public void aCalledUserJoinsWithTheInvitation() throws Exception {
        register();
        RemoteParticipant zhangWei = new RemoteParticipant(platform.host(), ROOM).join(PIN, "张伟");
        zhangWei.dial("A002");
        IncomingCall call = incoming();

        sdk = new SELBEMEX(app);
        sdk.setSELBEMEXListener(listener);
        // The invitation's time, bsskey, token and owner are handed to the SDK before connect.
        // This lets it join with an empty PIN, which gives it the GUEST role.
        sdk.setTime(call.getTime());
        sdk.setBsskey(call.getBsskey());
        sdk.setOneTimeToken(call.getToken());
        sdk.setOwner(call.getOwner());
        sdk.connect(call.getConferenceAlias(), "", "李娜", joined);
        await(() -> heard.contains("call connected"), "the media call");
        assertTrue(String.valueOf(heard), heard.contains("role GUEST"));
        // The room lists the dialling member before the one who joined by invitation.
        assertEquals(Arrays.asList("张伟", "李娜"), platform.participants(ROOM));
        await(() -> zhangWei.received("participant_create"), "张伟 hearing of 李娜");
    }

    @Test
    public void aWrongPasswordKeepsTheUserUnregistered() throws Exception {
        VCRegistrationUtil.login(app, "A002", "wrong");
        // With the wrong password, the service must broadcast MSG_LOGIN_FAILED and the account
        // must never be listed as online.
        service = Robolectric.buildService(VCService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        await(() -> {
            for (Intent i : shadowOf(app).getBroadcastIntents()) {
                if (VCService.MSG_LOGIN_FAILED.equals(i.getStringExtra(VCService.MSG))) {
                    return true;
                }
            }
            return false;
        }, "the failed log-in");
        assertFalse(platform.online("A002"));
    }

    @Test
    public void hangingUpWhileJoiningOpensNoEventSocket() throws Exception {
        sdk = new SELBEMEX(app);
        sdk.setSELBEMEXListener(listener);
        sdk.connect(ROOM, PIN, "张伟", new CallBack() {
            @Override
            public void success(String message) {
                // the user hangs up just as the join is accepted, before the session exists
                sdk.disconnect();
            }

            @Override
            public void failure(String message) {
                heard.add("failure " + message);
            }
        });
        // The session reply is awaited first. The sleep and the await on a condition that is
        // already true then run the looper once more, so any late events are handled before the
        // check that no participant was added.
        await(() -> heard.contains("role HOST"), "the session reply");
        Thread.sleep(2000);
        await(() -> true, "the queued events");
        assertFalse(String.valueOf(heard), heard.contains("add 张伟"));
    }

    @Test
    public void aRegistrationThatIsRetryingStaysEndedAfterLogout() throws Exception {
        platform.expires = 4;
        register();
        // the platform forgets the registration: two refused refreshes make the device register anew
        platform.reset();
        Thread.sleep(4500);
        VCRegistrationUtil.logout(app);
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);
        // The wait covers the retry period, and the account must stay offline afterwards.
        Thread.sleep(11000);
        assertFalse("registered again after logout", platform.online("A002"));
    }

    @Test
    public void aPictureShareThatCannotReachTheServerIsReportedAsFailed() throws Exception {
        join("张伟");
        String host = sdk.mcuHost;
        // Port 1 on the loopback address is used as a target the upload cannot reach. The real
        // host is restored in finally so that hangUp's disconnect still uses it.
        sdk.mcuHost = "127.0.0.1:1";
        try {
            // The bitmap only has to exist; its 4 by 4 size keeps the upload small.
            sdk.sendPresentationImage(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
            await(() -> heard.contains("sharing failed"), "the failed share");
        } finally {
            sdk.mcuHost = host;
        }
    }

    @Test
    public void anOfferWithTheH264MainProfileKeepsItsOtherCodecs() {
        // The offer carries VP8 on payload 96 and H264 on 102 with its fmtp line.
        String offer = "v=0\r\nm=video 9 UDP/TLS/RTP/SAVPF 96 102\r\nc=IN IP4 0.0.0.0\r\n"
                + "a=rtpmap:96 VP8/90000\r\na=rtpmap:102 H264/90000\r\n"
                + "a=fmtp:102 level-asymmetry-allowed=1;packetization-mode=1;profile-level-id=4d001f\r\n";
        // The offer is rewritten against the given codec list. The check expects VP8 to keep 96
        // while H264 is renumbered to 107 in the m=video line.
        String sdp = SDPTransform.uniformOfferSDPCodecsPayload(offer, Arrays.asList("H264_BASE", "VP8", "VP9", "H264_PROFILE"));
        assertTrue(sdp, sdp.contains("m=video 9 UDP/TLS/RTP/SAVPF 96 107\r\n"));
    }
}
