/*
 * Stand-in REST endpoints (not the real server) of the notices, knowledge, dynamics and news part:
 * notices with their recipients, reads and approval (notice/*, noticeApply/*), personal notice groups
 * (group/*, groupuser/*), @Me (notice/atMeNotice*), outside clock-ins shown from @Me (goout/*), the
 * company and personal file stores (filecatalog/*, filedetail/*, indFilecatalog/*), the dynamics feed
 * (dynamic/* but the home feed, dycomment/*, dypraise/*, dycollect/*, attention/*), company news
 * (infotype/*, information/*, infopraise/*, infocollect/*, infocomment/*) and the file upload
 * (fileupload/base64Upload), whose files are served back under files/<key>. Seeded from
 * seed-info.json.
 *
 * Tables: "notices" rows keep the app's fields plus recipients [userid], reads {userid: time} and
 * applies [{applyuserid, applyusername, applytime, status}] (status 2 pending, 1 passed, 0 refused;
 * a notice is pending while a company approver, listed in "noticeApprovers", has to pass it);
 * "dynamics" rows have the feed's reply shape (see HomeEndpoints) plus collectors [userid] and
 * readers [userid]; "infos" rows keep praises and collectors [userid]; "atme" rows are NoticeAtme.
 */
package standin.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.function.Predicate;

public class InfoEndpoints {
    public static void register(RestServer s) throws IOException {
        Store store = s.store;
        store.load("seed-info.json");
        uploads(s, store);
        notices(s, store);
        groups(s, store);
        knowledge(s, store);
        dynamics(s, store);
        news(s, store);
    }

    // region upload and @Me

    private static void uploads(RestServer s, Store store) {
        s.on("fileupload/base64Upload", call -> {
            byte[] data = Base64.getMimeDecoder().decode(call.get("base64"));
            String key = store.putFile(call.get("filename").replaceAll("[^A-Za-z0-9._-]", "_"), data);
            JSONObject file = new JSONObject(true);
            file.put("id", key);
            file.put("url", call.server.url() + "files/" + key);
            file.put("imgurl", file.getString("url"));
            file.put("size", String.valueOf(data.length));
            return RestServer.ok(file);
        });
        s.on("notice/atMeNotice", call -> RestServer.ok(page(sorted(
                store.where("atme", r -> me(call).equals(r.getString("userid")))), call, "start", "count")));
        s.on("notice/atMeNoticeDel", call -> {
            JSONObject row = store.find("atme", "id", call.get("commentat.id"));
            if (row == null || !me(call).equals(row.getString("userid"))) {
                return RestServer.fail("消息不存在");
            }
            store.delete("atme", "id", row.getString("id"));
            return reply(0, "删除成功");
        });
        s.on("goout/getGooutInfo", call -> {
            JSONObject punch = store.find("goouts", "id", call.get("id"));
            return punch == null ? RestServer.fail("打卡记录不存在") : RestServer.ok(punch);
        });
    }

    /** Tells a user that someone commented (papertype 1) or mentioned him (2) in module moduletype. */
    private static void atMe(Store store, String userid, JSONObject by, int moduletype, int papertype, String baseid, String content) {
        if (userid.isEmpty() || userid.equals(by.getString("userid"))) {
            return;
        }
        JSONObject row = new JSONObject(true);
        row.put("baseid", baseid);
        row.put("createid", by.getString("userid"));
        row.put("createurl", by.getString("imgurl"));
        row.put("createname", by.getString("name"));
        row.put("content", content);
        row.put("createtime", now());
        row.put("time", row.getString("createtime"));
        row.put("moduletype", moduletype);
        row.put("papertype", papertype);
        row.put("userid", userid);
        store.insert("atme", "id", row);
    }

    // endregion

    // region notices

    private static void notices(RestServer s, Store store) {
        s.on("notice/saveNoticev2", call -> {
            JSONObject user = call.user();
            JSONObject n = new JSONObject(true);
            for (String key : Arrays.asList("title", "content", "inscription", "insctime", "warningtypelevel", "groupids", "userids", "mygroupids")) {
                n.put(key, call.get(key));
            }
            if (n.getString("title").trim().isEmpty()) {
                return RestServer.fail("通知标题不能为空");
            }
            n.put("alluser", call.getInt("alluser", 0));
            n.put("companyid", user.getString("companyid"));
            n.put("createid", user.getString("userid"));
            n.put("createname", user.getString("name"));
            n.put("deptname", user.getString("deptname"));
            n.put("createtime", now());
            n.put("time", n.getString("createtime"));
            n.put("deleteflag", 0);
            JSONArray annexes = new JSONArray();
            for (Object o : json(call).getJSONArray("noticeAnnexs") == null ? new JSONArray() : json(call).getJSONArray("noticeAnnexs")) {
                JSONObject a = (JSONObject) o;
                JSONObject f = new JSONObject(true);
                f.put("id", store.newId());
                f.put("filename", a.getString("filename"));
                f.put("fileurl", a.getString("fileurl"));
                f.put("filesize", a.getString("filesize"));
                f.put("formatsize", formatSize(a.getString("filesize")));
                f.put("isDownload", "1");
                f.put("onlineUrl", "");
                f.put("deleteflag", 0);
                annexes.add(f);
            }
            n.put("noticeAnnexs", annexes);
            n.put("recipients", new JSONArray(new ArrayList<>(recipients(store, n))));
            n.put("reads", new JSONObject(true));
            JSONArray applies = new JSONArray();
            if (!isApprover(store, user)) {
                for (JSONObject a : store.where("noticeApprovers", r -> user.getString("companyid").equals(r.getString("companyid")))) {
                    JSONObject approver = store.find("users", "userid", a.getString("userid"));
                    JSONObject apply = new JSONObject(true);
                    apply.put("applyuserid", approver.getString("userid"));
                    apply.put("applyusername", approver.getString("name"));
                    apply.put("applytime", "");
                    apply.put("status", 2);
                    applies.add(apply);
                }
            }
            n.put("applies", applies);
            n.put("status", applies.isEmpty() ? 1 : 2);
            store.insert("notices", "id", n);
            return reply(0, applies.isEmpty() ? "通知已发送" : "通知已提交审批");
        });
        s.on("notice/getcheckNoticeCount", call -> {
            JSONObject user = call.user();
            String me = user.getString("userid");
            JSONObject info = new JSONObject(true);
            info.put("apply", isApprover(store, user));
            info.put("readNum", store.where("notices", n -> visible(n, me) && !read(n, me)).size());
            info.put("checkReadNum", store.where("notices", n -> pendingFor(n, me)).size());
            return RestServer.ok(info.toJSONString());
        });
        s.on("notice/getNoticeListByType", call -> {
            String type = call.get("typeid");
            return noticeList(store, call, n -> visible(n, me(call)) && ("0".equals(type) || type.isEmpty() || type.equals(n.getString("warningtypelevel"))));
        });
        s.on("notice/getPageTypeList", call -> {
            JSONArray data = new JSONArray();
            for (Object o : store.table("noticeTypes")) {
                JSONObject type = (JSONObject) o;
                JSONObject c = new JSONObject(true);
                c.put("typeid", type.getString("typeid"));
                c.put("typeName", type.getString("typeName"));
                c.put("sum", store.where("notices", n -> visible(n, me(call)) && type.getString("typeid").equals(n.getString("warningtypelevel"))).size());
                data.add(c);
            }
            return RestServer.ok(data);
        });
        s.on("notice/getUsersendNotice", call -> noticeList(store, call, n -> mine(n, me(call))));
        s.on("notice/searchNoticeByTitleAndUserid", call -> noticeList(store, call, n -> mine(n, me(call)) && matches(n, call.get("title"))));
        s.on("notice/searchNoticeByTitle", call -> noticeList(store, call, n -> visible(n, me(call)) && matches(n, call.get("title"))));
        s.on("notice/listNotReadNotice", call -> noticeList(store, call, n -> visible(n, me(call)) && !read(n, me(call)) && matches(n, call.get("title"))));
        s.on("notice/getcheckNoticeList", call -> noticeList(store, call, n -> pendingFor(n, me(call))));
        s.on("notice/getMyNoticeList", call -> noticeList(store, call, n -> n.getIntValue("deleteflag") == 0
                && n.getJSONArray("applies").stream().anyMatch(a -> me(call).equals(((JSONObject) a).getString("applyuserid")) && ((JSONObject) a).getIntValue("status") != 2)));
        s.on("notice/clearNotReadNotice", call -> {
            for (String id : ids(call.get("noticeids"))) {
                JSONObject n = store.find("notices", "id", id);
                if (n != null && visible(n, me(call)) && !read(n, me(call))) {
                    n.getJSONObject("reads").put(me(call), now());
                }
            }
            return RestServer.ok(null);
        });
        s.on("notice/noticeDetail", call -> {
            JSONObject n = store.find("notices", "id", call.get("id"));
            String me = me(call);
            // The sender, the approvers and (once it is passed) the recipients may open it, also after it was deleted.
            if (n == null || !(me.equals(n.getString("createid")) || applied(n, me)
                    || n.getIntValue("status") == 1 && n.getJSONArray("recipients").contains(me))) {
                return RestServer.fail("通知不存在");
            }
            if ((visible(n, me) || pendingFor(n, me)) && !read(n, me)) {
                n.getJSONObject("reads").put(me, now());
            }
            JSONObject d = notice(n, me);
            d.put("createid", n.getString("createid"));
            d.put("readtime", n.getJSONObject("reads").getString(me));
            d.put("inscription", n.getString("inscription"));
            d.put("insctime", n.getString("insctime"));
            d.put("deleteflag", n.getIntValue("deleteflag"));
            d.put("listNoticeApply", n.getJSONArray("applies"));
            d.putAll(counts(n));
            return RestServer.ok(d);
        });
        s.on("notice/noticeReadernumAndAllnum", call -> {
            JSONObject n = store.find("notices", "id", call.get("id"));
            return n == null ? RestServer.fail("通知不存在") : RestServer.ok(counts(n));
        });
        s.on("notice/noticeReadedList", call -> people(store, call, (n, u) -> n.getJSONObject("reads").containsKey(u)));
        s.on("notice/noticeNotReadList", call -> people(store, call, (n, u) -> !n.getJSONObject("reads").containsKey(u)));
        s.on("notice/countSendPerson", call -> people(store, call, (n, u) -> true));
        s.on("notice/deletSendNotice", call -> {
            JSONObject n = store.find("notices", "id", call.get("id"));
            if (n == null || !mine(n, me(call))) {
                return RestServer.fail("只有发送人才能删除该通知");
            }
            n.put("deleteflag", 1);
            return RestServer.ok(null);
        });
        s.on("noticeApply/apply", call -> {
            JSONObject n = store.find("notices", "id", call.get("noticeid"));
            int status = call.getInt("status", -1);
            if (n == null || !pendingFor(n, me(call)) || (status != 0 && status != 1)) {
                return RestServer.fail("该通知无需您审批");
            }
            for (Object o : n.getJSONArray("applies")) {
                JSONObject a = (JSONObject) o;
                if (me(call).equals(a.getString("applyuserid"))) {
                    a.put("status", status);
                    a.put("applytime", now());
                }
            }
            n.put("status", status);
            return reply(0, status == 1 ? "已通过" : "已拒绝");
        });
    }

    private static boolean isApprover(Store store, JSONObject user) {
        return !store.where("noticeApprovers", r -> user.getString("companyid").equals(r.getString("companyid"))
                && user.getString("userid").equals(r.getString("userid"))).isEmpty();
    }

    /** Everyone the notice goes to: the company, or its departments (with their sub-departments), people and groups. */
    static Set<String> recipients(Store store, JSONObject n) {
        Set<String> users = new LinkedHashSet<>();
        String company = n.getString("companyid");
        if (n.getIntValue("alluser") == 1) {
            store.where("users", u -> company.equals(u.getString("companyid"))).forEach(u -> users.add(u.getString("userid")));
            return users;
        }
        Set<String> depts = new LinkedHashSet<>(ids(n.getString("groupids")));
        for (int size = -1; size != depts.size(); ) {
            size = depts.size();
            store.where("depts", d -> depts.contains(d.getString("parentid"))).forEach(d -> depts.add(d.getString("deptid")));
        }
        store.where("users", u -> company.equals(u.getString("companyid")) && depts.contains(u.getString("deptid"))).forEach(u -> users.add(u.getString("userid")));
        for (String id : ids(n.getString("userids"))) {
            if (store.find("users", "userid", id) != null) {
                users.add(id);
            }
        }
        for (String id : ids(n.getString("mygroupids"))) {
            JSONObject group = store.find("noticeGroups", "id", id);
            if (group != null) {
                group.getJSONArray("members").forEach(m -> users.add(String.valueOf(m)));
            }
        }
        return users;
    }

    static boolean visible(JSONObject n, String me) {
        return n.getIntValue("status") == 1 && n.getIntValue("deleteflag") == 0 && n.getJSONArray("recipients").contains(me);
    }

    private static boolean mine(JSONObject n, String me) {
        return n.getIntValue("deleteflag") == 0 && me.equals(n.getString("createid"));
    }

    private static boolean read(JSONObject n, String me) {
        return n.getJSONObject("reads").containsKey(me);
    }

    private static boolean pendingFor(JSONObject n, String me) {
        return n.getIntValue("status") == 2 && n.getIntValue("deleteflag") == 0 && n.getJSONArray("applies").stream()
                .anyMatch(a -> me.equals(((JSONObject) a).getString("applyuserid")) && ((JSONObject) a).getIntValue("status") == 2);
    }

    private static boolean applied(JSONObject n, String me) {
        return n.getJSONArray("applies").stream().anyMatch(a -> me.equals(((JSONObject) a).getString("applyuserid")));
    }

    private static boolean matches(JSONObject n, String keyword) {
        return keyword.isEmpty() || n.getString("title").contains(keyword) || n.getString("content").contains(keyword);
    }

    /** A notice as the lists read it (NoticeSystem). */
    static JSONObject notice(JSONObject n, String me) {
        JSONObject o = new JSONObject(true);
        for (String key : Arrays.asList("id", "title", "content", "status", "deptname", "createtime", "createname", "companyid", "noticeAnnexs", "warningtypelevel", "time")) {
            o.put(key, n.get(key));
        }
        o.put("isRead", read(n, me) ? 1 : 0);
        return o;
    }

    private static JSONObject noticeList(Store store, RestServer.Call call, Predicate<JSONObject> test) {
        JSONArray data = new JSONArray();
        for (JSONObject n : page(sorted(store.where("notices", test)), call, "start", "count")) {
            data.add(notice(n, me(call)));
        }
        return RestServer.ok(data);
    }

    private static JSONObject counts(JSONObject n) {
        JSONArray to = n.getJSONArray("recipients");
        JSONObject c = new JSONObject(true);
        c.put("hasReadNum", String.valueOf(to.stream().filter(u -> n.getJSONObject("reads").containsKey(String.valueOf(u))).count()));
        c.put("noticeNum", String.valueOf(to.size()));
        return c;
    }

    private interface UserTest {
        boolean test(JSONObject notice, String userid);
    }

    private static JSONObject people(Store store, RestServer.Call call, UserTest test) {
        JSONObject n = store.find("notices", "id", call.get("id"));
        if (n == null) {
            return RestServer.fail("通知不存在");
        }
        List<JSONObject> users = new ArrayList<>();
        for (Object u : n.getJSONArray("recipients")) {
            JSONObject user = store.find("users", "userid", u);
            if (user != null && test.test(n, String.valueOf(u))) {
                users.add(HomeEndpoints.contact(user));
            }
        }
        return RestServer.ok(page(users, call, "start", "count"));
    }

    // endregion

    // region personal notice groups

    private static void groups(RestServer s, Store store) {
        s.on("group/getMyNoticeGroups", call -> {
            JSONArray data = new JSONArray();
            for (JSONObject g : store.where("noticeGroups", g -> me(call).equals(g.getString("createid")))) {
                data.add(group(g));
            }
            return RestServer.ok(data);
        });
        s.on("group/createNoticeGroup", call -> {
            JSONObject g = new JSONObject(true);
            g.put("title", call.get("title"));
            g.put("companyid", call.user().getString("companyid"));
            g.put("createid", me(call));
            JSONArray members = json(call).getJSONArray("members");
            g.put("members", members == null ? new JSONArray() : members);
            if (g.getString("title").trim().isEmpty() || members == null || members.isEmpty()) {
                return RestServer.fail("请填写分组名称并选择成员");
            }
            store.insert("noticeGroups", "id", g);
            return RestServer.ok(null);
        });
        s.on("group/getMyGroupDetail", call -> {
            JSONObject g = myGroup(store, call, "id");
            if (g == null) {
                return RestServer.fail("分组不存在");
            }
            JSONArray users = new JSONArray();
            for (Object m : g.getJSONArray("members")) {
                JSONObject user = store.find("users", "userid", m);
                if (user != null) {
                    users.add(HomeEndpoints.contact(user));
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("group", group(g));
            d.put("groupusers", users);
            return RestServer.ok(d);
        });
        s.on("group/editMyGroup", call -> {
            JSONObject g = myGroup(store, call, "id");
            if (g == null || call.get("title").trim().isEmpty()) {
                return RestServer.fail("分组不存在");
            }
            g.put("title", call.get("title"));
            return RestServer.ok(null);
        });
        s.on("groupuser/joinMyGroup", call -> {
            JSONObject g = myGroup(store, call, "groupid");
            if (g == null) {
                return RestServer.fail("分组不存在");
            }
            for (String id : ids(call.get("userid"))) {
                if (!g.getJSONArray("members").contains(id) && store.find("users", "userid", id) != null) {
                    g.getJSONArray("members").add(id);
                }
            }
            return RestServer.ok(null);
        });
        s.on("groupuser/leaveMyGroup", call -> {
            JSONObject g = myGroup(store, call, "groupid");
            if (g == null) {
                return RestServer.fail("分组不存在");
            }
            if (me(call).equals(call.get("userid"))) {
                store.delete("noticeGroups", "id", g.getString("id"));
            } else {
                g.getJSONArray("members").remove(call.get("userid"));
            }
            return RestServer.ok(null);
        });
    }

    private static JSONObject myGroup(Store store, RestServer.Call call, String idKey) {
        JSONObject g = store.find("noticeGroups", "id", call.get(idKey));
        return g != null && me(call).equals(g.getString("createid")) ? g : null;
    }

    private static JSONObject group(JSONObject g) {
        JSONObject o = new JSONObject(true);
        o.put("id", g.getString("id"));
        o.put("title", g.getString("title"));
        o.put("memberCount", g.getJSONArray("members").size());
        return o;
    }

    // endregion

    // region company and personal files

    private static void knowledge(RestServer s, Store store) {
        s.on("filecatalog/getCompanyFileList", call -> RestServer.ok(entries(store, call, store.where("companyFiles",
                f -> company(call).equals(f.getString("companyid")) && call.get("parentid").equals(f.getString("parentid"))))));
        s.on("filecatalog/searchCompanyFileList", call -> RestServer.ok(entries(store, call, store.where("companyFiles",
                f -> company(call).equals(f.getString("companyid")) && under(store, "companyFiles", f, call.get("parentid"))
                        && f.getString("name").contains(call.get("searchParam"))))));
        s.on("filecatalog/getMyCompanyFileList", call -> {
            List<JSONObject> files = sorted(store.where("companyFiles", f -> company(call).equals(f.getString("companyid")) && f.getIntValue("type") == 1));
            int size = call.getInt("pageSize", 20);
            int start = Math.min((call.getInt("pageNo", 1) - 1) * size, files.size());
            return RestServer.ok(entries(store, call, files.subList(start, Math.min(start + size, files.size()))));
        });
        s.on("filedetail/getCompanyFileDetail", call -> {
            JSONObject f = store.find("companyFiles", "id", call.get("filecatalogid"));
            if (f == null || f.getIntValue("type") != 1 || !company(call).equals(f.getString("companyid"))) {
                return RestServer.fail("文件不存在");
            }
            f.getJSONObject("reads").putIfAbsent(me(call), now());
            JSONObject detail = new JSONObject(true);
            detail.put("title", f.getString("name"));
            detail.put("context", f.getString("context"));
            detail.put("createtime", f.getString("createtime"));
            JSONObject entity = new JSONObject(true);
            entity.put("filedetail", detail);
            entity.put("filelinks", f.getJSONArray("filelinks"));
            entity.put("fileAuth", new JSONObject());
            entity.put("readCount", f.getJSONObject("reads").size());
            return RestServer.ok(entity);
        });
        s.on("filecatalog/getTotalCountAndReadedCount", call -> {
            JSONObject f = store.find("companyFiles", "id", call.get("id"));
            if (f == null) {
                return RestServer.fail("文件不存在");
            }
            JSONObject c = new JSONObject(true);
            c.put("totalCount", companyUsers(store, f).size());
            c.put("readedCount", f.getJSONObject("reads").size());
            return RestServer.ok(c.toJSONString());
        });
        s.on("filecatalog/fileReadedList", call -> fileReaders(store, call, true));
        s.on("filecatalog/fileNotReadedList", call -> fileReaders(store, call, false));

        s.on("indFilecatalog/getPersonalFileList", call -> RestServer.ok(entries(store, call, store.where("personalFiles",
                f -> me(call).equals(f.getString("createid")) && call.get("parentid").equals(f.getString("parentid"))))));
        s.on("indFilecatalog/searchPersonalFileList", call -> RestServer.ok(entries(store, call, store.where("personalFiles",
                f -> me(call).equals(f.getString("createid")) && under(store, "personalFiles", f, call.get("parentid"))
                        && f.getString("name").contains(call.get("searchParam"))))));
        s.on("indFilecatalog/createPersonalFolder", call -> {
            if (call.get("name").trim().isEmpty()) {
                return RestServer.fail("文件夹名称不能为空");
            }
            store.insert("personalFiles", "id", personal(call, 0, call.get("name"), null, null));
            return RestServer.ok(null);
        });
        s.on("indFilecatalog/createPersonalFile", call -> {
            JSONArray files = json(call).getJSONArray("files");
            if (files == null || files.isEmpty()) {
                return RestServer.fail("没有文件");
            }
            for (Object o : files) {
                JSONObject a = (JSONObject) o;
                store.insert("personalFiles", "id", personal(call, 1, a.getString("filename"), a.getString("fileurl"), formatSize(a.getString("filesize"))));
            }
            return RestServer.ok(null);
        });
        s.on("indFilecatalog/updatePersonalFileOrFolder", call -> {
            JSONObject f = store.find("personalFiles", "id", call.get("id"));
            if (f == null || !me(call).equals(f.getString("createid")) || call.get("name").trim().isEmpty()) {
                return RestServer.fail("文件不存在");
            }
            f.put("name", call.get("name"));
            if (f.getIntValue("type") == 1) {
                f.put("filename", call.get("filename"));
            }
            return RestServer.ok(null);
        });
        s.on("indFilecatalog/removePersonalFileOrFolder", call -> {
            String target = call.get("removeTarget");
            JSONObject folder = store.find("personalFiles", "id", target);
            if (folder != null && (folder.getIntValue("type") != 0 || !me(call).equals(folder.getString("createid")))) {
                return RestServer.fail("不是文件夹");
            }
            List<JSONObject> moving = new ArrayList<>();
            for (String id : ids(call.get("id"))) {
                JSONObject f = store.find("personalFiles", "id", id);
                if (f == null || !me(call).equals(f.getString("createid"))) {
                    return RestServer.fail("文件不存在");
                }
                if (folder != null && under(store, "personalFiles", folder, id) || id.equals(target)) {
                    return RestServer.fail("不能将文件夹移动到其自身中");
                }
                moving.add(f);
            }
            moving.forEach(f -> f.put("parentid", target));
            return RestServer.ok(null);
        });
        s.on("indFilecatalog/deletePersonalFileOrFolder", call -> {
            for (String id : ids(call.get("id"))) {
                JSONObject f = store.find("personalFiles", "id", id);
                if (f != null && me(call).equals(f.getString("createid"))) {
                    for (JSONObject inside : store.where("personalFiles", r -> under(store, "personalFiles", r, id))) {
                        store.delete("personalFiles", "id", inside.getString("id"));
                    }
                }
            }
            return RestServer.ok(null);
        });
    }

    /** Whether row lies in the folder with id ancestor (itself included) of the table. */
    private static boolean under(Store store, String table, JSONObject row, String ancestor) {
        for (JSONObject r = row; r != null; r = store.find(table, "id", r.getString("parentid"))) {
            if (ancestor.equals(r.getString("id")) || ancestor.equals(r.getString("parentid"))) {
                return true;
            }
        }
        return false;
    }

    /** Files and folders as the lists read them (Knowledge), folders first. */
    private static JSONArray entries(Store store, RestServer.Call call, List<JSONObject> rows) {
        rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("type")));
        JSONArray data = new JSONArray();
        for (JSONObject r : rows) {
            JSONObject k = new JSONObject(true);
            for (String key : Arrays.asList("id", "parentid", "type", "name", "context", "createtime", "filename", "fileurl", "formatsize")) {
                k.put(key, r.get(key));
            }
            JSONArray links = r.getJSONArray("filelinks");
            k.put("annex", links == null ? 0 : links.size());
            String table = r.containsKey("reads") ? "companyFiles" : "personalFiles";
            k.put("filecount", store.where(table, f -> f.getIntValue("type") == 1 && f != r && under(store, table, f, r.getString("id"))).size());
            if (r.containsKey("reads")) {
                k.put("readedCount", r.getJSONObject("reads").size());
                k.put("isRead", r.getJSONObject("reads").containsKey(me(call)) ? "1" : "0");
            }
            data.add(k);
        }
        return data;
    }

    private static List<JSONObject> companyUsers(Store store, JSONObject file) {
        return store.where("users", u -> file.getString("companyid").equals(u.getString("companyid")));
    }

    private static JSONObject fileReaders(Store store, RestServer.Call call, boolean read) {
        JSONObject f = store.find("companyFiles", "id", call.get("filereadlog.filecatalogid"));
        if (f == null) {
            return RestServer.fail("文件不存在");
        }
        List<JSONObject> users = new ArrayList<>();
        for (JSONObject u : companyUsers(store, f)) {
            if (f.getJSONObject("reads").containsKey(u.getString("userid")) == read) {
                users.add(HomeEndpoints.contact(u));
            }
        }
        int size = call.getInt("filereadlog.pageSize", 20);
        int start = Math.min((call.getInt("filereadlog.pageNo", 1) - 1) * size, users.size());
        JSONObject reply = RestServer.ok(users.subList(start, Math.min(start + size, users.size())));
        reply.put("data1", users.size());
        return reply;
    }

    private static JSONObject personal(RestServer.Call call, int type, String name, String url, String size) {
        JSONObject f = new JSONObject(true);
        f.put("companyid", company(call));
        f.put("createid", me(call));
        f.put("parentid", call.get("parentid"));
        f.put("type", type);
        f.put("name", name);
        f.put("filename", name);
        f.put("fileurl", url);
        f.put("formatsize", size);
        f.put("createtime", now());
        return f;
    }

    // endregion

    // region dynamics

    private static void dynamics(RestServer s, Store store) {
        s.on("dynamic/publishDynamic", call -> {
            JSONObject user = call.user();
            JSONObject body = json(call);
            JSONObject d = new JSONObject(true);
            String id = store.newId();
            d.put("id", id);
            d.put("companyid", user.getString("companyid"));
            d.put("createid", user.getString("userid"));
            d.put("createname", user.getString("name"));
            d.put("createurl", user.getString("imgurl"));
            d.put("content", call.get("content"));
            d.put("address", call.get("address"));
            d.put("positionx", body.getLongValue("positionx"));
            d.put("positiony", body.getLongValue("positiony"));
            d.put("createtime", now());
            d.put("time", d.getString("createtime"));
            JSONArray images = list(body, "imgstrs");
            JSONArray sounds = list(body, "sounds");
            JSONObject row = new JSONObject(true);
            row.put("commentscount", 0);
            row.put("dynamic", d);
            row.put("dycomments", new JSONArray());
            JSONArray dyimgs = new JSONArray();
            for (Object url : images) {
                dyimgs.add(part(store, id, "imgurl", url));
            }
            row.put("dyimgs", dyimgs);
            JSONArray dysounds = new JSONArray();
            JSONArray spendtimes = list(body, "spendtimes");
            for (int i = 0; i < sounds.size(); i++) {
                JSONObject sound = part(store, id, "soundurl", sounds.get(i));
                sound.put("spendtime", i < spendtimes.size() ? spendtimes.getString(i) : "0");
                dysounds.add(sound);
            }
            row.put("dysounds", dysounds);
            JSONArray about = new JSONArray();
            for (Object userid : list(body, "atusers")) {
                JSONObject at = store.find("users", "userid", userid);
                if (at != null) {
                    JSONObject link = part(store, id, "userid", userid);
                    link.put("username", at.getString("name"));
                    about.add(link);
                    atMe(store, String.valueOf(userid), user, 1, 2, id, d.getString("content"));
                }
            }
            row.put("dyaboutusrs", about);
            row.put("dypraises", new JSONArray());
            row.put("dynamicUrls", list(body, "dynamicUrls"));
            row.put("collectors", new JSONArray());
            row.put("readers", new JSONArray());
            store.table("dynamics").add(row);
            return RestServer.ok(null);
        });
        s.on("dynamic/atMe", call -> dynamicList(store, call, r -> r.getJSONArray("dyaboutusrs") != null
                && r.getJSONArray("dyaboutusrs").stream().anyMatch(a -> me(call).equals(((JSONObject) a).getString("userid")))));
        s.on("dynamic/myAttentionDyn", call -> dynamicList(store, call, r -> follows(store, me(call), r.getJSONObject("dynamic").getString("createid"))));
        s.on("dynamic/collectionDynamicList", call -> dynamicList(store, call, r -> members(r, "collectors").contains(me(call))));
        s.on("dynamic/getMyDynamic", call -> dynamicList(store, call, r -> me(call).equals(r.getJSONObject("dynamic").getString("createid"))));
        s.on("dynamic/getDynamicDetail", call -> {
            JSONObject row = dynamic(store, call, "id");
            if (row == null) {
                return RestServer.fail("该动态已经被删除");
            }
            JSONObject reply = RestServer.ok(forViewer(store, row, me(call)));
            reply.put("data1", members(row, "collectors").contains(me(call)) ? 1 : 0);
            return reply;
        });
        s.on("dynamic/getDyMAXLength", call -> RestServer.ok(store.object("dynamicLimits")));
        s.on("dynamic/signIsread", call -> toggle(store, call, "id", "readers", true));
        s.on("dynamic/delMyDynamic", call -> {
            JSONObject row = dynamic(store, call, "id");
            if (row == null || !me(call).equals(row.getJSONObject("dynamic").getString("createid"))) {
                return RestServer.fail("只有发布人才能删除该动态");
            }
            store.table("dynamics").remove(row);
            return RestServer.ok(null);
        });
        s.on("dycollect/collectDynamic", call -> toggle(store, call, "dynamicid", "collectors", true));
        s.on("dycollect/cancelcollect", call -> toggle(store, call, "dynamicid", "collectors", false));
        s.on("dypraise/praiseDynamic", call -> {
            JSONObject row = dynamic(store, call, "dynamicid");
            if (row == null) {
                return RestServer.fail("该动态已经被删除");
            }
            JSONArray praises = list(row, "dypraises");
            if (praises.stream().noneMatch(p -> me(call).equals(((JSONObject) p).getString("createid")))) {
                JSONObject p = part(store, row.getJSONObject("dynamic").getString("id"), "createid", me(call));
                p.put("createname", call.user().getString("name"));
                p.put("createtime", now());
                p.put("zan", 1);
                praises.add(p);
                row.put("dypraises", praises);
            }
            return RestServer.ok(null);
        });
        s.on("dypraise/cancelPraiseDynamic", call -> {
            JSONObject row = dynamic(store, call, "dynamicid");
            if (row != null) {
                list(row, "dypraises").removeIf(p -> me(call).equals(((JSONObject) p).getString("createid")));
            }
            return RestServer.ok(null);
        });
        s.on("dycomment/commentDynamic", call -> {
            JSONObject row = dynamic(store, call, "dynamicid");
            JSONObject user = call.user();
            if (row == null) {
                return RestServer.fail("该动态已经被删除");
            }
            if (call.get("content").trim().isEmpty()) {
                return RestServer.fail("评论内容不能为空");
            }
            JSONObject dyn = row.getJSONObject("dynamic");
            JSONObject c = comment(store, call, user);
            c.put("dynamicid", dyn.getString("id"));
            c.put("topparid", dyn.getString("id"));
            JSONObject target = null;
            for (Object o : list(row, "dycomments")) {
                if (call.get("isreply").equals(((JSONObject) o).getString("id"))) {
                    target = (JSONObject) o;
                }
            }
            c.put("isreply", target == null ? "0" : target.getString("id"));
            if (target != null) {
                c.put("reluserid", target.getString("createid"));
                c.put("relusername", target.getString("createname"));
            }
            list(row, "dycomments").add(c);
            row.put("dycomments", row.getJSONArray("dycomments"));
            row.put("commentscount", row.getJSONArray("dycomments").size());
            atMe(store, target == null ? dyn.getString("createid") : target.getString("createid"), user, 1, 1, dyn.getString("id"), c.getString("content"));
            for (Object at : c.getJSONArray("atusers")) {
                atMe(store, ((JSONObject) at).getString("userid"), user, 1, 2, dyn.getString("id"), c.getString("content"));
            }
            return RestServer.ok(c);
        });
        s.on("dycomment/del", call -> {
            JSONObject row = dynamic(store, call, "dynamicid");
            if (row == null || !list(row, "dycomments").removeIf(c -> call.get("id").equals(((JSONObject) c).getString("id"))
                    && me(call).equals(((JSONObject) c).getString("createid")))) {
                return RestServer.fail("只能删除自己的评论");
            }
            row.put("commentscount", row.getJSONArray("dycomments").size());
            return RestServer.ok(null);
        });
        s.on("attention/attentionPerson", call -> {
            if (!follows(store, me(call), call.get("relid")) && store.find("users", "userid", call.get("relid")) != null) {
                JSONObject a = new JSONObject(true);
                a.put("createid", me(call));
                a.put("relid", call.get("relid"));
                store.insert("attentions", "id", a);
            }
            return RestServer.ok(null);
        });
        s.on("attention/cancelAttention", call -> {
            store.where("attentions", a -> me(call).equals(a.getString("createid")) && call.get("relid").equals(a.getString("relid")))
                    .forEach(a -> store.delete("attentions", "id", a.getString("id")));
            return RestServer.ok(null);
        });
    }

    /** A dynamic as one user sees it: with whether he liked, kept, follows and read it. */
    public static JSONObject forViewer(Store store, JSONObject row, String userid) {
        JSONObject view = JSONObject.parseObject(row.toJSONString());
        view.remove("collectors");
        view.remove("readers");
        JSONObject d = view.getJSONObject("dynamic");
        d.put("ispraise", list(row, "dypraises").stream().anyMatch(p -> userid.equals(((JSONObject) p).getString("createid"))) ? 1 : 0);
        d.put("isCollected", members(row, "collectors").contains(userid) ? 1 : 0);
        d.put("isrelation", follows(store, userid, d.getString("createid")) ? 1 : 0);
        d.put("isread", members(row, "readers").contains(userid) || userid.equals(d.getString("createid")) ? 1 : 0);
        return view;
    }

    private static JSONObject dynamicList(Store store, RestServer.Call call, Predicate<JSONObject> test) {
        List<JSONObject> rows = store.where("dynamics", r -> company(call).equals(r.getJSONObject("dynamic").getString("companyid")) && test.test(r));
        rows.sort(Comparator.comparing((JSONObject r) -> r.getJSONObject("dynamic").getString("createtime")).reversed());
        JSONArray data = new JSONArray();
        for (JSONObject r : page(rows, call, "start", "count")) {
            data.add(forViewer(store, r, me(call)));
        }
        return dynamicPage(data);
    }

    /** A page of a dynamics list; an empty one carries the message the lists show. */
    static JSONObject dynamicPage(List<?> data) {
        return data.isEmpty() ? reply(0, "暂无更多动态").fluentPut("data", data) : RestServer.ok(data);
    }

    private static JSONObject dynamic(Store store, RestServer.Call call, String idKey) {
        for (JSONObject r : store.where("dynamics", r -> call.get(idKey).equals(r.getJSONObject("dynamic").getString("id")))) {
            return r;
        }
        return null;
    }

    private static JSONObject toggle(Store store, RestServer.Call call, String idKey, String list, boolean add) {
        JSONObject row = dynamic(store, call, idKey);
        if (row == null) {
            return RestServer.fail("该动态已经被删除");
        }
        JSONArray users = list(row, list);
        users.remove(me(call));
        if (add) {
            users.add(me(call));
        }
        row.put(list, users);
        return RestServer.ok(null);
    }

    private static boolean follows(Store store, String userid, String author) {
        return !store.where("attentions", a -> userid.equals(a.getString("createid")) && author.equals(a.getString("relid"))).isEmpty();
    }

    private static JSONObject part(Store store, String dynamicid, String key, Object value) {
        JSONObject p = new JSONObject(true);
        p.put("id", store.newId());
        p.put(key, value);
        p.put("dynamicid", dynamicid);
        return p;
    }

    /** A new comment by user with the @-mentioned people of the request's "ids". */
    private static JSONObject comment(Store store, RestServer.Call call, JSONObject user) {
        JSONObject c = new JSONObject(true);
        c.put("id", store.newId());
        c.put("content", call.get("content"));
        c.put("createid", user.getString("userid"));
        c.put("createname", user.getString("name"));
        c.put("createimg", user.getString("imgurl"));
        c.put("createurl", user.getString("imgurl"));
        c.put("createtime", now());
        JSONArray atusers = new JSONArray();
        for (String id : ids(call.get("ids"))) {
            JSONObject at = store.find("users", "userid", id);
            if (at != null) {
                JSONObject a = new JSONObject(true);
                a.put("userid", id);
                a.put("name", at.getString("name"));
                atusers.add(a);
            }
        }
        c.put("atusers", atusers);
        return c;
    }

    // endregion

    // region news

    private static void news(RestServer s, Store store) {
        s.on("infotype/getInfoType", call -> RestServer.ok(store.where("infoTypes", t -> call.get("companyid").equals(t.getString("companyid")))));
        s.on("information/getNewInfoList", call -> infoList(store, call, i -> true, "start", "count"));
        s.on("information/getInfoByType", call -> {
            JSONObject reply = infoList(store, call, i -> call.get("infoType.id").equals(i.getString("infotypeid")), "infoType.start", "infoType.count");
            if (call.getInt("infoType.start", 0) == 0) {
                JSONArray banner = new JSONArray();
                for (JSONObject i : sorted(infos(store, call, r -> call.get("infoType.id").equals(r.getString("infotypeid")) && r.getIntValue("ishomepage") == 1))) {
                    banner.add(info(i));
                }
                reply.put("data1", banner);
            }
            return reply;
        });
        s.on("information/getCollectInfoList", call -> infoList(store, call, i -> members(i, "collectors").contains(me(call)), "infoCollect.start", "infoCollect.count"));
        s.on("information/getInfoDetail", call -> {
            JSONObject i = store.find("infos", "id", call.get("id"));
            if (i == null || !company(call).equals(i.getString("companyid"))) {
                return RestServer.fail("资讯不存在");
            }
            i.put("readamount", i.getIntValue("readamount") + 1);
            JSONObject d = info(i);
            for (String key : Arrays.asList("source", "memo", "status")) {
                d.put(key, i.get(key));
            }
            d.put("iscollect", members(i, "collectors").contains(me(call)) ? 1 : 0);
            d.put("ispraise", members(i, "praises").contains(me(call)) ? 1 : 0);
            d.put("praisecount", members(i, "praises").size());
            return RestServer.ok(d);
        });
        s.on("infopraise/praise", call -> infoToggle(store, call, "praises", true));
        s.on("infopraise/cancelPraise", call -> infoToggle(store, call, "praises", false));
        s.on("infocollect/collectInfo", call -> infoToggle(store, call, "collectors", true));
        s.on("infocollect/cancelcollect", call -> infoToggle(store, call, "collectors", false));
        s.on("infocomment/getInfoCommentList", call -> {
            List<JSONObject> all = store.where("infoComments", c -> call.get("infoid").equals(c.getString("infoid")));
            JSONArray data = new JSONArray();
            for (JSONObject top : all) {
                if ("0".equals(top.getString("isreply"))) {
                    JSONObject t = JSONObject.parseObject(top.toJSONString());
                    JSONArray children = new JSONArray();
                    all.stream().filter(c -> !"0".equals(c.getString("isreply")) && top.getString("id").equals(c.getString("topparid"))).forEach(children::add);
                    t.put("childComments", children);
                    data.add(t);
                }
            }
            return RestServer.ok(data);
        });
        s.on("infocomment/comment", call -> {
            JSONObject i = store.find("infos", "id", call.get("infoid"));
            JSONObject user = call.user();
            if (i == null) {
                return RestServer.fail("资讯不存在");
            }
            if (call.get("content").trim().isEmpty()) {
                return RestServer.fail("评论内容不能为空");
            }
            JSONObject c = comment(store, call, user);
            c.put("infoid", i.getString("id"));
            JSONObject target = store.find("infoComments", "id", call.get("isreply"));
            if (target == null) {
                c.put("isreply", "0");
                c.put("topparid", c.getString("id"));
            } else {
                c.put("isreply", target.getString("id"));
                c.put("topparid", target.getString("topparid"));
                c.put("reluserid", target.getString("createid"));
                c.put("relusername", target.getString("createname"));
                atMe(store, target.getString("createid"), user, 5, 1, i.getString("id"), c.getString("content"));
            }
            for (Object at : c.getJSONArray("atusers")) {
                atMe(store, ((JSONObject) at).getString("userid"), user, 5, 2, i.getString("id"), c.getString("content"));
            }
            store.table("infoComments").add(c);
            JSONObject reply = RestServer.ok(c);
            reply.put("msg", "评论成功");
            return reply;
        });
        s.on("infocomment/del", call -> {
            JSONObject c = store.find("infoComments", "id", call.get("id"));
            if (c == null || !me(call).equals(c.getString("createid"))) {
                return RestServer.fail("只能删除自己的评论");
            }
            String top = c.getString("id");
            store.where("infoComments", r -> top.equals(r.getString("id")) || top.equals(r.getString("topparid")))
                    .forEach(r -> store.delete("infoComments", "id", r.getString("id")));
            return reply(0, "删除成功");
        });
    }

    private static List<JSONObject> infos(Store store, RestServer.Call call, Predicate<JSONObject> test) {
        return store.where("infos", i -> company(call).equals(i.getString("companyid")) && i.getIntValue("status") == 1 && test.test(i));
    }

    private static JSONObject infoList(Store store, RestServer.Call call, Predicate<JSONObject> test, String start, String count) {
        JSONArray data = new JSONArray();
        for (JSONObject i : page(sorted(infos(store, call, test)), call, start, count)) {
            data.add(info(i));
        }
        return RestServer.ok(data);
    }

    /** An article as the lists read it (InfoByTypeData). */
    private static JSONObject info(JSONObject i) {
        JSONObject o = new JSONObject(true);
        for (String key : Arrays.asList("id", "title", "imgurl", "time", "content", "infotypeid", "companyid", "createid", "createtime", "status", "ishomepage", "readamount")) {
            o.put(key, i.get(key));
        }
        return o;
    }

    private static JSONObject infoToggle(Store store, RestServer.Call call, String list, boolean add) {
        JSONObject i = store.find("infos", "id", call.get("infoid"));
        if (i == null) {
            return RestServer.fail("资讯不存在");
        }
        JSONArray users = list(i, list);
        users.remove(me(call));
        if (add) {
            users.add(me(call));
        }
        i.put(list, users);
        return reply(0, add ? "操作成功" : "已取消");
    }

    // endregion

    // region helpers

    private static String me(RestServer.Call call) {
        JSONObject user = call.user();
        return user == null ? "" : user.getString("userid");
    }

    private static String company(RestServer.Call call) {
        JSONObject user = call.user();
        return user == null ? "" : user.getString("companyid");
    }

    private static JSONObject json(RestServer.Call call) {
        return call.json == null ? new JSONObject() : call.json;
    }

    private static JSONObject reply(int status, String msg) {
        JSONObject reply = RestServer.ok(null);
        reply.put("status", status);
        reply.put("msg", msg);
        return reply;
    }

    private static List<String> ids(String joined) {
        List<String> ids = new ArrayList<>();
        for (String id : joined == null ? new String[0] : joined.split(",")) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static JSONArray list(JSONObject o, String key) {
        JSONArray a = o.getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            o.put(key, a);
        }
        return a;
    }

    private static Collection<String> members(JSONObject o, String key) {
        List<String> ids = new ArrayList<>();
        list(o, key).forEach(id -> ids.add(String.valueOf(id)));
        return ids;
    }

    /** Newest first by createtime. */
    private static List<JSONObject> sorted(List<JSONObject> rows) {
        rows.sort(Comparator.comparing((JSONObject r) -> String.valueOf(r.getString("createtime"))).reversed());
        return rows;
    }

    private static List<JSONObject> page(List<JSONObject> rows, RestServer.Call call, String start, String count) {
        int from = Math.min(Math.max(call.getInt(start, 0), 0), rows.size());
        return rows.subList(from, Math.min(from + Math.max(call.getInt(count, 20), 0), rows.size()));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    private static String formatSize(String bytes) {
        try {
            double size = Double.parseDouble(bytes);
            String[] units = {"B", "KB", "MB", "GB"};
            int unit = 0;
            for (; size >= 1024 && unit < units.length - 1; unit++) {
                size /= 1024;
            }
            return String.format(Locale.ROOT, unit == 0 ? "%.0f%s" : "%.2f%s", size, units[unit]);
        } catch (RuntimeException e) {
            return bytes;
        }
    }

    // endregion
}
