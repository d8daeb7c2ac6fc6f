/*
 * Stand-in REST endpoints (not the real server) of the start path: login type, password login,
 * session refresh, dictionary values and the version check.
 */
package standin.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

public class ShellEndpoints {
    public static void register(RestServer s) {
        Store store = s.store;
        s.on("userExt/getLoginType", call -> {
            JSONObject user = store.find("users", "phone", call.get("phone"));
            if (user == null) {
                JSONObject reply = RestServer.fail("No user with this phone number");
                reply.put("status", 3);
                return reply;
            }
            JSONObject data = new JSONObject(true);
            data.put("userid", user.get("userid"));
            data.put("phone", user.get("phone"));
            data.put("name", user.get("name"));
            data.put("imgurl", user.get("imgurl"));
            data.put("setHandLogin", user.getBooleanValue("handLogin"));
            data.put("setFaceLogin", user.getBooleanValue("faceLogin"));
            return RestServer.ok(data);
        });
        s.on("user/login", call -> {
            JSONObject user = store.find("users", "phone", call.get("phone"));
            if (user == null || !md5(user.getString("password")).equals(call.get("password"))) {
                return RestServer.fail("Wrong phone number or password");
            }
            user.put("sessionid", UUID.randomUUID().toString().replace("-", ""));
            JSONObject reply = RestServer.ok(publicUser(user));
            JSONObject jurisdiction = new JSONObject(true);
            jurisdiction.put("loginStatus", "LOGIN_SUCCESS");
            jurisdiction.put("lackuserinfo", 0);
            jurisdiction.put("lackdeptinfo", 0);
            jurisdiction.put("role", user.getString("role"));
            jurisdiction.put("corpnum", 1);
            reply.put("data1", jurisdiction);
            JSONArray companies = new JSONArray();
            companies.add(publicUser(user));
            reply.put("data2", companies);
            return reply;
        });
        s.on("user/refreshSessionid", call -> {
            JSONObject user = store.find("users", "phone", call.get("phone"));
            if (user == null) {
                return RestServer.fail("No user with this phone number");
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

    /** A user row as the app reads it: without the password. */
    static JSONObject publicUser(JSONObject user) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(user);
        copy.remove("password");
        return copy;
    }

    /** The form in which the app sends a password: lower-case hex MD5 of its UTF-8 bytes. */
    static String md5(String plain) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
