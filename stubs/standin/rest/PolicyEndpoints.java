/*
 * Stand-in REST endpoints (not the real server) of the policy, assessment, work report and
 * intelligence bulletin part. Seeded from seed-policy.json; roles ("政策管理员") are rows of the
 * meeting part's "userRoles".
 *
 * Tables: "workpapers" the reports {id, createid, createname, deptid, companyid, papertype (1 day,
 * 2 week, 3 month), papername, summary, plan, createtime, approveruserids, ccuserids, annexlist
 * [{filename, filesize, fileurl}], readers [userid], applyInfo}: a report reaches its approvers and
 * cc users, and is read by a user once he opens it or marks it read; "workpaperComments" {id,
 * workpaperid, content, createtime, isreply, createid, createname, relusername, topparid, atusers}.
 * "policies" {id, createid, createtime, content, urltitle, urlcontent, urllink, urlimg,
 * isdistributed ("未分配" / "已分配"), users, depts, visualrange, praisers, collectors, readers}: a
 * distributed policy is seen, liked and commented on by the users it was given to and the users of
 * their departments;
 * "policyComments" {id, policyid, topparid, content, createid, createtime}; "jobRanks" {zjname,
 * zjsort}. "punishments" (Punishment rows) with "punishTargets" {punishid, targetusername,
 * targetuserdeptname, punishtype, money, remark}; "punishTypes" {companyid, punishtype}; closing a
 * supervision question with an assessment takes its O step and makes the punishment and its targets.
 * "bulletins" the bulletin tree (Report rows: parid "0" at the top, isleaf 1 for a page with its url).
 */
package standin.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class PolicyEndpoints {
    private static final String[] WEEK = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    public static void register(RestServer s) throws IOException {
        Store store = s.store;
        store.load("seed-policy.json");
        workpaper(s, store);
        policy(s, store);
        punishment(s, store);
        bulletin(s, store);
    }

    // region work reports

    private static void workpaper(RestServer s, Store store) {
        s.on("workpaper/createPaper", call -> {
            JSONObject body = call.json;
            if (body == null || body.getString("papername") == null || body.getString("papername").trim().isEmpty()
                    || body.getString("summary") == null || body.getString("summary").trim().isEmpty()) {
                return RestServer.fail("汇报内容不能为空");
            }
            JSONObject creator = store.find("users", "userid", body.getString("createid"));
            if (creator == null) {
                return RestServer.fail("用户非法");
            }
            JSONObject row = new JSONObject(true);
            row.putAll(body);
            row.put("createname", creator.getString("name"));
            String time = body.getString("createtime");
            row.put("createtime", time == null || time.isEmpty() ? now() : time);
            row.put("readers", new JSONArray());
            store.insert("workpapers", "id", row);
            JSONObject reply = RestServer.ok(null);
            List<String> names = names(store, row.getJSONArray("approveruserids"));
            if (!names.isEmpty()) {
                reply.put("data1", String.join("、", names));
            }
            return reply;
        });
        s.on("workpaper/submitPaperToMe", call -> {
            String me = call.get("createid");
            return RestServer.ok(page(reports(store, me, r -> received(r, me)), call));
        });
        s.on("workpaper/mySubmitPaper", call -> {
            String me = call.get("createid");
            return RestServer.ok(page(reports(store, me, r -> me.equals(r.getString("createid"))), call));
        });
        s.on("workpaper/submitPaperToMeDeptSort1", call -> {
            String me = call.get("userid");
            String dept = call.get("deptid");
            return RestServer.ok(page(reports(store, me, r -> received(r, me) && dept.equals(r.getString("deptid"))), call));
        });
        s.on("workpaper/submitPaperToMeUnameSort1", call -> {
            String me = call.get("userid");
            String creator = call.get("createid");
            return RestServer.ok(page(reports(store, me, r -> received(r, me) && creator.equals(r.getString("createid"))), call));
        });
        s.on("workpaper/haveSubmitPaperToMeDept", call -> groups(store, call.get("workpaperUser.userid"), "deptid"));
        s.on("workpaper/haveSubmitPaperToMeUname", call -> groups(store, call.get("workpaperUser.userid"), "createid"));
        s.on("workpaper/searchSubmitToMePaper", call -> {
            String me = call.get("userid");
            String text = call.get("searchstr");
            int type = call.getInt("papertype", 0);
            return RestServer.ok(reports(store, me, r -> received(r, me) && (type == 0 || type == r.getIntValue("papertype"))
                    && (contains(r, "papername", text) || contains(r, "summary", text) || contains(r, "plan", text)
                    || contains(r, "createname", text))));
        });
        s.on("workpaper/paperDetail", call -> {
            JSONObject row = store.find("workpapers", "id", call.get("id"));
            return row == null ? RestServer.fail("汇报不存在") : RestServer.ok(detail(store, row, call.get("userid")));
        });
        s.on("workpaper/nextPaper", call -> neighbour(store, call, 1));
        s.on("workpaper/previouPaper", call -> neighbour(store, call, -1));
        s.on("dailypaper/dailyPaperComment", call -> RestServer.ok(comments(store, call.get("id"))));
        s.on("workpaperComment/commentPaper", call -> {
            JSONObject paper = store.find("workpapers", "id", call.get("workpaperid"));
            JSONObject user = store.find("users", "userid", call.get("createid"));
            if (paper == null || user == null) {
                return RestServer.fail("汇报不存在");
            }
            if (call.get("content").trim().isEmpty()) {
                return RestServer.fail("评论内容不能为空");
            }
            JSONObject row = new JSONObject(true);
            row.put("workpaperid", paper.getString("id"));
            row.put("content", call.get("content"));
            row.put("createtime", now());
            row.put("createid", user.getString("userid"));
            row.put("createname", user.getString("name"));
            row.put("createimgurl", user.getString("imgurl"));
            JSONObject replied = store.find("workpaperComments", "id", call.get("isreply"));
            row.put("isreply", replied == null ? "0" : "1");
            row.put("relusername", replied == null ? "" : replied.getString("createname"));
            row.put("topparid", call.get("topparid"));
            JSONArray at = new JSONArray();
            for (String id : ids(call.get("ids"))) {
                JSONObject u = store.find("users", "userid", id);
                if (u != null) {
                    JSONObject a = new JSONObject(true);
                    a.put("userid", id);
                    a.put("name", u.getString("name"));
                    at.add(a);
                }
            }
            row.put("atusers", at);
            store.insert("workpaperComments", "id", row);
            return RestServer.ok(null);
        });
        s.on("workpaperComment/del", call -> {
            JSONObject row = store.find("workpaperComments", "id", call.get("id"));
            if (row == null || !call.get("createid").equals(row.getString("createid"))) {
                return RestServer.fail("只能删除自己的评论");
            }
            store.delete("workpaperComments", "id", row.getString("id"));
            return message("删除成功");
        });
        s.on("workpaperApply/apply", call -> {
            JSONObject paper = store.find("workpapers", "id", call.get("workpaperid"));
            JSONObject info = paper == null ? null : paper.getJSONObject("applyInfo");
            if (info == null || !"2".equals(info.getString("result"))) {
                return RestServer.fail("该申请已处理");
            }
            for (Object o : info.getJSONArray("applyRecordList")) {
                JSONObject record = (JSONObject) o;
                if (call.get("id").equals(record.getString("id"))) {
                    record.put("result", call.get("result"));
                    record.put("userid", userid(call));
                }
            }
            info.put("result", call.get("result"));
            return RestServer.ok(null);
        });
        s.on("msgcenter/setModulMsgToRead", call -> {
            String me = call.get("touser");
            for (String id : ids(call.get("ids"))) {
                JSONObject paper = "WORKPAPER".equals(call.get("modulecode")) ? store.find("workpapers", "id", id) : null;
                if (paper != null && received(paper, me) && !paper.getJSONArray("readers").contains(me)) {
                    paper.getJSONArray("readers").add(me);
                }
            }
            return message("已标为已读");
        });
    }

    private static boolean received(JSONObject paper, String userid) {
        return list(paper, "approveruserids").contains(userid) || list(paper, "ccuserids").contains(userid);
    }

    /** The reports that pass the test, newest first, as the viewer sees them (WorkReport rows). */
    private static List<JSONObject> reports(Store store, String viewer, Predicate<JSONObject> test) {
        List<JSONObject> rows = store.where("workpapers", test);
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("createtime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : rows) {
            out.add(report(row, viewer));
        }
        return out;
    }

    private static JSONObject report(JSONObject row, String viewer) {
        JSONObject r = new JSONObject(true);
        r.putAll(row);
        r.remove("readers");
        String time = row.getString("createtime");
        r.put("weekday", week(time));
        r.put("time", time.length() >= 16 ? time.substring(11, 16) : time);
        r.put("isread", viewer.equals(row.getString("createid")) || row.getJSONArray("readers").contains(viewer) ? 1 : 0);
        return r;
    }

    /** The received reports grouped by the creator's department or by the creator. */
    private static JSONObject groups(Store store, String me, String key) {
        Map<String, JSONObject> groups = new LinkedHashMap<>();
        for (JSONObject r : reports(store, me, p -> received(p, me))) {
            String id = r.getString(key);
            JSONObject g = groups.get(id);
            if (g == null) {
                g = new JSONObject(true);
                if ("deptid".equals(key)) {
                    JSONObject dept = store.find("depts", "deptid", id);
                    g.put("id", id);
                    g.put("name", dept == null ? "" : dept.getString("deptname"));
                } else {
                    JSONObject user = store.find("users", "userid", id);
                    g.put("userid", id);
                    g.put("name", r.getString("createname"));
                    g.put("imgurl", user == null ? "" : user.getString("imgurl"));
                }
                g.put("notreadcount", 0);
                groups.put(id, g);
            }
            if (r.getIntValue("isread") == 0) {
                g.put("notreadcount", g.getIntValue("notreadcount") + 1);
            }
        }
        return RestServer.ok(new ArrayList<>(groups.values()));
    }

    /** A ReportDetail; opening it marks it read for a recipient. */
    private static JSONObject detail(Store store, JSONObject row, String viewer) {
        if (received(row, viewer) && !row.getJSONArray("readers").contains(viewer)) {
            row.getJSONArray("readers").add(viewer);
        }
        JSONObject d = new JSONObject(true);
        d.put("workpaper", report(row, viewer));
        d.put("workpaperComments", comments(store, row.getString("id")));
        JSONArray annexes = new JSONArray();
        for (Object o : list(row, "annexlist")) {
            JSONObject a = new JSONObject(true);
            a.putAll((JSONObject) o);
            a.put("workpaperid", row.getString("id"));
            a.put("imgurl", a.getString("fileurl"));
            annexes.add(a);
        }
        d.put("workpaperAnnexs", annexes);
        d.put("approverusers", reportUsers(store, row, "approveruserids", 1));
        d.put("ccusers", reportUsers(store, row, "ccuserids", 2));
        JSONObject creator = store.find("users", "userid", row.getString("createid"));
        d.put("createuser", creator == null ? null : publicUser(creator));
        return d;
    }

    private static JSONArray reportUsers(Store store, JSONObject row, String key, int type) {
        JSONArray out = new JSONArray();
        for (Object id : list(row, key)) {
            JSONObject user = store.find("users", "userid", id);
            JSONObject u = new JSONObject(true);
            u.put("workpaperid", row.getString("id"));
            u.put("userid", id);
            u.put("username", user == null ? "" : user.getString("name"));
            u.put("type", type);
            u.put("isread", row.getJSONArray("readers").contains(id) ? 1 : 0);
            out.add(u);
        }
        return out;
    }

    private static List<JSONObject> comments(Store store, String workpaperid) {
        List<JSONObject> rows = store.where("workpaperComments", r -> workpaperid.equals(r.getString("workpaperid")));
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("createtime")));
        return rows;
    }

    /** The received report after (1) or before (-1) the given one, in the list's order. */
    private static JSONObject neighbour(Store store, RestServer.Call call, int step) {
        String me = call.get("userid");
        int type = call.getInt("papertype", 0);
        List<JSONObject> rows = reports(store, me, r -> received(r, me) && (type == 0 || type == r.getIntValue("papertype")));
        for (int i = 0; i < rows.size(); i++) {
            if (call.get("id").equals(rows.get(i).getString("id"))) {
                int j = i + step;
                if (j < 0 || j >= rows.size()) {
                    return RestServer.fail(step > 0 ? "已经是最后一篇" : "已经是第一篇");
                }
                return RestServer.ok(detail(store, store.find("workpapers", "id", rows.get(j).getString("id")), me));
            }
        }
        return RestServer.fail("汇报不存在");
    }

    // endregion

    // region policies

    private static void policy(RestServer s, Store store) {
        s.on("policy/publishPolicy", call -> {
            JSONObject user = store.find("users", "userid", call.get("createid"));
            if (user == null) {
                return RestServer.fail("用户非法");
            }
            if (call.get("urllink").isEmpty() || call.get("content").trim().isEmpty()) {
                return RestServer.fail("请输入政策标题和链接");
            }
            JSONObject row = new JSONObject(true);
            for (String key : Arrays.asList("createid", "content", "urltitle", "urlcontent", "urllink", "urlimg")) {
                row.put(key, call.get(key));
            }
            row.put("createtime", now());
            row.put("isdistributed", "未分配");
            row.put("visualrange", 0);
            for (String key : Arrays.asList("praisers", "collectors", "readers", "users", "depts")) {
                row.put(key, new JSONArray());
            }
            store.insert("policies", "id", row);
            return message("发布成功");
        });
        s.on("policy/getPublishNoDistributeList", call -> {
            JSONObject user = store.find("users", "userid", call.get("createid"));
            String company = user == null ? "" : user.getString("companyid");
            return RestServer.ok(policies(store, call, r -> "未分配".equals(r.getString("isdistributed"))
                    && company.equals(companyOf(store, r))));
        });
        s.on("policy/getMyPublishList", call -> RestServer.ok(policies(store, call,
                r -> call.get("createid").equals(r.getString("createid")))));
        s.on("policy/getPublishCollectList", call -> RestServer.ok(policies(store, call,
                r -> list(r, "collectors").contains(call.get("createid")))));
        s.on("policy/policyListByContent", call -> RestServer.ok(policies(store, call,
                r -> visible(store, r, call.get("createid")))));
        s.on("policy/getPublishByDeptList", call -> RestServer.ok(policies(store, call,
                r -> visible(store, r, call.get("users")) && ids(call.get("depts")).contains(deptOf(store, r)))));
        s.on("policy/getPublishDept", call -> {
            Map<String, JSONObject> depts = new LinkedHashMap<>();
            for (JSONObject r : store.where("policies", r -> visible(store, r, call.get("createid")))) {
                String deptid = deptOf(store, r);
                JSONObject d = depts.get(deptid);
                if (d == null) {
                    JSONObject dept = store.find("depts", "deptid", deptid);
                    d = new JSONObject(true);
                    d.put("deptid", deptid);
                    d.put("name", dept == null ? "" : dept.getString("deptname"));
                    d.put("policycount", 0);
                    depts.put(deptid, d);
                }
                d.put("policycount", d.getIntValue("policycount") + 1);
            }
            return RestServer.ok(new ArrayList<>(depts.values()));
        });
        s.on("policy/getPublishNoDistributeInfo", call -> {
            JSONObject row = store.find("policies", "id", call.get("id"));
            return row == null ? RestServer.fail("政策不存在") : RestServer.ok(policyView(store, row, userid(call)));
        });
        s.on("policy/getPublishToRead", call -> {
            JSONObject row = store.find("policies", "id", call.get("id"));
            String me = call.get("createid");
            if (row == null || !visible(store, row, me) && !me.equals(row.getString("createid"))) {
                return RestServer.fail("政策不存在");
            }
            if (!row.getJSONArray("readers").contains(me)) {
                row.getJSONArray("readers").add(me);
            }
            return RestServer.ok(policyView(store, row, me));
        });
        s.on("policy/distributePublish", call -> {
            JSONObject row = store.find("policies", "id", call.get("id"));
            if (row == null) {
                return RestServer.fail("政策不存在");
            }
            if (!MeetingEndpoints.hasRole(store, call.get("publishid"), "政策管理员")) {
                return RestServer.fail("您没有分配政策的权限");
            }
            if (call.get("users").isEmpty() || call.get("visualrange").isEmpty()) {
                return RestServer.fail("请选择分配人和可见范围");
            }
            row.put("users", new JSONArray(new ArrayList<>(ids(call.get("users")))));
            row.put("depts", new JSONArray(new ArrayList<>(ids(call.get("depts")))));
            row.put("visualrange", call.getInt("visualrange", 0));
            row.put("publishid", call.get("publishid"));
            row.put("isdistributed", "已分配");
            return RestServer.ok(policyView(store, row, call.get("publishid")));
        });
        s.on("policy/policyDelete", call -> {
            JSONObject row = store.find("policies", "id", call.get("id"));
            if (row == null || !row.getString("createid").equals(userid(call))) {
                return RestServer.fail("只能删除自己发布的政策");
            }
            store.delete("policies", "id", row.getString("id"));
            return message("删除成功");
        });
        s.on("policy/getzjsortList", call -> RestServer.ok(store.table("jobRanks")));
        s.on("policy/policyPraise", call -> toggle(store, call, "praisers"));
        s.on("policy/policyCollection", call -> toggle(store, call, "collectors"));

        s.on("policyComment/policyComment", call -> {
            JSONObject policy = store.find("policies", "id", call.get("policyid"));
            if (policy == null) {
                return RestServer.fail("政策不存在");
            }
            if (call.get("content").trim().isEmpty()) {
                return RestServer.fail("评论内容不能为空");
            }
            JSONObject row = new JSONObject(true);
            row.put("policyid", policy.getString("id"));
            row.put("topparid", call.get("topparid"));
            row.put("content", call.get("content"));
            row.put("createid", call.get("createid"));
            row.put("createtime", now());
            store.insert("policyComments", "id", row);
            return message("评论成功");
        });
        s.on("policyComment/policyCommentList", call -> RestServer.ok(policyComments(store, call,
                r -> call.get("policyid").equals(r.getString("policyid")) && r.getString("topparid").isEmpty())));
        s.on("policyComment/policyCommentReplyList", call -> RestServer.ok(policyComments(store, call,
                r -> call.get("topparid").equals(r.getString("topparid")))));
        s.on("policyComment/deletePolicyComment", call -> {
            JSONObject row = store.find("policyComments", "id", call.get("id"));
            if (row == null || !row.getString("createid").equals(userid(call))) {
                return RestServer.fail("只能删除自己的评论");
            }
            store.delete("policyComments", "id", row.getString("id"));
            for (JSONObject reply : store.where("policyComments", r -> row.getString("id").equals(r.getString("topparid")))) {
                store.delete("policyComments", "id", reply.getString("id"));
            }
            return message("删除成功");
        });
    }

    /** Seen by the users the policy was given to and by the users of their departments. */
    private static boolean visible(Store store, JSONObject policy, String userid) {
        if (!"已分配".equals(policy.getString("isdistributed"))) {
            return false;
        }
        JSONObject user = store.find("users", "userid", userid);
        return list(policy, "users").contains(userid) || user != null && list(policy, "depts").contains(user.getString("deptid"));
    }

    private static String deptOf(Store store, JSONObject policy) {
        JSONObject user = store.find("users", "userid", policy.getString("createid"));
        return user == null ? "" : user.getString("deptid");
    }

    private static String companyOf(Store store, JSONObject policy) {
        JSONObject user = store.find("users", "userid", policy.getString("createid"));
        return user == null ? "" : user.getString("companyid");
    }

    private static List<JSONObject> policies(Store store, RestServer.Call call, Predicate<JSONObject> test) {
        String text = call.get("content");
        List<JSONObject> rows = store.where("policies", r -> test.test(r) && (contains(r, "content", text) || contains(r, "urltitle", text)));
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("createtime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : page(rows, call)) {
            out.add(policyView(store, row, userid(call)));
        }
        return out;
    }

    /** A Policy row as the given user sees it. */
    private static JSONObject policyView(Store store, JSONObject row, String me) {
        JSONObject p = new JSONObject(true);
        for (String key : Arrays.asList("id", "createid", "createtime", "content", "urltitle", "urlcontent", "urllink",
                "urlimg", "isdistributed", "visualrange")) {
            p.put(key, row.get(key));
        }
        JSONObject user = store.find("users", "userid", row.getString("createid"));
        p.put("createname", user == null ? "" : user.getString("name"));
        p.put("deptname", user == null ? "" : user.getString("deptname"));
        p.put("praise", String.valueOf(list(row, "praisers").size()));
        p.put("readnum", String.valueOf(list(row, "readers").size()));
        p.put("mypraise", list(row, "praisers").contains(me) ? "1" : "0");
        p.put("mycollection", list(row, "collectors").contains(me) ? "1" : "0");
        p.put("showComment", "已分配".equals(row.getString("isdistributed")));
        p.put("commentcount", store.where("policyComments", r -> row.getString("id").equals(r.getString("policyid"))
                && r.getString("topparid").isEmpty()).size());
        return p;
    }

    /** Praise or collect ("1") or take it back ("0"). */
    private static JSONObject toggle(Store store, RestServer.Call call, String key) {
        JSONObject row = store.find("policies", "id", call.get("id"));
        if (row == null) {
            return RestServer.fail("政策不存在");
        }
        String me = call.get("createid");
        JSONArray users = row.getJSONArray(key);
        users.remove(me);
        if ("1".equals(call.get("condition"))) {
            users.add(me);
        }
        return RestServer.ok(null);
    }

    private static List<JSONObject> policyComments(Store store, RestServer.Call call, Predicate<JSONObject> test) {
        List<JSONObject> rows = store.where("policyComments", test);
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("createtime")).reversed());
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : page(rows, call)) {
            JSONObject c = new JSONObject(true);
            c.putAll(row);
            JSONObject user = store.find("users", "userid", row.getString("createid"));
            c.put("createname", user == null ? "" : user.getString("name"));
            c.put("createimg", user == null ? "" : user.getString("imgurl"));
            c.put("commentcount", store.where("policyComments", r -> row.getString("id").equals(r.getString("topparid"))).size());
            out.add(c);
        }
        return out;
    }

    // endregion

    // region punishments

    private static void punishment(RestServer s, Store store) {
        s.on("punishment/getCompanyLittleDepts", call -> {
            JSONObject top = null;
            for (JSONObject d : store.where("depts", r -> call.get("companyid").equals(r.getString("companyid"))
                    && "0".equals(r.getString("parentid")))) {
                top = d;
            }
            String topId = top == null ? "" : top.getString("deptid");
            JSONArray data = new JSONArray();
            for (JSONObject d : store.where("depts", r -> topId.equals(r.getString("parentid")))) {
                JSONObject dept = new JSONObject(true);
                dept.put("id", d.getString("deptid"));
                dept.put("name", d.getString("deptname"));
                dept.put("isleaf", store.where("depts", r -> d.getString("deptid").equals(r.getString("parentid"))).isEmpty() ? 1 : 0);
                data.add(dept);
            }
            return RestServer.ok(data);
        });
        s.on("punishment/getPunishmentListsByDeptid", call -> RestServer.ok(punishments(store, call,
                r -> call.get("companyid").equals(r.getString("companyid")) && call.get("fromdeptid").equals(r.getString("fromdeptid")))));
        s.on("punishment/getPunishmentListsofMe", call -> RestServer.ok(punishments(store, call,
                r -> call.get("updateid").equals(r.getString("updateid")))));
        s.on("punishment/getPunishDetail", call -> {
            JSONObject row = store.find("punishments", "id", call.get("id"));
            if (row == null) {
                return RestServer.fail("考核不存在");
            }
            JSONObject d = new JSONObject(true);
            d.put("punishment", row);
            d.put("punishTargetList", store.where("punishTargets", r -> row.getString("id").equals(r.getString("punishid"))));
            return RestServer.ok(d);
        });
        s.on("punishment/getTargetList4PunishDetail", call -> RestServer.ok(page(
                store.where("punishTargets", r -> call.get("id").equals(r.getString("punishid"))), call)));
        s.on("supervisionPunishment/getPunishType", call -> RestServer.ok(
                store.where("punishTypes", r -> call.get("companyid").equals(r.getString("companyid")))));
        s.on("supervisionPunishment/punishmentClose", call -> {
            JSONObject body = call.json == null ? new JSONObject() : call.json;
            JSONObject q = SuperviseEndpoints.question(store, "supervision", body.getString("supervisionid"));
            String me = userid(call);
            String[] action = q == null ? null : SuperviseEndpoints.action(q, me);
            if (action == null || !"O".equals(action[0])) {
                return RestServer.fail("该问题不能由您关闭");
            }
            if (body.getString("content") == null || body.getString("content").trim().isEmpty()) {
                return RestServer.fail("请填写考核原因");
            }
            // The assessment of the question, in its handler's department, by the supervisor closing it.
            JSONObject closer = store.find("users", "userid", me);
            JSONObject handler = store.find("users", "userid", q.getString("chargeuserid"));
            JSONObject charger = body.getJSONObject("supervisionPunishmentCharger");
            boolean chargerAssessed = charger != null && !isBlank(charger.getString("punishtype"));
            JSONObject row = new JSONObject(true);
            row.put("title", q.getString("title"));
            row.put("result", "0");
            row.put("sourceid", q.getString("id"));
            row.put("punishModuleType", "SUPERVISION");
            row.put("fromdeptid", handler == null ? "" : handler.getString("deptid"));
            row.put("fromdeptname", handler == null ? "" : handler.getString("deptname"));
            row.put("companyid", q.getString("companyid"));
            row.put("createtime", now());
            row.put("initiatorurl", closer.getString("imgurl"));
            row.put("initiatorname", closer.getString("name"));
            row.put("initiatorid", me);
            row.put("updateid", chargerAssessed ? charger.getString("ids") : "");
            row.put("deleteflag", 0);
            row.put("punishreason", body.getString("content"));
            store.insert("punishments", "id", row);
            // Its targets: the handler, the supervisor (the app names the question in the supervisor's
            // ids, so the question's own supervisor is taken), the people and the departments.
            List<Object[]> assessed = new ArrayList<>();
            if (chargerAssessed) {
                assessed.add(new Object[]{charger.getString("ids"), charger, "users"});
            }
            JSONObject supervisor = body.getJSONObject("supervisionPunishmentSupervisor");
            if (supervisor != null && !isBlank(supervisor.getString("punishtype"))) {
                assessed.add(new Object[]{q.getString("supervisionuserid"), supervisor, "users"});
            }
            for (Object o : list(body, "supervisionPunishmentPersons")) {
                assessed.add(new Object[]{((JSONObject) o).getString("ids"), o, "users"});
            }
            for (Object o : list(body, "supervisionPunishmentDepts")) {
                assessed.add(new Object[]{((JSONObject) o).getString("ids"), o, "depts"});
            }
            BigDecimal total = BigDecimal.ZERO;
            for (Object[] a : assessed) {
                JSONObject how = (JSONObject) a[1];
                boolean dept = "depts".equals(a[2]);
                for (String id : ids(String.valueOf(a[0]))) {
                    JSONObject who = store.find((String) a[2], dept ? "deptid" : "userid", id);
                    if (who == null) {
                        continue;
                    }
                    BigDecimal money = isBlank(how.getString("money")) ? BigDecimal.ZERO : new BigDecimal(how.getString("money").trim());
                    JSONObject t = new JSONObject(true);
                    t.put("punishid", row.getString("id"));
                    t.put("targetusername", who.getString(dept ? "deptname" : "name"));
                    t.put("targetuserdeptname", who.getString("deptname"));
                    t.put("punishtype", how.getString("punishtype"));
                    t.put("money", money);
                    t.put("remark", "");
                    store.table("punishTargets").add(t);
                    total = total.add(money);
                }
            }
            row.put("money", total.toPlainString());
            SuperviseEndpoints.step(q, "O", body.getString("content"), me, null);
            return message("关闭成功");
        });
    }

    private static List<JSONObject> punishments(Store store, RestServer.Call call, Predicate<JSONObject> test) {
        String title = call.get("title");
        List<JSONObject> rows = store.where("punishments", r -> test.test(r) && contains(r, "title", title)
                && r.getIntValue("deleteflag") == 0);
        rows.sort(Comparator.comparing((JSONObject r) -> r.getString("createtime")).reversed());
        return page(rows, call);
    }

    // endregion

    // region intelligence bulletins

    private static void bulletin(RestServer s, Store store) {
        s.on("bulletin/getBulletins", call -> {
            String id = call.get("id").isEmpty() ? "0" : call.get("id");
            List<JSONObject> rows = "1".equals(call.get("isleaf"))
                    ? store.where("bulletins", r -> id.equals(r.getString("id")))
                    : store.where("bulletins", r -> id.equals(r.getString("parid")));
            rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("sort")));
            return RestServer.ok(page(rows, call));
        });
        s.on("bulletin/seachBulletin", call -> {
            String name = call.get("name");
            List<JSONObject> found = new ArrayList<>();
            List<String> parents = new ArrayList<>();
            parents.add(call.get("id").isEmpty() ? "0" : call.get("id"));
            while (!parents.isEmpty()) {
                String parent = parents.remove(0);
                for (JSONObject r : store.where("bulletins", b -> parent.equals(b.getString("parid")))) {
                    if (contains(r, "name", name)) {
                        found.add(r);
                    }
                    parents.add(r.getString("id"));
                }
            }
            return RestServer.ok(found);
        });
    }

    // endregion

    private static <T> List<T> page(List<T> rows, RestServer.Call call) {
        int start = Math.max(0, call.getInt("start", 0));
        int count = call.getInt("count", 20);
        return new ArrayList<>(rows.subList(Math.min(start, rows.size()), Math.min(start + count, rows.size())));
    }

    private static JSONArray list(JSONObject row, String key) {
        JSONArray a = row.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static List<String> ids(String joined) {
        List<String> out = new ArrayList<>();
        for (String id : joined.split("[,、]")) {
            if (!id.trim().isEmpty()) {
                out.add(id.trim());
            }
        }
        return out;
    }

    private static List<String> names(Store store, JSONArray ids) {
        List<String> out = new ArrayList<>();
        for (Object id : ids == null ? new JSONArray() : ids) {
            JSONObject user = store.find("users", "userid", id);
            if (user != null) {
                out.add(user.getString("name"));
            }
        }
        return out;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static boolean contains(JSONObject row, String key, String text) {
        return text == null || text.isEmpty() || row.getString(key) != null && row.getString(key).contains(text);
    }

    private static JSONObject publicUser(JSONObject user) {
        JSONObject u = new JSONObject(true);
        u.putAll(user);
        u.remove("password");
        u.remove("sessionid");
        return u;
    }

    private static String userid(RestServer.Call call) {
        JSONObject user = call.user();
        return user == null ? "" : user.getString("userid");
    }

    private static JSONObject message(String msg) {
        JSONObject o = RestServer.ok(null);
        o.put("msg", msg);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String week(String time) {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(time));
            return WEEK[c.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }
}
