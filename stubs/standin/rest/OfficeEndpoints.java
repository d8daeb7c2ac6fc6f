/*
 * Stand-in REST endpoints (not the real server) of the office tools: clock-ins and their history,
 * the HR attendance query, calendar memos, the bound mailbox, the travel platform's token, the
 * personal assets, and text recognition (a stand-in of the cloud OCR service that runs the
 * tesseract program on the picture). Seeded from seed-office.json.
 *
 * Tables: "kqTypes" {userid, kqtype} (only "电子考勤" may clock in from the app); "attendances" the
 * clock-ins {attdid, createid, attdtype (1 office, 2 outside), attdtime, attdaddr, content, imgs,
 * sounds, ...}; "hrRights" {jobnumber, hasAllRights, hasDepts, depts (ids)}; "hrPunches" the HR
 * system's card punches {jobnumber, kqdate, kqtime, kqaddress, imgurl}; "hrLeaves" approved
 * absences {jobnumber, type, startdate, enddate, starttime, endtime, daycount, flowstatus, cause};
 * "memos"; "mailboxes" the mail provider's accounts {mail, pwd}; "mailBindings" {userid, mail,
 * pwd, domain}; "travelApps" {appid, appsecret, systemID, version}; "assets"; "assetOptions".
 * The work shift of a day is the home part's "workShifts".
 */
package standin.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Loads the office seed into the server's shared Store and attaches one handler per path; each
 * handler reads query values or the JSON body of its call and answers with RestServer.ok or fail,
 * and message adds a "msg" text to an ok reply. Clock-ins saved by createAttd feed the HR query:
 * punches merges them with the HR card punches of the same day, and attendanceDay judges each
 * weekday against the person's shift, falling back to the "*" row, and against approved leaves.
 * Dates and times are compared as strings, which orders them correctly only in the fixed-width
 * yyyy-MM-dd and HH:mm:ss forms. Lists are paged by start and count, both clamped to the list's
 * size.
 */
public class OfficeEndpoints {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static void register(RestServer s) throws IOException {
        Store store = s.store;
        store.load("seed-office.json");
        attendance(s, store);
        hrAttendance(s, store);
        calendar(s, store);
        mail(s, store);
        travel(s, store);
        property(s, store);
        s.on("ocr/recognize", OfficeEndpoints::recognize);
    }

    // region clock-in

    private static void attendance(RestServer s, Store store) {
        s.on("attendance/base64Upload", call -> {
            byte[] data = Base64.getMimeDecoder().decode(call.get("base64"));
            String key = store.putFile(call.get("filename").replaceAll("[^A-Za-z0-9._-]", "_"), data);
            JSONObject file = new JSONObject(true);
            file.put("id", key);
            file.put("url", call.server.url() + "files/" + key);
            return RestServer.ok(file);
        });
        s.on("user/getUserKqtype", call -> {
            JSONObject row = store.find("kqTypes", "userid", call.get("userid"));
            return RestServer.ok(row == null ? null : row.getString("kqtype"));
        });
        s.on("attendance/createAttd", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return RestServer.fail("用户非法");
            }
            JSONObject kq = store.find("kqTypes", "userid", user.getString("userid"));
            if (kq == null || !"电子考勤".equals(kq.getString("kqtype"))) {
                return RestServer.fail("您的考勤方式不是电子考勤");
            }
            JSONObject body = call.json;
            JSONObject row = new JSONObject(true);
            row.put("createid", user.getString("userid"));
            row.put("companyid", user.getString("companyid"));
            row.put("attdtime", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            row.put("createdate", row.getString("attdtime"));
            row.put("deleteflag", 0);
            row.put("attdaddr", body.getString("attdaddr"));
            row.put("positionx", body.getFloatValue("positionx"));
            row.put("positiony", body.getFloatValue("positiony"));
            row.put("content", body.getString("content"));
            row.put("attdtype", body.getIntValue("attdtype"));
            row.put("imgs", body.containsKey("imgs") ? body.getJSONArray("imgs") : new JSONArray());
            row.put("sounds", body.containsKey("sounds") ? body.getJSONArray("sounds") : new JSONArray());
            store.insert("attendances", "attdid", row);
            return message("打卡成功");
        });
        s.on("attendance/attdList", call -> {
            String today = format(new Date(), "yyyy-MM-dd");
            List<JSONObject> rows = store.where("attendances", r -> call.get("createid").equals(r.getString("createid"))
                    && call.get("attdtype").equals(r.getString("attdtype"))
                    && (!"1".equals(call.get("istoday")) || r.getString("attdtime").startsWith(today)));
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("attdtime")).reversed());
            Map<String, JSONObject> days = new LinkedHashMap<>();
            for (JSONObject row : rows) {
                String day = row.getString("attdtime").substring(0, 10);
                JSONObject group = days.get(day);
                if (group == null) {
                    group = new JSONObject(true);
                    group.put("week", week(day));
                    group.put("datetime", day);
                    group.put("list", new JSONArray());
                    days.put(day, group);
                }
                JSONObject record = new JSONObject(true);
                record.putAll(row);
                record.put("week", group.getString("week"));
                record.put("istoday", day.equals(today) ? 1 : 0);
                group.getJSONArray("list").add(record);
            }
            return RestServer.ok(page(new ArrayList<>(days.values()), call.getInt("start", 0), call.getInt("count", 20)));
        });
    }

    // endregion

    // region HR attendance query

    private static void hrAttendance(RestServer s, Store store) {
        s.on("attendanceHr/getHrTopRight", call -> {
            JSONObject user = call.user();
            JSONObject rights = user == null ? null : store.find("hrRights", "jobnumber", user.getString("jobnumber"));
            JSONObject data = new JSONObject(true);
            data.put("hasAllRights", rights == null ? "false" : rights.getString("hasAllRights"));
            data.put("hasDepts", rights == null ? "false" : rights.getString("hasDepts"));
            return RestServer.ok(data);
        });
        s.on("attendanceHr/searchHrDepts", call -> {
            JSONArray data = new JSONArray();
            for (String id : rightDepts(store, call.get("jobnumber"))) {
                JSONObject dept = store.find("depts", "deptid", id);
                JSONObject d = new JSONObject(true);
                d.put("id", id);
                d.put("name", dept.getString("deptname"));
                d.put("parid", dept.getString("parentid"));
                d.put("isleaf", store.find("depts", "parentid", id) == null ? 1 : 0);
                data.add(d);
            }
            return RestServer.ok(data);
        });
        s.on("attendanceHr/searchHrUser", call -> {
            List<String> depts = withSubDepts(store, rightDepts(store, call.get("jobnumber")));
            JSONArray data = new JSONArray();
            for (JSONObject user : store.where("users", r -> depts.contains(r.getString("deptid"))
                    && String.valueOf(r.getString("name")).contains(call.get("name")))) {
                data.add(HomeEndpoints.contact(user));
            }
            return RestServer.ok(data);
        });
        s.on("attendanceHr/searchHrAttendance", call -> {
            List<JSONObject> people;
            if ("0".equals(call.get("type"))) {
                people = store.where("users", r -> call.get("paramid").equals(r.getString("jobnumber")));
            } else {
                List<String> depts = withSubDepts(store, java.util.Collections.singletonList(call.get("paramid")));
                people = store.where("users", r -> depts.contains(r.getString("deptid")));
            }
            JSONArray rows = new JSONArray();
            String today = format(new Date(), "yyyy-MM-dd");
            for (String day : days(call.get("startDate"), call.get("endDate"))) {
                if (day.compareTo(today) > 0) {
                    break;
                }
                for (JSONObject person : people) {
                    rows.add(attendanceDay(store, person, day));
                }
            }
            return RestServer.ok(page(rows.toJavaList(JSONObject.class), call.getInt("start", 0), call.getInt("count", 20)));
        });
        s.on("attendanceHr/searchHrAttendanceDkDetail", call ->
                RestServer.ok(punches(store, call.get("jobnumber"), call.get("startDate"))));
        s.on("attendanceHr/searchHrAttendanceFlowDetail", call -> RestServer.ok(store.where("hrLeaves",
                r -> call.get("jobnumber").equals(r.getString("jobnumber"))
                        && r.getString("startdate").compareTo(call.get("endDate")) <= 0
                        && r.getString("enddate").compareTo(call.get("startDate")) >= 0)));
    }

    /** The department ids whose attendance the HR user with this job number may see. */
    private static List<String> rightDepts(Store store, String jobnumber) {
        JSONObject rights = store.find("hrRights", "jobnumber", jobnumber);
        List<String> ids = new ArrayList<>();
        if (rights == null) {
            return ids;
        }
        if ("true".equals(rights.getString("hasAllRights"))) {
            for (JSONObject dept : store.where("depts", r -> "0".equals(r.getString("parentid")))) {
                ids.add(dept.getString("deptid"));
            }
        } else if ("true".equals(rights.getString("hasDepts"))) {
            ids.addAll(rights.getJSONArray("depts").toJavaList(String.class));
        }
        return ids;
    }

    private static List<String> withSubDepts(Store store, List<String> roots) {
        List<String> depts = new ArrayList<>(roots);
        for (int i = 0; i < depts.size(); i++) {
            String parent = depts.get(i);
            for (JSONObject child : store.where("depts", r -> parent.equals(r.getString("parentid")))) {
                depts.add(child.getString("deptid"));
            }
        }
        return depts;
    }

    /**
     * One person's punches of a day, in time order: the HR system's card punches and the person's
     * clock-ins from the app.
     */
    private static List<JSONObject> punches(Store store, String jobnumber, String day) {
        List<JSONObject> punches = store.where("hrPunches", r -> jobnumber.equals(r.getString("jobnumber")) && day.equals(r.getString("kqdate")));
        JSONObject user = store.find("users", "jobnumber", jobnumber);
        if (user != null) {
            for (JSONObject attd : store.where("attendances", r -> user.getString("userid").equals(r.getString("createid"))
                    && r.getString("attdtime").startsWith(day))) {
                JSONObject punch = new JSONObject(true);
                punch.put("jobnumber", jobnumber);
                punch.put("kqdate", day);
                punch.put("kqtime", attd.getString("attdtime").substring(11));
                punch.put("kqaddress", attd.getString("attdaddr"));
                JSONArray imgs = attd.getJSONArray("imgs");
                punch.put("imgurl", imgs == null || imgs.isEmpty() ? "" : imgs.getJSONObject(0).getString("resurl"));
                punches.add(punch);
            }
        }
        punches.sort(Comparator.comparing((JSONObject r) -> r.getString("kqtime")));
        return punches;
    }

    /**
     * A row of the attendance table: the day's shift and how the punches meet it. Weekends are
     * rest days; an approved absence covers the day; otherwise no punch is "缺勤", a single one
     * "缺卡", a first punch after the shift's start "迟到", a last one before its end "早退".
     */
    private static JSONObject attendanceDay(Store store, JSONObject person, String day) {
        String jobnumber = person.getString("jobnumber");
        JSONObject row = new JSONObject(true);
        row.put("name", person.getString("name"));
        row.put("jobnumber", jobnumber);
        row.put("deptname", person.getString("deptname"));
        row.put("kqdate", day);
        List<JSONObject> punches = punches(store, jobnumber, day);
        row.put("kqtime", punches.isEmpty() ? "" : punches.get(0).getString("kqtime")
                + (punches.size() > 1 ? "-" + punches.get(punches.size() - 1).getString("kqtime") : ""));
        Calendar cal = Calendar.getInstance();
        cal.setTime(parse(day, "yyyy-MM-dd"));
        int weekday = cal.get(Calendar.DAY_OF_WEEK);
        if (weekday == Calendar.SATURDAY || weekday == Calendar.SUNDAY) {
            row.put("bcname", "休息");
            row.put("result", "休息");
            row.put("kqstatus", "休息");
            return row;
        }
        JSONObject shift = store.find("workShifts", "jobnumber", jobnumber);
        if (shift == null) {
            shift = store.find("workShifts", "jobnumber", "*");
        }
        row.put("bcname", shift.getString("classname"));
        JSONObject leave = null;
        for (JSONObject l : store.where("hrLeaves", r -> jobnumber.equals(r.getString("jobnumber")))) {
            if (l.getString("startdate").compareTo(day) <= 0 && l.getString("enddate").compareTo(day) >= 0) {
                leave = l;
            }
        }
        if (leave != null) {
            row.put("result", "请假");
            row.put("kqstatus", leave.getString("type"));
        } else if (punches.isEmpty()) {
            row.put("result", "缺勤");
            row.put("kqstatus", "缺勤");
        } else {
            String first = punches.get(0).getString("kqtime");
            String last = punches.get(punches.size() - 1).getString("kqtime");
            String result = "正常";
            if (punches.size() == 1) {
                result = "缺卡";
            } else if (first.compareTo(shift.getString("startTime") + ":59") > 0) {
                result = "迟到";
            } else if (last.compareTo(shift.getString("endTime")) < 0) {
                result = "早退";
            }
            row.put("result", result);
            row.put("kqstatus", "出勤");
        }
        return row;
    }

    // endregion

    // region calendar

    private static void calendar(RestServer s, Store store) {
        s.on("calendar/getThings", call -> {
            String userid = call.get("userid");
            Map<String, JSONObject> days = new java.util.TreeMap<>();
            for (JSONObject memo : store.where("memos", r -> userid.equals(r.getString("userid")))) {
                day(days, memo.getString("endtime")).getJSONArray("memos").add(memo);
            }
            for (JSONObject at : store.where("atme", r -> userid.equals(r.getString("userid")))) {
                day(days, at.getString("createtime")).getJSONArray("commentat").add(at);
            }
            for (JSONObject n : store.where("notices", r -> InfoEndpoints.visible(r, userid))) {
                day(days, n.getString("createtime")).getJSONArray("notices").add(InfoEndpoints.notice(n, userid));
            }
            return RestServer.ok(new ArrayList<>(days.values()));
        });
        s.on("calendar/createMemo", call -> {
            JSONObject memo = memo(call.json, new JSONObject(true));
            if (memo == null) {
                return RestServer.fail("时间格式不正确");
            }
            memo.put("userid", call.json.getString("userid"));
            memo.put("companyid", call.json.getString("companyid"));
            memo.put("createtime", format(new Date(), "yyyy-MM-dd HH:mm:ss"));
            store.insert("memos", "id", memo);
            return message("创建成功");
        });
        s.on("calendar/updateMemo", call -> {
            JSONObject memo = store.find("memos", "id", call.json.getString("id"));
            if (memo == null) {
                return RestServer.fail("备忘不存在");
            }
            return memo(call.json, memo) == null ? RestServer.fail("时间格式不正确") : message("修改成功");
        });
        s.on("calendar/deleteMemo", call -> store.delete("memos", "id", call.get("id"))
                ? message("删除成功") : RestServer.fail("备忘不存在"));
    }

    /** Copies a memo's fields from the app's body; the end time comes as "2026-3-5 9:05:00". */
    private static JSONObject memo(JSONObject body, JSONObject memo) {
        Date end = parse(body.getString("endtime"), "yyyy-M-d H:mm:ss");
        if (end == null) {
            return null;
        }
        memo.put("title", body.getString("title"));
        memo.put("content", body.getString("content"));
        memo.put("remindmsg", body.getString("remindmsg"));
        memo.put("endtime", format(end, "yyyy-MM-dd HH:mm:ss"));
        return memo;
    }

    /** The day of the time (its first ten characters) in the calendar reply, made on first use. */
    private static JSONObject day(Map<String, JSONObject> days, String time) {
        String key = time.substring(0, 10);
        JSONObject day = days.get(key);
        if (day == null) {
            day = new JSONObject(true);
            day.put("time", key);
            for (String list : new String[]{"tasks", "memos", "meetingOrders", "notices", "applys", "commentat", "informations"}) {
                day.put(list, new JSONArray());
            }
            days.put(key, day);
        }
        return day;
    }

    // endregion

    // region mailbox

    private static void mail(RestServer s, Store store) {
        s.on("userMail/checkMaillogin", call -> {
            JSONObject box = store.find("mailboxes", "mail", call.get("mail"));
            return box != null && box.getString("pwd").equals(call.get("pwd")) ? message("登录成功") : RestServer.fail("邮箱账号或密码错误");
        });
        s.on("userMail/getMailInfo", call -> {
            JSONObject binding = store.find("mailBindings", "userid", call.get("userid"));
            return binding == null ? RestServer.fail("未绑定邮箱") : RestServer.ok(binding);
        });
        s.on("userMail/saveMailInfo", call -> {
            JSONObject box = store.find("mailboxes", "mail", call.get("mail"));
            if (box == null || !box.getString("pwd").equals(call.get("pwd"))) {
                return RestServer.fail("邮箱账号或密码错误");
            }
            store.delete("mailBindings", "userid", call.get("userid"));
            JSONObject binding = new JSONObject(true);
            binding.put("userid", call.get("userid"));
            binding.put("mail", call.get("mail"));
            binding.put("pwd", call.get("pwd"));
            binding.put("domain", call.get("domain"));
            store.table("mailBindings").add(binding);
            return message("绑定成功");
        });
        s.on("userMail/deleteMailInfo", call -> store.delete("mailBindings", "userid", call.get("userid"))
                ? message("解绑成功") : RestServer.fail("未绑定邮箱"));
    }

    // endregion

    // region travel

    /**
     * travel/getTokenUrl names the travel platform's token address; the stand-in answers that
     * address too (travel/token), with a new token for a known app id and secret.
     */
    private static void travel(RestServer s, Store store) {
        s.on("travel/getTokenUrl", call -> {
            JSONObject app = (JSONObject) store.table("travelApps").get(0);
            JSONObject data = new JSONObject(true);
            data.putAll(app);
            data.put("tokenURL", call.server.url() + "travel/token");
            return RestServer.ok(data);
        });
        s.on("travel/token", call -> {
            JSONObject credentials = call.json.getJSONObject("data");
            JSONObject app = credentials == null ? null : store.find("travelApps", "appid", credentials.getString("appid"));
            if (app == null || !app.getString("appsecret").equals(credentials.getString("appsecret"))) {
                return RestServer.fail("invalid appid or appsecret");
            }
            JSONObject data = new JSONObject(true);
            data.put("access_token", UUID.randomUUID().toString().replace("-", ""));
            store.table("travelTokens").add(data);
            return RestServer.ok(data);
        });
    }

    // endregion

    // region assets

    private static void property(RestServer s, Store store) {
        s.on("property/myList", call -> RestServer.ok(store.where("assets", r -> call.get("userid").equals(r.getString("userid")))));
        s.on("property/options", call -> RestServer.ok(store.object("assetOptions")));
        s.on("property/add", call -> {
            JSONObject row = new JSONObject(true);
            row.putAll(call.params);
            store.insert("assets", "id", row);
            return message("添加成功");
        });
    }

    // endregion

    // region text recognition

    /**
     * Runs tesseract on the picture (Base64 in "image"); every non-empty line of its output is a
     * word of the reply, in the cloud service's shape {prism_wnum, prism_wordsInfo [{word}]}.
     */
    private static Object recognize(RestServer.Call call) throws Exception {
        File image = File.createTempFile("ocr", ".img");
        try {
            Files.write(image.toPath(), Base64.getMimeDecoder().decode(call.get("image")));
            Process process = new ProcessBuilder("tesseract", image.getPath(), "stdout")
                    .redirectError(ProcessBuilder.Redirect.DISCARD).start();
            String text = new String(readAll(process.getInputStream()), StandardCharsets.UTF_8);
            if (process.waitFor() != 0) {
                JSONObject reply = RestServer.fail("识别失败");
                reply.put("error_msg", "识别失败");
                return reply;
            }
            JSONArray words = new JSONArray();
            for (String line : text.split("\n")) {
                if (!line.trim().isEmpty()) {
                    JSONObject word = new JSONObject(true);
                    word.put("word", line.trim());
                    words.add(word);
                }
            }
            JSONObject reply = RestServer.ok(null);
            reply.put("prism_wnum", words.size());
            reply.put("prism_wordsInfo", words);
            return reply;
        } finally {
            image.delete();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    // endregion

    private static JSONObject message(String msg) {
        JSONObject reply = RestServer.ok(null);
        reply.put("msg", msg);
        return reply;
    }

    private static <T> List<T> page(List<T> rows, int start, int count) {
        int from = Math.min(Math.max(start, 0), rows.size());
        return rows.subList(from, Math.min(from + Math.max(count, 0), rows.size()));
    }

    /** The days from first to last (yyyy-MM-dd), both included. */
    private static List<String> days(String first, String last) {
        List<String> days = new ArrayList<>();
        Date date = parse(first, "yyyy-MM-dd");
        Date end = parse(last, "yyyy-MM-dd");
        if (date == null || end == null) {
            return days;
        }
        Calendar cal = Calendar.getInstance();
        for (cal.setTime(date); !cal.getTime().after(end); cal.add(Calendar.DAY_OF_MONTH, 1)) {
            days.add(format(cal.getTime(), "yyyy-MM-dd"));
        }
        return days;
    }

    private static String week(String day) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(parse(day, "yyyy-MM-dd"));
        return WEEK[cal.get(Calendar.DAY_OF_WEEK) - 1];
    }

    private static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(date);
    }

    private static Date parse(String text, String pattern) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
            f.setLenient(false);
            return f.parse(text);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }
}
