/*
 * Stand-in REST endpoints (not the real server) of video monitoring, and stand-ins of the two video
 * platforms the app is sent to (not the real Dahua DSS or Hikvision platforms): both answer on this
 * server, whose address monitor/getMonitorAccount and monitorRole/getMonitorRole hand out. Seeded
 * from seed-monitor.json.
 *
 * Dahua (the SDK stand-in com.android.business.adapter.DataAdapteeImpl asks it): table
 * "dssAccounts" {companyid, username, password}; "dssGroups" {groupId, groupName, parentId,
 * companyid}; "dssDevices" {uuid, name, groupId}; "dssChannels" {chnSncode, name, deviceUuid, sort,
 * online}; "dssSessions" {token, companyid, deviceInfo}. Followed channels: "monitorCollects" (CollectMonitor
 * rows with userid).
 * Hikvision (ApiClient's signed /artemis/api calls): "hkRoles" {companyid, appKey, appSecret};
 * "hkRegions" (DssArea fields + companyid); "hkCameras" {cameraIndexCode, cameraName,
 * regionIndexCode, transType, online}. Followed cameras: "monitorCollections" (DssAttention rows
 * with userid).
 */
package standin.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class MonitorEndpoints {
    /** The platform's answer for a camera it does not know. */
    static final String NO_CAMERA = "0x01b01301";
    /** The platform's answer for a camera that gives no stream now. */
    static final String CAMERA_OFFLINE = "0x02b01f05";

    public static void register(RestServer s) throws IOException {
        Store store = s.store;
        store.load("seed-monitor.json");
        accounts(s, store);
        dahua(s, store);
        dahuaCollects(s, store);
        hikvision(s, store);
        hikvisionCollections(s, store);
    }

    private static void accounts(RestServer s, Store store) {
        s.on("monitor/getMonitorAccount", call -> {
            JSONObject account = store.find("dssAccounts", "companyid", call.get("companyid"));
            if (account == null) {
                return RestServer.fail("该公司未开通视频监控");
            }
            JSONObject data = new JSONObject(true);
            data.putAll(account);
            data.put("ip", "127.0.0.1");
            data.put("port", s.port());
            return RestServer.ok(data);
        });
        s.on("monitorRole/getMonitorRole", call -> {
            JSONObject role = store.find("hkRoles", "companyid", call.get("companyid"));
            if (role == null) {
                return RestServer.fail("该公司未开通视频监控");
            }
            JSONObject data = new JSONObject(true);
            data.putAll(role);
            data.put("ip", "http://127.0.0.1:" + s.port());
            data.put("port", s.port());
            return RestServer.ok(data);
        });
    }

    // region Dahua DSS platform

    private static void dahua(RestServer s, Store store) {
        s.on("/dss/login", call -> {
            JSONObject account = store.find("dssAccounts", "username", call.get("userName"));
            if (account == null || !account.getString("password").equals(call.get("password"))) {
                return dss(1, "wrong user name or password", null);
            }
            JSONObject session = new JSONObject(true);
            session.put("token", UUID.randomUUID().toString());
            session.put("companyid", account.getString("companyid"));
            session.put("deviceInfo", call.get("deviceInfo"));
            store.table("dssSessions").add(session);
            return dss(0, "", null).fluentPut("token", session.getString("token"));
        });
        s.on("/dss/groups", call -> {
            String company = dssCompany(store, call);
            return company == null ? dss(2, "not logged in", null)
                    : dss(0, "", store.where("dssGroups", g -> company.equals(g.getString("companyid"))));
        });
        s.on("/dss/devices", call -> {
            String company = dssCompany(store, call);
            return company == null ? dss(2, "not logged in", null)
                    : dss(0, "", devices(store, company, call.get("groupId")));
        });
        s.on("/dss/channels", call -> {
            String company = dssCompany(store, call);
            if (company == null) {
                return dss(2, "not logged in", null);
            }
            List<String> devices = new ArrayList<>();
            for (JSONObject device : devices(store, company, call.get("groupId"))) {
                devices.add(device.getString("uuid"));
            }
            List<String> codes = Arrays.asList(call.get("codes").split(","));
            return dss(0, "", store.where("dssChannels", c -> devices.contains(c.getString("deviceUuid"))
                    || codes.contains(c.getString("chnSncode")) && companyOfChannel(store, c).equals(company)));
        });
    }

    private static JSONObject dss(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    /** The company of the session the token names, or null. */
    private static String dssCompany(Store store, RestServer.Call call) {
        JSONObject session = store.find("dssSessions", "token", call.get("token"));
        return session == null ? null : session.getString("companyid");
    }

    private static List<JSONObject> devices(Store store, String company, String groupId) {
        JSONObject group = store.find("dssGroups", "groupId", groupId);
        if (group == null || !company.equals(group.getString("companyid"))) {
            return new ArrayList<>();
        }
        return store.where("dssDevices", d -> groupId.equals(d.getString("groupId")));
    }

    private static String companyOfChannel(Store store, JSONObject channel) {
        JSONObject device = store.find("dssDevices", "uuid", channel.getString("deviceUuid"));
        JSONObject group = device == null ? null : store.find("dssGroups", "groupId", device.getString("groupId"));
        return group == null ? "" : group.getString("companyid");
    }

    private static void dahuaCollects(RestServer s, Store store) {
        s.on("monitorCollect/collectMonitor", call -> {
            JSONObject me = call.user();
            if (me == null) {
                return RestServer.fail("用户非法");
            }
            if (collect(store, me, call.get("passid")) != null) {
                return RestServer.fail("已关注");
            }
            JSONObject row = new JSONObject(true);
            row.put("id", null);
            row.put("userid", me.getString("userid"));
            for (String key : new String[]{"devid", "devname", "devpath", "passid", "passname"}) {
                row.put(key, call.get(key));
            }
            row.put("sort", call.getInt("sort", 0));
            row.put("createtime", now());
            row.put("updatetime", row.getString("createtime"));
            store.insert("monitorCollects", "id", row);
            return RestServer.ok(null);
        });
        s.on("monitorCollect/cancelCollectMonitor", call -> {
            JSONObject me = call.user();
            JSONObject row = me == null ? null : collect(store, me, call.get("passid"));
            if (row == null) {
                return RestServer.fail("未关注");
            }
            store.table("monitorCollects").remove(row);
            return RestServer.ok(null);
        });
        s.on("monitorCollect/getMyCollectMonitor", call -> {
            JSONObject me = call.user();
            if (me == null) {
                return RestServer.fail("用户非法");
            }
            List<JSONObject> rows = store.where("monitorCollects", r -> me.getString("userid").equals(r.getString("userid")));
            rows.sort(Comparator.comparingInt(r -> r.getIntValue("sort")));
            int start = call.getInt("start", 0), count = call.getInt("count", rows.size());
            return RestServer.ok(rows.subList(Math.min(start, rows.size()), Math.min(start + count, rows.size())));
        });
        s.on("monitorCollect/sortCollectMonitor", call -> sort(store, "monitorCollects", call));
    }

    private static JSONObject collect(Store store, JSONObject me, String passid) {
        List<JSONObject> rows = store.where("monitorCollects", r -> me.getString("userid").equals(r.getString("userid"))
                && passid.equals(r.getString("passid")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * Moves the caller's followed entry "id" to the place "sort": the caller's entries between its old and new
     * place close up behind it (the edit screen sends one such move per drag).
     */
    private static JSONObject sort(Store store, String table, RestServer.Call call) {
        JSONObject me = call.user();
        JSONObject row = store.find(table, "id", call.get("id"));
        if (me == null || row == null || !me.getString("userid").equals(row.getString("userid"))) {
            return RestServer.fail("未关注");
        }
        int from = row.getIntValue("sort"), to = call.getInt("sort", 0);
        for (JSONObject r : store.where(table, x -> me.getString("userid").equals(x.getString("userid")))) {
            int s = r.getIntValue("sort");
            if (from < to && s > from && s <= to) {
                r.put("sort", s - 1);
            } else if (from > to && s >= to && s < from) {
                r.put("sort", s + 1);
            }
        }
        row.put("sort", to);
        return RestServer.ok(null);
    }

    // endregion

    // region Hikvision platform

    private static void hikvision(RestServer s, Store store) {
        s.on("/artemis/api/resource/v1/regions/root", call -> {
            String company = hkCompany(store, call);
            return company == null ? hkDenied() : hk(page(store.where("hkRegions", r -> company.equals(r.getString("companyid"))
                    && "-1".equals(r.getString("parentIndexCode"))), 1, 1000));
        });
        s.on("/artemis/api/resource/v1/regions/subRegions", call -> {
            String company = hkCompany(store, call);
            return company == null ? hkDenied() : hk(page(store.where("hkRegions", r -> company.equals(r.getString("companyid"))
                    && call.get("parentIndexCode").equals(r.getString("parentIndexCode"))), 1, 1000));
        });
        s.on("/artemis/api/resource/v1/regions/regionIndexCode/cameras", call -> {
            String company = hkCompany(store, call);
            if (company == null) {
                return hkDenied();
            }
            JSONObject region = store.find("hkRegions", "indexCode", call.get("regionIndexCode"));
            List<JSONObject> cameras = region == null || !company.equals(region.getString("companyid")) ? new ArrayList<>()
                    : store.where("hkCameras", c -> region.getString("indexCode").equals(c.getString("regionIndexCode")));
            return hk(page(cameras, call.getInt("pageNo", 1), call.getInt("pageSize", 20)));
        });
        s.on("/artemis/api/nms/v1/online/camera/get", call -> {
            String company = hkCompany(store, call);
            if (company == null) {
                return hkDenied();
            }
            JSONArray codes = call.json == null ? null : call.json.getJSONArray("indexCodes");
            List<String> regions = subtree(store, company, call.get("regionId"));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject camera : store.where("hkCameras", c -> regions.contains(c.getString("regionIndexCode"))
                    || codes != null && codes.contains(c.getString("cameraIndexCode")) && hkCameraOf(store, company, c.getString("cameraIndexCode")) != null)) {
                JSONObject row = new JSONObject(true);
                row.put("indexCode", camera.getString("cameraIndexCode"));
                row.put("cn", camera.getString("cameraName"));
                row.put("online", camera.getIntValue("online"));
                rows.add(row);
            }
            return hk(page(rows, call.getInt("pageNo", 1), call.getInt("pageSize", 20)));
        });
        s.on("/artemis/api/video/v1/cameras/previewURLs", call -> {
            String company = hkCompany(store, call);
            if (company == null) {
                return hkDenied();
            }
            JSONObject camera = hkCameraOf(store, company, call.get("cameraIndexCode"));
            if (camera == null) {
                return hkReply(NO_CAMERA, "camera not found", null);
            }
            if (camera.getIntValue("online") != 1) {
                return hkReply(CAMERA_OFFLINE, "device offline", null);
            }
            return hk(new JSONObject(true).fluentPut("url", "rtsp://127.0.0.1:" + s.port() + "/openUrl/"
                    + camera.getString("cameraIndexCode") + "?transmode=" + call.get("transmode")));
        });
    }

    /**
     * The company of the caller's app key when the request carries that key's signature (Base64
     * HMAC-SHA256 with the app secret over the method, Accept, Content-Type, the signed headers and
     * the path), else null.
     */
    private static String hkCompany(Store store, RestServer.Call call) throws Exception {
        JSONObject role = store.find("hkRoles", "appKey", call.headers.get("x-ca-key"));
        // Requests are accepted here only when x-ca-signature-headers names x-ca-key alone;
        // anything else is answered as denied. The real Artemis gateway also accepts other signed
        // headers listed there, such as x-ca-nonce and x-ca-timestamp, which its own Java SDK
        // signs by default.
        if (role == null || !"x-ca-key".equals(call.headers.get("x-ca-signature-headers"))) {
            return null;
        }
        // The method is fixed as POST and only Accept, Content-Type, x-ca-key and the path are
        // signed. Any Content-MD5, Date or query string the client signs is left out, so such a
        // signature fails here, where the real gateway would include those parts.
        String text = "POST\n" + call.headers.get("accept") + "\n" + call.headers.get("content-type") + "\n"
                + "x-ca-key:" + role.getString("appKey") + "\n" + call.path;
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(role.getString("appSecret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String signature = Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        return signature.equals(call.headers.get("x-ca-signature")) ? role.getString("companyid") : null;
    }

    private static JSONObject hkCameraOf(Store store, String company, String cameraIndexCode) {
        JSONObject camera = store.find("hkCameras", "cameraIndexCode", cameraIndexCode);
        JSONObject region = camera == null ? null : store.find("hkRegions", "indexCode", camera.getString("regionIndexCode"));
        return region != null && company.equals(region.getString("companyid")) ? camera : null;
    }

    /** The region and the regions under it, all of the company; empty for an unknown one. */
    private static List<String> subtree(Store store, String company, String indexCode) {
        List<String> codes = new ArrayList<>();
        JSONObject region = store.find("hkRegions", "indexCode", indexCode);
        if (region != null && company.equals(region.getString("companyid"))) {
            codes.add(indexCode);
            for (int i = 0; i < codes.size(); i++) {
                String parent = codes.get(i);
                for (JSONObject child : store.where("hkRegions", r -> parent.equals(r.getString("parentIndexCode")))) {
                    codes.add(child.getString("indexCode"));
                }
            }
        }
        return codes;
    }

    private static JSONObject page(List<JSONObject> rows, int pageNo, int pageSize) {
        JSONObject page = new JSONObject(true);
        page.put("total", rows.size());
        page.put("pageNo", pageNo);
        page.put("pageSize", pageSize);
        int from = Math.min(Math.max(pageNo - 1, 0) * pageSize, rows.size());
        page.put("list", rows.subList(from, Math.min(from + pageSize, rows.size())));
        return page;
    }

    private static JSONObject hk(Object data) {
        return hkReply("0", "success", data);
    }

    private static JSONObject hkDenied() {
        return hkReply("0x00072001", "bad app key or signature", null);
    }

    private static JSONObject hkReply(String code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        if (data != null) {
            o.put("data", data);
        }
        return o;
    }

    private static void hikvisionCollections(RestServer s, Store store) {
        s.on("monitorCollection/collectMonitor", call -> {
            JSONObject me = call.user();
            if (me == null) {
                return RestServer.fail("用户非法");
            }
            String code = call.get("cameraIndexCode");
            JSONObject camera = hkCameraOf(store, me.getString("companyid"), code);
            if (camera == null) {
                return RestServer.fail("摄像头不存在");
            }
            if (collection(store, me, code) != null) {
                return RestServer.fail("已收藏");
            }
            int sort = 0;
            for (JSONObject row : store.where("monitorCollections", r -> me.getString("userid").equals(r.getString("userid")))) {
                sort = Math.max(sort, row.getIntValue("sort") + 1);
            }
            JSONObject row = new JSONObject(true);
            row.put("id", null);
            row.put("userid", me.getString("userid"));
            row.put("cameraIndexCode", code);
            row.put("monitorName", call.get("monitorName"));
            row.put("monitorPath", call.get("monitorPath"));
            row.put("transType", camera.getIntValue("transType"));
            row.put("sort", sort);
            row.put("createTime", now());
            store.insert("monitorCollections", "id", row);
            return RestServer.ok(null);
        });
        s.on("monitorCollection/cancelCollectMonitor", call -> {
            JSONObject me = call.user();
            JSONObject row = me == null ? null : collection(store, me, call.get("cameraIndexCode"));
            if (row == null) {
                return RestServer.fail("未收藏");
            }
            store.table("monitorCollections").remove(row);
            return RestServer.ok(null);
        });
        s.on("monitorCollection/listCollectMonitor", call -> {
            JSONObject me = call.user();
            if (me == null) {
                return RestServer.fail("用户非法");
            }
            List<JSONObject> rows = store.where("monitorCollections", r -> me.getString("userid").equals(r.getString("userid")));
            rows.sort(Comparator.comparingInt(r -> r.getIntValue("sort")));
            return RestServer.ok(page(rows, call.getInt("pageNo", 1), call.getInt("pageSize", 20)).getJSONArray("list"));
        });
        s.on("monitorCollection/sortCollectMonitor", call -> sort(store, "monitorCollections", call));
    }

    private static JSONObject collection(Store store, JSONObject me, String cameraIndexCode) {
        List<JSONObject> rows = store.where("monitorCollections", r -> me.getString("userid").equals(r.getString("userid"))
                && cameraIndexCode.equals(r.getString("cameraIndexCode")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    // endregion

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
