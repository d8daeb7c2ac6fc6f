/*
 * Stand-in REST endpoints (not the real server) of the process and approval part: the signed
 * processes (process/*, processFlow/*, processAttention/*, processNotify/*, processDiscuss*,
 * userVerify/*, notice/createProcessNotice) and the approvals (flow/*, flowitem/*, apply/*,
 * applyrecord/*). Seeded from seed-process.json.
 *
 * Tables: "applyFlows" {id, companyid, name, description, deleteflag}; "applyFlowItems" {id, flowid,
 * chname, type, sort, strs}; "applies" {the Approval fields, applyexts, ccs (user ids), records};
 * "processes" {the Process fields, typeId, typeName, modelName, tags (tag ids), annexes, flows
 * (ProcessFlow rows), noticeRecords}; "processTags" {id, tagType, name}; "processAttention"
 * {processid, userid}; "processNotify" {id, processid, processflowid, personid, createid, createtime};
 * "processDiscuss" {id, processid, createtime, authList, processDicuss, commentList, readBy};
 * "userVerify" {userid, signature}.
 */
package standin.rest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class ProcessEndpoints {
    /** Approval states: waiting, approved, refused, withdrawn, handed on to another approver. */
    static final int WAITING = 0, APPROVED = 1, REFUSED = 2, TRANSFERRED = 4;

    public static void register(RestServer s) throws IOException {
        Store store = s.store;
        store.load("seed-process.json");
        approvals(s, store);
        processLists(s, store);
        processDetail(s, store);
        processFlows(s, store);
        processNotify(s, store);
        processDiscuss(s, store);
    }

    // region approvals

    private static void approvals(RestServer s, Store store) {
        s.on("flow/getAllFlow", call -> RestServer.ok(store.where("applyFlows",
                r -> call.get("companyid").equals(r.getString("companyid")) && !"1".equals(r.getString("deleteflag")))));
        s.on("flowitem/getReqNote", call -> {
            JSONObject flow = store.find("applyFlows", "id", call.get("flowid"));
            if (flow == null) {
                return RestServer.fail("审批类型不存在");
            }
            List<JSONObject> items = store.where("applyFlowItems", r -> flow.getString("id").equals(r.getString("flowid")));
            items.sort(Comparator.comparingInt(r -> r.getIntValue("sort")));
            JSONObject reply = RestServer.ok(items);
            reply.put("data1", flow.getString("description"));
            return reply;
        });
        s.on("apply/create", call -> {
            JSONObject body = call.json;
            JSONObject flow = store.find("applyFlows", "id", body.getString("flowid"));
            JSONObject dealer = store.find("users", "userid", body.getString("dealid"));
            if (flow == null) {
                return RestServer.fail("审批类型不存在");
            }
            if (dealer == null) {
                return RestServer.fail("请选择审批人");
            }
            JSONObject creator = store.find("users", "userid", body.getString("createid"));
            JSONObject apply = new JSONObject(true);
            apply.put("id", store.newId());
            for (String key : new String[]{"companyid", "flowid", "flowname", "createid", "createname", "dealid"}) {
                apply.put(key, body.getString(key));
            }
            apply.put("dealname", dealer.getString("name"));
            apply.put("jobno", creator == null ? "" : creator.getString("jobnumber"));
            apply.put("createtime", now());
            apply.put("time", apply.getString("createtime"));
            apply.put("dealtime", "");
            apply.put("deleteflag", 0);
            apply.put("type", 0);
            setState(apply, WAITING);
            JSONArray exts = body.getJSONArray("applyexts") == null ? new JSONArray() : body.getJSONArray("applyexts");
            for (Object o : exts) {
                ((JSONObject) o).put("id", store.newId());
                ((JSONObject) o).put("applyid", apply.getString("id"));
            }
            apply.put("applyexts", exts);
            apply.put("ccs", body.getJSONArray("ccs") == null ? new JSONArray() : body.getJSONArray("ccs"));
            apply.put("records", new JSONArray());
            store.insert("applies", "id", apply);
            return RestServer.ok(null);
        });
        s.on("apply/getTypeList", call -> {
            Map<String, Integer> sums = new LinkedHashMap<>();
            for (JSONObject a : sorted(store.where("applies", waitingFor(me(call))))) {
                sums.merge(a.getString("flowname"), 1, Integer::sum);
            }
            JSONArray data = new JSONArray();
            for (Map.Entry<String, Integer> e : sums.entrySet()) {
                JSONObject row = new JSONObject(true);
                row.put("flowname", e.getKey());
                row.put("sum", String.valueOf(e.getValue()));
                data.add(row);
            }
            return RestServer.ok(data);
        });
        s.on("apply/getPersonList", call -> {
            Map<String, JSONObject> people = new LinkedHashMap<>();
            for (JSONObject a : sorted(store.where("applies",
                    waitingFor(me(call)).and(r -> call.get("flowname").equals(r.getString("flowname")))))) {
                JSONObject row = people.computeIfAbsent(a.getString("createid"), id -> {
                    JSONObject p = new JSONObject(true);
                    p.put("createid", id);
                    p.put("createname", a.getString("createname"));
                    p.put("sum", 0);
                    return p;
                });
                row.put("sum", row.getIntValue("sum") + 1);
            }
            return RestServer.ok(new ArrayList<>(people.values()));
        });
        s.on("apply/getMyApplyApproval", call -> applyPage(call, store.where("applies", waitingFor(call.get("dealid"))
                .and(r -> call.get("createid").isEmpty() || call.get("createid").equals(r.getString("createid")))
                .and(r -> call.get("flowname").isEmpty() || call.get("flowname").equals(r.getString("flowname"))))));
        s.on("apply/getMyApplyHistory", call -> applyPage(call, store.where("applies", r -> {
            for (Object o : r.getJSONArray("records")) {
                if (call.get("dealid").equals(((JSONObject) o).getString("dealid"))) {
                    return true;
                }
            }
            return false;
        })));
        // With createid: the user's own applications; with dealid (the search form): those waiting for him.
        s.on("apply/getMyApplyList", call -> applyPage(call, store.where("applies", call.get("createid").isEmpty()
                ? waitingFor(call.get("dealid")) : r -> call.get("createid").equals(r.getString("createid")))));
        s.on("apply/getApplyDetail", call -> {
            JSONObject apply = store.find("applies", "id", call.get("Id"));
            if (apply == null) {
                return RestServer.fail("申请不存在");
            }
            JSONObject data = new JSONObject(true);
            JSONObject summary = summary(apply);
            summary.put("attImgs", new JSONArray());
            data.put("apply", summary);
            data.put("applyexts", apply.getJSONArray("applyexts"));
            data.put("applyrecords", apply.getJSONArray("records"));
            JSONArray ccs = new JSONArray();
            for (Object id : apply.getJSONArray("ccs")) {
                JSONObject user = store.find("users", "userid", id);
                JSONObject cc = new JSONObject(true);
                cc.put("id", apply.getString("id") + "_" + id);
                cc.put("applyid", apply.getString("id"));
                cc.put("userid", String.valueOf(id));
                cc.put("username", user == null ? "" : user.getString("name"));
                ccs.add(cc);
            }
            data.put("applyccs", ccs);
            return RestServer.ok(data);
        });
        s.on("apply/deleteApply", call -> {
            JSONObject apply = store.find("applies", "id", call.get("id"));
            if (apply == null || !me(call).equals(apply.getString("createid"))) {
                return RestServer.fail("只有申请人才能撤回该申请");
            }
            store.delete("applies", "id", apply.getString("id"));
            JSONObject reply = RestServer.ok(null);
            reply.put("msg", "已撤回");
            return reply;
        });
        s.on("applyrecord/operateFlowRecord", call -> operate(store, call.get("applyid"), call.get("dealid"),
                call.getInt("status", -1), call.get("content"), call.get("passid"), call.get("handwriteurl")));
        s.on("applyrecord/operateFlowRecordBatch", call -> {
            JSONArray ids = call.json.getJSONArray("applyids");
            int status = call.json.getIntValue("status");
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject reply = operate(store, ids.getString(i), call.json.getString("dealid"), status, "", "", "");
                if (reply.getIntValue("status") != 0) {
                    return reply;
                }
            }
            JSONObject reply = RestServer.ok(null);
            reply.put("msg", status == APPROVED ? "已通过" : "已拒绝");
            return reply;
        });
    }

    private static Predicate<JSONObject> waitingFor(String userid) {
        return r -> userid.equals(r.getString("dealid"))
                && (r.getIntValue("status") == WAITING || r.getIntValue("status") == TRANSFERRED);
    }

    /** Approves (1), refuses (2) or hands on (4, to passid) an application waiting for dealid. */
    private static JSONObject operate(Store store, String applyid, String dealid, int status, String content,
                                      String passid, String handwriteurl) {
        JSONObject apply = store.find("applies", "id", applyid);
        if (apply == null || !waitingFor(dealid).test(apply)) {
            return RestServer.fail("该申请无需您审批");
        }
        JSONObject dealer = store.find("users", "userid", dealid);
        JSONObject record = new JSONObject(true);
        record.put("id", store.newId());
        record.put("applyid", applyid);
        record.put("dealid", dealid);
        record.put("dealname", dealer == null ? "" : dealer.getString("name"));
        record.put("content", content);
        record.put("status", status);
        record.put("dealtime", now());
        record.put("handwriteurl", handwriteurl);
        String msg;
        if (status == APPROVED || status == REFUSED) {
            setState(apply, status);
            msg = status == APPROVED ? "已通过" : "已拒绝";
        } else if (status == TRANSFERRED) {
            JSONObject next = store.find("users", "userid", passid);
            if (next == null || passid.equals(dealid)) {
                return RestServer.fail("请选择转交人");
            }
            record.put("passid", passid);
            record.put("passname", next.getString("name"));
            apply.put("dealid", passid);
            apply.put("dealname", next.getString("name"));
            setState(apply, TRANSFERRED);
            msg = "转交给" + next.getString("name");
        } else {
            return RestServer.fail("未知操作");
        }
        apply.put("dealtime", record.getString("dealtime"));
        apply.getJSONArray("records").add(record);
        JSONObject reply = RestServer.ok(null);
        reply.put("msg", msg);
        return reply;
    }

    private static void setState(JSONObject apply, int status) {
        apply.put("status", status);
        apply.put("statusValue", new String[]{"审批中", "已通过", "已拒绝", "已撤回", "已转交"}[status]);
    }

    private static JSONObject applyPage(RestServer.Call call, List<JSONObject> rows) {
        String content = call.get("content");
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject r : sorted(rows)) {
            if (content.isEmpty() || r.getString("flowname").contains(content) || r.getString("createname").contains(content)) {
                data.add(summary(r));
            }
        }
        int from = Math.min(call.getInt("start", 0), data.size());
        return RestServer.ok(data.subList(from, Math.min(from + call.getInt("count", 20), data.size())));
    }

    /** An application as the lists read it (Approval): without its fields, copies and records. */
    private static JSONObject summary(JSONObject apply) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(apply);
        copy.remove("applyexts");
        copy.remove("ccs");
        copy.remove("records");
        return copy;
    }

    // endregion

    // region process lists

    private static void processLists(RestServer s, Store store) {
        s.on("process/getMyCreateProcessList", call -> processPage(store, call,
                p -> call.get("createid").equals(p.getString("createid"))));
        s.on("process/getRelatedToMeProcessList", call -> processPage(store, call,
                p -> related(store, p, call.get("createid"))
                        && (call.get("topdeptid").isEmpty() || call.get("topdeptid").equals(p.getString("topdeptid")))));
        s.on("process/getMyNeedToCheckProcessList", call -> processPage(store, call,
                p -> currentFlow(p, call.get("createid")) != null));
        s.on("process/getMyCheckedProcessList", call -> processPage(store, call, p -> {
            for (JSONObject f : flows(p)) {
                if (call.get("createid").equals(f.getString("executorid")) && f.get("result") != null) {
                    return true;
                }
            }
            return false;
        }));
        s.on("processAttention/listProcessAttention", call -> processPage(store, call,
                p -> attention(store, p, me(call)) != null));
        s.on("processNotify/getNotifyProcessList", call -> processPage(store, call,
                p -> !store.where("processNotify", n -> n.getString("processid").equals(p.getString("id"))
                        && call.get("userid").equals(n.getString("personid"))).isEmpty()));
        s.on("process/searchProcessList", call -> processPage(store, call,
                p -> related(store, p, call.get("createid"))
                        && (call.get("topdeptid").isEmpty() || call.get("topdeptid").equals(p.getString("topdeptid")))
                        && (call.get("tagId").isEmpty() || p.getJSONArray("tags").contains(call.get("tagId")))));
        s.on("process/getSearchCommend", call -> RestServer.ok(store.where("processTags",
                t -> call.get("companyid").equals(t.getString("companyid")))));
        s.on("process/getMyProcessDeptTypeList", call -> {
            Map<String, JSONObject> sorts = new LinkedHashMap<>();
            for (JSONObject p : store.where("processes", p -> related(store, p, call.get("createid")))) {
                JSONObject sort = new JSONObject(true);
                sort.put("id", p.getString("topdeptid"));
                sort.put("name", p.getString("topDeptName"));
                sorts.putIfAbsent(p.getString("topdeptid"), sort);
            }
            return RestServer.ok(new ArrayList<>(sorts.values()));
        });
    }

    /** Processes that pass the test and hold the title, newest first, page pageNo (from 1) of pageSize. */
    private static JSONObject processPage(Store store, RestServer.Call call, Predicate<JSONObject> test) {
        String title = call.get("title");
        List<JSONObject> rows = sorted(store.where("processes", p -> test.test(p) && p.getString("title").contains(title)));
        int size = Math.max(call.getInt("pageSize", 15), 1);
        int from = Math.min((Math.max(call.getInt("pageNo", 1), 1) - 1) * size, rows.size());
        List<JSONObject> data = new ArrayList<>();
        for (JSONObject p : rows.subList(from, Math.min(from + size, rows.size()))) {
            data.add(processView(store, p, me(call)));
        }
        return RestServer.ok(data);
    }

    /** Whether the user wrote the process, takes a step in it or was notified of it. */
    private static boolean related(Store store, JSONObject p, String userid) {
        if (userid.equals(p.getString("createid"))) {
            return true;
        }
        for (JSONObject f : flows(p)) {
            if (userid.equals(f.getString("executorid"))) {
                return true;
            }
        }
        return !store.where("processNotify", n -> n.getString("processid").equals(p.getString("id"))
                && userid.equals(n.getString("personid"))).isEmpty();
    }

    private static JSONObject attention(Store store, JSONObject p, String userid) {
        List<JSONObject> rows = store.where("processAttention",
                a -> a.getString("processid").equals(p.getString("id")) && userid.equals(a.getString("userid")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** A process as the user sees it in lists (Process): with the flags that depend on who asks. */
    private static JSONObject processView(Store store, JSONObject p, String userid) {
        JSONObject view = new JSONObject(true);
        for (Map.Entry<String, Object> e : p.entrySet()) {
            if (!"flows".equals(e.getKey()) && !"annexes".equals(e.getKey()) && !"noticeRecords".equals(e.getKey())) {
                view.put(e.getKey(), e.getValue());
            }
        }
        List<JSONObject> notified = store.where("processNotify", n -> n.getString("processid").equals(p.getString("id")));
        view.put("notifyToPersonForD", notified.isEmpty() ? "0" : "1");
        view.put("notifyToMeForD", notified.stream().anyMatch(n -> userid.equals(n.getString("personid"))) ? "1" : "0");
        view.put("unReadDiscussComment", store.where("processDiscuss", d -> d.getString("processid").equals(p.getString("id"))
                && visible(d, userid) && !d.getJSONArray("readBy").contains(userid)).size());
        return view;
    }

    // endregion

    // region process detail, attention, signature

    private static void processDetail(RestServer s, Store store) {
        s.on("process/getProcessDetail", call -> {
            JSONObject p = store.find("processes", "id", call.get("id"));
            if (p == null) {
                return RestServer.fail("流程不存在");
            }
            String me = me(call);
            JSONObject data = new JSONObject(true);
            data.put("process", processView(store, p, me));
            JSONArray flows = new JSONArray();
            for (JSONObject f : flows(p)) {
                JSONObject flow = new JSONObject(true);
                flow.putAll(f);
                List<JSONObject> notified = store.where("processNotify", n -> f.getString("id").equals(n.getString("processflowid")));
                flow.put("notifyToPerson", notified.isEmpty() ? "0" : "1");
                flow.put("notifyToMe", notified.stream().anyMatch(n -> me.equals(n.getString("personid"))) ? "1" : "0");
                flows.add(flow);
            }
            data.put("processFlowList", flows);
            data.put("processAnnexList", p.getJSONArray("annexes"));
            data.put("processSignList", new JSONArray());
            data.put("processNoticeRecordList", p.getJSONArray("noticeRecords"));
            JSONObject verify = store.find("userVerify", "userid", me);
            data.put("userVerify", verify == null ? null : verify);
            data.put("modelName", p.getString("modelName"));
            data.put("typeId", p.getString("typeId"));
            data.put("typeName", p.getString("typeName"));
            data.put("attention", String.valueOf(attention(store, p, me) != null));
            data.put("isPresident", 0);
            data.put("backFlag", canWithdraw(p, me) ? 1 : 0);
            return RestServer.ok(data);
        });
        s.on("processAttention/attentionProcess", call -> {
            JSONObject p = store.find("processes", "id", call.get("processId"));
            if (p == null) {
                return RestServer.fail("流程不存在");
            }
            if (attention(store, p, me(call)) == null) {
                JSONObject row = new JSONObject(true);
                row.put("processid", p.getString("id"));
                row.put("userid", me(call));
                store.table("processAttention").add(row);
            }
            return message("关注成功");
        });
        s.on("processAttention/cancelAttentionProcess", call -> {
            JSONObject p = store.find("processes", "id", call.get("processId"));
            JSONObject row = p == null ? null : attention(store, p, me(call));
            if (row != null) {
                store.table("processAttention").remove(row);
            }
            return message("已取消关注");
        });
        s.on("userVerify/overrideUserverify", call -> {
            if (call.get("signature").isEmpty()) {
                return RestServer.fail("请先签名");
            }
            JSONObject row = store.find("userVerify", "userid", call.get("userid"));
            if (row == null) {
                row = new JSONObject(true);
                row.put("userid", call.get("userid"));
                store.table("userVerify").add(row);
            }
            row.put("signature", call.get("signature"));
            return RestServer.ok(null);
        });
        s.on("process/checkQrcode", call -> {
            JSONObject p = store.find("processes", "id", call.get("id"));
            if (p == null || currentFlow(p, call.get("createid")) == null) {
                return RestServer.fail("暂无审批权限");
            }
            return RestServer.ok("");
        });
    }

    /** The creator may take the process back while nobody has acted on it. */
    private static boolean canWithdraw(JSONObject p, String userid) {
        if (!userid.equals(p.getString("createid")) || !"C".equals(p.getString("status"))) {
            return false;
        }
        for (JSONObject f : flows(p)) {
            if (f.get("result") != null) {
                return false;
            }
        }
        return true;
    }

    // endregion

    // region process flow: approve, refuse, finish, entrust, withdraw, redraft

    private static void processFlows(RestServer s, Store store) {
        s.on("processFlow/approveProcessFlow", call -> check(store, call, 1));
        s.on("processFlow/refuseProcessFlow", call -> check(store, call, 0));
        s.on("processFlow/finishProcessFlow", call -> check(store, call, 2));
        s.on("processFlow/entrustProcessFlow", call -> {
            JSONObject p = store.find("processes", "id", call.get("processid"));
            JSONObject flow = p == null ? null : currentFlow(p, call.get("executorid"));
            JSONObject delegate = store.find("users", "userid", call.get("createid"));
            if (flow == null || !call.get("step").equals(p.getString("step"))) {
                return RestServer.fail("该步骤无需您审核");
            }
            if (delegate == null || call.get("createid").equals(call.get("executorid"))) {
                return RestServer.fail("请选择委托人");
            }
            setExecutor(flow, delegate);
            return message("委托给" + delegate.getString("name"));
        });
        s.on("process/backFlowForWeb", call -> {
            JSONObject p = store.find("processes", "id", call.get("id"));
            if (p == null || !canWithdraw(p, me(call))) {
                return RestServer.fail("该流程已无法撤回");
            }
            p.put("status", "R");
            return message("已撤回");
        });
        s.on("process/createProcessAgain", call -> {
            JSONObject p = store.find("processes", "id", call.get("id"));
            if (p == null || !me(call).equals(p.getString("createid")) || !"R".equals(p.getString("status"))) {
                return RestServer.fail("只有被拒绝的本人流程才能重新拟稿");
            }
            int first = Integer.MAX_VALUE;
            for (JSONObject f : flows(p)) {
                f.put("result", null);
                for (String key : new String[]{"content", "signature", "executetime", "flowtype"}) {
                    f.remove(key);
                }
                first = Math.min(first, f.getIntValue("step"));
            }
            p.put("step", first);
            p.put("status", "C");
            return message("已重新拟稿");
        });
    }

    /** Acts on the user's waiting step: result 1 approves, 0 refuses, 2 approves and ends the process. */
    private static JSONObject check(Store store, RestServer.Call call, int result) {
        JSONObject body = call.json;
        JSONObject p = store.find("processes", "id", body.getString("processid"));
        if (p == null) {
            return RestServer.fail("流程不存在");
        }
        JSONObject flow = currentFlow(p, body.getString("executorid"));
        if (flow == null || !p.getString("step").equals(body.getString("step"))) {
            return RestServer.fail("该步骤无需您审核");
        }
        if (body.getString("content") == null || body.getString("content").trim().isEmpty()) {
            return RestServer.fail("请输入意见");
        }
        flow.put("result", result);
        flow.put("content", body.getString("content"));
        flow.put("signature", body.getString("signature"));
        flow.put("executetime", now());
        flow.put("flowtype", body.getString("flowtype"));
        flow.put("processFlowSoundList", body.getJSONArray("processFlowSoundList"));
        flow.put("processFlowLabelList", body.getJSONArray("processFlowLabelList"));
        if (result == 0) {
            p.put("status", "R");
            return message("已拒绝");
        }
        int step = p.getIntValue("step");
        int next = Integer.MAX_VALUE;
        for (JSONObject f : flows(p)) {
            if (f.getIntValue("step") == step && f.get("result") == null) {
                return message("已通过");
            }
            if (f.getIntValue("step") > step) {
                next = Math.min(next, f.getIntValue("step"));
            }
        }
        if (result == 2 || flow.getIntValue("isend") == 1 || next == Integer.MAX_VALUE) {
            p.put("status", "F");
            return message(result == 2 ? "已通过并结束" : "已通过，流程已结束");
        }
        p.put("step", next);
        return message("已通过");
    }

    /** The user's step that the process waits on now, or null. */
    private static JSONObject currentFlow(JSONObject p, String userid) {
        if (!"C".equals(p.getString("status"))) {
            return null;
        }
        for (JSONObject f : flows(p)) {
            if (f.getIntValue("step") == p.getIntValue("step") && f.get("result") == null
                    && userid != null && userid.equals(f.getString("executorid"))) {
                return f;
            }
        }
        return null;
    }

    private static void setExecutor(JSONObject flow, JSONObject user) {
        flow.put("executorid", user.getString("userid"));
        flow.put("executorname", user.getString("name"));
        flow.put("executordeptid", user.getString("deptid"));
        flow.put("executordeptname", user.getString("deptname"));
        flow.put("executorurl", user.getString("imgurl"));
        flow.put("executorPhone", user.getString("phone"));
    }

    private static List<JSONObject> flows(JSONObject p) {
        List<JSONObject> flows = new ArrayList<>();
        for (Object o : p.getJSONArray("flows")) {
            flows.add((JSONObject) o);
        }
        return flows;
    }

    // endregion

    // region notify (知会) and notices

    private static void processNotify(RestServer s, Store store) {
        s.on("processNotify/createNotify", call -> {
            JSONObject p = store.find("processes", "id", call.get("processid"));
            if (p == null) {
                return RestServer.fail("流程不存在");
            }
            int added = 0;
            for (String id : call.get("notifyPersonids").split(",")) {
                if (store.find("users", "userid", id) == null || !store.where("processNotify", n -> n.getString("processid")
                        .equals(p.getString("id")) && id.equals(n.getString("personid"))
                        && call.get("processflowid").equals(n.getString("processflowid"))).isEmpty()) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("processid", p.getString("id"));
                row.put("processflowid", call.get("processflowid"));
                row.put("personid", id);
                row.put("createid", me(call));
                row.put("createtime", now());
                store.insert("processNotify", "id", row);
                added++;
            }
            return added == 0 ? RestServer.fail("请选择通知对象") : RestServer.ok(null);
        });
        s.on("processNotify/getNotifyPersons", call -> {
            JSONArray data = new JSONArray();
            for (JSONObject n : store.where("processNotify", n -> call.get("processid").equals(n.getString("processid"))
                    && (call.get("processflowid").isEmpty() || call.get("processflowid").equals(n.getString("processflowid"))))) {
                JSONObject user = store.find("users", "userid", n.getString("personid"));
                JSONObject row = new JSONObject(true);
                row.put("id", n.getString("id"));
                row.put("processid", n.getString("processid"));
                row.put("processnotifyid", n.getString("id"));
                row.put("personid", user.getString("userid"));
                row.put("personname", user.getString("name"));
                for (String key : new String[]{"imgurl", "jobnumber", "position", "deptid", "deptname", "companyid"}) {
                    row.put(key, user.getString(key));
                }
                row.put("createtime", n.getString("createtime"));
                data.add(row);
            }
            return RestServer.ok(data);
        });
        s.on("notice/createProcessNotice", call -> {
            JSONObject body = call.json;
            JSONObject p = store.find("processes", "id", body.getString("processid"));
            if (p == null || !"F".equals(p.getString("status")) || !me(call).equals(p.getString("createid"))) {
                return RestServer.fail("只有已结束流程的拟稿人才能发送通知");
            }
            if (body.getString("title") == null || body.getString("title").trim().isEmpty()) {
                return RestServer.fail("通知标题不能为空");
            }
            JSONObject notice = new JSONObject(true);
            notice.putAll(body);
            notice.put("id", store.newId());
            notice.put("createtime", now());
            p.getJSONArray("noticeRecords").add(notice);
            return message("通知已发送");
        });
    }

    // endregion

    // region discussions of a process

    private static void processDiscuss(RestServer s, Store store) {
        s.on("processDiscuss/getDiscussList", call -> {
            String me = me(call);
            List<JSONObject> rows = sorted(store.where("processDiscuss",
                    d -> call.get("processid").equals(d.getString("processid")) && visible(d, me)));
            int size = Math.max(call.getInt("pageSize", 20), 1);
            int from = Math.min((Math.max(call.getInt("pageNo", 1), 1) - 1) * size, rows.size());
            JSONArray data = new JSONArray();
            for (JSONObject d : rows.subList(from, Math.min(from + size, rows.size()))) {
                JSONObject view = new JSONObject(true);
                view.putAll(d);
                view.remove("readBy");
                view.put("discussId", d.getString("id"));
                view.put("userid", me);
                view.put("isOwn", me.equals(d.getJSONObject("processDicuss").getString("userid")) ? 1 : 0);
                view.put("isRead", d.getJSONArray("readBy").contains(me) ? 1 : 0);
                data.add(view);
                if (!d.getJSONArray("readBy").contains(me)) {
                    d.getJSONArray("readBy").add(me);
                }
            }
            return RestServer.ok(data);
        });
        s.on("processDiscuss/createDiscuss", call -> {
            JSONObject user = call.user();
            JSONObject p = store.find("processes", "id", call.get("processid"));
            if (p == null || user == null || !related(store, p, user.getString("userid"))) {
                return RestServer.fail("您未参与该流程");
            }
            JSONArray images = parseArray(call.get("picture"));
            JSONArray voices = parseArray(call.get("sound"));
            if (call.get("content").trim().isEmpty() && images.isEmpty() && voices.isEmpty()) {
                return RestServer.fail("请先输入内容");
            }
            JSONObject discuss = new JSONObject(true);
            discuss.put("userid", user.getString("userid"));
            discuss.put("username", user.getString("name"));
            discuss.put("userPhotoUrl", user.getString("imgurl"));
            discuss.put("stepname", user.getString("deptname"));
            discuss.put("content", call.get("content"));
            discuss.put("showType", call.get("showType").isEmpty() ? "公开" : call.get("showType"));
            discuss.put("images", images);
            discuss.put("voices", voices);
            JSONArray auth = new JSONArray();
            for (String id : call.get("authUserids").split(",")) {
                JSONObject u = store.find("users", "userid", id);
                if (u != null) {
                    JSONObject a = new JSONObject(true);
                    a.put("userid", id);
                    a.put("username", u.getString("name"));
                    a.put("userPhotoUrl", u.getString("imgurl"));
                    a.put("stepname", u.getString("deptname"));
                    auth.add(a);
                }
            }
            JSONObject row = new JSONObject(true);
            row.put("processid", p.getString("id"));
            row.put("createtime", now());
            row.put("authList", auth);
            row.put("processDicuss", discuss);
            row.put("commentList", new JSONArray());
            row.put("readBy", new JSONArray());
            row.getJSONArray("readBy").add(user.getString("userid"));
            store.insert("processDiscuss", "id", row);
            return RestServer.ok(null);
        });
        s.on("processDiscuss/delteDiscuss", call -> {
            JSONObject d = store.find("processDiscuss", "id", call.get("id"));
            if (d == null || !me(call).equals(d.getJSONObject("processDicuss").getString("userid"))) {
                return RestServer.fail("只有发起人才能删除该讨论");
            }
            store.delete("processDiscuss", "id", d.getString("id"));
            return message("删除成功");
        });
        s.on("processDiscussComment/createDiscussComment", call -> {
            JSONObject user = call.user();
            JSONObject d = store.find("processDiscuss", "id", call.get("discussId"));
            if (d == null || user == null || !visible(d, user.getString("userid"))) {
                return RestServer.fail("讨论不存在");
            }
            if (call.get("content").trim().isEmpty()) {
                return RestServer.fail("请先输入内容");
            }
            JSONObject reply = new JSONObject(true);
            reply.put("id", store.newId());
            reply.put("userid", user.getString("userid"));
            reply.put("username", user.getString("name"));
            reply.put("targetUserid", call.get("targetUserid"));
            reply.put("targetUserName", call.get("targetUserName"));
            reply.put("content", call.get("content"));
            d.getJSONArray("commentList").add(reply);
            d.put("readBy", new JSONArray());
            d.getJSONArray("readBy").add(user.getString("userid"));
            return RestServer.ok(reply);
        });
        s.on("processDiscussComment/deleteDiscussComment", call -> {
            for (JSONObject d : store.where("processDiscuss", d -> true)) {
                for (Object o : d.getJSONArray("commentList")) {
                    JSONObject c = (JSONObject) o;
                    if (call.get("id").equals(c.getString("id"))) {
                        if (!me(call).equals(c.getString("userid"))) {
                            return RestServer.fail("只有回复人才能删除该回复");
                        }
                        d.getJSONArray("commentList").remove(c);
                        return message("删除成功");
                    }
                }
            }
            return RestServer.fail("回复不存在");
        });
    }

    /** "公开" for all; "部分可见" only for the listed users; "不给谁看" for all but them; the writer always. */
    private static boolean visible(JSONObject d, String userid) {
        JSONObject discuss = d.getJSONObject("processDicuss");
        if (userid.equals(discuss.getString("userid"))) {
            return true;
        }
        boolean listed = false;
        for (Object o : d.getJSONArray("authList")) {
            listed |= userid.equals(((JSONObject) o).getString("userid"));
        }
        switch (discuss.getString("showType")) {
            case "部分可见":
                return listed;
            case "不给谁看":
                return !listed;
            default:
                return true;
        }
    }

    // endregion

    private static JSONArray parseArray(String text) {
        return text.trim().isEmpty() || "null".equals(text.trim()) ? new JSONArray() : JSON.parseArray(text);
    }

    private static JSONObject message(String msg) {
        JSONObject reply = RestServer.ok(null);
        reply.put("msg", msg);
        return reply;
    }

    private static String me(RestServer.Call call) {
        JSONObject user = call.user();
        return user == null ? "" : user.getString("userid");
    }

    private static List<JSONObject> sorted(List<JSONObject> rows) {
        rows.sort(Comparator.comparing((JSONObject r) -> String.valueOf(r.getString("createtime"))).reversed());
        return rows;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
