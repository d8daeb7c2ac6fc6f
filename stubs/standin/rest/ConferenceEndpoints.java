/*
 * Stand-in REST endpoints (not the real server) of the video conference part (viewMeeting/*):
 * meetings, their attendees, opening, joining, leaving and ending them, and the log of past
 * meetings with their recordings. Seeded from seed-video.json.
 *
 * Table "videoMeetings": the meetings in the shape of the app's VideoListBean.DataBean, plus
 * "online" (ids of the attendees in the running meeting) and "openedAt". A meeting gets a room
 * number and password when it is made; while it is open (status "1", or "2" for an official one)
 * the conference platform stand-in lets its room be joined. Ending it adds a row to
 * "videoMeetingLogs" (same shape, with endTime and startCount). "videoWhiteList" rows {userId}
 * name the users who may not be invited; "videoConfig" holds the client and web addresses that
 * invitations give.
 */
package standin.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ConferenceEndpoints {
    public static void register(RestServer s) throws IOException {
        Store store = s.store;
        store.load("seed-video.json");
        Random random = new Random();

        s.on("viewMeeting/queryMeeting", call -> page(call, store.where("videoMeetings", m -> attends(m, call.user())), "startTime"));
        s.on("viewMeeting/queryMeetingLog", call -> page(call, store.where("videoMeetingLogs", m -> attends(m, call.user())), "endTime"));
        s.on("viewMeeting/detailMeeting", call -> {
            JSONObject meeting = store.find("videoMeetings", "id", call.get("id"));
            return meeting == null ? RestServer.fail("会议不存在") : RestServer.ok(meeting);
        });
        RestServer.Endpoint save = call -> {
            JSONObject user = call.user();
            if (user == null) {
                return RestServer.fail("请重新登录");
            }
            if (call.get("meetingName").trim().isEmpty()) {
                return RestServer.fail("请输入会议名称");
            }
            JSONArray users = users(store, call.get("userIds"));
            if (users.isEmpty()) {
                return RestServer.fail("请选择参会人员");
            }
            JSONObject meeting;
            if (call.get("id").isEmpty()) {
                meeting = new JSONObject(true);
                meeting.put("id", store.newId());
                meeting.put("type", call.get("meetingType"));
                meeting.put("status", "0");
                meeting.put("createId", user.getString("userid"));
                meeting.put("initiatorNo", user.getString("jobnumber"));
                meeting.put("initiatorName", user.getString("name"));
                meeting.put("companyid", user.getString("companyid"));
                meeting.put("roomNo", "8" + meeting.getString("id"));
                meeting.put("roomPwd", String.format("%06d", random.nextInt(1000000)));
                meeting.put("appAddress", store.object("videoConfig").getString("appAddress"));
                meeting.put("webAddress", store.object("videoConfig").getString("webAddress"));
                meeting.put("startCount", 0);
                meeting.put("online", new JSONArray());
                meeting.put("createtime", now());
                store.insert("videoMeetings", "id", meeting);
            } else {
                meeting = store.find("videoMeetings", "id", call.get("id"));
                if (meeting == null) {
                    return RestServer.fail("会议不存在");
                }
            }
            meeting.put("meetingName", call.get("meetingName"));
            meeting.put("startTime", call.get("startTime"));
            meeting.put("microphone", call.get("microphone"));
            meeting.put("meetingContent", call.get("meetingContent"));
            meeting.put("moderator", call.get("moderator"));
            meeting.put("moderators", users(store, call.get("moderator")));
            meeting.put("users", users);
            JSONObject reply = RestServer.ok(meeting);
            reply.put("msg", "会议已保存");
            return reply;
        };
        s.on("viewMeeting/addOrUpdateMeeting", save);
        s.on("viewMeeting/editMeeting", save);
        s.on("viewMeeting/delMeeting", call -> {
            JSONObject meeting = store.find("videoMeetings", "id", call.get("id"));
            if (meeting == null || !hosts(meeting, call.user())) {
                return RestServer.fail("只有发起人才能取消该会议");
            }
            if (!"0".equals(meeting.getString("status"))) {
                return RestServer.fail("会议正在进行，请先结束会议");
            }
            store.delete("videoMeetings", "id", meeting.getString("id"));
            return message("会议已取消");
        });
        s.on("viewMeeting/openMeeting", call -> {
            JSONObject meeting = store.find("videoMeetings", "id", call.get("id"));
            if (meeting == null || !hosts(meeting, call.user())) {
                return RestServer.fail("只有发起人才能开始该会议");
            }
            if ("0".equals(meeting.getString("status"))) {
                meeting.put("status", "2".equals(meeting.getString("type")) ? "2" : "1");
                meeting.put("startCount", meeting.getIntValue("startCount") + 1);
                meeting.put("openedAt", now());
                meeting.put("online", new JSONArray());
            }
            meeting.put("isNotice", call.get("isNotice"));
            return message("会议已开始");
        });
        s.on("viewMeeting/joinMeeting", call -> {
            JSONObject meeting = store.find("videoMeetings", "id", call.get("id"));
            JSONObject user = call.user();
            if (meeting == null || user == null || !attends(meeting, user)) {
                return RestServer.fail("您未受邀参加该会议");
            }
            if ("0".equals(meeting.getString("status"))) {
                return RestServer.fail("会议尚未开始");
            }
            JSONArray online = meeting.getJSONArray("online");
            if (!online.contains(user.getString("userid"))) {
                online.add(user.getString("userid"));
            }
            return RestServer.ok(meeting);
        });
        s.on("viewMeeting/outMeeting", call -> {
            JSONObject user = call.user();
            for (JSONObject meeting : store.where("videoMeetings", m -> m.getJSONArray("online") != null)) {
                meeting.getJSONArray("online").remove(user == null ? null : user.getString("userid"));
            }
            return message("您已离开会议");
        });
        s.on("viewMeeting/overMeeting", call -> {
            JSONObject meeting = store.find("videoMeetings", "id", call.get("id"));
            if (meeting == null || !hosts(meeting, call.user())) {
                return RestServer.fail("只有发起人才能结束该会议");
            }
            if (!"0".equals(meeting.getString("status"))) {
                JSONObject log = new JSONObject(true);
                log.putAll(meeting);
                log.remove("online");
                log.put("id", store.newId());
                log.put("startTime", meeting.getString("openedAt"));
                log.put("endTime", now());
                log.put("records", new JSONArray());
                store.insert("videoMeetingLogs", "id", log);
                meeting.put("status", "0");
                meeting.put("online", new JSONArray());
            }
            return message("会议已结束");
        });
        s.on("viewMeeting/onlinePeople", call -> people(store, call.get("id"), true));
        s.on("viewMeeting/offlinePeople", call -> people(store, call.get("id"), false));
        s.on("viewMeeting/getWhiteList", call -> RestServer.ok(store.table("videoWhiteList")));
    }

    /** Page startRow (from 0) of pageSize rows, the latest first by the given time field. */
    private static JSONObject page(RestServer.Call call, List<JSONObject> rows, String time) {
        rows.sort((a, b) -> String.valueOf(b.getString(time)).compareTo(String.valueOf(a.getString(time))));
        int size = call.getInt("pageSize", 15);
        int from = Math.min(rows.size(), call.getInt("startRow", 0) * size);
        return RestServer.ok(new JSONArray(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)))));
    }

    /** The names of the attendees in (or not in) the running meeting. */
    private static JSONObject people(Store store, String id, boolean online) {
        JSONObject meeting = store.find("videoMeetings", "id", id);
        if (meeting == null) {
            return RestServer.fail("会议不存在");
        }
        JSONArray in = meeting.getJSONArray("online");
        JSONArray names = new JSONArray();
        for (Object o : meeting.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if ((in != null && in.contains(user.getString("userid"))) == online) {
                names.add(user.getString("name"));
            }
        }
        return RestServer.ok(names);
    }

    /** Users by comma-separated ids, as {userid, name, jobnumber, deptname, imgurl}; unknown ids are left out. */
    private static JSONArray users(Store store, String ids) {
        JSONArray users = new JSONArray();
        for (String id : ids.split(",")) {
            JSONObject user = store.find("users", "userid", id.trim());
            if (user != null) {
                JSONObject u = new JSONObject(true);
                for (String key : Arrays.asList("userid", "name", "jobnumber", "deptname", "imgurl")) {
                    u.put(key, user.getString(key));
                }
                users.add(u);
            }
        }
        return users;
    }

    private static boolean attends(JSONObject meeting, JSONObject user) {
        if (user == null) {
            return false;
        }
        if (user.getString("userid").equals(meeting.getString("createId"))) {
            return true;
        }
        for (Object o : meeting.getJSONArray("users")) {
            if (user.getString("userid").equals(((JSONObject) o).getString("userid"))) {
                return true;
            }
        }
        return false;
    }

    /** The initiator or one of the moderators. */
    private static boolean hosts(JSONObject meeting, JSONObject user) {
        return user != null && (user.getString("userid").equals(meeting.getString("createId"))
                || Arrays.asList(String.valueOf(meeting.getString("moderator")).split(",")).contains(user.getString("userid")));
    }

    private static JSONObject message(String msg) {
        JSONObject reply = RestServer.ok(null);
        reply.put("msg", msg);
        return reply;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
