/*
 * Plays a second conference member straight over HTTP and a WebSocket, so tests can trigger
 * actions and watch their effect. join must come first: it opens a session for a token and
 * participant uuid, connects the event socket with that token, then places and acknowledges a
 * WEBRTC call. command, dial, received and leave all depend on the token and socket that join
 * sets. await is a shared helper that polls a condition while running the Robolectric main looper.
 */
package com.selbemex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selbemex.utils.OkHttpSSLSocketClient;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Another device in a conference, talking to the platform directly (its REST calls and its event
 * socket), so that a test can watch the app's side of what it does.
 */
public class RemoteParticipant {
    /**
     * A fixed, minimal SDP offer with one audio section (opus) and one video section (VP8). It
     * only has to be accepted when the call is placed.
     */
    private static final String OFFER = "v=0\r\no=- 1 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n"
            + "m=audio 9 UDP/TLS/RTP/SAVPF 111\r\na=mid:audio\r\na=sendrecv\r\na=rtpmap:111 opus/48000/2\r\n"
            + "m=video 9 UDP/TLS/RTP/SAVPF 96\r\na=mid:video\r\na=sendrecv\r\na=rtpmap:96 VP8/90000\r\n";
    private final OkHttpClient http = new OkHttpClient();
    private final String base;
    /**
     * Events are appended from the socket's thread while received iterates them on the test
     * thread. A CopyOnWriteArrayList lets both happen without ConcurrentModificationException.
     */
    public final List<JSONObject> events = new CopyOnWriteArrayList<>();
    public String uuid;
    private String token;
    private WebSocketClient socket;

    public RemoteParticipant(String host, String alias) {
        base = "https://" + host + "/api/services/" + alias + "/";
    }

    /** Joins with the PIN, opens the event socket and makes a media call. */
    public RemoteParticipant join(String pin, String name) throws Exception {
        JSONObject body = new JSONObject();
        body.put("display_name", name);
        // new_session authenticates with the PIN in a "pin" header. Every later call sends the
        // returned token in a "token" header instead.
        JSONObject result = post("new_session", body.toJSONString(), "pin", pin).getJSONObject("result");
        token = result.getString("token");
        uuid = result.getString("participant_uuid");
        socket = new WebSocketClient(new URI(base.replace("https:", "wss:").replace("/api/", "/wapi/") + "wsevents?token=" + token)) {
            @Override
            public void onOpen(ServerHandshake handshake) {
            }

            @Override
            public void onMessage(String message) {
                // Each socket message is parsed as one JSON object and kept in arrival order.
                events.add(JSON.parseObject(message));
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
            }

            @Override
            public void onError(Exception ex) {
            }
        };
        // The socket factory must be set before connecting, and connectBlocking waits for the
        // handshake so that events sent right after joining are not missed.
        socket.setSocketFactory(OkHttpSSLSocketClient.getSSLSocketFactory());
        socket.connectBlocking();
        JSONObject offer = new JSONObject();
        offer.put("call_type", "WEBRTC");
        offer.put("sdp", OFFER);
        String call = post("participants/" + uuid + "/calls", offer.toJSONString(), "token", token)
                .getJSONObject("result").getString("call_uuid");
        // The call is created first and acknowledged with its call_uuid; join returns only after
        // both requests.
        post("participants/" + uuid + "/calls/" + call + "/ack", "{}", "token", token);
        return this;
    }

    /** A participant command, such as "raisehand" or "disconnect", on the given participant. */
    public JSONObject command(String participant, String action) throws Exception {
        return post("participants/" + participant + "/" + action, "{}", "token", token);
    }

    /** Calls an account into the conference. */
    public JSONObject dial(String account) throws Exception {
        // Unlike post, dial sends a form body rather than JSON, with the account used as both the
        // destination and the display name.
        Request request = new Request.Builder().url(base + "dial").header("token", token)
                .post(new FormBody.Builder().add("destination", account).add("protocol", "auto")
                        .add("remote_display_name", account).add("role", "guest").build()).build();
        // try-with-resources closes the response once its body has been read and parsed.
        try (Response response = http.newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** Names of the events received so far. */
    public boolean received(String name) {
        // Scans every event received so far. It returns true at the first one whose _eventName
        // matches, and false when none does, including before any event arrives.
        for (JSONObject e : events) {
            if (name.equals(e.getString("_eventName"))) {
                return true;
            }
        }
        return false;
    }

    public void leave() throws Exception {
        post("end_session", "{}", "token", token);
        // The session is ended over REST before the socket is closed and waited for.
        socket.closeBlocking();
    }

    private JSONObject post(String path, String json, String header, String value) throws Exception {
        Request request = new Request.Builder().url(base + path).header(header, value)
                .post(RequestBody.create(MediaType.parse("application/json"), json)).build();
        // Every REST call goes through here as a JSON POST with one auth header. The reply body is
        // parsed as a JSON object, so a non-JSON reply fails here.
        try (Response response = http.newCall(request).execute()) {
            return JSON.parseObject(response.body().string());
        }
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    public static void await(BooleanSupplier condition, String what) throws InterruptedException {
        // The deadline is ten seconds of wall-clock time. Each round runs the main looper so that
        // posted SDK callbacks can fire, then sleeps 20 ms to give the network threads time.
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A final run of the looper flushes callbacks that were queued once the condition became
        // true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
