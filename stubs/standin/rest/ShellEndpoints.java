/*
 * Stand-in REST endpoints (not the real server) of the start path: login type, password login,
 * session refresh, dictionary values and the version check. A phone may have an account in several
 * companies (one "users" row each); the other logins (AccountEndpoints) answer as user/login does.
 */
package standin.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.UUID;

public class ShellEndpoints {
    public static void register(RestServer s) {
        Store store = s.store;
        s.on("userExt/getLoginType", call -> {
            JSONObject user = user(store, call.get("remarks"), call.get("companyid"));
            JSONObject data = new JSONObject(true);
            if (user == null) {
                // A phone without an account has no login types: the app offers the password login and registration.
                data.put("phone", call.get("remarks"));
                return RestServer.ok(data);
            }
            data.put("userid", user.get("userid"));
            data.put("phone", user.get("phone"));
            data.put("name", user.get("name"));
            data.put("imgurl", user.get("imgurl"));
            data.put("setHandLogin", user.getBooleanValue("handLogin"));
            data.put("setFaceLogin", user.getBooleanValue("faceLogin"));
            return RestServer.ok(data);
        });
        s.on("user/login", call -> {
            JSONObject user = user(store, call.get("phone"), call.get("companyid"));
            if (user == null || !passwordHash(user).equals(call.get("password"))) {
                return RestServer.fail("手机号或密码错误");
            }
            return loginReply(store, user, call);
        });
        s.on("user/refreshSessionid", call -> {
            JSONObject user = store.find("users", "phone", call.get("phone"));
            if (user == null) {
                return RestServer.fail("该手机号未注册");
            }
            JSONObject data = new JSONObject(true);
            data.put("sessionid", user.getString("sessionid"));
            data.put("userid", user.getString("userid"));
            data.put("companyid", user.getString("companyid"));
            return RestServer.ok(data);
        });
        s.on("sysDict/getCodeVal", call -> RestServer.ok(store.object("dicts").getString(call.get("name"))));
        s.on("setting/updateVersion", call -> {
            JSONObject reply = RestServer.ok(null);
            reply.put("entity", store.object("version"));
            return reply;
        });
    }

    /**
     * The reply of a successful login (of any kind): the user with a new session, rights, companies,
     * and the password in the form the app sends it, which the app hands on to the IM log-in.
     */
    static JSONObject loginReply(Store store, JSONObject user, RestServer.Call call) throws Exception {
        user.put("sessionid", UUID.randomUUID().toString().replace("-", ""));
        AccountEndpoints.logLogin(store, user, call);
        JSONObject data = publicUser(user);
        data.put("password", passwordHash(user));
        JSONObject reply = RestServer.ok(data);
        JSONObject jurisdiction = new JSONObject(true);
        jurisdiction.put("loginStatus", "LOGIN_SUCCESS");
        jurisdiction.put("lackuserinfo", 0);
        jurisdiction.put("lackdeptinfo", 0);
        jurisdiction.put("role", user.getString("role"));
        JSONArray companies = new JSONArray();
        for (JSONObject row : store.where("users", r -> user.getString("phone").equals(r.getString("phone")))) {
            JSONObject company = new JSONObject(true);
            company.put("companyid", row.getString("companyid"));
            company.put("name", row.getString("companyname"));
            companies.add(company);
        }
        jurisdiction.put("corpnum", companies.size());
        reply.put("data1", jurisdiction);
        reply.put("data2", companies);
        return reply;
    }

    /** The phone's account in the given company, else its first one; null for an unknown phone. */
    static JSONObject user(Store store, String phone, String companyid) {
        List<JSONObject> rows = store.where("users", r -> phone.equals(r.getString("phone")));
        for (JSONObject row : rows) {
            if (companyid.equals(row.getString("companyid"))) {
                return row;
            }
        }
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The user's password in the form the app sends it (passwordMd5 once set, else of the seeded one). */
    public static String passwordHash(JSONObject user) throws Exception {
        return user.containsKey("passwordMd5") ? user.getString("passwordMd5") : md5(user.getString("password"));
    }

    /** A user row as the app reads it: without the password. */
    static JSONObject publicUser(JSONObject user) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(user);
        copy.remove("password");
        copy.remove("passwordMd5");
        copy.remove("handpassword");
        copy.remove("walletGesture");
        return copy;
    }

    /** The form in which the app sends a password: lower-case hex MD5 of its UTF-8 bytes. */
    public static String md5(String plain) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
