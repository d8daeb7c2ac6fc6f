/*
 * Stand-in REST endpoints (not the real server) of the tasks, HR reminders, notepad, warning centre
 * and HR alerts: task/*, taskcomment/*, hrNotice/*, noteBook/*, note/*, warningCenter/*,
 * warningCenterComment/* and hrWarningType/*. Seeded from seed-task.json.
 *
 * Tables: "tasks" {the Task fields, isfinish "0"/"1", leaders and participants (user ids)};
 * "taskComments" {the TaskComments fields, atusers}; "hrNoticeTypes" {type, typename}; "hrNotices"
 * {id, userid, type, content, createtime, isread}; "notebooks" {id, createid, notebookname,
 * notebookdesc, createtime}; "notes" {id, createid, notebookid ("" once its notebook is deleted but
 * the note kept), title, content, createtime, sounds}; "warnings" {the Warning fields, readBy (user
 * ids)}; "warningComments" {the WarningComment fields, warningcenterid}; "hrAlertTypes" {typecode,
 * typename}; "hrAlertRows" {typecode and the columns of that type's row bean}.
 */
package standin.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TaskEndpoints {
    /** The task columns that task/updateTaskColumn may set. */
    private static final List<String> TASK_COLUMNS = Arrays.asList("title", "endtime", "remindmsg", "content", "memo");

    public static void register(RestServer s) throws IOException {
        Store store = s.store;
        store.load("seed-task.json");
        tasks(s, store);
        reminders(s, store);
        notepad(s, store);
        warnings(s, store);
        hrAlerts(s, store);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    /** The caller: the user of the session, else the one named by the given parameter. */
    private static JSONObject caller(Store store, RestServer.Call call, String key) {
        JSONObject user = call.user();
        return user != null ? user : store.find("users", "userid", call.get(key));
    }

    private static String name(Store store, String userid) {
        JSONObject user = store.find("users", "userid", userid);
        return user == null ? "" : user.getString("name");
    }

    private static List<String> ids(String commaList) {
        List<String> ids = new ArrayList<>();
        for (String id : commaList.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static <T> List<T> page(List<T> rows, int start, int count) {
        int from = Math.min(Math.max(start, 0), rows.size());
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + Math.max(count, 0))));
    }

    private static Comparator<JSONObject> newestFirst(String key) {
        return Comparator.comparing((JSONObject r) -> String.valueOf(r.getString(key))).reversed();
    }

    // region tasks

    private static void tasks(RestServer s, Store store) {
        s.on("task/getMyTasks", call -> taskLists(store, call, true));
        s.on("task/getMyAllotTask", call -> taskLists(store, call, false));
        s.on("task/createTask", call -> {
            JSONObject body = call.json;
            JSONObject user = caller(store, call, "createid");
            if (user == null) {
                return RestServer.fail("用户非法");
            }
            String title = body.getString("title");
            if (title == null || title.trim().isEmpty()) {
                return RestServer.fail("任务标题不能为空");
            }
            int type = body.getIntValue("type");
            JSONArray leaders = body.containsKey("leaders") ? body.getJSONArray("leaders") : new JSONArray();
            if (type != 2 && (leaders.isEmpty() || empty(body.getString("endtime")))) {
                return RestServer.fail("请选择负责人和截止时间");
            }
            JSONObject task = new JSONObject(true);
            task.put("type", type);
            task.put("title", title.trim());
            task.put("importance", body.getIntValue("importance"));
            task.put("createid", user.getString("userid"));
            task.put("createname", user.getString("name"));
            task.put("companyid", user.getString("companyid"));
            task.put("createtime", now());
            task.put("updatetime", task.getString("createtime"));
            for (String key : new String[]{"endtime", "content", "memo", "remindmsg"}) {
                task.put(key, body.getString(key) == null ? "" : body.getString(key));
            }
            task.put("isfinish", "0");
            task.put("leaders", leaders);
            task.put("participants", body.containsKey("participants") ? body.getJSONArray("participants") : new JSONArray());
            store.insert("tasks", "id", task);
            return message("创建成功");
        });
        s.on("task/updateTask", call -> {
            JSONObject body = call.json;
            JSONObject task = store.find("tasks", "id", body.getString("id"));
            if (task == null) {
                return RestServer.fail("任务不存在");
            }
            for (String key : new String[]{"title", "endtime", "content", "memo", "remindmsg"}) {
                task.put(key, body.getString(key) == null ? "" : body.getString(key));
            }
            task.put("importance", body.getIntValue("importance"));
            task.put("leaders", body.getJSONArray("leaders"));
            task.put("participants", body.getJSONArray("participants"));
            task.put("updatetime", now());
            return message("修改成功");
        });
        s.on("task/updateTaskColumn", call -> {
            JSONObject task = store.find("tasks", "id", call.get("id"));
            if (task == null) {
                return RestServer.fail("任务不存在");
            }
            if (!TASK_COLUMNS.contains(call.get("key"))) {
                return RestServer.fail("不能修改该字段");
            }
            task.put(call.get("key"), call.get("value"));
            task.put("updatetime", now());
            return message("修改成功");
        });
        s.on("task/markFinish", call -> {
            JSONObject task = store.find("tasks", "id", call.get("id"));
            if (task == null) {
                return RestServer.fail("任务不存在");
            }
            task.put("isfinish", "1");
            task.put("finishtime", now());
            return message("任务完成");
        });
        s.on("task/delTask", call -> {
            if (!store.delete("tasks", "id", call.get("id"))) {
                return RestServer.fail("任务不存在");
            }
            for (JSONObject c : store.where("taskComments", r -> call.get("id").equals(r.getString("taskid")))) {
                store.table("taskComments").remove(c);
            }
            return message("删除成功");
        });
        s.on("task/taskDetail", call -> {
            JSONObject task = store.find("tasks", "id", call.get("id"));
            if (task == null) {
                return RestServer.fail("任务不存在");
            }
            JSONObject detail = new JSONObject(true);
            detail.put("task", taskRow(store, task));
            List<JSONObject> comments = store.where("taskComments", r -> task.getString("id").equals(r.getString("taskid")));
            comments.sort(newestFirst("createtime"));
            detail.put("taskcomments", comments);
            detail.put("taskitems", new JSONArray());
            detail.put("leaders", members(store, task, "leaders", 1));
            detail.put("participants", members(store, task, "participants", 2));
            detail.put("taskimgs", new JSONArray());
            return RestServer.ok(detail);
        });
        s.on("taskcomment/commentTask", call -> {
            JSONObject user = caller(store, call, "createid");
            if (store.find("tasks", "id", call.get("taskid")) == null) {
                return RestServer.fail("任务不存在");
            }
            if (call.get("content").trim().isEmpty()) {
                return RestServer.fail("评论内容不能为空");
            }
            JSONObject c = new JSONObject(true);
            c.put("taskid", call.get("taskid"));
            c.put("isreply", call.get("isreply"));
            c.put("topparid", call.get("topparid"));
            c.put("content", call.get("content"));
            c.put("createid", user.getString("userid"));
            c.put("createname", user.getString("name"));
            c.put("createimg", user.getString("imgurl"));
            c.put("createtime", now());
            JSONObject replied = store.find("taskComments", "id", call.get("isreply"));
            c.put("reluserid", replied == null ? "" : replied.getString("createid"));
            c.put("relusername", replied == null ? "" : replied.getString("createname"));
            c.put("atusers", atUsers(store, call.get("ids")));
            store.insert("taskComments", "id", c);
            return message("评论成功");
        });
        s.on("taskcomment/del", call -> {
            JSONObject c = store.find("taskComments", "id", call.get("id"));
            if (c == null || !c.getString("createid").equals(call.get("createid"))) {
                return RestServer.fail("只能删除自己的评论");
            }
            store.table("taskComments").remove(c);
            return message("删除成功");
        });
    }

    /** Mine: the tasks I lead or take part in and my quick tasks; else the tasks I gave out. */
    private static JSONObject taskLists(Store store, RestServer.Call call, boolean mine) {
        String me = call.get("createid");
        List<JSONObject> open = new ArrayList<>();
        List<JSONObject> done = new ArrayList<>();
        for (Object o : store.table("tasks")) {
            JSONObject t = (JSONObject) o;
            boolean created = me.equals(t.getString("createid"));
            boolean involved = t.getJSONArray("leaders").contains(me) || t.getJSONArray("participants").contains(me)
                    || (created && t.getIntValue("type") == 2);
            if (mine ? involved : created && t.getIntValue("type") != 2) {
                ("1".equals(t.getString("isfinish")) ? done : open).add(taskRow(store, t));
            }
        }
        if (open.isEmpty() && done.isEmpty()) {
            return RestServer.fail("任务列表为空");
        }
        open.sort(newestFirst("createtime"));
        done.sort(newestFirst("finishtime"));
        int start = call.getInt("start", 0), count = call.getInt("count", 10);
        JSONObject reply = RestServer.ok(page(open, start, count));
        reply.put("data1", page(done, start, count));
        return reply;
    }

    /** A task as the Task bean reads it: leaders and participants as names. */
    private static JSONObject taskRow(Store store, JSONObject t) {
        JSONObject row = new JSONObject(true);
        row.putAll(t);
        for (String key : new String[]{"leaders", "participants"}) {
            StringBuilder names = new StringBuilder();
            for (Object id : t.getJSONArray(key)) {
                names.append(names.length() == 0 ? "" : "、").append(name(store, String.valueOf(id)));
            }
            row.put(key, names.toString());
        }
        row.put("respcount", store.where("taskComments", r -> t.getString("id").equals(r.getString("taskid"))).size());
        return row;
    }

    private static JSONArray members(Store store, JSONObject task, String key, int type) {
        JSONArray list = new JSONArray();
        for (Object id : task.getJSONArray(key)) {
            JSONObject m = new JSONObject(true);
            m.put("id", task.getString("id") + "_" + id);
            m.put("userid", id);
            m.put("username", name(store, String.valueOf(id)));
            m.put("type", type);
            m.put("remindmsg", task.getString("remindmsg"));
            m.put("taskid", task.getString("id"));
            list.add(m);
        }
        return list;
    }

    private static JSONArray atUsers(Store store, String commaIds) {
        JSONArray list = new JSONArray();
        for (String id : ids(commaIds)) {
            JSONObject u = new JSONObject(true);
            u.put("userid", id);
            u.put("name", name(store, id));
            list.add(u);
        }
        return list;
    }

    // endregion

    // region HR reminders

    private static void reminders(RestServer s, Store store) {
        s.on("hrNotice/getHRNoticeTypeList", call -> {
            JSONArray types = new JSONArray();
            for (Object o : store.table("hrNoticeTypes")) {
                JSONObject type = new JSONObject(true);
                type.putAll((JSONObject) o);
                type.put("count", store.where("hrNotices", r -> call.get("userid").equals(r.getString("userid"))
                        && type.getString("type").equals(r.getString("type")) && r.getIntValue("isread") == 0).size());
                types.add(type);
            }
            return RestServer.ok(types);
        });
        s.on("hrNotice/getHRNoticelist", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject n : store.where("hrNotices", r -> call.get("userid").equals(r.getString("userid"))
                    && call.get("type").equals(r.getString("type")))) {
                rows.add(notice(store, n));
            }
            rows.sort(newestFirst("createtime"));
            return RestServer.ok(page(rows, call.getInt("start", 0), call.getInt("count", 20)));
        });
        s.on("hrNotice/getHRNoticeToRead", call -> {
            JSONObject n = store.find("hrNotices", "id", call.get("id"));
            if (n == null) {
                return RestServer.fail("提醒不存在");
            }
            n.put("isread", 1);
            return RestServer.ok(notice(store, n));
        });
    }

    private static JSONObject notice(Store store, JSONObject n) {
        JSONObject row = new JSONObject(true);
        row.putAll(n);
        JSONObject type = store.find("hrNoticeTypes", "type", n.getString("type"));
        row.put("typename", type == null ? "" : type.getString("typename"));
        return row;
    }

    // endregion

    // region notepad

    private static void notepad(RestServer s, Store store) {
        s.on("noteBook/geteNoteBooks", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return RestServer.fail("用户非法");
            }
            return RestServer.ok(page(notebooks(store, user, ""), call.getInt("start", 0), call.getInt("count", 20)));
        });
        s.on("noteBook/seachNoteBook", call -> {
            JSONObject user = call.user();
            return user == null ? RestServer.fail("用户非法") : RestServer.ok(notebooks(store, user, call.get("notebookname")));
        });
        s.on("noteBook/createNoteBook", call -> {
            JSONObject user = call.user();
            String name = call.get("notebookname").trim();
            if (user == null) {
                return RestServer.fail("用户非法");
            }
            if (name.isEmpty()) {
                return RestServer.fail("笔记本名称不能为空");
            }
            if (!store.where("notebooks", r -> user.getString("userid").equals(r.getString("createid"))
                    && name.equals(r.getString("notebookname"))).isEmpty()) {
                return RestServer.fail("笔记本已存在");
            }
            JSONObject book = new JSONObject(true);
            book.put("createid", user.getString("userid"));
            book.put("createname", user.getString("name"));
            book.put("notebookname", name);
            book.put("notebookdesc", call.get("notebookdesc"));
            book.put("createtime", now());
            book.put("deleteflag", 0);
            book.put("removestatus", 0);
            store.insert("notebooks", "id", book);
            return message("创建成功");
        });
        s.on("noteBook/delNoteBook", call -> {
            boolean withNotes = "1".equals(call.get("removestatus"));
            for (String id : ids(call.get("ids"))) {
                store.delete("notebooks", "id", id);
                for (JSONObject note : store.where("notes", r -> id.equals(r.getString("notebookid")))) {
                    if (withNotes) {
                        store.table("notes").remove(note);
                    } else {
                        note.put("notebookid", "");
                    }
                }
            }
            return message("删除成功");
        });
        s.on("note/getNoteList", call -> {
            List<JSONObject> notes = store.where("notes", r -> call.get("notebookid").equals(r.getString("notebookid")));
            notes.sort(newestFirst("createtime"));
            return RestServer.ok(page(notes, call.getInt("start", 0), call.getInt("count", 20)));
        });
        s.on("note/seachNote", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return RestServer.fail("用户非法");
            }
            List<JSONObject> notes = store.where("notes", r -> user.getString("userid").equals(r.getString("createid"))
                    && String.valueOf(r.getString("title")).contains(call.get("title")));
            notes.sort(newestFirst("createtime"));
            return RestServer.ok(notes);
        });
        s.on("note/getNoteDetail", call -> {
            JSONObject note = store.find("notes", "id", call.get("id"));
            return note == null ? RestServer.fail("笔记不存在") : RestServer.ok(note);
        });
        s.on("note/createNote", call -> {
            JSONObject user = call.user();
            JSONObject body = call.json;
            if (user == null) {
                return RestServer.fail("用户非法");
            }
            if (store.find("notebooks", "id", body.getString("notebookid")) == null) {
                return RestServer.fail("笔记本不存在");
            }
            JSONObject note = new JSONObject(true);
            note.put("createid", user.getString("userid"));
            note.put("notebookid", body.getString("notebookid"));
            note.put("title", body.getString("title"));
            note.put("content", body.getString("content"));
            note.put("createtime", now());
            store.insert("notes", "id", note);
            note.put("sounds", new JSONArray());
            addSounds(store, note, body.getJSONArray("sounds"));
            return message("保存成功");
        });
        s.on("note/updateNote", call -> {
            JSONObject body = call.json;
            JSONObject note = store.find("notes", "id", body.getString("id"));
            if (note == null) {
                return RestServer.fail("笔记不存在");
            }
            note.put("title", body.getString("title"));
            note.put("content", body.getString("content"));
            addSounds(store, note, body.getJSONArray("sounds"));
            return message("保存成功");
        });
        s.on("note/delSound", call -> {
            for (Object o : store.table("notes")) {
                JSONArray sounds = ((JSONObject) o).getJSONArray("sounds");
                for (Object sound : sounds) {
                    if (call.get("id").equals(((JSONObject) sound).getString("id"))) {
                        sounds.remove(sound);
                        return message("删除成功");
                    }
                }
            }
            return RestServer.fail("录音不存在");
        });
        s.on("note/delNote", call -> {
            for (String id : ids(call.get("ids"))) {
                store.delete("notes", "id", id);
            }
            return message("删除成功");
        });
        s.on("note/moveNote", call -> {
            if (store.find("notebooks", "id", call.get("notebookid")) == null) {
                return RestServer.fail("笔记本不存在");
            }
            for (String id : ids(call.get("ids"))) {
                JSONObject note = store.find("notes", "id", id);
                if (note != null) {
                    note.put("notebookid", call.get("notebookid"));
                }
            }
            return message("移动成功");
        });
    }

    /** The user's notebooks whose name holds the given text, with their note counts. */
    private static List<JSONObject> notebooks(Store store, JSONObject user, String text) {
        List<JSONObject> books = new ArrayList<>();
        for (JSONObject b : store.where("notebooks", r -> user.getString("userid").equals(r.getString("createid"))
                && r.getString("notebookname").contains(text))) {
            JSONObject book = new JSONObject(true);
            book.putAll(b);
            book.put("num", store.where("notes", r -> b.getString("id").equals(r.getString("notebookid"))).size());
            books.add(book);
        }
        books.sort(newestFirst("createtime"));
        return books;
    }

    /** Adds the sounds the app sent that the note does not hold yet (the app sends them all again). */
    private static void addSounds(Store store, JSONObject note, JSONArray sent) {
        JSONArray sounds = note.getJSONArray("sounds");
        for (Object o : sent == null ? new JSONArray() : sent) {
            JSONObject in = (JSONObject) o;
            boolean known = false;
            for (Object have : sounds) {
                known |= in.getString("soundurl").equals(((JSONObject) have).getString("soundurl"));
            }
            if (!known) {
                JSONObject sound = new JSONObject(true);
                sound.put("id", store.newId());
                sound.put("noteid", note.getString("id"));
                sound.put("soundurl", in.getString("soundurl"));
                sound.put("spendtime", in.getString("spendtime"));
                sound.put("createtime", now());
                sounds.add(sound);
            }
        }
    }

    // endregion

    // region warning centre

    private static void warnings(RestServer s, Store store) {
        s.on("warningCenter/getOrgName", call -> RestServer.ok(orgs(store, 0)));
        s.on("warningCenter/getCheckedOrgName", call -> RestServer.ok(orgs(store, 1)));
        s.on("warningCenter/getWarningListByName", call -> warningPage(store, call, 0));
        s.on("warningCenter/getCheckedlist", call -> warningPage(store, call, 1));
        s.on("warningCenter/searchWarningList", call -> {
            String text = call.get("org");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject w : store.where("warnings", r -> r.getIntValue("investStatus") == call.getInt("investStatus", 0)
                    && (r.getString("org").contains(text) || r.getString("zb_name").contains(text)))) {
                rows.add(warningRow(store, w, call));
            }
            rows.sort(newestFirst("time_yj"));
            return RestServer.ok(rows);
        });
        s.on("warningCenter/getWaringHistory", call -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject w : store.where("warnings", r -> call.get("zbid").equals(r.getString("zbid")))) {
                rows.add(warningRow(store, w, call));
            }
            rows.sort(newestFirst("time_yj"));
            return RestServer.ok(page(rows, call.getInt("start", 0), call.getInt("count", 20)));
        });
        s.on("warningCenter/getWarningDetail", call -> {
            JSONObject w = store.find("warnings", "id", call.get("id"));
            JSONObject user = call.user();
            if (w == null) {
                return RestServer.fail("预警不存在");
            }
            if (user != null && !w.getJSONArray("readBy").contains(user.getString("userid"))) {
                w.getJSONArray("readBy").add(user.getString("userid"));
            }
            JSONObject data = new JSONObject(true);
            data.put("wc", warningRow(store, w, call));
            List<JSONObject> comments = new ArrayList<>();
            for (JSONObject c : store.where("warningComments", r -> w.getString("id").equals(r.getString("warningcenterid"))
                    && empty(r.getString("topparid")))) {
                JSONObject row = new JSONObject(true);
                row.putAll(c);
                row.put("replycount", store.where("warningComments", r -> c.getString("id").equals(r.getString("topparid"))).size());
                comments.add(row);
            }
            comments.sort(newestFirst("createtime"));
            data.put("comments", comments);
            return RestServer.ok(data);
        });
        s.on("warningCenter/closeWarning", call -> {
            JSONObject w = store.find("warnings", "id", call.get("id"));
            JSONObject user = call.user();
            if (w == null || user == null) {
                return RestServer.fail("预警不存在");
            }
            if (w.getIntValue("investStatus") == 1 || w.getIntValue("closeStatus") != 1) {
                return RestServer.fail("该预警不能关闭");
            }
            JSONObject log = new JSONObject(true);
            log.put("id", store.newId());
            log.put("warningcenterid", w.getIntValue("id"));
            log.put("zbid", w.getIntValue("zbid"));
            log.put("org", w.getString("org"));
            log.put("userid", user.getString("userid"));
            log.put("username", user.getString("name"));
            log.put("deptid", user.getString("deptid"));
            log.put("deptname", user.getString("deptname"));
            log.put("createtime", now());
            w.put("investStatus", 1);
            w.put("investTime", log.getString("createtime"));
            w.put("investlog", log);
            return message("关闭成功");
        });
        s.on("warningCenterComment/commentWarningCenter", call -> {
            JSONObject user = call.user();
            if (user == null || store.find("warnings", "id", call.get("warningcenterid")) == null) {
                return RestServer.fail("预警不存在");
            }
            if (call.get("content").trim().isEmpty()) {
                return RestServer.fail("评论内容不能为空");
            }
            JSONObject c = new JSONObject(true);
            c.put("warningcenterid", call.get("warningcenterid"));
            c.put("zbid", call.getInt("zbid", 0));
            c.put("topparid", call.get("topparid"));
            c.put("isreply", empty(call.get("topparid")) ? "0" : "1");
            c.put("content", call.get("content"));
            c.put("isanonymous", call.getInt("isanonymous", 0));
            c.put("createid", user.getString("userid"));
            c.put("createname", user.getString("name"));
            c.put("createimg", user.getString("imgurl"));
            c.put("createtime", now());
            JSONObject parent = store.find("warningComments", "id", call.get("topparid"));
            c.put("reluserid", parent == null ? "" : parent.getString("createid"));
            c.put("relusername", parent == null ? "" : parent.getString("createname"));
            c.put("atusers", atUsers(store, call.get("ids")));
            store.insert("warningComments", "id", c);
            return message("评论成功");
        });
        s.on("warningCenterComment/delComment", call -> {
            JSONObject c = store.find("warningComments", "id", call.get("id"));
            JSONObject user = call.user();
            if (c == null || user == null || !user.getString("userid").equals(c.getString("createid"))) {
                return RestServer.fail("只能删除自己的评论");
            }
            store.table("warningComments").remove(c);
            for (JSONObject reply : store.where("warningComments", r -> c.getString("id").equals(r.getString("topparid")))) {
                store.table("warningComments").remove(reply);
            }
            return message("删除成功");
        });
        s.on("warningCenterComment/commentReplyList", call -> {
            List<JSONObject> replies = store.where("warningComments", r -> call.get("id").equals(r.getString("topparid")));
            replies.sort(Comparator.comparing((JSONObject r) -> r.getString("createtime")));
            return RestServer.ok(replies);
        });
    }

    /** The organisations with open (0) or handled (1) warnings, with their numbers. */
    private static JSONArray orgs(Store store, int investStatus) {
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (JSONObject w : store.where("warnings", r -> r.getIntValue("investStatus") == investStatus)) {
            sums.merge(w.getString("org"), 1, Integer::sum);
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> e : sums.entrySet()) {
            JSONObject org = new JSONObject(true);
            org.put("org", e.getKey());
            org.put("sum", e.getValue());
            list.add(org);
        }
        return list;
    }

    private static JSONObject warningPage(Store store, RestServer.Call call, int investStatus) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject w : store.where("warnings", r -> r.getIntValue("investStatus") == investStatus
                && call.get("org").equals(r.getString("org")))) {
            rows.add(warningRow(store, w, call));
        }
        rows.sort(newestFirst("time_yj"));
        return RestServer.ok(page(rows, call.getInt("start", 0), call.getInt("count", 20)));
    }

    /** A warning as the caller sees it: read state, readers and how often its indicator warned. */
    private static JSONObject warningRow(Store store, JSONObject w, RestServer.Call call) {
        JSONObject row = new JSONObject(true);
        row.putAll(w);
        row.remove("readBy");
        JSONObject user = call.user();
        row.put("readnum", w.getJSONArray("readBy").size());
        row.put("readStatus", user != null && w.getJSONArray("readBy").contains(user.getString("userid")) ? 1 : 0);
        row.put("warningCount", store.where("warnings", r -> w.getString("zbid").equals(r.getString("zbid"))
                && r.getIntValue("warningStatus") == 1).size());
        return row;
    }

    // endregion

    // region HR alerts

    private static void hrAlerts(RestServer s, Store store) {
        s.on("hrWarningType/getHrWarningTypeList", call -> {
            JSONArray types = new JSONArray();
            for (Object o : store.table("hrAlertTypes")) {
                JSONObject type = new JSONObject(true);
                type.putAll((JSONObject) o);
                type.put("count", store.where("hrAlertRows", r -> type.getString("typecode").equals(r.getString("typecode"))).size());
                types.add(type);
            }
            return RestServer.ok(types);
        });
        s.on("hrWarningType/getHrWarningDetail", call -> {
            String text = call.get("content");
            JSONArray rows = new JSONArray();
            for (JSONObject r : store.where("hrAlertRows", r -> call.get("typecode").equals(r.getString("typecode"))
                    && (String.valueOf(r.getString("department")).contains(text) || String.valueOf(r.getString("position")).contains(text)))) {
                JSONObject row = new JSONObject(true);
                row.put("rownumber", String.valueOf(rows.size() + 1));
                row.putAll(r);
                row.remove("typecode");
                rows.add(row);
            }
            return RestServer.ok(rows);
        });
    }

    // endregion

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static JSONObject message(String msg) {
        JSONObject reply = RestServer.ok(null);
        reply.put("msg", msg);
        return reply;
    }
}
