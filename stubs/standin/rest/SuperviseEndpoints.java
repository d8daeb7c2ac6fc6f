/*
 * Stand-in REST endpoints (not the real server) of the reported questions (supervision*,
 * user/checkUserSupervisionRole), the audit questions (audit*) and the group reports (fill/*,
 * fillDict/*). Seeded from seed-supervise.json. The caller is the user of the request's session
 * (fill/* name him by the jobnumber header).
 *
 * Tables: "questionTypes" {id, kind (supervision or audit), companyid, typename}; "questions" {id,
 * kind, companyid, title, content, isanonymous, createid, createtime, chargeuserid,
 * supervisionuserid, typeid, distributorid, actioncode, readers, flows [{actioncode, content,
 * createid, createtime, annexs}], deleteflag}; "questionComments" {id, kind, supervisionid, content,
 * createid, createtime, isanonymous, isreply, topparid, reluserid, atusers}. A question goes S (sent)
 * -> A (given to a handler by a "督办管理员", or at once for an audit) -> C (the handler confirms)
 * -> F (handled) -> O (closed by its supervisor), who may restart it instead (R: the handler again).
 * "fillDict" {dictType, dictCode, lable, lableAdd, description, dayCount}; "fillAuditors"
 * {reportorNo, auditorNo}; "fillReports" {id, reportorNo, reportorName, auditorNo, reportDate,
 * reportType, createtime, fillMatter [FillMatter], fillAmount [FillAmount]}: each row is N until its
 * auditor passes (Y) or refuses (R) it.
 */
package standin.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiPredicate;

public class SuperviseEndpoints {
    static final String SUPERVISION_ADMIN = "督办管理员", AUDIT_ROLE = "审计管理员";
    static final String ANONYMOUS = "匿名";
    static final Map<String, String> STATES = new LinkedHashMap<>();

    static {
        STATES.put("S", "已发起");
        STATES.put("A", "已分配");
        STATES.put("R", "已重新发起");
        STATES.put("C", "已确认");
        STATES.put("F", "已处理");
        STATES.put("O", "已关闭");
    }

    public static void register(RestServer s) throws IOException {
        Store store = s.store;
        store.load("seed-supervise.json");
        questions(s, store, "supervision");
        questions(s, store, "audit");
        s.on("user/checkUserSupervisionRole", call -> {
            JSONObject q = question(store, "supervision", call.get("createid"));
            return RestServer.ok(q != null && "S".equals(q.getString("actioncode"))
                    && MeetingEndpoints.hasRole(store, me(call), SUPERVISION_ADMIN));
        });
        s.on("audit/checkUserRole", call -> RestServer.ok(MeetingEndpoints.hasRole(store, call.get("userid"), AUDIT_ROLE)));
        statements(s, store);
    }

    // region questions

    private static void questions(RestServer s, Store store, String kind) {
        boolean audit = "audit".equals(kind);
        String type = audit ? "auditType/" : "supervisionType/", q = audit ? "audit/" : "supervision/";
        String flow = audit ? "auditFlow/" : "supervisionFlow/", comment = audit ? "auditComment/" : "supervisionComment/";
        s.on(type + "getTypeList", call -> RestServer.ok(types(store, kind, call)));
        s.on(type + "getBaskTypeList", call -> RestServer.ok(types(store, kind, call)));
        list(s, store, kind, type + (audit ? "getAuditListByType" : "getSupervisionListByType"), null,
                (call, r) -> call.get("id").equals(r.getString("typeid")));
        list(s, store, kind, q + (audit ? "searchAudit" : "searchSupervision"), null,
                (call, r) -> !isBlank(r.getString("typeid")));
        list(s, store, kind, q + (audit ? "submitToMeAudit" : "submitToMeSupervision"),
                q + (audit ? "searchsubmitToMeAudit" : "searchsubmitToMeSupervision"),
                (call, r) -> me(call).equals(r.getString("chargeuserid")));
        list(s, store, kind, q + (audit ? "mySubmitAudit" : "mySubmitSupervisions"),
                q + (audit ? "searchmySubmitAudit" : "searchmySubmitSupervisions"),
                (call, r) -> me(call).equals(r.getString("createid")));
        list(s, store, kind, q + (audit ? "myAuditList" : "mySupervisionsList"),
                q + (audit ? "searchMyAuditList" : "searchMySupervisionsList"),
                (call, r) -> me(call).equals(r.getString("supervisionuserid")));
        list(s, store, kind, q + (audit ? "hasNotdistributeAudit" : "hasNotdistributeSupervisions"),
                q + (audit ? "searchhasNotdistributeAudit" : "searchhasNotdistributeSupervisions"),
                (call, r) -> "S".equals(r.getString("actioncode")));
        list(s, store, kind, q + (audit ? "hasdistributeAudit" : "hasdistributeSupervisions"),
                q + (audit ? "searchhasdistributeAudit" : "searchhasdistributeSupervisions"),
                (call, r) -> me(call).equals(r.getString("distributorid")));
        s.on(q + (audit ? "startAudit" : "startSupervision"), call -> {
            JSONObject body = call.json == null ? new JSONObject() : call.json;
            if (isBlank(body.getString("title")) || isBlank(body.getString("content"))) {
                return RestServer.fail("请填写问题标题和描述");
            }
            if (audit && !MeetingEndpoints.hasRole(store, me(call), AUDIT_ROLE)) {
                return RestServer.fail("没有发起审计问题的权限");
            }
            if (audit && (user(store, body.getString("chargeuserid")) == null
                    || user(store, body.getString("supervisionuserid")) == null)) {
                return RestServer.fail("请选择负责人和监督人");
            }
            JSONObject row = new JSONObject(true);
            row.put("kind", kind);
            for (String key : new String[]{"companyid", "title", "content", "isanonymous", "chargeuserid", "supervisionuserid"}) {
                row.put(key, body.getString(key));
            }
            row.put("createid", me(call));
            row.put("createtime", now());
            row.put("typeid", "");
            row.put("readers", new JSONArray());
            row.put("flows", new JSONArray());
            row.put("deleteflag", 0);
            step(row, "S", body.getString("content"), me(call), body.getJSONArray("annexs"));
            if (audit) {
                step(row, "A", "", me(call), null);
            }
            store.insert("questions", "id", row);
            return done("已发起");
        });
        s.on(q + (audit ? "distributeAuditExt" : "distributeSupervisionExt"), call -> {
            JSONObject body = call.json == null ? new JSONObject() : call.json;
            JSONObject row = question(store, kind, body.getString("id"));
            if (row == null) {
                return RestServer.fail("问题不存在");
            }
            if (!MeetingEndpoints.hasRole(store, me(call), audit ? AUDIT_ROLE : SUPERVISION_ADMIN)) {
                return RestServer.fail("没有分配问题的权限");
            }
            if (!"S".equals(row.getString("actioncode"))) {
                return RestServer.fail("该问题已分配");
            }
            JSONObject category = store.find("questionTypes", "id", body.getString("typeid"));
            if (category == null || !kind.equals(category.getString("kind"))) {
                return RestServer.fail("请选择分类");
            }
            if (user(store, body.getString("chargeuserid")) == null || user(store, body.getString("supervisionuserid")) == null) {
                return RestServer.fail("请选择负责人和监督人");
            }
            row.put("chargeuserid", body.getString("chargeuserid"));
            row.put("supervisionuserid", body.getString("supervisionuserid"));
            row.put("typeid", category.getString("id"));
            row.put("distributorid", me(call));
            step(row, "A", body.getString("content"), me(call), body.getJSONArray("annexs"));
            return done("分配成功");
        });
        s.on(flow + (audit ? "getAuditDetail" : "getSupervisionDetail"), call -> {
            JSONObject row = question(store, kind, call.get("Supervisionid"));
            if (row == null) {
                return RestServer.fail("问题不存在");
            }
            if (!row.getJSONArray("readers").contains(me(call))) {
                row.getJSONArray("readers").add(me(call));
            }
            return RestServer.ok(detail(store, row, me(call), audit));
        });
        s.on(flow + (audit ? "createAuditStep" : "createSupervisionStep"), call -> {
            JSONObject body = call.json == null ? new JSONObject() : call.json;
            JSONObject row = question(store, kind, body.getString("supervisionid"));
            String code = String.valueOf(body.getString("actioncode"));
            String[] action = row == null ? null : action(row, me(call));
            if (action == null || "B".equals(action[0]) || !(code.equals(action[0]) || "O".equals(action[0]) && "R".equals(code))) {
                return RestServer.fail("该步骤无需您处理");
            }
            if (isBlank(body.getString("content"))) {
                return RestServer.fail("请填写处理情况");
            }
            step(row, code, body.getString("content"), me(call), body.getJSONArray("annexs"));
            return done(STATES.get(code));
        });
        s.on(flow + (audit ? "delAudit" : "delSupervision"), call -> {
            JSONObject row = question(store, kind, call.get("supervisionid"));
            String[] action = row == null ? null : action(row, me(call));
            if (action == null || !"B".equals(action[0])) {
                return RestServer.fail("只有未分配的问题才能由发起人删除");
            }
            row.put("deleteflag", 1);
            return done("删除成功");
        });
        s.on(comment + (audit ? "commentAudit" : "commentSupervision"), call -> {
            JSONObject row = question(store, kind, call.get("supervisionid"));
            if (row == null) {
                return RestServer.fail("问题不存在");
            }
            if (isBlank(call.get("content"))) {
                return RestServer.fail("请输入评论内容");
            }
            JSONObject c = new JSONObject(true);
            c.put("kind", kind);
            c.put("supervisionid", row.getString("id"));
            c.put("content", call.get("content"));
            c.put("createid", me(call));
            c.put("createtime", now());
            c.put("isanonymous", "1".equals(call.get("isanonymous")) ? 1 : 0);
            String parent = call.get("isreply").isEmpty() ? "0" : call.get("isreply");
            JSONObject to = "0".equals(parent) ? null : store.find("questionComments", "id", parent);
            if (!"0".equals(parent) && to == null) {
                return RestServer.fail("评论不存在");
            }
            c.put("isreply", parent);
            c.put("topparid", to == null ? "" : isBlank(to.getString("topparid")) ? to.getString("id") : to.getString("topparid"));
            c.put("reluserid", to == null ? "" : to.getString("createid"));
            JSONArray at = new JSONArray();
            for (String id : call.get("ids").split(",")) {
                JSONObject u = user(store, id.trim());
                if (u != null) {
                    JSONObject a = new JSONObject(true);
                    a.put("userid", u.getString("userid"));
                    a.put("name", u.getString("name"));
                    at.add(a);
                    if (!audit) {
                        atMe(store, c, u.getString("userid"), row.getString("id"));
                    }
                }
            }
            c.put("atusers", at);
            store.insert("questionComments", "id", c);
            return RestServer.ok(comment(store, c));
        });
        s.on(comment + "commentReplyList", call -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : store.where("questionComments", r -> kind.equals(r.getString("kind"))
                    && call.get("id").equals(r.getString("topparid")))) {
                out.add(comment(store, c));
            }
            return RestServer.ok(out);
        });
        s.on(comment + "delComment", call -> {
            JSONObject c = store.find("questionComments", "id", call.get("id"));
            if (c == null || !kind.equals(c.getString("kind")) || !me(call).equals(c.getString("createid"))) {
                return RestServer.fail("只能删除自己的评论");
            }
            store.table("questionComments").removeAll(store.where("questionComments",
                    r -> c.getString("id").equals(r.getString("id")) || c.getString("id").equals(r.getString("topparid"))));
            return done("删除成功");
        });
    }

    /** A list (paged by start and count) and its search (by content, whole): the rows of the caller's company passing test, newest first. */
    private static void list(RestServer s, Store store, String kind, String path, String searchPath,
                             BiPredicate<RestServer.Call, JSONObject> test) {
        RestServer.Endpoint endpoint = call -> {
            List<JSONObject> rows = store.where("questions", r -> kind.equals(r.getString("kind"))
                    && r.getIntValue("deleteflag") == 0 && company(call).equals(r.getString("companyid")) && test.test(call, r)
                    && (call.get("content").isEmpty() || (r.getString("title") + " " + r.getString("content")).contains(call.get("content"))));
            rows.sort(Comparator.comparing((JSONObject r) -> r.getString("createtime")).reversed());
            if (call.params.containsKey("start")) {
                int from = Math.min(Math.max(call.getInt("start", 0), 0), rows.size());
                rows = rows.subList(from, Math.min(from + Math.max(call.getInt("count", 20), 0), rows.size()));
            }
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject r : rows) {
                JSONObject o = new JSONObject(true);
                o.put("id", r.getString("id"));
                o.put("supervisionid", r.getString("id"));
                o.put("title", r.getString("title"));
                o.put("actioncode", r.getString("actioncode"));
                o.put("actionname", STATES.get(r.getString("actioncode")));
                JSONObject creator = "1".equals(r.getString("isanonymous")) ? null : user(store, r.getString("createid"));
                o.put("createname", creator == null ? ANONYMOUS : creator.getString("name"));
                o.put("createdeptname", creator == null ? "" : creator.getString("deptname"));
                o.put("createtime", r.getString("createtime"));
                out.add(o);
            }
            return RestServer.ok(out);
        };
        s.on(path, endpoint);
        if (searchPath != null) {
            s.on(searchPath, endpoint);
        }
    }

    private static List<JSONObject> types(Store store, String kind, RestServer.Call call) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject t : store.where("questionTypes", r -> kind.equals(r.getString("kind"))
                && company(call).equals(r.getString("companyid")))) {
            JSONObject o = new JSONObject(true);
            o.put("id", t.getString("id"));
            o.put("typeid", t.getString("id"));
            o.put("typename", t.getString("typename"));
            o.put("sum", store.where("questions", r -> t.getString("id").equals(r.getString("typeid"))
                    && r.getIntValue("deleteflag") == 0).size());
            out.add(o);
        }
        return out;
    }

    static JSONObject question(Store store, String kind, String id) {
        JSONObject q = store.find("questions", "id", id);
        return q == null || !kind.equals(q.getString("kind")) || q.getIntValue("deleteflag") != 0 ? null : q;
    }

    /** The step the user may take now ({code, name}), or null. */
    static String[] action(JSONObject q, String me) {
        String state = q.getString("actioncode");
        boolean charge = me.equals(q.getString("chargeuserid"));
        if ("S".equals(state) && me.equals(q.getString("createid"))) {
            return new String[]{"B", "删除"};
        } else if (("A".equals(state) || "R".equals(state)) && charge) {
            return new String[]{"C", "确认"};
        } else if ("C".equals(state) && charge) {
            return new String[]{"F", "处理"};
        } else if ("F".equals(state) && me.equals(q.getString("supervisionuserid"))) {
            return new String[]{"O", "关闭"};
        }
        return null;
    }

    static void step(JSONObject q, String code, String content, String userid, JSONArray annexs) {
        JSONObject f = new JSONObject(true);
        f.put("actioncode", code);
        f.put("content", content);
        f.put("createid", userid);
        f.put("createtime", now());
        f.put("annexs", annexs == null ? new JSONArray() : annexs);
        q.getJSONArray("flows").add(f);
        q.put("actioncode", code);
    }

    private static JSONObject detail(Store store, JSONObject q, String me, boolean audit) {
        JSONObject head = new JSONObject(true);
        head.put("title", q.getString("title"));
        for (String role : new String[]{"charge", "supervision"}) {
            JSONObject u = user(store, q.getString(role + "userid"));
            head.put(role + "userid", q.getString(role + "userid"));
            head.put(role + "username", u == null ? "" : u.getString("name"));
            head.put(role + "deptname", u == null ? "" : u.getString("deptname"));
        }
        head.put("readcount", q.getJSONArray("readers").size());
        // The states reached, with when; a restart clears the later ones.
        Map<String, String> reached = new LinkedHashMap<>();
        JSONArray flows = new JSONArray();
        for (Object o : q.getJSONArray("flows")) {
            JSONObject f = (JSONObject) o;
            if ("R".equals(f.getString("actioncode"))) {
                reached.keySet().removeAll(java.util.Arrays.asList("C", "F", "O"));
            }
            reached.put(f.getString("actioncode"), f.getString("createtime"));
            JSONObject by = "S".equals(f.getString("actioncode")) && "1".equals(q.getString("isanonymous"))
                    ? null : user(store, f.getString("createid"));
            JSONObject row = new JSONObject(true);
            row.put("actionname", STATES.get(f.getString("actioncode")));
            row.put("content", f.getString("content"));
            row.put("createname", by == null ? ANONYMOUS : by.getString("name"));
            row.put("createdeptname", by == null ? "" : by.getString("deptname"));
            row.put("createtime", f.getString("createtime"));
            JSONArray annexs = new JSONArray();
            for (Object a : f.getJSONArray("annexs")) {
                JSONObject annex = new JSONObject(true);
                annex.putAll((JSONObject) a);
                annex.put("formatsize", size(annex.getString("filesize")));
                annexs.add(annex);
            }
            row.put("annexs", annexs);
            flows.add(row);
        }
        JSONArray status = new JSONArray();
        for (String code : STATES.keySet()) {
            if (!"R".equals(code) || reached.containsKey(code)) {
                JSONObject st = new JSONObject(true);
                st.put("actionname", STATES.get(code));
                st.put("createtime", reached.getOrDefault(code, ""));
                status.add(st);
            }
        }
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject c : store.where("questionComments", r -> q.getString("id").equals(r.getString("supervisionid"))
                && isBlank(r.getString("topparid")))) {
            comments.add(0, comment(store, c));
        }
        String[] action = action(q, me);
        JSONObject d = new JSONObject(true);
        d.put(audit ? "audit" : "supervision", head);
        d.put("status", status);
        d.put(audit ? "auditFlows" : "supervisionFlows", flows);
        d.put(audit ? "auditComments" : "supervisionComments", comments);
        d.put("count", comments.size());
        d.put("actionName", action == null ? "" : action[1]);
        d.put("actionCode", action == null ? "" : action[0]);
        d.put("show", action != null);
        return d;
    }

    private static JSONObject comment(Store store, JSONObject c) {
        JSONObject by = c.getIntValue("isanonymous") == 1 ? null : user(store, c.getString("createid"));
        JSONObject to = user(store, c.getString("reluserid"));
        JSONObject o = new JSONObject(true);
        for (String key : new String[]{"id", "supervisionid", "createid", "createtime", "content", "isreply",
                "topparid", "reluserid", "isanonymous", "atusers"}) {
            o.put(key, c.get(key));
        }
        o.put("createname", by == null ? ANONYMOUS : by.getString("name"));
        o.put("createimg", by == null ? "" : by.getString("imgurl"));
        o.put("relusername", to == null ? "" : to.getString("name"));
        o.put("replycount", store.where("questionComments", r -> c.getString("id").equals(r.getString("topparid"))).size());
        return o;
    }

    /** An "@me" message of the question for a user named in a comment (moduletype 8). */
    private static void atMe(Store store, JSONObject c, String userid, String questionId) {
        JSONObject by = user(store, c.getString("createid"));
        JSONObject at = new JSONObject(true);
        at.put("baseid", questionId);
        at.put("createid", c.getString("createid"));
        at.put("createurl", by == null ? "" : by.getString("imgurl"));
        at.put("createname", by == null || c.getIntValue("isanonymous") == 1 ? ANONYMOUS : by.getString("name"));
        at.put("content", c.getString("content"));
        at.put("createtime", c.getString("createtime"));
        at.put("time", c.getString("createtime"));
        at.put("moduletype", 8);
        at.put("papertype", 0);
        at.put("userid", userid);
        store.insert("atme", "id", at);
    }

    private static String size(String bytes) {
        try {
            long n = Long.parseLong(bytes.trim());
            return n < 1024 ? n + "B" : n < 1024 * 1024 ? String.format(Locale.ROOT, "%.1fKB", n / 1024.0)
                    : String.format(Locale.ROOT, "%.1fMB", n / 1024.0 / 1024.0);
        } catch (RuntimeException e) {
            return "";
        }
    }

    // endregion

    // region group reports

    private static void statements(RestServer s, Store store) {
        s.on("fillDict/getDictList", call -> RestServer.ok(store.where("fillDict", r -> call.get("dictType").equals(r.getString("dictType")))));
        s.on("fill/save", call -> {
            JSONObject reporter = store.find("users", "jobnumber", call.headers.get("jobnumber"));
            JSONObject body = call.json == null ? new JSONObject() : call.json;
            String reportType = String.valueOf(body.getString("reportType")), day = String.valueOf(body.getString("reportdate"));
            boolean matter = "matter_report".equals(reportType);
            JSONArray rows = body.getJSONArray(matter ? "fillMatter" : "fillAmount");
            if (reporter == null) {
                return RestServer.fail("上报人不存在");
            }
            if (!matter && !"amount_report".equals(reportType) || !day.matches("\\d{4}-\\d{2}-\\d{2}")) {
                return RestServer.fail("报表不存在");
            }
            if (rows == null || rows.isEmpty()) {
                return RestServer.fail("没有可上报的内容");
            }
            JSONObject report = null;
            for (JSONObject r : store.where("fillReports", r -> reporter.getString("jobnumber").equals(r.getString("reportorNo"))
                    && reportType.equals(r.getString("reportType")) && r.getString("reportDate").startsWith(day))) {
                report = r;
            }
            JSONArray kept = report == null ? new JSONArray() : report.getJSONArray(matter ? "fillMatter" : "fillAmount");
            JSONArray added = new JSONArray();
            for (Object o : rows) {
                JSONObject in = (JSONObject) o;
                String code = in.getString(matter ? "matterReportType" : "amountReportType");
                JSONObject type = dict(store, reportType, code);
                String value = in.getString(matter ? "score" : "reportAmount");
                if (type == null) {
                    return RestServer.fail("未知类型" + code);
                }
                if (number(value) == null || matter && isBlank(in.getString("reportDetail"))) {
                    return RestServer.fail("请填写" + type.getString("lable"));
                }
                int count = 1;
                for (Object k : kept) {
                    count += code.equals(((JSONObject) k).getString(matter ? "matterReportType" : "amountReportType")) ? 1 : 0;
                }
                for (Object k : added) {
                    count += code.equals(((JSONObject) k).getString(matter ? "matterReportType" : "amountReportType")) ? 1 : 0;
                }
                if (count > type.getIntValue("dayCount")) {
                    return RestServer.fail(type.getString("lable") + ": at most " + type.getIntValue("dayCount") + " a day");
                }
                JSONObject row = new JSONObject(true);
                row.put("id", Integer.parseInt(store.newId()));
                if (matter) {
                    row.put("reportDetail", in.getString("reportDetail"));
                    row.put("matterReportType", code);
                    row.put("matterReportTypeLabel", type.getString("lable"));
                    row.put("score", value);
                } else {
                    row.put("amountReportType", code);
                    row.put("amountReportTypeLabel", type.getString("lable"));
                    row.put("amountName", type.getString("lable"));
                    row.put("amount", value);
                    row.put("reportAmount", value);
                    row.put("unit", type.getString("lableAdd"));
                    row.put("reportorName", reporter.getString("name"));
                }
                row.put("status", "N");
                row.put("createtime", now());
                added.add(row);
            }
            if (report == null) {
                JSONObject auditor = store.find("fillAuditors", "reportorNo", reporter.getString("jobnumber"));
                report = new JSONObject(true);
                report.put("reportorNo", reporter.getString("jobnumber"));
                report.put("reportorName", reporter.getString("name"));
                report.put("auditorNo", auditor == null ? "" : auditor.getString("auditorNo"));
                report.put("reportDate", day + " 00:00:00");
                report.put("reportType", reportType);
                report.put("createtime", now());
                report.put("fillMatter", new JSONArray());
                report.put("fillAmount", new JSONArray());
                store.insert("fillReports", "id", report);
            }
            report.getJSONArray(matter ? "fillMatter" : "fillAmount").addAll(added);
            return done("提交成功");
        });
        s.on("fill/myFillList", call -> {
            String month = call.get("startDate").length() < 7 ? "" : call.get("startDate").substring(0, 7);
            List<JSONObject> reports = store.where("fillReports", r -> String.valueOf(call.headers.get("jobnumber")).equals(r.getString("reportorNo"))
                    && !month.isEmpty() && r.getString("reportDate").startsWith(month));
            reports.sort(Comparator.comparing((JSONObject r) -> r.getString("reportDate")).reversed());
            List<JSONObject> data = new ArrayList<>();
            Map<String, BigDecimal> sums = new LinkedHashMap<>();
            for (JSONObject r : reports) {
                JSONObject o = new JSONObject(true);
                o.putAll(r);
                o.put("id", Integer.parseInt(r.getString("id")));
                o.put("reportTypeLabel", dictName(r.getString("reportType")));
                int adopted = 0, audited = 0, total = 0;
                for (Object row : rows(r)) {
                    String status = ((JSONObject) row).getString("status");
                    adopted += "Y".equals(status) ? 1 : 0;
                    audited += "N".equals(status) ? 0 : 1;
                    total++;
                }
                o.put("adoptNum", adopted);
                o.put("status", audited == total ? "Y" : "N");
                data.add(o);
                for (Object row : r.getJSONArray("fillAmount")) {
                    JSONObject a = (JSONObject) row;
                    if (!"R".equals(a.getString("status"))) {
                        sums.merge(a.getString("amountReportType"), number(a.getString("reportAmount")), BigDecimal::add);
                    }
                }
            }
            List<JSONObject> data1 = new ArrayList<>();
            for (Map.Entry<String, BigDecimal> e : sums.entrySet()) {
                JSONObject type = dict(store, "amount_report", e.getKey());
                JSONObject o = new JSONObject(true);
                o.put("typeName", type == null ? e.getKey() : type.getString("lable"));
                o.put("typeTotalSum", plain(e.getValue()));
                o.put("unit", type == null ? "" : type.getString("lableAdd"));
                data1.add(o);
            }
            JSONObject reply = RestServer.ok(data);
            reply.put("data1", data1);
            return reply;
        });
        s.on("fill/myAuditorFill", call -> {
            String status = call.get("status");
            JSONArray matters = new JSONArray();
            Map<String, BigDecimal> sums = new LinkedHashMap<>();
            for (JSONObject r : audited(store, String.valueOf(call.headers.get("jobnumber")), call)) {
                JSONArray rows = new JSONArray();
                int audited = 0;
                for (Object o : r.getJSONArray("fillMatter")) {
                    String st = ((JSONObject) o).getString("status");
                    audited += "N".equals(st) ? 0 : 1;
                    if ("N".equals(status) == "N".equals(st)) {
                        rows.add(o);
                    }
                }
                if (!rows.isEmpty()) {
                    JSONObject sum = new JSONObject(true);
                    sum.put("reportorName", r.getString("reportorName"));
                    sum.put("matterName", r.getString("reportorName") + " " + r.getString("reportDate").substring(0, 10));
                    sum.put("auditorCount", audited);
                    sum.put("reportCount", r.getJSONArray("fillMatter").size());
                    sum.put("reportDate", r.getString("reportDate"));
                    sum.put("fillMatterDetail", rows);
                    matters.add(sum);
                }
                for (Object o : r.getJSONArray("fillAmount")) {
                    JSONObject a = (JSONObject) o;
                    if ("N".equals(status) == "N".equals(a.getString("status"))) {
                        sums.merge(a.getString("amountReportType"), number(a.getString("reportAmount")), BigDecimal::add);
                    }
                }
            }
            JSONArray amounts = new JSONArray();
            for (Map.Entry<String, BigDecimal> e : sums.entrySet()) {
                JSONObject type = dict(store, "amount_report", e.getKey());
                JSONObject o = new JSONObject(true);
                o.put("amountReportType", e.getKey());
                o.put("amountReportTypeName", type == null ? e.getKey() : type.getString("lable"));
                o.put("fillAmountSum", plain(e.getValue()) + (type == null ? "" : " " + type.getString("lableAdd")));
                amounts.add(o);
            }
            JSONObject data = new JSONObject(true);
            data.put("fillAmountSum", amounts);
            data.put("fillMatterSum", matters);
            return RestServer.ok(data);
        });
        s.on("fill/amountFillDetail", call -> {
            JSONObject me = call.user();
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject r : audited(store, me == null ? "" : me.getString("jobnumber"), call)) {
                for (Object o : r.getJSONArray("fillAmount")) {
                    JSONObject a = (JSONObject) o;
                    if (call.get("amountReportType").equals(a.getString("amountReportType"))
                            && "N".equals(call.get("status")) == "N".equals(a.getString("status"))) {
                        out.add(a);
                    }
                }
            }
            return RestServer.ok(out);
        });
        s.on("fill/auditorFill", call -> {
            JSONObject body = call.json == null ? new JSONObject() : call.json;
            String status = String.valueOf(body.getString("status"));
            boolean matter = "matter_report".equals(body.getString("reportType"));
            JSONArray items = body.getJSONArray(matter ? "fillMatter" : "fillAmount");
            if (!"Y".equals(status) && !"R".equals(status) || items == null || items.isEmpty()) {
                return RestServer.fail("没有可审核的内容");
            }
            List<JSONObject> targets = new ArrayList<>();
            for (Object o : items) {
                JSONObject item = (JSONObject) o, found = null;
                for (JSONObject r : store.where("fillReports", r -> String.valueOf(call.headers.get("jobnumber")).equals(r.getString("auditorNo")))) {
                    for (Object row : r.getJSONArray(matter ? "fillMatter" : "fillAmount")) {
                        if (((JSONObject) row).getString("id").equals(item.getString("id"))) {
                            found = (JSONObject) row;
                        }
                    }
                }
                JSONObject type = matter && !isBlank(item.getString("matterReportType"))
                        ? dict(store, "matter_report", item.getString("matterReportType")) : null;
                if (found == null || matter && !isBlank(item.getString("matterReportType")) && type == null) {
                    return RestServer.fail("待审核的报表不存在");
                }
                if (type != null) {
                    found.put("matterReportType", type.getString("dictCode"));
                    found.put("matterReportTypeLabel", type.getString("lable"));
                    found.put("score", number(item.getString("score")) == null ? found.getString("score") : item.getString("score"));
                }
                targets.add(found);
            }
            for (JSONObject row : targets) {
                row.put("status", status);
                row.put("audittime", now());
            }
            return done("Y".equals(status) ? "已通过" : "已拒绝");
        });
    }

    /** The reports an auditor audits whose day lies between the call's startDate and endDate. */
    private static List<JSONObject> audited(Store store, String auditorNo, RestServer.Call call) {
        List<JSONObject> out = store.where("fillReports", r -> auditorNo.equals(r.getString("auditorNo"))
                && r.getString("reportDate").substring(0, 10).compareTo(call.get("startDate")) >= 0
                && r.getString("reportDate").substring(0, 10).compareTo(call.get("endDate")) <= 0);
        out.sort(Comparator.comparing((JSONObject r) -> r.getString("reportDate")));
        return out;
    }

    private static JSONArray rows(JSONObject report) {
        JSONArray all = new JSONArray();
        all.addAll(report.getJSONArray("fillMatter"));
        all.addAll(report.getJSONArray("fillAmount"));
        return all;
    }

    private static JSONObject dict(Store store, String dictType, String code) {
        for (JSONObject r : store.where("fillDict", r -> dictType.equals(r.getString("dictType")))) {
            if (r.getString("dictCode").equals(code)) {
                return r;
            }
        }
        return null;
    }

    private static String dictName(String reportType) {
        return "matter_report".equals(reportType) ? "事项" : "金额";
    }

    private static BigDecimal number(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String plain(BigDecimal n) {
        return n.signum() == 0 ? "0" : n.stripTrailingZeros().toPlainString();
    }

    // endregion

    private static JSONObject user(Store store, String userid) {
        return isBlank(userid) ? null : store.find("users", "userid", userid);
    }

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

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
