/*
 * Stand-in for the video conference platform (API server and MCU, not rebuilt) that the
 * com.selbemex SDK talks to, on one port of 127.0.0.1 (see TlsServer). Its conferences are the app
 * server's open video meetings (REST stand-in table "videoMeetings": room number = alias, room
 * password = PIN) and its accounts the app server's users (phone or job number, password). It keeps
 * each conference's participants, their tokens, calls and event sockets; answers a call's SDP
 * offer with one stream of the conference mix and, once the call is acknowledged, sends each
 * participant a layout of the others' videos; and keeps registrations, through which a dial-out
 * reaches an account as an incoming call. There is no media.
 */
package standin.conference;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.rest.Store;

public class ConferenceServer extends TlsServer {
    /**
     * Splits a service path into alias and call, e.g. "/api/services/1234/participants/ab/calls"
     * gives "1234" and "participants/ab/calls".
     */
    private static final Pattern SERVICE = Pattern.compile("/api/services/([^/]+)/(.+)");
    private static final Pattern REGISTRATION = Pattern.compile("/api/registrations/([^/]+)/(.+)");
    /**
     * Matched against the call part only, so "participants/ab/calls/x/ack" gives participant "ab"
     * and action "calls/x/ack".
     */
    private static final Pattern PARTICIPANT = Pattern.compile("participants/([^/]+)/(.+)");

    private final Store appData;
    private final Random random = new Random();
    /**
     * Keyed by room number; entries are made lazily by conference() and removed only by reset.
     */
    private final Map<String, Conference> conferences = new HashMap<>();
    /**
     * Keyed by token; a session belongs either to a participant (with its conference) or to a
     * registration, never both.
     */
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Registration> registrations = new HashMap<>();
    /**
     * Keyed by the one-time token sent in an "incoming" event; an entry leaves when used by
     * new_session, declined through end_session, or cleared by reset.
     */
    private final Map<String, Invitation> invitations = new HashMap<>();
    /**
     * A single counter for every socket, raised in event(); it stays consistent because every
     * caller holds the lock.
     */
    private int eventId;
    /** Lifetime of a token in seconds; the SDK refreshes at a fifth of it. */
    public volatile int expires = 120;

    /**
     * The app data is only read, to look up meetings and users.
     */
    public ConferenceServer(Store appData) {
        this.appData = appData;
    }

    /** Starts a server on the given port (0: any free one). */
    public static ConferenceServer start(Store appData, int port) throws Exception {
        ConferenceServer server = new ConferenceServer(appData);
        server.listen(port);
        return server;
    }

    /** Forgets every conference, session and registration (tests start from none). */
    public synchronized void reset() {
        for (Conference c : conferences.values()) {
            for (Participant p : c.participants.values()) {
                if (p.events != null) {
                    p.events.close();
                }
            }
        }
        for (Registration r : registrations.values()) {
            if (r.events != null) {
                r.events.close();
            }
        }
        conferences.clear();
        sessions.clear();
        registrations.clear();
        invitations.clear();
    }

    /** The display names of a conference's participants, in the order they joined. */
    public synchronized List<String> participants(String alias) {
        List<String> names = new ArrayList<>();
        Conference c = conferences.get(alias);
        if (c != null) {
            for (Participant p : c.participants.values()) {
                names.add(p.name);
            }
        }
        return names;
    }

    /** Whether an account is registered with an open event socket (it can be called). */
    public synchronized boolean online(String account) {
        Registration r = registrations.get(account);
        return r != null && r.events != null && r.events.isOpen();
    }

    @Override
    synchronized Reply http(Request r) {
        switch (r.path) {
            case "/api/v3/meet/checkJoin.shtml":
                return join(r.get("joinAccount"), r.get("joinPwd"));
            case "/api/v3/app/conference/meet/dot_out_call.shtml":
                return dotOutCall(r);
            case "/api/v3/app/user/login/verify_user.shtml":
                return verifyUser(r);
        }
        Matcher m = SERVICE.matcher(r.path);
        if (m.matches()) {
            return service(m.group(1), m.group(2), r);
        }
        m = REGISTRATION.matcher(r.path);
        if (m.matches()) {
            return registration(m.group(1), m.group(2), r);
        }
        return new Reply(404, RestReply.failed("No such resource " + r.path));
    }

    @Override
    synchronized boolean open(Request r, Link link) {
        Session s = sessions.get(r.params.get("token"));
        if (s == null || s.expired()) {
            return false;
        }
        if (s.participant != null && r.path.equals("/wapi/services/" + s.conference.alias + "/wsevents")) {
            // Any link already stored for the participant is overwritten here, not closed.
            s.participant.events = link;
            // The new participant is already in the map, so it gets a participant_create for
            // itself as well as for everyone who joined before.
            for (Participant p : s.conference.participants.values()) {
                event(link, "participant_create", p.json());
            }
            return true;
        }
        if (s.registration != null && r.path.equals("/api/registrations/" + s.registration.account + "/wsevents")) {
            s.registration.events = link;
            return true;
        }
        return false;
    }

    /** checkJoin: the conference must be an open meeting and the password its room password. */
    private Reply join(String alias, String password) {
        JSONObject meeting = appData.find("videoMeetings", "roomNo", alias);
        if (meeting == null) {
            return apiReply(404, "会议不存在");
        }
        if (!"1".equals(meeting.getString("status")) && !"2".equals(meeting.getString("status"))) {
            return apiReply(403, "会议尚未开始");
        }
        if (!meeting.getString("roomPwd").equals(password)) {
            return apiReply(401, "会议密码错误");
        }
        JSONObject results = new JSONObject(true);
        results.put("mcuHost", host());
        results.put("alias", alias);
        results.put("sipkey", alias);
        results.put("companyId", meeting.getString("companyid"));
        results.put("isRecord", false);
        results.put("isLive", false);
        results.put("password", meeting.getString("roomPwd"));
        results.put("allowGuest", "yes");
        return apiReply(200, results);
    }

    /** An invited account joins with the time and key of its invitation. */
    private Reply dotOutCall(Request r) {
        for (Invitation i : invitations.values()) {
            if (i.alias.equals(r.get("joinAccount")) && i.time.equals(r.get("timestamp")) && i.bsskey.equals(r.get("secret_key"))) {
                JSONObject meeting = appData.find("videoMeetings", "roomNo", i.alias);
                // If the meeting has gone, join finds no meeting and answers 404, whatever the
                // empty password.
                return join(i.alias, meeting == null ? "" : meeting.getString("roomPwd"));
            }
        }
        return apiReply(403, "邀请已失效");
    }

    /**
     * The session_id is a fresh UUID that is not stored, and userName is the job number even when
     * the login used the phone number.
     */
    private Reply verifyUser(Request r) {
        JSONObject user = account(r.get("account"), r.get("pwd"));
        if (user == null) {
            return apiReply(401, "账号或密码错误");
        }
        JSONObject results = new JSONObject(true);
        results.put("session_id", UUID.randomUUID().toString());
        results.put("userName", user.getString("jobnumber"));
        return apiReply(200, results);
    }

    /**
     * The phone number is tried before the job number; the password must match exactly.
     */
    private JSONObject account(String account, String password) {
        JSONObject user = appData.find("users", "phone", account);
        if (user == null) {
            user = appData.find("users", "jobnumber", account);
        }
        return user != null && user.getString("password").equals(password) ? user : null;
    }

    private Reply service(String alias, String call, Request r) {
        // The token header wins over the token query parameter.
        String token = r.headers.containsKey("token") ? r.headers.get("token") : r.params.get("token");
        // A decline is handled before the conference lookup, so it works even if the meeting has
        // closed since the dial.
        if (call.equals("end_session") && invitations.containsKey(token)) {
            return decline(invitations.remove(token), r.get("reason"));
        }
        // Any service call, even one with a bad token, can create the conference's runtime state
        // if the meeting is open.
        Conference c = conference(alias);
        if (call.equals("new_session")) {
            return c == null ? new Reply(404, RestReply.failed("会议不存在")) : newSession(c, r);
        }
        Session s = sessions.get(token);
        if (c == null || s == null || s.conference != c || s.expired() || s.participant == null) {
            return new Reply(403, RestReply.failed("Invalid token"));
        }
        Participant self = s.participant;
        switch (call) {
            case "refresh_token":
                // The new token is added alongside the old one, which stays valid until its own
                // expiry.
                return new Reply(200, RestReply.success(token(s.participant, null)));
            case "service_status":
                JSONObject status = new JSONObject(true);
                status.put("uuid", c.uuid);
                status.put("whiteboard", false);
                status.put("wb_url", "");
                status.put("live_status", false);
                status.put("record_status", false);
                return new Reply(200, RestReply.success(status));
            case "end_session":
                leave(c, self, null);
                return new Reply(200, RestReply.success(true));
            case "disconnect":
                // The list is copied because leave() removes entries from the map that is being
                // looped over; the caller is removed too.
                for (Participant p : new ArrayList<>(c.participants.values())) {
                    leave(c, p, "会议已被" + self.name + "结束");
                }
                return new Reply(200, RestReply.success(true));
            case "dial":
                return dial(c, self, r.get("destination"));
        }
        Matcher m = PARTICIPANT.matcher(call);
        // group(2) is read below only when p is non-null, which means the pattern matched.
        Participant p = m.matches() ? c.participants.get(m.group(1)) : null;
        if (p == null) {
            return new Reply(404, RestReply.failed("No such participant"));
        }
        String action = m.group(2);
        if (action.equals("calls")) {
            // Each new offer replaces the call id, so acks and disconnects for an earlier call
            // fall through to the final branch and do nothing.
            p.callId = UUID.randomUUID().toString();
            JSONObject result = new JSONObject(true);
            result.put("call_uuid", p.callId);
            result.put("sdp", answer(r.json().getString("sdp"), p));
            return new Reply(200, RestReply.success(result));
        } else if (action.equals("calls/" + p.callId + "/ack")) {
            p.inCall = true;
            layouts(c);
        } else if (action.equals("calls/" + p.callId + "/disconnect")) {
            p.inCall = false;
            layouts(c);
        } else if (action.equals("raisehand") || action.equals("clearhand")) {
            // The hand time is in seconds with a fraction; 0 means no raised hand.
            p.handTime = action.equals("raisehand") ? System.currentTimeMillis() / 1000.0 : 0;
            broadcast(c, "participant_update", p.json());
        } else if (action.equals("disconnect")) {
            leave(c, p, "您已被" + self.name + "移出会议");
        } else if (!action.startsWith("calls/" + p.callId + "/")) {
            return new Reply(404, RestReply.failed("No such resource " + action));
        }
        return new Reply(200, RestReply.success(true));
    }

    /** The runtime state of an open meeting's conference, made on first use. */
    private Conference conference(String alias) {
        Conference c = conferences.get(alias);
        JSONObject meeting = appData.find("videoMeetings", "roomNo", alias);
        boolean open = meeting != null && ("1".equals(meeting.getString("status")) || "2".equals(meeting.getString("status")));
        if (c == null && open) {
            c = new Conference(alias, meeting.getString("roomPwd"));
            conferences.put(alias, c);
        }
        return c;
    }

    /** A participant joins with the PIN (as chair) or the one-time token of an invitation (as guest). */
    private Reply newSession(Conference c, Request r) {
        // If the invitation is for another conference, invited stays false, the PIN is required
        // instead, and that invitation stays stored.
        JSONObject body = r.json();
        Invitation invitation = invitations.get(body.getString("token"));
        boolean invited = invitation != null && invitation.alias.equals(c.alias);
        if (!invited && !c.pin.equals(r.headers.get("pin"))) {
            return new Reply(403, RestReply.failed("Invalid PIN"));
        }
        if (invited) {
            // The invitation token is used up only once the join has been accepted.
            invitations.remove(body.getString("token"));
        }
        Participant p = new Participant(body.getString("display_name"), invited ? "guest" : "chair");
        // Gives an SSRC from 100000 to 1099999, with the RTX SSRC one above it; layouts report
        // both.
        p.ssrc = 100000 + random.nextInt(1000000);
        p.rtxSsrc = p.ssrc + 1;
        c.participants.put(p.uuid, p);
        // The newcomer has no socket yet, so this broadcast reaches only the others; it gets its
        // own create event when it opens wsevents.
        broadcast(c, "participant_create", p.json());
        JSONObject result = token(p, c);
        result.put("participant_uuid", p.uuid);
        result.put("display_name", p.name);
        // The role is upper case here but lower case ("guest"/"chair") in participant events.
        result.put("role", invited ? "GUEST" : "HOST");
        result.put("owner", "");
        result.put("service_type", "conference");
        result.put("chat_enabled", true);
        result.put("service_uuid", c.uuid);
        result.put("call_type", "video");
        result.put("stun", new JSONArray());
        return new Reply(200, RestReply.success(result));
    }

    /** A new token for the participant, valid for {@link #expires} seconds. */
    private JSONObject token(Participant p, Conference c) {
        Session s = new Session();
        s.participant = p;
        // A refresh passes no conference, so it is found by scanning; that gives null if the
        // participant has left.
        s.conference = c != null ? c : conferenceOf(p);
        // The long factor keeps the product from overflowing int; with expires 120 the token lasts
        // 120000 ms.
        s.expiresAt = System.currentTimeMillis() + expires * 1000L;
        String token = UUID.randomUUID().toString();
        sessions.put(token, s);
        p.tokens.add(token);
        JSONObject result = new JSONObject(true);
        result.put("token", token);
        result.put("expires", expires);
        return result;
    }

    /**
     * Finds the conference by identity in each participant map, in no set order; null if none
     * holds p.
     */
    private Conference conferenceOf(Participant p) {
        for (Conference c : conferences.values()) {
            if (c.participants.containsValue(p)) {
                return c;
            }
        }
        return null;
    }

    /** Removes a participant; with a reason, tells it first why (event "disconnect"). */
    private void leave(Conference c, Participant p, String reason) {
        // Removing every token the participant was issued makes its later calls fail with 403.
        c.participants.remove(p.uuid);
        sessions.keySet().removeAll(p.tokens);
        if (p.events != null) {
            if (reason != null) {
                JSONObject data = new JSONObject(true);
                data.put("reason", reason);
                // The reason is sent before the socket is closed so the client can show why; with
                // no reason (end_session) the socket is closed without an event.
                event(p.events, "disconnect", data);
            }
            p.events.close();
        }
        JSONObject data = new JSONObject(true);
        data.put("uuid", p.uuid);
        // p is already out of the map, so only the remaining participants get the delete; layouts
        // then drop its SSRC from their views.
        broadcast(c, "participant_delete", data);
        layouts(c);
    }

    /** Calls a registered account into the conference: it gets an "incoming" event with a one-time token. */
    private Reply dial(Conference c, Participant caller, String account) {
        // The account must have a registration with an open socket, the same test as online().
        Registration reg = registrations.get(account);
        if (reg == null || reg.events == null || !reg.events.isOpen()) {
            return new Reply(404, RestReply.failed(account + "不在线"));
        }
        Invitation i = new Invitation();
        i.alias = c.alias;
        // The time is in whole seconds and the key is a UUID without hyphens; dotOutCall must be
        // given both exactly.
        i.time = String.valueOf(System.currentTimeMillis() / 1000);
        i.bsskey = UUID.randomUUID().toString().replace("-", "");
        String token = UUID.randomUUID().toString();
        invitations.put(token, i);
        JSONObject data = new JSONObject(true);
        data.put("conference_alias", c.alias);
        data.put("remote_alias", caller.uuid);
        data.put("remote_display_name", caller.name);
        data.put("service_type", "conference");
        data.put("owner", "");
        data.put("token", token);
        data.put("time", i.time);
        data.put("bsskey", i.bsskey);
        event(reg.events, "incoming", data);
        // The reply body is an empty array; whether the call is answered is only visible through
        // new_session or a Decline event.
        return new Reply(200, RestReply.success(new JSONArray()));
    }

    /** The invited account refused: the conference hears of it (event "Decline" with the reason). */
    private Reply decline(Invitation i, String reason) {
        Conference c = conferences.get(i.alias);
        if (c != null) {
            broadcast(c, "Decline", reason);
        }
        return new Reply(200, RestReply.success(true));
    }

    private Reply registration(String account, String call, Request r) {
        Registration reg = registrations.get(account);
        switch (call) {
            case "new_session":
                // Takes the text after the last space of the Authorization header, Base64-decodes
                // it and splits it at the first colon into user and password; text that is not
                // valid Base64 makes the decoder throw.
                String auth = r.headers.getOrDefault("authorization", "");
                String[] userPwd = new String(Base64.getDecoder().decode(auth.substring(auth.lastIndexOf(' ') + 1)),
                        StandardCharsets.UTF_8).split(":", 2);
                JSONObject user = userPwd.length == 2 ? account(userPwd[0], userPwd[1]) : null;
                // The path account must begin with the user name, e.g. path "u1@host" with user
                // "u1".
                if (user == null || !account.startsWith(userPwd[0])) {
                    return new Reply(401, RestReply.failed("账号或密码错误"));
                }
                // A re-registration closes the old socket; tokens of the old registration then
                // fail the s.registration != reg check below.
                if (reg != null && reg.events != null) {
                    reg.events.close();
                }
                reg = new Registration();
                reg.account = account;
                registrations.put(account, reg);
                JSONObject result = registrationToken(reg);
                result.put("owner", "");
                return new Reply(200, RestReply.success(result));
            case "refresh_session":
            case "end_session":
                // The token is read from the header only, unlike service calls, which also accept
                // a query parameter.
                Session s = sessions.get(r.headers.get("token"));
                if (reg == null || s == null || s.registration != reg || s.expired()) {
                    return new Reply(403, RestReply.failed("Invalid token"));
                }
                if (call.equals("refresh_session")) {
                    return new Reply(200, RestReply.success(registrationToken(reg)));
                }
                registrations.remove(account);
                // Every token of this registration is dropped, not only the one that was
                // presented.
                sessions.values().removeIf(x -> x.registration == s.registration);
                if (s.registration.events != null) {
                    s.registration.events.close();
                }
                return new Reply(200, RestReply.success(true));
        }
        return new Reply(404, RestReply.failed("No such resource " + call));
    }

    /**
     * Like token(), but "expires" is sent as a string here rather than a number.
     */
    private JSONObject registrationToken(Registration reg) {
        Session s = new Session();
        s.registration = reg;
        s.expiresAt = System.currentTimeMillis() + expires * 1000L;
        String token = UUID.randomUUID().toString();
        sessions.put(token, s);
        JSONObject result = new JSONObject(true);
        result.put("token", token);
        result.put("expires", String.valueOf(expires));
        return result;
    }

    /** To each participant in a call: the others in a call, with their video SSRCs. */
    private void layouts(Conference c) {
        for (Participant viewer : c.participants.values()) {
            // A viewer out of a call or without a socket gets nothing.
            if (!viewer.inCall || viewer.events == null) {
                continue;
            }
            JSONObject layout = new JSONObject(true);
            layout.put("view", "1:4");
            layout.put("host_view", "1:4");
            layout.put("guest_view", "1:4");
            JSONArray uuids = new JSONArray();
            JSONArray ssrcs = new JSONArray();
            JSONObject rtx = new JSONObject(true);
            for (Participant p : c.participants.values()) {
                if (p != viewer && p.inCall) {
                    uuids.add(p.uuid);
                    ssrcs.add(p.ssrc);
                    rtx.put(String.valueOf(p.ssrc), p.rtxSsrc);
                }
            }
            layout.put("participants", uuids);
            layout.put("ssrcs", ssrcs);
            layout.put("rtx_ssrcs_map", rtx);
            layout.put("quality", "high");
            event(viewer.events, "layout", layout);
        }
    }

    /**
     * The answer to a call's offer: each of its media sections accepted with its codecs, the
     * direction turned round, and the conference mix ("mcu") sent where the offer receives.
     */
    private String answer(String offer, Participant p) {
        String[] sections = offer.split("\r\nm=");
        // The origin line uses the participant's SSRC as its session id.
        StringBuilder sdp = new StringBuilder("v=0\r\no=- " + p.ssrc + " 1 IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        List<String> mids = new ArrayList<>();
        StringBuilder media = new StringBuilder();
        for (int i = 1; i < sections.length; i++) {
            String[] lines = sections[i].split("\r\n");
            // The first five characters of the m-line give "audio" or "video".
            String kind = lines[0].substring(0, 5);
            String direction = "inactive";
            media.append("m=").append(lines[0]).append("\r\nc=IN IP4 127.0.0.1\r\na=rtcp:9 IN IP4 0.0.0.0\r\n")
                    .append("a=ice-ufrag:mcu0\r\na=ice-pwd:mcu0mcu0mcu0mcu0mcu0mcu0\r\na=setup:passive\r\n");
            // Only mid, rtpmap, fmtp and rtcp-fb lines are copied; the direction line is kept
            // aside, and every other line is dropped.
            for (String line : lines) {
                if (line.startsWith("a=mid:")) {
                    mids.add(line.substring(6));
                    media.append(line).append("\r\n");
                } else if (line.matches("a=(sendrecv|sendonly|recvonly|inactive)")) {
                    direction = line.substring(2);
                } else if (line.startsWith("a=rtpmap:") || line.startsWith("a=fmtp:") || line.startsWith("a=rtcp-fb:")) {
                    media.append(line).append("\r\n");
                }
            }
            // The mix is sent where the offer receives and received where it sends, e.g. an offer
            // marked sendonly gets recvonly; a section with no direction line is answered
            // inactive.
            boolean send = direction.equals("sendrecv") || direction.equals("recvonly");
            boolean receive = direction.equals("sendrecv") || direction.equals("sendonly");
            media.append("a=").append(send ? (receive ? "sendrecv" : "sendonly") : (receive ? "recvonly" : "inactive"))
                    .append("\r\na=rtcp-mux\r\n");
            // Audio uses SSRC 1; video uses SSRC 2 with SSRC 3 as its RTX pair in an FID group.
            if (send && kind.equals("audio")) {
                media.append("a=ssrc:1 cname:mcu\r\na=ssrc:1 msid:mcu mcu-audio\r\n");
            } else if (send) {
                media.append("a=ssrc-group:FID 2 3\r\na=ssrc:2 cname:mcu\r\na=ssrc:2 msid:mcu mcu-video\r\n")
                        .append("a=ssrc:3 cname:mcu\r\na=ssrc:3 msid:mcu mcu-video\r\n");
            }
        }
        // Every mid is bundled, in offer order.
        sdp.append("a=group:BUNDLE ").append(String.join(" ", mids)).append("\r\na=msid-semantic: WMS mcu\r\n");
        return sdp.append(media).toString();
    }

    /**
     * Participants without an open event socket miss the event.
     */
    private void broadcast(Conference c, String name, Object data) {
        for (Participant p : c.participants.values()) {
            if (p.events != null) {
                event(p.events, name, data);
            }
        }
    }

    private void event(Link link, String name, Object data) {
        JSONObject message = new JSONObject(true);
        message.put("_command", "event");
        message.put("_eventName", name);
        // Ids rise across all conferences and registrations, not per socket.
        message.put("_eventId", String.valueOf(++eventId));
        message.put("data", data);
        link.send(message.toJSONString());
    }

    /** The API server's reply shape: {code, results}. */
    private static Reply apiReply(int code, Object results) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("results", results);
        return new Reply(200, o);
    }

    /**
     * The PIN is copied when the conference is made, so a later room-password change is not seen
     * until reset.
     */
    private static class Conference {
        final String alias;
        final String pin;
        final String uuid = UUID.randomUUID().toString();
        final Map<String, Participant> participants = new LinkedHashMap<>();

        Conference(String alias, String pin) {
            this.alias = alias;
            this.pin = pin;
        }
    }

    private static class Participant {
        final String uuid = UUID.randomUUID().toString();
        final String name;
        final String role;
        /**
         * Holds every token issued to the participant, so leave() can revoke them all.
         */
        final List<String> tokens = new ArrayList<>();
        double handTime;
        long ssrc;
        long rtxSsrc;
        /**
         * Null until the first offer; set again by each later offer.
         */
        String callId;
        boolean inCall;
        Link events;

        Participant(String name, String role) {
            this.name = name;
            this.role = role;
        }

        JSONObject json() {
            JSONObject o = new JSONObject(true);
            o.put("uuid", uuid);
            o.put("display_name", name);
            o.put("role", role);
            o.put("hand_time", handTime);
            return o;
        }
    }

    /**
     * The conference is filled only for participant sessions; registration sessions leave it and
     * participant null.
     */
    private static class Session {
        Conference conference;
        Participant participant;
        Registration registration;
        long expiresAt;

        boolean expired() {
            // A token stays valid up to and including its expiry millisecond.
            return System.currentTimeMillis() > expiresAt;
        }
    }

    private static class Registration {
        String account;
        /**
         * Null until the account opens its wsevents socket.
         */
        Link events;
    }

    /**
     * The time and key are what dotOutCall later checks; the alias names the conference being
     * dialled from.
     */
    private static class Invitation {
        String alias;
        String time;
        String bsskey;
    }
}
