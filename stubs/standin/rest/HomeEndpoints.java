/*
 * Stand-in REST endpoints (not the real server) of the home part: the work-app tiles (index/*),
 * banners, the company feed, departments and colleagues, today's work hours, the HR file
 * (hrUserinfos/getPersonInfo) and the message centre's read marks. Seeded from seed-home.json.
 *
 * Table "tiles": rows {id, code, indexName, url, icon, isItem ("0": a group, else an app), parentId
 * ("0" at the top, else the id of a group), tag, isBrowser, isShow}. A part adds its app as a row
 * under one of the groups. Rows of "dynamics" have the feed's reply shape {dynamic: {id, companyid,
 * createtime, ...}, dyimgs, ...}; rows of "hrRecords" are {jobnumber, kqtype, fields of that tab};
 * rows of "weather" are today's weather of a place {name, lat, lng, tadayTempDay, tadayTempNight,
 * tadayConditionDay, todayWeatherIcon}.
 */
package standin.rest;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.ToDoubleFunction;

public class HomeEndpoints {
    /** How far (in degrees) a seeded place's weather reaches. */
    static final double WEATHER_DEGREES = 0.5;

    public static void register(RestServer s) throws IOException {
        Store store = s.store;
        store.load("seed-home.json");

        s.on("index/getIndexList", call -> RestServer.ok(tree(store, userid(call), "0")));
        s.on("index/getHomePageIndex", call -> {
            String userid = userid(call);
            JSONObject home = first(store.where("homeIndex", r -> userid.equals(r.getString("userid"))));
            String codes = (home != null ? home : store.object("homeIndexDefault")).getString("codes");
            JSONArray data = new JSONArray();
            for (String code : codes.split(",")) {
                JSONObject tile = first(store.where("tiles", r -> code.equals(r.getString("code")) && !"0".equals(r.getString("isItem"))));
                if (tile != null) {
                    data.add(index(store, tile, userid));
                }
            }
            return RestServer.ok(data);
        });
        s.on("index/sortHomePageIndex", call -> {
            String userid = userid(call);
            JSONObject home = first(store.where("homeIndex", r -> userid.equals(r.getString("userid"))));
            if (home == null) {
                home = new JSONObject(true);
                home.put("userid", userid);
                store.table("homeIndex").add(home);
            }
            home.put("codes", call.get("homeIndexCodes"));
            return RestServer.ok(null);
        });
        s.on("index/updateIndexUserSetting", call -> {
            String userid = call.get("userid").isEmpty() ? userid(call) : call.get("userid");
            JSONArray shows = call.json.getJSONArray("editItemShowList");
            for (int i = 0; shows != null && i < shows.size(); i++) {
                JSONObject show = shows.getJSONObject(i);
                setting(store, "indexUserShow", userid, "id", show.getString("id")).put("isShow", show.getString("isShow"));
            }
            JSONArray sorts = call.json.getJSONArray("editItemSortList");
            for (int i = 0; sorts != null && i < sorts.size(); i++) {
                JSONObject sort = sorts.getJSONObject(i);
                setting(store, "indexUserSort", userid, "sourceid", sort.getString("sourceid")).put("sortContent", sort.getString("sortContent"));
            }
            JSONObject reply = RestServer.ok(null);
            reply.put("msg", "保存成功");
            return reply;
        });
        s.on("index/countVisitModel", call -> {
            JSONObject visit = new JSONObject(true);
            visit.put("userid", userid(call));
            visit.put("code", call.get("code"));
            visit.put("time", now());
            store.table("visits").add(visit);
            return RestServer.ok(null);
        });
        s.on("index/searchIndex", call -> {
            String key = call.get("indexName").toLowerCase(Locale.ROOT);
            JSONArray data = new JSONArray();
            for (JSONObject tile : store.where("tiles", r -> !"0".equals(r.getString("isItem"))
                    && r.getString("indexName").toLowerCase(Locale.ROOT).contains(key))) {
                data.add(index(store, tile, userid(call)));
            }
            return RestServer.ok(data);
        });

        s.on("banner/getPageB", call -> RestServer.ok(store.where("banners", r -> call.get("companyid").equals(r.getString("companyid")))));
        s.on("dynamic/getCompanyDynamic", call -> {
            List<JSONObject> rows = store.where("dynamics", r -> call.get("companyid").equals(r.getJSONObject("dynamic").getString("companyid")));
            rows.sort(Comparator.comparing((JSONObject r) -> r.getJSONObject("dynamic").getString("createtime")).reversed());
            int start = Math.min(call.getInt("start", 0), rows.size());
            return InfoEndpoints.dynamicPage(rows.subList(start, Math.min(start + call.getInt("count", 10), rows.size())));
        });

        s.on("dept/getCompanyDepts", call -> {
            JSONArray data = new JSONArray();
            // The company's first level; the screens open the lower ones with getSubDeptAndMemberUser.
            for (JSONObject dept : store.where("depts", r -> call.get("companyid").equals(r.getString("companyid")) && "0".equals(r.getString("parentid")))) {
                data.add(department(store, dept));
            }
            return RestServer.ok(data);
        });
        s.on("dept/getSubDept", call -> RestServer.ok(subDepts(store, call.get("id"))));
        s.on("dept/getSubDeptAndMemberUser", call -> {
            String id = call.get("id");
            JSONObject data = new JSONObject(true);
            data.put("subdepts", subDepts(store, id));
            JSONArray users = new JSONArray();
            for (JSONObject user : store.where("users", r -> id.equals(r.getString("deptid")))) {
                users.add(contact(user));
            }
            data.put("users", users);
            JSONObject reply = RestServer.ok(data);
            JSONArray path = new JSONArray();
            for (JSONObject dept = store.find("depts", "deptid", id); dept != null; dept = store.find("depts", "deptid", dept.getString("parentid"))) {
                path.add(0, department(store, dept));
            }
            reply.put("data1", path);
            return reply;
        });
        s.on("dept/getTopDept", call -> {
            JSONObject dept = store.find("depts", "deptid", call.get("id"));
            while (dept != null && store.find("depts", "deptid", dept.getString("parentid")) != null) {
                dept = store.find("depts", "deptid", dept.getString("parentid"));
            }
            if (dept == null) {
                return RestServer.fail("部门不存在");
            }
            JSONObject top = new JSONObject(true);
            top.put("id", dept.getString("deptid"));
            top.put("name", dept.getString("deptname"));
            return RestServer.ok(top.toJSONString());
        });
        s.on("dept/firstCreateDept", call -> {
            JSONArray depts = JSON.parseArray(new String(call.body, StandardCharsets.UTF_8));
            Map<String, String> ids = new HashMap<>();
            for (int i = 0; i < depts.size(); i++) {
                ids.put(depts.getJSONObject(i).getString("tempid"), store.newId());
            }
            for (int i = 0; i < depts.size(); i++) {
                JSONObject d = depts.getJSONObject(i);
                JSONObject dept = new JSONObject(true);
                dept.put("deptid", ids.get(d.getString("tempid")));
                dept.put("deptname", d.getString("name"));
                String parid = d.getString("parid");
                dept.put("parentid", ids.containsKey(parid) ? ids.get(parid) : parid == null || parid.isEmpty() ? "0" : parid);
                dept.put("companyid", d.getString("companyid"));
                store.table("depts").add(dept);
            }
            return RestServer.ok(null);
        });

        s.on("user/getMyMsg", call -> {
            JSONObject user = store.find("users", "userid", call.get("userid"));
            if (user == null) {
                return RestServer.fail("用户不存在");
            }
            JSONObject data = contact(user);
            if (user == call.user()) {
                data.put("sessionid", user.getString("sessionid"));
            }
            return RestServer.ok(data);
        });
        s.on("weather/getWeather", call -> {
            // Today's weather of the seeded place nearest to the point asked for, within WEATHER_DEGREES.
            double lat = Double.parseDouble(call.get("lat")), lng = Double.parseDouble(call.get("lng"));
            ToDoubleFunction<JSONObject> distance = r -> Math.hypot(r.getDoubleValue("lat") - lat, r.getDoubleValue("lng") - lng);
            JSONObject place = store.where("weather", r -> distance.applyAsDouble(r) <= WEATHER_DEGREES).stream()
                    .min(Comparator.comparingDouble(distance)).orElse(null);
            if (place == null) {
                return RestServer.fail("暂无该地天气");
            }
            JSONObject data = new JSONObject(true);
            JSONObject city = new JSONObject(true);
            city.put("name", place.getString("name"));
            data.put("city", city);
            for (String key : Arrays.asList("tadayTempDay", "tadayTempNight", "tadayConditionDay", "todayWeatherIcon")) {
                data.put(key, place.getString(key));
            }
            data.put("updateTime", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
            JSONObject reply = RestServer.ok(data);
            reply.put("code", 0);
            return reply;
        });
        s.on("user/searchUserByDeptid", call -> {
            List<String> depts = new ArrayList<>();
            depts.add(call.get("deptid"));
            for (int i = 0; i < depts.size(); i++) {
                String parent = depts.get(i);
                for (JSONObject child : store.where("depts", r -> parent.equals(r.getString("parentid")))) {
                    depts.add(child.getString("deptid"));
                }
            }
            JSONArray data = new JSONArray();
            for (JSONObject user : store.where("users", r -> depts.contains(r.getString("deptid"))
                    && String.valueOf(r.getString("name")).contains(call.get("name")))) {
                data.add(contact(user));
            }
            return RestServer.ok(data);
        });
        s.on("user/getCompanyPersons", call -> {
            List<JSONObject> users = store.where("users", r -> call.get("companyid").equals(r.getString("companyid")));
            users.sort(Comparator.comparing((JSONObject r) -> r.getString("userid")));
            int start = Math.min(call.getInt("start", 0), users.size());
            Map<String, JSONObject> groups = new java.util.TreeMap<>();
            for (JSONObject user : users.subList(start, Math.min(start + call.getInt("count", 500), users.size()))) {
                JSONObject c = contact(user);
                JSONObject group = groups.computeIfAbsent(c.getString("letter").substring(0, 1), key -> {
                    JSONObject g = new JSONObject(true);
                    g.put("key", key);
                    g.put("users", new JSONArray());
                    return g;
                });
                group.getJSONArray("users").add(c);
            }
            return RestServer.ok(new ArrayList<>(groups.values()));
        });
        s.on("user/updateCompanyPersons", call -> {
            List<String> local = Arrays.asList(call.get("userid").split(","));
            String since = call.get("updatedtime");
            List<JSONObject> users = store.where("users", r -> call.get("companyid").equals(r.getString("companyid")));
            JSONArray changed = new JSONArray();
            List<String> present = new ArrayList<>();
            for (JSONObject user : users) {
                present.add(user.getString("userid"));
                String updated = user.getString("updatedtime");
                if (!local.contains(user.getString("userid")) || updated != null && updated.compareTo(since) > 0) {
                    changed.add(contact(user));
                }
            }
            JSONArray removed = new JSONArray();
            for (String id : local) {
                if (!id.isEmpty() && !present.contains(id)) {
                    removed.add(id);
                }
            }
            JSONObject reply = RestServer.ok(changed);
            reply.put("data1", removed);
            reply.put("data2", now());
            return reply;
        });

        s.on("attendanceHr/getDKtimePointRedis", call -> {
            String jobnumber = call.get("jobnumber");
            JSONObject data = new JSONObject(true);
            data.put("jobnumber", jobnumber);
            data.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date()));
            int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                data.put("classname", "休息");
                data.put("tip", new SimpleDateFormat("MM-dd", Locale.ROOT).format(new Date()));
                return RestServer.ok(data);
            }
            JSONObject shift = first(store.where("workShifts", r -> jobnumber.equals(r.getString("jobnumber"))));
            if (shift == null) {
                shift = first(store.where("workShifts", r -> "*".equals(r.getString("jobnumber"))));
            }
            data.put("classname", shift.getString("classname"));
            data.put("startTime", shift.getString("startTime"));
            data.put("endTime", shift.getString("endTime"));
            return RestServer.ok(data);
        });

        s.on("hrUserinfos/getPersonInfo", call -> {
            // The paged form (with "count") carries a page index in "start" and a month range
            // (yyyyMM, an empty end open) in fromDate and toDate; the other form a year in "start".
            boolean paged = !call.get("count").isEmpty();
            String year = paged ? "" : call.get("start");
            String from = call.get("fromDate"), to = call.get("toDate");
            List<JSONObject> rows = store.where("hrRecords", r -> call.get("jobnumber").equals(r.getString("jobnumber"))
                    && call.get("kqtype").equals(r.getString("kqtype"))
                    && (year.isEmpty() || String.valueOf(r.getString(r.containsKey("year") ? "year" : "yearMonth")).startsWith(year))
                    && (from.isEmpty() || String.valueOf(r.getString("yearMonth")).replace("-", "").compareTo(from) >= 0)
                    && (to.isEmpty() || String.valueOf(r.getString("yearMonth")).replace("-", "").compareTo(to) <= 0));
            if (paged) {
                long count = call.getInt("count", 0), first = call.getInt("start", 0) * count;
                rows = rows.subList((int) Math.min(first, rows.size()), (int) Math.min(first + count, rows.size()));
            }
            return RestServer.ok(rows);
        });

        s.on("msgcenter/setMsgToRead", call -> {
            for (JSONObject msg : store.where("msgcenter", r -> call.get("touser").equals(r.getString("touser"))
                    && call.get("modulecode").equals(r.getString("modulecode")))) {
                msg.put("isread", 1);
            }
            return RestServer.ok(null);
        });
    }

    /** The user of the request's session; "" without one. */
    private static String userid(RestServer.Call call) {
        JSONObject user = call.user();
        return user == null ? "" : user.getString("userid");
    }

    private static JSONObject first(List<JSONObject> rows) {
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The row of a user's setting table for one key, added when missing. */
    private static JSONObject setting(Store store, String table, String userid, String key, String value) {
        JSONObject row = first(store.where(table, r -> userid.equals(r.getString("userid")) && value.equals(r.getString(key))));
        if (row == null) {
            row = new JSONObject(true);
            row.put("userid", userid);
            row.put(key, value);
            store.table(table).add(row);
        }
        return row;
    }

    /** The tiles under parentId with their children, in the user's order and with his choices. */
    static JSONArray tree(Store store, String userid, String parentId) {
        List<JSONObject> rows = store.where("tiles", r -> parentId.equals(r.getString("parentId")));
        JSONObject sort = first(store.where("indexUserSort", r -> userid.equals(r.getString("userid")) && parentId.equals(r.getString("sourceid"))));
        if (sort != null) {
            List<String> order = Arrays.asList(sort.getString("sortContent").split(","));
            rows.sort(Comparator.comparingInt(r -> order.contains(r.getString("id")) ? order.indexOf(r.getString("id")) : order.size()));
        }
        JSONArray list = new JSONArray();
        for (JSONObject row : rows) {
            JSONObject node = index(store, row, userid);
            if ("0".equals(row.getString("isItem"))) {
                node.put("itemList", tree(store, userid, row.getString("id")));
            }
            list.add(node);
        }
        return list;
    }

    /** A tile as the app reads it (Index): with its group's name and the user's show choice. */
    private static JSONObject index(Store store, JSONObject tile, String userid) {
        JSONObject node = new JSONObject(true);
        node.putAll(tile);
        JSONObject parent = store.find("tiles", "id", tile.getString("parentId"));
        node.put("parentName", parent == null ? "" : parent.getString("indexName"));
        node.put("delFlag", "0");
        JSONObject show = first(store.where("indexUserShow", r -> userid.equals(r.getString("userid")) && tile.getString("id").equals(r.getString("id"))));
        if (show != null) {
            node.put("isShow", show.getString("isShow"));
        }
        return node;
    }

    private static JSONArray subDepts(Store store, String id) {
        JSONArray data = new JSONArray();
        for (JSONObject dept : store.where("depts", r -> id.equals(r.getString("parentid")))) {
            data.add(department(store, dept));
        }
        return data;
    }

    /** A department row as the app reads it (Department). */
    private static JSONObject department(Store store, JSONObject dept) {
        String id = dept.getString("deptid");
        JSONObject d = new JSONObject(true);
        d.put("id", id);
        d.put("name", dept.getString("deptname"));
        d.put("parid", dept.getString("parentid"));
        d.put("companyid", dept.getString("companyid"));
        d.put("isleaf", store.find("depts", "parentid", id) == null ? 1 : 0);
        d.put("userCount", String.valueOf(store.where("users", r -> id.equals(r.getString("deptid"))).size()));
        return d;
    }

    /**
     * A colleague as others see him: no password or session, and with the sort letter (his name's
     * pinyin in upper case; "#" when it does not start with a Latin letter).
     */
    static JSONObject contact(JSONObject user) {
        JSONObject c = ShellEndpoints.publicUser(user);
        c.remove("sessionid");
        String name = com.github.promeg.pinyinhelper.Pinyin.toPinyin(String.valueOf(user.getString("name")).replace(" ", ""), "").toUpperCase(Locale.ROOT);
        c.put("letter", !name.isEmpty() && name.charAt(0) >= 'A' && name.charAt(0) <= 'Z' ? name : "#");
        return c;
    }
}
