/*
 * Stand-in REST endpoints (not the real server) of the account and settings part: SMS codes and
 * the logins by SMS code, gesture and face, the password reset and change, company registration
 * and invitations, unlinking a company, the login history, profile fields, message options,
 * feedback, the wallet gesture and logout. Seeded from seed-account.json.
 *
 * Tables: "sms" rows {id, phone, code, codetype, time, used} are the codes the server sent (a code
 * is good for CODE_SECONDS and once); "users" rows get passwordMd5 (the form the app sends; it wins
 * over a seeded plain password), handLogin/handpassword, faceLogin, walletGesture; "faceChecks"
 * {requestId, verifyToken, userid, remarks}; "loginLogs" {id, userid, logintype, logintime,
 * phonetype, systemversion, appversion}; "invites" {companyid, phone, inviter}; "msgoptions" (all
 * companies' options) and "usermsgoptions" {userid, msgoptionid, status}; "feedbacks".
 */
package standin.rest;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.function.BiConsumer;

public class AccountEndpoints {
    /** How long a sent SMS code is good for. */
    static final long CODE_SECONDS = 300;
    private static final List<String> USER_KEYS = Arrays.asList("name", "position", "jobnumber", "email", "wechat",
            "qq", "hobby", "imgurl", "deptid", "birthday");
    private static final Random RANDOM = new Random();
    /** Where the texts go (phone number, text): a device's SMS inbox when one listens. */
    public static volatile BiConsumer<String, String> texts;

    public static void register(RestServer s) throws IOException {
        Store store = s.store;
        store.load("seed-account.json");

        // SMS codes
        s.on("user/getCode", call -> {
            String phone = call.get("phone");
            boolean known = !store.where("users", r -> phone.equals(r.getString("phone"))).isEmpty();
            if (call.getInt("codetype", 0) == 3 ? known : !known) {
                return RestServer.fail(known ? "该手机号已注册" : "该手机号未注册");
            }
            JSONObject sms = new JSONObject(true);
            sms.put("phone", phone);
            sms.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            sms.put("codetype", call.get("codetype"));
            sms.put("time", System.currentTimeMillis());
            sms.put("used", false);
            store.insert("sms", "id", sms);
            BiConsumer<String, String> out = texts;
            if (out != null) {
                out.accept(phone, "您的验证码是" + sms.getString("code") + "，" + CODE_SECONDS / 60 + "分钟内有效。");
            }
            JSONObject reply = RestServer.ok(sms.getString("id"));
            reply.put("msg", "验证码已发送");
            return reply;
        });
        s.on("user/checkCode", call -> {
            String error = checkCode(store, call.get("usercode.phone"), call.get("usercode.code"), false);
            return error != null ? RestServer.fail(error) : message("验证成功");
        });
        s.on("user/loginWithCaptcha", call -> {
            JSONObject user = ShellEndpoints.user(store, call.get("phone"), call.get("companyid"));
            String error = user == null ? "该手机号未注册" : checkCode(store, call.get("phone"), call.get("usercode.code"), true);
            if (error != null) {
                return RestServer.fail(error);
            }
            return ShellEndpoints.loginReply(store, user, call);
        });
        s.on("user/resetPwdForMT", call -> {
            String error = checkCode(store, call.get("phone"), call.get("regtype"), true);
            if (error != null) {
                return RestServer.fail(error);
            }
            setPassword(store, call.get("phone"), call.get("password"));
            return message("密码重置成功");
        });

        // Registration
        s.on("user/regCorpCheck", call -> {
            String error = registrationError(store, call.get("phone"), call.get("companyname"));
            return error != null ? RestServer.fail(error) : RestServer.ok(null);
        });
        s.on("user/regCorpCheckCode", call -> {
            String phone = call.get("phone");
            String error = registrationError(store, phone, call.get("companyname"));
            if (error == null) {
                error = checkCode(store, phone, call.get("code"), true);
            }
            if (error != null) {
                return RestServer.fail(error);
            }
            JSONObject company = new JSONObject(true);
            company.put("companyname", call.get("companyname"));
            store.insert("companies", "companyid", company);
            JSONObject user = new JSONObject(true);
            user.put("phone", phone);
            user.put("passwordMd5", call.get("password"));
            user.put("companyid", company.getString("companyid"));
            user.put("companyname", company.getString("companyname"));
            user.put("role", "CORP_CREATOR");
            user.put("status", 1);
            store.insert("users", "userid", user);
            JSONObject data = new JSONObject(true);
            data.put("userid", user.getString("userid"));
            data.put("companyid", user.getString("companyid"));
            return RestServer.ok(data);
        });
        s.on("user/inviteList", call -> {
            JSONArray phones = new JSONArray();
            for (JSONObject invite : store.where("invites", r -> call.get("companyid").equals(r.getString("companyid")))) {
                phones.add(invite.getString("phone"));
            }
            return RestServer.ok(phones);
        });
        s.on("user/inviteUser", call -> {
            String companyid = call.get("companyid");
            JSONArray phones = call.json.getJSONArray("invitephones");
            for (int i = 0; i < phones.size(); i++) {
                String phone = phones.getString(i).trim();
                if (store.where("invites", r -> companyid.equals(r.getString("companyid")) && phone.equals(r.getString("phone"))).isEmpty()) {
                    JSONObject invite = new JSONObject(true);
                    invite.put("companyid", companyid);
                    invite.put("phone", phone);
                    invite.put("inviter", call.get("userid"));
                    store.table("invites").add(invite);
                }
            }
            return message("邀请已发送");
        });
        s.on("user/firstLoginPerfectInfo", call -> {
            JSONObject user = store.find("users", "userid", call.get("userid"));
            if (user == null) {
                return RestServer.fail("用户不存在");
            }
            for (String key : Arrays.asList("name", "position", "imgurl", "jobnumber", "email", "deptid")) {
                setUserField(store, user, key, call.get(key));
            }
            return message("信息已保存");
        });
        s.on("user/relieveG", call -> {
            JSONObject me = call.user();
            if (me == null || !me.getString("phone").equals(call.get("phone"))) {
                return illegal();
            }
            JSONObject row = ShellEndpoints.user(store, call.get("phone"), call.get("companyid"));
            if (row == null || !call.get("companyid").equals(row.getString("companyid"))) {
                return RestServer.fail("您不在该企业中");
            }
            store.table("users").remove(row);
            return message("已解除与该企业的关联");
        });

        // Password, gesture and face
        s.on("user/changePwd", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return illegal();
            }
            if (!ShellEndpoints.passwordHash(user).equals(ShellEndpoints.md5(base64(call.get("oldPassword"))))) {
                return RestServer.fail("原密码错误");
            }
            setPassword(store, user.getString("phone"), ShellEndpoints.md5(base64(call.get("password"))));
            return message("密码修改成功");
        });
        s.on("user/validatePwd", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return illegal();
            }
            return ShellEndpoints.passwordHash(user).equals(call.get("password")) ? RestServer.ok(null) : RestServer.fail("密码错误");
        });
        s.on("user/setHandPassword", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return illegal();
            }
            user.put("handpassword", call.get("handpassword"));
            user.put("handLogin", true);
            return message("手势密码设置成功");
        });
        s.on("user/checkHandPassword", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return illegal();
            }
            return handPasswordMatches(user, call.get("handpassword")) ? RestServer.ok(null) : RestServer.fail("手势密码错误");
        });
        s.on("user/cancelHandPassword", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return illegal();
            }
            user.remove("handpassword");
            user.put("handLogin", false);
            return message("手势登录已关闭");
        });
        s.on("user/loginHand", call -> {
            JSONObject user = ShellEndpoints.user(store, call.get("phone"), call.get("companyid"));
            if (user == null || !handPasswordMatches(user, call.get("handpassword"))) {
                return RestServer.fail("手势密码错误");
            }
            return ShellEndpoints.loginReply(store, user, call);
        });
        s.on("userExt/getAiFaceToken", call -> {
            JSONObject user = store.find("users", "userid", call.get("userid"));
            if (user == null) {
                return RestServer.fail("用户不存在");
            }
            if ("compare".equals(call.get("remarks")) && !user.getBooleanValue("faceLogin")) {
                return RestServer.fail("未开通刷脸登录");
            }
            JSONObject check = new JSONObject(true);
            check.put("verifyToken", UUID.randomUUID().toString());
            check.put("userid", user.getString("userid"));
            check.put("remarks", call.get("remarks"));
            store.insert("faceChecks", "requestId", check);
            JSONObject data = new JSONObject(true);
            data.put("verifyToken", check.getString("verifyToken"));
            data.put("requestId", check.getString("requestId"));
            return RestServer.ok(data);
        });
        s.on("userExt/saveBaseAiFace", call -> {
            JSONObject user = call.user();
            JSONObject check = store.find("faceChecks", "requestId", call.get("requestId"));
            if (user == null) {
                return illegal();
            }
            if (check == null || !"set".equals(check.getString("remarks")) || !user.getString("userid").equals(check.getString("userid"))) {
                return RestServer.fail("人脸认证无效");
            }
            store.table("faceChecks").remove(check);
            user.put("faceLogin", true);
            return message("刷脸登录已开通");
        });
        s.on("userExt/delBaseAiFace", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return illegal();
            }
            user.put("faceLogin", false);
            return message("刷脸登录已关闭");
        });
        s.on("userExt/loginByAiFace", call -> {
            JSONObject check = store.find("faceChecks", "requestId", call.get("requestId"));
            JSONObject user = check == null || !"compare".equals(check.getString("remarks")) ? null
                    : store.find("users", "userid", check.getString("userid"));
            if (user == null || !user.getBooleanValue("faceLogin")) {
                return RestServer.fail("人脸认证无效");
            }
            store.table("faceChecks").remove(check);
            return ShellEndpoints.loginReply(store, user, call);
        });

        // Settings of the logged-in user
        s.on("user/getLoginLogs", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return illegal();
            }
            List<JSONObject> logs = store.where("loginLogs", r -> user.getString("userid").equals(r.getString("userid")));
            logs.sort((a, b) -> Long.compare(b.getLongValue("id"), a.getLongValue("id")));
            int count = call.getInt("count", 10);
            int start = Math.min(call.getInt("start", 0) * count, logs.size());
            return RestServer.ok(logs.subList(start, Math.min(start + count, logs.size())));
        });
        s.on("user/updateUserAttr", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return illegal();
            }
            if (!USER_KEYS.contains(call.get("key"))) {
                return RestServer.fail("不能修改该项");
            }
            setUserField(store, user, call.get("key"), call.get("value"));
            return message("保存成功");
        });
        s.on("usermsgoption/getOption", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return illegal();
            }
            JSONArray data = new JSONArray();
            for (Object o : store.table("msgoptions")) {
                JSONObject option = new JSONObject(true);
                option.putAll((JSONObject) o);
                option.put("companyid", user.getString("companyid"));
                JSONObject choice = userOption(store, user.getString("userid"), option.getString("id"));
                option.put("isReceive", choice == null ? 1 : choice.getIntValue("status"));
                data.add(option);
            }
            return RestServer.ok(data);
        });
        s.on("usermsgoption/setOption", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return illegal();
            }
            JSONObject choice = userOption(store, user.getString("userid"), call.get("msgoptionid"));
            if (choice == null) {
                choice = new JSONObject(true);
                choice.put("userid", user.getString("userid"));
                choice.put("msgoptionid", call.get("msgoptionid"));
                store.table("usermsgoptions").add(choice);
            }
            choice.put("status", call.getInt("status", 1));
            return message(call.getInt("status", 1) == 1 ? "已开启提醒" : "已关闭提醒");
        });
        s.on("setting/createFeedbackForNew", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return illegal();
            }
            JSONObject feedback = new JSONObject(true);
            feedback.putAll(call.json);
            feedback.put("userid", user.getString("userid"));
            feedback.put("createtime", now());
            store.insert("feedbacks", "id", feedback);
            JSONObject reply = message("感谢您的反馈");
            reply.put("entity", feedback);
            return reply;
        });
        s.on("walletGesture/check", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return illegal();
            }
            String gesture = user.getString("walletGesture");
            if (gesture == null) {
                return message("未设置手势密码");
            }
            if (call.get("password").isEmpty()) {
                return message("已设置手势密码");
            }
            return gesture.equals(call.get("password")) ? message("手势验证成功") : RestServer.fail("手势密码错误");
        });
        s.on("walletGesture/change", call -> {
            JSONObject user = call.user();
            if (user == null) {
                return illegal();
            }
            // An empty newPassword sets the first gesture (or the one after an SMS check); a change
            // needs the current gesture, unless there is none yet.
            String current = user.getString("walletGesture");
            if (call.get("newPassword").isEmpty()) {
                user.put("walletGesture", call.get("password"));
            } else if (current == null || call.get("password").equals(current)) {
                user.put("walletGesture", call.get("newPassword"));
            } else {
                return RestServer.fail("原手势密码错误");
            }
            return message("设置成功");
        });
        s.on("user/logout", call -> {
            JSONObject user = call.user();
            if (user != null) {
                user.remove("sessionid");
            }
            return RestServer.ok(null);
        });
    }

    /** Keeps a successful login in the user's login history. */
    static void logLogin(Store store, JSONObject user, RestServer.Call call) {
        JSONObject log = new JSONObject(true);
        log.put("userid", user.getString("userid"));
        log.put("logintype", call.get("loginType").isEmpty() ? call.get("loginInfo.logintype") : call.get("loginType"));
        log.put("logintime", now());
        log.put("phonetype", call.get("phonetype").isEmpty() ? call.get("loginInfo.phonetype") : call.get("phonetype"));
        log.put("systemversion", call.get("systemversion").isEmpty() ? call.get("loginInfo.systemversion") : call.get("systemversion"));
        log.put("appversion", call.get("version").isEmpty() ? call.get("loginInfo.appversion") : call.get("version"));
        store.insert("loginLogs", "id", log);
    }

    /**
     * Why the code is not good for this phone (null when it is): it must be the last one sent to
     * the phone, unused and younger than CODE_SECONDS. When use is set a good code is used up.
     */
    static String checkCode(Store store, String phone, String code, boolean use) {
        List<JSONObject> sent = store.where("sms", r -> phone.equals(r.getString("phone")));
        JSONObject last = sent.isEmpty() ? null : sent.get(sent.size() - 1);
        if (last == null || last.getBooleanValue("used") || !last.getString("code").equals(code)) {
            return "验证码错误";
        }
        if (System.currentTimeMillis() - last.getLongValue("time") > CODE_SECONDS * 1000) {
            return "验证码已过期，请重新获取";
        }
        if (use) {
            last.put("used", true);
        }
        return null;
    }

    /** Why this phone can't register this company (null when it can). */
    private static String registrationError(Store store, String phone, String companyname) {
        if (store.find("users", "phone", phone) != null) {
            return "该手机号已注册，请直接登录";
        }
        return store.find("companies", "companyname", companyname) != null ? "该企业已注册" : null;
    }

    /** Sets the password (as the app sends it) of every company account of the phone. */
    private static void setPassword(Store store, String phone, String passwordMd5) {
        for (JSONObject user : store.where("users", r -> phone.equals(r.getString("phone")))) {
            user.remove("password");
            user.put("passwordMd5", passwordMd5);
        }
    }

    private static void setUserField(Store store, JSONObject user, String key, String value) {
        if ("birthday".equals(key) || "hobby".equals(key)) {
            JSONObject infos = user.getJSONObject("userinfos");
            if (infos == null) {
                infos = new JSONObject(true);
                user.put("userinfos", infos);
            }
            infos.put(key, value);
            return;
        }
        user.put(key, value);
        if ("deptid".equals(key)) {
            JSONObject dept = store.find("depts", "deptid", value);
            user.put("deptname", dept == null ? "" : dept.getString("deptname"));
        }
    }

    private static boolean handPasswordMatches(JSONObject user, String handpassword) {
        return user.getBooleanValue("handLogin") && handpassword.equals(user.getString("handpassword"));
    }

    private static JSONObject userOption(Store store, String userid, String optionid) {
        List<JSONObject> rows = store.where("usermsgoptions", r -> userid.equals(r.getString("userid")) && optionid.equals(r.getString("msgoptionid")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static String base64(String encoded) {
        return new String(Base64.getMimeDecoder().decode(encoded), StandardCharsets.UTF_8);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JSONObject message(String msg) {
        JSONObject reply = RestServer.ok(null);
        reply.put("msg", msg);
        return reply;
    }

    /** The answer to a request whose session is not (or no longer) valid: the app logs out on it. */
    private static JSONObject illegal() {
        return RestServer.fail("用户非法，请重新登录");
    }
}
