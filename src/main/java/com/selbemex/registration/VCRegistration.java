/*
 * Logs an account in and keeps it registered online, over one of two paths chosen by
 * vcPrefs.isShiTongPlatform(). On that path, the session_id returned by login drives a long-poll
 * loop: refreshSessionID re-issues itself while isRefresh is set and falls back to
 * requestSessionID on failure. On the other path, login leads to newSession, which obtains a token
 * and expiry. connect then starts a Timer that calls refreshSession and opens a WebSocket whose
 * messages go to listener.onMessage. Failures lead to reconnect, which waits and starts a new
 * session only while isLogined is still true. OkHttp callbacks, the Timer thread and the socket
 * threads all share token, owner, interval, failedTimes and mWebSocketClient.
 */
package com.selbemex.registration;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.selbemex.SELBEMEXPreferences;
import com.selbemex.utils.OkHttpSSLSocketClient;
import com.selbemex.utils.OkHttpUtil;
import com.selbemex.utils.VCUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class VCRegistration {
    private static final String TAG = "VCRegistration";

    private SELBEMEXPreferences vcPrefs;
    private String account;
    private String password;
    /**
     * owner and token are set by a successful newSession, and token is renewed by refreshSession.
     * Both are sent as headers on refresh and end calls, and token also goes into the WebSocket
     * URL.
     */
    private String owner = "";
    private String token = "";
    /**
     * Set by login or requestSessionID on the isShiTongPlatform path. It is sent as a header by
     * hangUp and stopRefreshSessionID.
     */
    private String sessionId;

    /**
     * Each socket callback compares this field with itself, so a client that has been replaced or
     * cleared does not start a reconnect. The field is volatile so that those socket threads see
     * the update.
     */
    private volatile WebSocketClient mWebSocketClient;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * The refresh period in milliseconds. newSession and refreshSession set it to a quarter of the
     * server's expires seconds, so expires "120" gives 120 / 4 * 1000 = 30000. Only
     * startRefreshSession reads it, so a new value takes effect at the next connect.
     */
    private int interval = 30 * 1000;
    /**
     * Counts refresh failures since the last success. When refreshSession finds the count at 2, it
     * resets it and reconnects instead of posting.
     */
    private volatile int failedTimes = 0;
    /**
     * While true, each completed long poll starts the next one. stopRefreshSessionID clears it to
     * end the loop.
     */
    private boolean isRefresh;
    /**
     * Set only after a successful login response and cleared by logout. login short-circuits on
     * it, and reconnect and requestSessionID give up once it is false.
     */
    private volatile boolean isLogined;
    private VCRegistraionListener listener;


    private static String newApiServer = "api.vendor.example";
    private static String VERIFY_USER_NEW = "https://" + newApiServer + "/api/v3/app/user/login/verify_user.shtml";

    /**
     * These templates are filled by String.format. The verify, session-data, logout and reject
     * URLs use vcPrefs.getApiServer(); the registrations, services and WebSocket URLs use
     * getMcuHost().
     */
    private static String VERIFY_USER = "https://%s/api/v3/app/user/login/verify_user.shtml";
    private static String REGISTRATIONS_NEW_SESSION = "https://%s/api/registrations/%s/new_session";
    private static String REGISTRATIONS_REFRESH_SESSION = "https://%s/api/registrations/%s/refresh_session";
    private static String REGISTRATIONS_END_SESSION = "https://%s/api/registrations/%s/end_session";
    private static String SERVICES_END_SESSION = "https://%s/api/services/%s/end_session?token=%s";
    private static String REGISTRATIONS_WEBSOCKET = "wss://%s/api/registrations/%s/wsevents?token=%s";

    private static String REFRESH_SESSIONID = "https://%s/rest/v1/app1/manager/sessions/%s/data/";
    /**
     * The path of REFRESH_SESSIONID without the host. refreshSessionID uses it as the last field
     * of the signed string.
     */
    private static String TEMP_URL = "/rest/v1/app1/manager/sessions/%s/data/";
    private static String LOGOUT_URL = "https://%s/api/v3/app/user/logout";

    private static String REJECT_LISTEN_URL = "https://%s/api/v3/app/registrations/reject_listen";

    public VCRegistration(SELBEMEXPreferences vcPrefs, VCRegistraionListener listener) {
        this.vcPrefs = vcPrefs;
        this.listener = listener;
        this.isLogined = false;
    }

    /**
     * When already logged in, this reports success without any request. Otherwise it keeps the
     * credentials for later newSession or requestSessionID calls. A result reaches the listener
     * only through the Callback.
     */
    public void login(String account, String password, final String platType) {
        if (isLogined) {
            listener.onLoginSuccess();
            return;
        }

        this.account = account;
        this.password = password;
        final String loginUrl = String.format(VERIFY_USER, vcPrefs.getApiServer());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", this.account);
            jsonObject.put("pwd", this.password);
            // The host field drops any port, so "host:8443" is sent as "host".
            if (vcPrefs.getApiServer().contains(":")) {
                jsonObject.put("host", vcPrefs.getApiServer().split(":")[0]);
            } else {
                jsonObject.put("host", vcPrefs.getApiServer());
            }
            jsonObject.put("login_url", loginUrl);
            jsonObject.put("plat_type", platType);
            jsonObject.put("del_jpush_token", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("Accept-Charset", "utf-8");
        Log.i(TAG, "login -> url:" + loginUrl + " account:" + this.account);
        OkHttpUtil.doPost(loginUrl, jsonObject.toString(), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onLoginFaild(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read before the status check, so it is logged and reported on error
                // responses too.
                String result = response.body().string();
                Log.i(TAG, "login -> response:" + result);
                // Success requires both HTTP 200 and a JSON code of 200; anything else is reported
                // through onLoginFaild.
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        String results = jsonObject.optString("results");
                        if (code == 200) {
                            // onUserInfo runs before isLogined is set and before onLoginSuccess,
                            // so the listener receives the user data first.
                            listener.onUserInfo(results);
                            isLogined = true;
                            listener.onLoginSuccess();
                            if (vcPrefs.isShiTongPlatform()) {
                                JSONObject resultsObject = new JSONObject(results);
                                sessionId = resultsObject.optString("session_id");
                                listener.onSessionID(sessionId);
                                startRefreshSessionID();
                            } else {
                                JSONObject resultsObject = new JSONObject(results);
                                // A returned userName replaces account. This changes the
                                // registration URLs and the Basic username that newSession builds.
                                if (resultsObject.has("userName")) {
                                    VCRegistration.this.account = resultsObject.optString("userName");
                                }

                                newSession();
                            }
                        } else {
                            listener.onLoginFaild(results);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onLoginFaild(e.getMessage());
                    }
                } else {
                    // The failure text is the status code followed by the body, for example "500"
                    // plus the response text.
                    listener.onLoginFaild(response.code() + result);
                }
            }
        });
    }

    /**
     * Tears down whichever path login started. Clearing isLogined makes a pending reconnect or
     * requestSessionID stop after its wait.
     */
    public void logout() {
        if (vcPrefs.isShiTongPlatform()) {
            stopRefreshSessionID();
        } else {
            disconnect();
        }
        isLogined = false;
    }

    // reason 1 is reported as "busy", anything else as "refuse" on the MCU path
    public void hangUp(String serviceId, String token, int reason) {
        // On this path, serviceId and token are not used: the integer reason is posted with the
        // sessionId header. Both branches ignore the response and any failure, apart from closing
        // the response.
        if (vcPrefs.isShiTongPlatform()) {
            Map<String, String> headers = new HashMap<>();
            headers.put("sessionId", sessionId);
            String url = String.format(REJECT_LISTEN_URL, vcPrefs.getApiServer());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("reason", reason);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkHttpUtil.doPost(url, jsonObject.toString(), headers, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();

                }
            });
        } else {
            // serviceId is encoded because it becomes a path segment of the end_session URL.
            String _serviceId = null;
            try {
                _serviceId = URLEncoder.encode(serviceId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = String.format(SERVICES_END_SESSION, vcPrefs.getMcuHost(), _serviceId, token);
            JSONObject jsonObject = new JSONObject();
            try {
                if (reason == 1)
                    jsonObject.put("reason", "busy");
                else
                    jsonObject.put("reason", "refuse");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            OkHttpUtil.doPost(url, jsonObject.toString(), null, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        }
    }


    /**
     * Called after newSession has stored a fresh token, because both the refresh headers and the
     * WebSocket URL use it.
     */
    public void connect() {
        startRefreshSession();
        createWebSocket();
    }

    /**
     * The timer is stopped first so that no refresh tick overlaps the end_session call. close()
     * sends a normal closure and the field is then cleared, so neither onClose nor onError of that
     * client calls reconnectWebSocket.
     */
    public void disconnect() {
        stopRefresh();
        endSession();
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
            mWebSocketClient = null;
        }
        listener.onlineStatus(false);
    }

    /**
     * Runs on whichever OkHttp or Timer thread failed and blocks that thread for 10 seconds.
     * isLogined is checked after the wait so that a logout in between stops the retry.
     */
    private void reconnect() {
        disconnect();
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (!isLogined) {
            return;
        }
        newSession();
    }

    /**
     * stopRefresh always clears both fields, so a new Timer and TimerTask are built on every call;
     * a cancelled TimerTask cannot be scheduled again. This method and stopRefresh are
     * synchronized together so a stop and a start cannot interleave.
     */
    private synchronized void startRefreshSession() {
        stopRefresh();
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    refreshSession();
                }
            };
        }
        // first run after one interval, then every interval (milliseconds)
        timer.schedule(timerTask, interval, interval);
    }

    /**
     * Timer.cancel also ends the timer's thread once any task that is running finishes.
     */
    private synchronized void stopRefresh() {
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The Basic credential uses only the part of account before "@". For example, "user@domain"
     * with "pw" encodes "user:pw", while the URL keeps the full account.
     */
    private void newSession() {
        String username = account.split("@")[0];
        String authString = username + ":" + password;
        String encoding = Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);
        String url = String.format(REGISTRATIONS_NEW_SESSION, vcPrefs.getMcuHost(), account);

        Map headers = new HashMap();
        headers.put("X-Cloud-Authorization", "x-cloud-basic " + encoding);
        headers.put("Authorization", "x-cloud-basic " + encoding);
        Map params = new HashMap();
        params.put("device_type", "pc");

        Log.i(TAG, "newSession -> url:" + url + "params:" + params);
        OkHttpUtil.doPost(url, params, headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure loops through reconnect, which retries about every 10 seconds
                // while the account stays logged in.
                reconnect();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    Log.i(TAG, "newSession -> response:" + result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        result = jsonObject.optString("result");
                        JSONObject json = new JSONObject(result);
                        token = json.optString("token");
                        owner = json.optString("owner");
                        // A fresh token has just been stored, so connect restarts the timer with
                        // the new interval and opens the socket with that token.
                        interval = Integer.parseInt(json.optString("expires")) / 4 * 1000;
                        connect();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        reconnect();
                    }
                } else {
                    response.close();
                    reconnect();
                }
            }
        });
    }

    /**
     * Runs on the Timer thread once per interval. With two failures recorded, the next tick
     * reconnects; reconnect's disconnect cancels this same timer from inside its own task.
     */
    private void refreshSession() {
        if (failedTimes == 2) {
            failedTimes = 0;
            reconnect();
            return;
        }
        String url = String.format(REGISTRATIONS_REFRESH_SESSION, vcPrefs.getMcuHost(), account);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-type", "application/json");
        headers.put("token", token);
        headers.put("Real-Owner", owner);

        JSONObject jsonObject = new JSONObject();
        Log.i(TAG, "refreshSession -> url:" + url);
        OkHttpUtil.doPost(url, jsonObject.toString(), headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failedTimes++;
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 200) {
                    String result = response.body().string();
                    Log.i(TAG, "refreshSession -> response:" + result);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        // Only a "success" status renews the token and clears failedTimes. Any
                        // other status, a parse error or a non-200 response counts as one failure.
                        if ("success".equals(status)) {
                            result = jsonObject.optString("result");
                            JSONObject json = new JSONObject(result);
                            token = json.optString("token");
                            interval = Integer.parseInt(json.optString("expires")) / 4 * 1000;
                            failedTimes = 0;
                        } else {
                            failedTimes++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        failedTimes++;
                        Log.i(TAG, "Refresh Session Exception:" + e);
                    }
                } else {
                    response.close();
                    failedTimes++;
                }
            }
        });
    }

    /**
     * The request is sent without waiting for it, and its outcome is ignored. It uses the token
     * and owner held at call time, so it must run before those are replaced.
     */
    private void endSession() {
        String url = String.format(REGISTRATIONS_END_SESSION, vcPrefs.getMcuHost(), account);
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-type", "application/json");
        headers.put("token", token);
        headers.put("Real-Owner", owner);
        JSONObject jsonObject = new JSONObject();
        OkHttpUtil.doPost(url, jsonObject.toString(), headers, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * The token is in the query string, so a new socket must be built after each newSession. A
     * client is created only when the field is empty, so a call while a client exists does
     * nothing.
     */
    private void createWebSocket() {
        String url = String.format(REGISTRATIONS_WEBSOCKET, vcPrefs.getMcuHost(), account, token);
        Log.i(TAG, "createWebSocket:" + vcPrefs.getMcuHost() + " account:" + account);

        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (mWebSocketClient == null) {
            mWebSocketClient = new WebSocketClient(uri) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    Log.i(TAG, "WebSocket onOpen: ");
                    listener.onlineStatus(true);
                }

                @Override
                public void onMessage(String msg) {
                    Log.i(TAG, "WebSocket onMessage: " + msg);
                    listener.onMessage(msg);
                }

                @Override
                public void onClose(int code, String reason, boolean remote) {
                    Log.i(TAG, "WebSocket onClose: code:" + code + " reason:" + reason + " remote:" + remote);
                    listener.onlineStatus(false);
                    // Code 1000 is a normal closure and is not retried. Any other code on the
                    // current client is retried.
                    if (code != 1000 && mWebSocketClient == this) {
                        reconnectWebSocket();
                    }
                }

                @Override
                public void onError(Exception ex) {
                    Log.i(TAG, "WebSocket onError: " + ex);
                    listener.onlineStatus(false);
                    // Errors on the current client are retried whatever their cause.
                    if (mWebSocketClient == this) {
                        reconnectWebSocket();
                    }
                }
            };
            mWebSocketClient.setSocketFactory(OkHttpSSLSocketClient.getSSLSocketFactory());
            // The lost-connection check uses seconds, so a connection with no pong for about 60
            // seconds is treated as lost.
            mWebSocketClient.setConnectionLostTimeout(60);
            mWebSocketClient.connect();
        }
    }

    /**
     * Clearing the field lets createWebSocket's null check pass. The 5-second wait blocks the
     * socket callback thread that called this method.
     */
    private void reconnectWebSocket() {
        if (mWebSocketClient != null && !mWebSocketClient.isClosed()) {
            mWebSocketClient.close();
        }
        mWebSocketClient = null;
        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        createWebSocket();
    }

    /**
     * Reports the account online right away, before the first poll returns.
     */
    public void startRefreshSessionID() {
        listener.onlineStatus(true);
        isRefresh = true;
        refreshSessionID();
    }

    /**
     * Clearing isRefresh lets the poll in flight finish without starting another. The logout
     * request is sent only when a sessionId exists, and its result is ignored.
     */
    public void stopRefreshSessionID() {
        listener.onlineStatus(false);
        isRefresh = false;
        if (sessionId != null) {
            String url = String.format(LOGOUT_URL, vcPrefs.getApiServer());

            Map<String, String> hearder = new HashMap<>();
            hearder.put("sessionId", sessionId);
            OkHttpUtil.doGet(url, hearder, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    response.close();
                }
            });
        }
    }

    /**
     * Repeats the verify_user login after a 10-second wait, with plat_type fixed to "webrtcand"
     * and without login_url or del_jpush_token. It calls itself again on every failed attempt
     * until one succeeds or isLogined becomes false. A success stores the new sessionId and
     * restarts the poll.
     */
    private void requestSessionID() {
        if (!isLogined) {
            return;
        }
        try {
            Thread.sleep(10000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String url = String.format(VERIFY_USER, vcPrefs.getApiServer());
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("account", account);
            jsonObject.put("pwd", password);
            if (vcPrefs.getApiServer().contains(":")) {
                jsonObject.put("host", vcPrefs.getApiServer().split(":")[0]);
            } else {
                jsonObject.put("host", vcPrefs.getApiServer());
            }
            jsonObject.put("plat_type", "webrtcand");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("Accept-Charset", "utf-8");
        Log.i(TAG, "requestSessionID -> account:" + account);
        OkHttpUtil.doPost(url, jsonObject.toString(), params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                requestSessionID();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i(TAG, "requestSessionID -> response:" + result);
                if (response.code() == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int code = jsonObject.optInt("code");
                        String results = jsonObject.optString("results");
                        if (code == 200) {
                            JSONObject resultsObject = new JSONObject(results);
                            sessionId = resultsObject.optString("session_id");
                            listener.onlineStatus(true);
                            listener.onSessionID(sessionId);

                            refreshSessionID();
                        } else {
                            requestSessionID();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        requestSessionID();
                    }
                } else {
                    requestSessionID();
                }
            }
        });
    }

    /**
     * Each poll signs a fresh millisecond timestamp and the session path, and sends the lowercase
     * digest as md5token. The body asks for changes with block_secs 10. On failure, the account is
     * reported offline and requestSessionID takes over.
     */
    private void refreshSessionID() {
        String url = String.format(REFRESH_SESSIONID, vcPrefs.getApiServer(), sessionId);
        String temp_url = String.format(TEMP_URL, sessionId);
        String randdtm = String.valueOf(System.currentTimeMillis());
        // signature: md5(devid,secret,timestamp,path)
        String strings = "YOUR_DEVICE_ID," + "YOUR_APP_SECRET" + "," + randdtm + "," + temp_url;
        String MD5 = VCUtil.MD5(strings);
        String md5token = MD5.toLowerCase();
        Map<String, String> header = new HashMap<>();
        header.put("devid", "YOUR_DEVICE_ID");
        header.put("randdtm", randdtm);
        header.put("md5token", md5token);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("cmdid", "get_changes");
            jsonObject.put("block_secs", 10);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        OkHttpUtil.doPost(url, jsonObject.toString(), header, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onlineStatus(false);
                requestSessionID();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                Log.i(TAG, "refreshSessionID: " + "isRefresh:" + isRefresh + " response.code()" + response.code() + " onResponse.body().string():" + result);
                if (response.code() == 200) {
                    // An empty body or an empty JSON object "{}" is not forwarded to the listener.
                    if (!TextUtils.isEmpty(result) && !"{}".equals(result))
                        listener.onMessage(result);
                    if (isRefresh)
                        refreshSessionID();
                } else {
                    listener.onlineStatus(false);
                    requestSessionID();
                }
            }
        });
    }

}
