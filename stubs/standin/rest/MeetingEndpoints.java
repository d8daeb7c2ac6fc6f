/*
 * Stand-in REST endpoints (not the real server) of meeting rooms, screen annotations and the
 * showroom. Seeded from seed-meeting.json. The caller is the user of the request's session.
 *
 * Tables: "userRoles" {userid, rolename} (user/checkUserRole); "meetingRooms" (SearchMeetingbean
 * rows); "meetingOrders" the bookings {id, roomid, meetingtitle, starttime, endtime, createid,
 * hosts [userid], users [userid], approved, deleteflag (1 cancelled), cause, annexlist, ...}: a
 * booking's status is 0 until the room administrator approves it, then 1 before, 2 during and 3
 * after its time; two live bookings of a room may not overlap. "labels" the annotations {id,
 * createid, ..., pages [{labelurl, labelSoundList}]}, "labelShares" {labelid, userid, sharer}.
 * "showroomRoles" {userid, apply, total, waiter, notice}; "showroomOrders" {id, createid,
 * startTime, leaderUserids, state (pending, approved, refused, cancelled), approverId, waiterId,
 * innerUserids, ...}: an approved order is 未开始, 进行中 or 已结束 by its day.
 */
package standin.rest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

public class MeetingEndpoints {
    static final String ROOM_ADMIN = "会议室管理员";
    static final String BUSY = "当前时间段被占用，请重设后再试";

    public static void register(RestServer s) throws IOException {
        Store store = s.store;
        store.load("seed-meeting.json");
        s.on("user/checkUserRole", call -> RestServer.ok(hasRole(store, call.get("userid"), call.get("rolename"))));
        meetings(s, store);
        labels(s, store);
        showroom(s, store);
    }

    static boolean hasRole(Store store, String userid, String rolename) {
        return !store.where("userRoles", r -> userid.equals(r.getString("userid"))
                && rolename.equals(r.getString("rolename"))).isEmpty();
    }

    // region meeting rooms

    private static void meetings(RestServer s, Store store) {
        s.on("meetingroom/meetingRoomList", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject room : store.where("meetingRooms", r -> company(call).equals(r.getString("companyid")))) {
                JSONObject row = new JSONObject(true);
                // The red dot of a room: how many live bookings it has still to come.
                row.put("markPoint", store.where("meetingOrders", o -> room.getString("id").equals(o.getString("roomid"))
                        && live(o) && o.getString("endtime").compareTo(now()) > 0).size());
                row.put("meetingroom", room);
                rows.add(row);
            }
            return RestServer.ok(page(rows, call));
        });
        s.on("meetingroom/getFreeMeetingRoom", call -> {
            String start = call.get("createtime"), end = call.get("updatetime");
            if (start.isEmpty() || end.isEmpty() || start.compareTo(end) >= 0) {
                return RestServer.fail("结束时间应该大于开始时间");
            }
            return RestServer.ok(store.where("meetingRooms", r -> company(call).equals(r.getString("companyid"))
                    && overlapping(store, r.getString("id"), start, end, null).isEmpty()));
        });
        s.on("meetingOrder/getCurrentTime", call -> RestServer.ok(now()));
        s.on("meetingOrder/createMeetingOrder", call -> {
            JSONObject o = call.json == null ? new JSONObject() : call.json;
            JSONObject room = store.find("meetingRooms", "id", o.getString("roomid"));
            String start = String.valueOf(o.getString("starttime")), end = String.valueOf(o.getString("endtime"));
            if (room == null) {
                return RestServer.fail("会议室不存在");
            }
            if (o.getString("meetingtitle") == null || o.getString("meetingtitle").trim().isEmpty()) {
                return RestServer.fail("请填写主题");
            }
            if (start.compareTo(end) >= 0 || start.compareTo(now()) <= 0) {
                return RestServer.fail("开始时间应大于当前时间并且结束时间大于开始时间");
            }
            if (!overlapping(store, room.getString("id"), start, end, null).isEmpty()) {
                return RestServer.fail(BUSY);
            }
            JSONObject order = new JSONObject(true);
            order.putAll(o);
            order.put("id", null);
            order.put("roomname", room.getString("name"));
            order.put("createid", me(call));
            order.put("createtime", now());
            order.put("companyid", room.getString("companyid"));
            order.put("hosts", o.getJSONArray("meetinghostids"));
            order.put("users", o.getJSONArray("meetinguserids"));
            order.put("approved", false);
            order.put("deleteflag", 0);
            store.insert("meetingOrders", "id", order);
            return done("预订成功，等待会议室管理员审核");
        });
        s.on("meetingOrder/getMeetingOrderList", call -> RestServer.ok(orderRows(store, page(byStart(
                store.where("meetingOrders", o -> call.get("roomid").equals(o.getString("roomid")))), call))));
        s.on("meetingOrder/myAttendMeetingOrderOfALL", call -> {
            String me = me(call);
            List<JSONObject> rows = byStart(store.where("meetingOrders", o -> me.equals(o.getString("createid"))
                    || ids(o, "hosts").contains(me) || ids(o, "users").contains(me)));
            rows.sort(Comparator.comparing((JSONObject o) -> o.getString("starttime")).reversed());
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject o : page(rows, call)) {
                JSONObject row = view(o);
                row.put("meetingcontent", o.getString("remark"));
                row.put("meetingzcr", names(store, ids(o, "hosts")));
                out.add(row);
            }
            return RestServer.ok(out);
        });
        s.on("meetingOrder/getToBeConfirmMeetingOrder", call -> adminList(store, call, o -> live(o) && !o.getBooleanValue("approved")));
        s.on("meetingOrder/getConfirmedMeetingOrder", call -> adminList(store, call, o -> live(o) && o.getBooleanValue("approved")));
        s.on("meetingOrder/managerConfirmList", call -> {
            if (!hasRole(store, me(call), ROOM_ADMIN)) {
                return RestServer.fail("没有权限");
            }
            List<JSONObject> rows = byStart(store.where("meetingOrders", o -> company(call).equals(o.getString("companyid"))));
            int from = Math.min(Math.max(call.getInt("start", 0), 0), rows.size());
            return RestServer.ok(orderRows(store, rows.subList(from, Math.min(from + call.getInt("end", 10), rows.size()))));
        });
        s.on("meetingOrder/meetingOrderDetail", call -> {
            JSONObject o = store.find("meetingOrders", "id", call.get("id"));
            if (o == null) {
                return RestServer.fail("会议不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("meetingOrder", view(o));
            data.put("meetinghosts", people(store, o, "hosts", "1"));
            data.put("meetingusers", people(store, o, "users", "2"));
            JSONArray annexes = new JSONArray();
            JSONArray list = o.getJSONArray("annexlist");
            for (int i = 0; list != null && i < list.size(); i++) {
                JSONObject a = list.getJSONObject(i);
                JSONObject file = new JSONObject(true);
                file.put("id", o.getString("id") + "-" + i);
                file.put("noticeid", o.getString("id"));
                file.put("filename", a.getString("filename"));
                file.put("fileurl", a.getString("fileurl"));
                file.put("filesize", a.getString("filesize"));
                file.put("deleteflag", 0);
                annexes.add(file);
            }
            data.put("meetingAnnexList", annexes);
            return RestServer.ok(data);
        });
        s.on("meetingOrder/approveMeetingOrder", call -> {
            JSONObject o = store.find("meetingOrders", "id", call.get("id"));
            if (!hasRole(store, me(call), ROOM_ADMIN)) {
                return RestServer.fail("只有会议室管理员可以审核");
            }
            if (o == null || !live(o) || o.getBooleanValue("approved")) {
                return RestServer.fail("该预订不是待审核状态");
            }
            o.put("approved", true);
            o.put("approverid", me(call));
            o.put("approvetime", now());
            return done("审核通过");
        });
        s.on("meetingOrder/cancleMeetingOrder", call -> {
            JSONObject o = store.find("meetingOrders", "id", call.get("id"));
            String me = me(call);
            if (o == null || !live(o)) {
                return RestServer.fail("该预订已取消");
            }
            if (!me.equals(o.getString("createid")) && !hasRole(store, me, ROOM_ADMIN)) {
                return RestServer.fail("只有预订人或会议室管理员可以取消");
            }
            if (status(o) == 3) {
                return RestServer.fail("会议已结束，不能取消");
            }
            if (call.get("cause").trim().isEmpty()) {
                return RestServer.fail("请输入取消原因");
            }
            o.put("deleteflag", 1);
            o.put("cause", call.get("cause"));
            o.put("cancelid", me);
            o.put("canceltime", now());
            return done("取消成功");
        });
    }

    private static JSONObject adminList(Store store, RestServer.Call call, Predicate<JSONObject> test) {
        if (!hasRole(store, me(call), ROOM_ADMIN)) {
            return RestServer.fail("没有权限");
        }
        return RestServer.ok(orderRows(store, page(byStart(store.where("meetingOrders",
                o -> company(call).equals(o.getString("companyid")) && test.test(o))), call)));
    }

    /** The live (not cancelled) bookings of a room that share time with [start, end). */
    static List<JSONObject> overlapping(Store store, String roomid, String start, String end, String except) {
        return store.where("meetingOrders", o -> roomid.equals(o.getString("roomid")) && live(o)
                && !o.getString("id").equals(except)
                && o.getString("starttime").compareTo(end) < 0 && start.compareTo(o.getString("endtime")) < 0);
    }

    private static boolean live(JSONObject o) {
        return o.getIntValue("deleteflag") == 0;
    }

    /** 0 awaiting approval; once approved 1 before, 2 during, 3 after the meeting. */
    static int status(JSONObject o) {
        if (!o.getBooleanValue("approved")) {
            return 0;
        }
        String now = now();
        return now.compareTo(o.getString("starttime")) < 0 ? 1 : now.compareTo(o.getString("endtime")) < 0 ? 2 : 3;
    }

    /** A booking as the app's beans read it (MeetingOrder, SettingList, DaiQueRenBean). */
    private static JSONObject view(JSONObject o) {
        JSONObject row = new JSONObject(true);
        for (String key : new String[]{"id", "roomid", "roomname", "meetingtitle", "starttime", "endtime", "remindmsg",
                "remark", "createid", "createtime", "equipment", "flower", "fruit", "tea", "tableTag", "deleteflag", "cause"}) {
            row.put(key, o.get(key));
        }
        row.put("status", status(o));
        return row;
    }

    private static List<JSONObject> orderRows(Store store, List<JSONObject> orders) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : orders) {
            JSONObject row = view(o);
            JSONObject creator = store.find("users", "userid", o.getString("createid"));
            row.put("createrName", creator == null ? "" : creator.getString("name"));
            row.put("meetingzcr", names(store, ids(o, "hosts")));
            rows.add(row);
        }
        return rows;
    }

    private static JSONArray people(Store store, JSONObject o, String key, String type) {
        JSONArray out = new JSONArray();
        for (String userid : ids(o, key)) {
            JSONObject user = store.find("users", "userid", userid);
            JSONObject p = new JSONObject(true);
            p.put("id", o.getString("id") + "-" + type + "-" + userid);
            p.put("orderid", o.getString("id"));
            p.put("userid", userid);
            p.put("username", user == null ? "" : user.getString("name"));
            p.put("type", type);
            p.put("remindmsg", o.getString("remindmsg"));
            out.add(p);
        }
        return out;
    }

    private static List<JSONObject> byStart(List<JSONObject> rows) {
        rows.sort(Comparator.comparing((JSONObject o) -> o.getString("starttime")));
        return rows;
    }

    // endregion

    // region annotations

    private static void labels(RestServer s, Store store) {
        s.on("label/saveLabel", call -> {
            JSONObject user = call.user();
            JSONObject body = call.json == null ? new JSONObject() : call.json;
            JSONArray pages = body.getJSONArray("labelUrlList");
            if (user == null) {
                return RestServer.fail("用户非法");
            }
            if (pages == null || pages.isEmpty()) {
                return RestServer.fail("批注图片为空");
            }
            JSONObject label = new JSONObject(true);
            JSONObject head = body.getJSONObject("label");
            label.put("id", null);
            label.put("createtime", now());
            label.put("createid", user.getString("userid"));
            label.put("createname", user.getString("name"));
            label.put("createurl", user.getString("imgurl"));
            label.put("createdeptid", user.getString("deptid"));
            label.put("createdeptname", user.getString("deptname"));
            label.put("deleteflag", 0);
            label.put("sourcename", head == null ? "" : head.getString("sourcename"));
            label.put("companyid", user.getString("companyid"));
            label.put("pages", pages);
            store.insert("labels", "id", label);
            return RestServer.ok(new JSONObject(true).fluentPut("id", label.getString("id")));
        });
        s.on("label/saveShareLabelToUserRecord", call -> {
            JSONObject label = store.find("labels", "id", call.get("labelid"));
            String me = me(call);
            List<String> receivers = split(call.get("userids"));
            if (label == null) {
                return RestServer.fail("批注不存在");
            }
            if (!me.equals(label.getString("createid")) && !sharedTo(store, label, me)) {
                return RestServer.fail("没有权限分享该批注");
            }
            if (receivers.isEmpty()) {
                return RestServer.fail("请选择分享的人");
            }
            for (String userid : receivers) {
                if (!sharedTo(store, label, userid)) {
                    store.insert("labelShares", "id", new JSONObject(true).fluentPut("labelid", label.getString("id"))
                            .fluentPut("userid", userid).fluentPut("sharer", me).fluentPut("createtime", now()));
                }
            }
            return RestServer.ok(null);
        });
        s.on("label/getMyLabelList", call -> labelList(store, call, l -> me(call).equals(l.getString("createid"))));
        s.on("label/getLabelListToMe", call -> labelList(store, call, l -> sharedTo(store, l, me(call))));
        s.on("label/getLabelDetail", call -> {
            JSONObject label = store.find("labels", "id", call.get("id"));
            String me = me(call);
            if (label == null || !me.equals(label.getString("createid")) && !sharedTo(store, label, me)) {
                return RestServer.fail("批注不存在");
            }
            JSONObject reply = RestServer.ok(head(label));
            reply.put("data1", label.getJSONArray("pages"));
            return reply;
        });
    }

    private static boolean sharedTo(Store store, JSONObject label, String userid) {
        return !store.where("labelShares", r -> label.getString("id").equals(r.getString("labelid"))
                && userid.equals(r.getString("userid"))).isEmpty();
    }

    private static JSONObject head(JSONObject label) {
        JSONObject head = new JSONObject(true);
        head.putAll(label);
        head.remove("pages");
        return head;
    }

    private static JSONObject labelList(Store store, RestServer.Call call, Predicate<JSONObject> test) {
        String source = call.get("sourcename");
        List<JSONObject> rows = store.where("labels", l -> company(call).equals(l.getString("companyid"))
                && (source.isEmpty() || source.equals(l.getString("sourcename"))) && test.test(l));
        rows.sort(Comparator.comparing((JSONObject l) -> l.getString("createtime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : pageNo(rows, call)) {
            JSONArray urls = new JSONArray();
            JSONArray pages = l.getJSONArray("pages");
            for (int i = 0; i < pages.size(); i++) {
                JSONObject p = pages.getJSONObject(i);
                JSONObject url = new JSONObject(true);
                url.put("id", l.getString("id") + "-" + i);
                url.put("labelid", l.getString("id"));
                url.put("labelurl", p.getString("labelurl"));
                url.put("createtime", l.getString("createtime"));
                // The list's bean keeps the voice notes as text.
                url.put("labelSoundList", JSON.toJSONString(p.get("labelSoundList")));
                urls.add(url);
            }
            out.add(new JSONObject(true).fluentPut("label", head(l)).fluentPut("labelUrlList", urls));
        }
        return RestServer.ok(out);
    }

    // endregion

    // region showroom

    private static void showroom(RestServer s, Store store) {
        s.on("showroomOrder/auth", call -> {
            JSONObject role = store.find("showroomRoles", "userid", me(call));
            JSONObject data = new JSONObject(true);
            for (String key : new String[]{"apply", "total", "waiter", "notice"}) {
                data.put(key, String.valueOf(role != null && "true".equals(role.getString(key))));
            }
            return RestServer.ok(data);
        });
        s.on("showroomOrder/reserve", call -> {
            JSONObject body = call.json == null ? new JSONObject() : call.json;
            JSONObject user = call.user();
            String start = String.valueOf(body.getString("startTime"));
            if (user == null) {
                return RestServer.fail("用户非法");
            }
            if (split(body.getString("leaderUserids")).isEmpty() || isBlank(body.getString("serviceCompany"))
                    || body.getIntValue("guestCount") <= 0 || start.length() < 16) {
                return RestServer.fail("请完整填写预约信息");
            }
            if (start.compareTo(now()) < 0) {
                return RestServer.fail("预约时间不能早于当前时间");
            }
            int hours = Math.max(body.getIntValue("serviceTime"), 1);
            for (JSONObject other : store.where("showroomOrders", o -> active(o))) {
                if (Math.abs(minutes(other.getString("startTime")) - minutes(start)) < hours * 60L) {
                    return RestServer.fail("该时间段展厅已被预约，请选择其他时间").fluentPut("data1", "1");
                }
            }
            JSONObject dept = topDept(store, user.getString("deptid"));
            JSONObject order = new JSONObject(true);
            order.putAll(body);
            order.put("id", null);
            order.put("createid", user.getString("userid"));
            order.put("createName", user.getString("name"));
            order.put("createImgurl", user.getString("imgurl"));
            order.put("createTopDeptId", dept == null ? "" : dept.getString("deptid"));
            order.put("createTopDeptName", dept == null ? "" : dept.getString("deptname"));
            order.put("createtime", now());
            order.put("guestCount", String.valueOf(body.getIntValue("guestCount")));
            order.put("state", "pending");
            store.insert("showroomOrders", "id", order);
            return done("预约成功，等待审批");
        });
        s.on("showroomOrder/list", call -> {
            String day = day(call.get("startTime"));
            return orderList(store, call, o -> day.equals(day(o.getString("startTime"))) && active(o)
                    && (call.get("roomId").isEmpty() || call.get("roomId").equals(o.getString("roomId"))));
        });
        s.on("showroomOrder/orderCount", call -> {
            String from = day(call.get("startTime")), to = day(call.get("endTime"));
            Set<String> days = new LinkedHashSet<>();
            for (JSONObject o : store.where("showroomOrders", o -> active(o))) {
                String d = day(o.getString("startTime"));
                if (d.compareTo(from) >= 0 && d.compareTo(to) <= 0) {
                    days.add(d);
                }
            }
            JSONArray data = new JSONArray();
            for (String d : days) {
                data.add(new JSONObject(true).fluentPut("day", d + " 00:00:00"));
            }
            return RestServer.ok(data);
        });
        s.on("showroomOrder/myList", call -> orderList(store, call, o -> me(call).equals(o.getString("createid"))));
        s.on("showroomOrder/detail", call -> {
            JSONObject o = store.find("showroomOrders", "id", call.get("id"));
            if (o == null) {
                return RestServer.fail("预约不存在");
            }
            JSONObject details = new JSONObject(true);
            for (String key : new String[]{"id", "createName", "createImgurl", "createTopDeptName", "createtime", "serviceCompany",
                    "leaderNames", "guestCount", "startTime", "waiterName", "it", "logistics"}) {
                details.put(key, o.get(key));
            }
            JSONArray support = new JSONArray();
            for (String userid : split(o.getString("innerUserids"))) {
                support.add(new JSONObject(true).fluentPut("supporterName", names(store, List.of(userid))));
            }
            return RestServer.ok(new JSONObject(true).fluentPut("showroomOrder", details)
                    .fluentPut("orderFlowList", flows(store, o)).fluentPut("innerSupportList", support));
        });
        s.on("showroomOrder/approve", call -> judge(store, call, "approved"));
        s.on("showroomOrder/refuse", call -> judge(store, call, "refused"));
        s.on("showroomOrder/cancel", call -> {
            JSONObject o = store.find("showroomOrders", "id", call.get("id"));
            String me = me(call);
            if (o == null || !("审核中".equals(flowResult(o)) || "未开始".equals(flowResult(o)))) {
                return RestServer.fail("该预约不能取消");
            }
            if (!me.equals(o.getString("createid")) && !me.equals(o.getString("waiterId")) && !role(store, me, "apply")) {
                return RestServer.fail("没有权限取消该预约");
            }
            o.put("state", "cancelled");
            o.put("cancelId", me);
            o.put("cancelName", names(store, List.of(me)));
            o.put("canceltime", now());
            return done("已取消");
        });
        s.on("showroomOrder/myNeed2Approve", call -> role(store, me(call), "apply")
                ? orderList(store, call, o -> "pending".equals(o.getString("state"))) : RestServer.fail("没有审批权限"));
        s.on("showroomOrder/myApproved", call -> orderList(store, call, o -> me(call).equals(o.getString("approverId"))));
        s.on("showroomOrder/countInfo", call -> {
            String waiter = call.get("waiterId");
            JSONArray data = new JSONArray();
            for (JSONObject dept : store.where("depts", d -> company(call).equals(d.getString("companyid")))) {
                if (!dept.equals(topDept(store, dept.getString("deptid")))) {
                    continue;
                }
                List<JSONObject> orders = store.where("showroomOrders", o -> dept.getString("deptid").equals(o.getString("createTopDeptId"))
                        && approved(o) && inRange(call, o) && (waiter.isEmpty() || waiter.equals(o.getString("waiterId"))));
                long took = orders.stream().filter(o -> !isBlank(o.getString("waiterId"))).count();
                data.add(new JSONObject(true).fluentPut("deptId", dept.getString("deptid")).fluentPut("deptName", dept.getString("deptname"))
                        .fluentPut("tookCount", String.valueOf(took)).fluentPut("totalCount", String.valueOf(orders.size())));
            }
            return RestServer.ok(data);
        });
        s.on("showroomOrder/waiterTookList", call -> orderList(store, call, o -> approved(o) && inRange(call, o)
                && call.get("createTopDeptId").equals(o.getString("createTopDeptId"))));
        s.on("showroomOrder/task", call -> role(store, me(call), "waiter")
                ? orderList(store, call, o -> approved(o) && isBlank(o.getString("waiterId")) && !"已结束".equals(flowResult(o)))
                : RestServer.fail("没有接待权限"));
        s.on("showroomOrder/myTask", call -> orderList(store, call, o -> me(call).equals(o.getString("waiterId")) && inRange(call, o)
                && (call.get("createTopDeptId").isEmpty() || call.get("createTopDeptId").equals(o.getString("createTopDeptId")))));
        s.on("showroomOrder/takeOrder", call -> {
            JSONObject o = store.find("showroomOrders", "id", call.get("id"));
            String me = me(call);
            if (!role(store, me, "waiter")) {
                return RestServer.fail("没有接待权限");
            }
            if (o == null || !"未开始".equals(flowResult(o)) && !"进行中".equals(flowResult(o)) || !isBlank(o.getString("waiterId"))) {
                return RestServer.fail("该预约已被接单或不能接单");
            }
            o.put("waiterId", me);
            o.put("waiterName", names(store, List.of(me)));
            o.put("logistics", call.get("logistics"));
            o.put("it", call.get("it"));
            o.put("innerUserids", call.get("innerUserids"));
            o.put("tooktime", now());
            return done("接单成功");
        });
        s.on("showroomOrder/notice2Me", call -> orderList(store, call, o -> split(o.getString("leaderUserids")).contains(me(call))
                || split(o.getString("innerUserids")).contains(me(call))));
    }

    private static JSONObject judge(Store store, RestServer.Call call, String state) {
        JSONObject o = store.find("showroomOrders", "id", call.get("id"));
        String me = me(call);
        if (!role(store, me, "apply")) {
            return RestServer.fail("没有审批权限");
        }
        if (o == null || !"pending".equals(o.getString("state"))) {
            return RestServer.fail("该预约不是审核中");
        }
        o.put("state", state);
        o.put("approverId", me);
        o.put("approverName", names(store, List.of(me)));
        o.put("approvetime", now());
        return done("approved".equals(state) ? "已通过" : "已拒绝");
    }

    private static boolean role(Store store, String userid, String key) {
        JSONObject role = store.find("showroomRoles", "userid", userid);
        return role != null && "true".equals(role.getString(key));
    }

    private static boolean active(JSONObject o) {
        return "pending".equals(o.getString("state")) || "approved".equals(o.getString("state"));
    }

    private static boolean approved(JSONObject o) {
        return "approved".equals(o.getString("state"));
    }

    static String flowResult(JSONObject o) {
        switch (o.getString("state")) {
            case "cancelled":
                return "已取消";
            case "refused":
                return "已拒绝";
            case "pending":
                return "审核中";
            default:
                String today = now().substring(0, 10), day = day(o.getString("startTime"));
                return today.compareTo(day) < 0 ? "未开始" : today.equals(day) ? "进行中" : "已结束";
        }
    }

    /** The steps of an order: approval, then reception once approved, then a cancellation. */
    private static JSONArray flows(Store store, JSONObject o) {
        JSONArray flows = new JSONArray();
        String state = o.getString("state");
        boolean judged = o.getString("approverId") != null;
        flows.add(step("审批", !judged ? "审核中" : "refused".equals(state) ? "已拒绝" : "已通过", o.getString("approverId"),
                judged ? o.getString("approverName") : roleNames(store, "apply"), o.getString("approvetime")));
        if (judged && !"refused".equals(state) && !(o.getString("waiterId") == null && "cancelled".equals(state))) {
            boolean took = o.getString("waiterId") != null;
            flows.add(step("接待", took ? "已通过" : "审核中", o.getString("waiterId"),
                    took ? o.getString("waiterName") : roleNames(store, "waiter"), o.getString("tooktime")));
        }
        if ("cancelled".equals(state)) {
            flows.add(step("取消", "已取消", o.getString("cancelId"), o.getString("cancelName"), o.getString("canceltime")));
        }
        return flows;
    }

    private static JSONObject step(String name, String result, String executorId, String executorName, String time) {
        return new JSONObject(true).fluentPut("flowName", name).fluentPut("flowResult", result)
                .fluentPut("executorId", executorId).fluentPut("executorName", executorName).fluentPut("updatetime", time);
    }

    private static String roleNames(Store store, String key) {
        List<String> ids = new ArrayList<>();
        for (JSONObject r : store.where("showroomRoles", r -> "true".equals(r.getString(key)))) {
            ids.add(r.getString("userid"));
        }
        return names(store, ids);
    }

    private static JSONObject orderList(Store store, RestServer.Call call, Predicate<JSONObject> test) {
        List<JSONObject> rows = store.where("showroomOrders", test);
        rows.sort(Comparator.comparing((JSONObject o) -> o.getString("startTime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : pageNo(rows, call)) {
            JSONObject row = new JSONObject(true);
            for (String key : new String[]{"id", "serviceCompany", "startTime", "createName", "leaderNames", "waiterName"}) {
                row.put(key, o.get(key));
            }
            row.put("flowResult", flowResult(o));
            out.add(row);
        }
        return RestServer.ok(out);
    }

    /** The department under the company's root that holds the given one (the root for itself). */
    private static JSONObject topDept(Store store, String deptid) {
        JSONObject dept = store.find("depts", "deptid", deptid);
        while (dept != null) {
            JSONObject parent = store.find("depts", "deptid", dept.getString("parentid"));
            if (parent == null || store.find("depts", "deptid", parent.getString("parentid")) == null) {
                return dept;
            }
            dept = parent;
        }
        return null;
    }

    private static boolean inRange(RestServer.Call call, JSONObject o) {
        String d = day(o.getString("startTime"));
        return call.get("startTime").isEmpty()
                || d.compareTo(day(call.get("startTime"))) >= 0 && d.compareTo(day(call.get("endTime"))) <= 0;
    }

    private static long minutes(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(time.substring(0, 16)).getTime() / 60000;
        } catch (ParseException | RuntimeException e) {
            return Long.MIN_VALUE / 2;
        }
    }

    // endregion

    /** A success reply that carries a message for the user. */
    private static JSONObject done(String msg) {
        JSONObject reply = RestServer.ok(null);
        reply.put("msg", msg);
        return reply;
    }

    private static String me(RestServer.Call call) {
        JSONObject user = call.user();
        return user == null ? "" : user.getString("userid");
    }

    private static String company(RestServer.Call call) {
        JSONObject user = call.user();
        return user == null ? "" : user.getString("companyid");
    }

    private static List<String> ids(JSONObject o, String key) {
        List<String> out = new ArrayList<>();
        JSONArray list = o.getJSONArray(key);
        for (int i = 0; list != null && i < list.size(); i++) {
            out.add(list.getString(i));
        }
        return out;
    }

    private static List<String> split(String joined) {
        List<String> out = new ArrayList<>();
        for (String id : String.valueOf(joined).split("[,、]")) {
            if (!id.trim().isEmpty() && !"null".equals(id.trim())) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static String names(Store store, List<String> userids) {
        List<String> names = new ArrayList<>();
        for (String userid : userids) {
            JSONObject user = store.find("users", "userid", userid);
            if (user != null) {
                names.add(user.getString("name"));
            }
        }
        return String.join("、", names);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** "yyyy-MM-dd" of a time the app sends (it may carry extra text after the date). */
    private static String day(String time) {
        return time == null || time.length() < 10 ? "" : time.substring(0, 10);
    }

    /** start/count paging (offset). */
    private static List<JSONObject> page(List<JSONObject> rows, RestServer.Call call) {
        int from = Math.min(Math.max(call.getInt("start", 0), 0), rows.size());
        return rows.subList(from, Math.min(from + Math.max(call.getInt("count", 20), 0), rows.size()));
    }

    /** pageNo/pageSize paging, pages counted from 1. */
    private static List<JSONObject> pageNo(List<JSONObject> rows, RestServer.Call call) {
        int size = Math.max(call.getInt("pageSize", 20), 0);
        int from = Math.min(Math.max(call.getInt("pageNo", 1) - 1, 0) * size, rows.size());
        return rows.subList(from, Math.min(from + size, rows.size()));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
