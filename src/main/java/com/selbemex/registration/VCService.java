/*
 * Runs as a started, unbound service that holds one VCRegistration session and passes its events
 * on to the app as broadcasts on VC_ACTION, each tagged with a MSG value. Start intents carry a
 * CMD extra: login (account, password and plat type, which are then saved to SELBEMEXPreferences),
 * logout or hangup. A missing intent or missing command logs in again with the saved values.
 * Server messages reach the listener and are parsed as command JSON or as message JSON, depending
 * on the stored platform flag. The most recently parsed incoming call is kept in a field so that a
 * later hangup command can use its alias and token.
 */
package com.selbemex.registration;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.util.Log;

import com.selbemex.SELBEMEXPreferences;
import com.selbemex.entities.IncomingCall;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VCService extends Service {

    private static final String TAG = "VCService";
    private VCRegistration vcRegistration;
    private SELBEMEXPreferences selbemexPreferences;

    /**
     * Action shared by every broadcast this service sends; receivers tell the events apart by the
     * MSG extra.
     */
    public static final String VC_ACTION = "VCService.intent.action";
    //接收cmd
    public static final String CMD = "cmd";
    public static final String MSG = "msg";
    public static final String PACKAGE_NAME = "package_name";
    //发送msg
    public static final String MSG_LOGIN_SUCCESS = "login_success";
    public static final String MSG_LOGIN_FAILED = "login_failed";
    public static final String MSG_USER_INFO = "user_info";
    public static final String MSG_ONLINE_STATUS = "online_status";
    public static final String MSG_INCOMING = "incoming";
    public static final String MSG_INCOMING_CANCELLED = "incoming_cancelled";
    public static final String MSG_SESSION_ID = "session_id";
    public static final String MSG_CMD = "msg_cmd";
    public static final String MSG_LOGOUT = "logout";
    public static final String CMD_LOGIN = "login";
    public static final String CMD_LOGOUT = "logout";
    public static final String CMD_HANGUP = "hangup";
    /**
     * The first four keys read credentials and the hangup reason from incoming intents;
     * DATA_BROADCAST carries the payload on outgoing broadcasts.
     */
    public static final String DATA_ACCOUNT = "data_account";
    public static final String DATA_PASSWORD = "data_password";
    public static final String DATA_PLAT_TYPE = "data_plat_type";
    public static final String DATA_HANGUP_REASON = "data_hangup_reason";
    public static final String DATA_BROADCAST = "data_broadcast";


    /**
     * Latest incoming call, overwritten on each incoming event and read by the hangup command; a
     * cancellation does not clear it, so a later hangup still targets the last call.
     */
    private IncomingCall incomingCall;

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel and startForeground are only set up on API 26 and above, so on older
        // versions the service stays an ordinary background service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        // Preferences must exist before VCRegistration is built because they are passed into it;
        // the listener field is already set by this point.
        selbemexPreferences = new SELBEMEXPreferences(this);
        vcRegistration = new VCRegistration(selbemexPreferences, listener);
    }

    /**
     * Registers a high-importance channel and then calls startForeground with a notification on
     * that channel, so the service runs in the foreground.
     */
    @RequiresApi(api = 26)
    private void createNotificationChannel() {
        // Create a notification manager object.
        NotificationManager notificationManager =
                (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);

        String channelId = "my_channel_01";
        CharSequence channelName = "channel_name";
        String channelDescription = "channel_description";
        int channelImportance = NotificationManager.IMPORTANCE_HIGH;
        // Create the notification channel with all the parameters.
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, channelImportance);
        notificationChannel.setDescription(channelDescription);
        notificationChannel.enableLights(true);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.enableVibration(true);
        notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        notificationManager.createNotificationChannel(notificationChannel);
        // From API 26 a notification must name an existing channel to be shown, which is why
        // setChannelId uses the id created just above.
        Notification notification = new Notification.Builder(this)
                .setContentTitle("New Message")
                .setContentText("You've received new messages.")
                .setChannelId(channelId).build();
        startForeground(1, notification);
    }

    /**
     * Every start request either logs in or forwards a command to VCRegistration; results come
     * back asynchronously through the listener, not from this method.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            // A null intent arrives when the system restarts a sticky service, so the session is
            // rebuilt from the saved credentials.
            vcRegistration.login(selbemexPreferences.getAccount(), selbemexPreferences.getPassword(), selbemexPreferences.getPlatType());
        } else {
            String cmd = intent.getStringExtra(CMD);
            if (cmd == null) {
                vcRegistration.login(selbemexPreferences.getAccount(), selbemexPreferences.getPassword(), selbemexPreferences.getPlatType());
            } else {
                switch (cmd) {
                    case CMD_LOGIN:
                        String account = intent.getStringExtra(DATA_ACCOUNT);
                        String password = intent.getStringExtra(DATA_PASSWORD);
                        String platType = intent.getStringExtra(DATA_PLAT_TYPE);
                        // Credentials are saved right after login is requested, without waiting
                        // for the outcome, so a later restart reuses them even if this login
                        // fails.
                        vcRegistration.login(account, password, platType);
                        selbemexPreferences.setAccount(account);
                        selbemexPreferences.setPassword(password);
                        selbemexPreferences.setPlatType(platType);
                        break;
                    case CMD_LOGOUT:
                        vcRegistration.logout();
                        break;
                    case CMD_HANGUP:
                        // A missing reason extra defaults to 2.
                        int hangUpReason = intent.getIntExtra(DATA_HANGUP_REASON, 2);
                        // Null when no incoming call has been parsed yet or when the last parse
                        // failed; in that case the hangup request is ignored.
                        if (incomingCall != null) {
                            vcRegistration.hangUp(incomingCall.getConferenceAlias(),
                                    incomingCall.getToken(), hangUpReason);
                        }
                        break;
                }
            }
        }

        // Service's default return value asks the system to restart the service after it is
        // killed, which leads to the null-intent branch above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients talk to the service only through start intents and
        // broadcasts.
        return null;
    }

    /**
     * Instance field initializers run during construction, before onCreate, so this listener is
     * non-null when it is handed to VCRegistration. Each callback wraps its data in a VC_ACTION
     * intent.
     */
    VCRegistraionListener listener =new  VCRegistraionListener(){

        @Override
        public void onLoginSuccess() {
            Log.i(TAG, "onLoginSuccess");
            Intent intent = new Intent(VC_ACTION);
            intent.putExtra(MSG, MSG_LOGIN_SUCCESS);
            sendMyBroadcast(intent);
        }

        @Override
        public void onLoginFaild(String broadcast) {
            Log.i(TAG, "onLoginFaild");
            Intent intent = new Intent(VC_ACTION);
            intent.putExtra(MSG, MSG_LOGIN_FAILED);
            intent.putExtra(DATA_BROADCAST, broadcast);
            sendMyBroadcast(intent);
        }

        @Override
        public void onUserInfo(String broadcast) {
            Log.i(TAG, "onUserInfo:" + broadcast);
            Intent intent = new Intent(VC_ACTION);
            intent.putExtra(MSG, MSG_USER_INFO);
            intent.putExtra(DATA_BROADCAST, broadcast);
            sendMyBroadcast(intent);
        }

        @Override
        public void onSessionID(String id) {
            Log.i(TAG, "onSessionID:" + id);
            Intent intent = new Intent(VC_ACTION);
            intent.putExtra(MSG, MSG_SESSION_ID);
            intent.putExtra(DATA_BROADCAST, id);
            sendMyBroadcast(intent);
        }

        @Override
        public void onMessage(String broadcast) {
            Log.i(TAG, "onMessage:" + broadcast);
            // The stored platform flag picks the format: one platform sends cmdid-based JSON, the
            // other sends _command/_eventName JSON.
            if (selbemexPreferences.isShiTongPlatform()) {
                parseCMDJson(broadcast);
            } else {
                parseMSGJson(broadcast);
            }
        }

        @Override
        public void onlineStatus(boolean broadcast) {
            Log.i(TAG, "onlineStatus:" + broadcast);
            Intent intent = new Intent(VC_ACTION);
            intent.putExtra(MSG, MSG_ONLINE_STATUS);
            intent.putExtra(DATA_BROADCAST, broadcast);
            sendMyBroadcast(intent);
        }
    };

    /**
     * Stamps the sender's package into the extras, then sends the broadcast.
     */
    private void sendMyBroadcast(Intent intent) {
        intent.putExtra(PACKAGE_NAME, getPackageName());
        // setPackage limits delivery to receivers inside this app.
        intent.setPackage(getPackageName());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.addFlags(0x01000000);
        }
        sendBroadcast(intent);
    }

    //msg来解析
    private void parseMSGJson(String json) {
        // Only objects whose _command is event are acted on. optString returns an empty string for
        // a missing key, so absent or other commands and unknown event names fall through
        // silently, as do parse errors.
        try {
            JSONObject jsonObject = new JSONObject(json);
            String command = jsonObject.optString("_command");
            if (command.equals("event")) {
                String eventName = jsonObject.optString("_eventName");
                switch (eventName) {
                    case "incoming":
                        /**
                         * {
                         * "_command":"event",
                         * "_eventName":"incoming",
                         * "data":{
                         * "conference_alias":"1234",
                         * "remote_alias":"2345",
                         * "remote_display_name":"<name>",
                         * "service_type":"2",
                         * "owner":"202",
                         * "token":"<token>",
                         * "time":"1512552157",
                         * "bsskey":"<bsskey>"
                         * }
                         * }
                         */
                        String data = jsonObject.optString("data");
                        // optString on a nested object returns its JSON text, which
                        // parseIncomingMsg parses again. If that parse fails, the field becomes
                        // null and the broadcast carries null.
                        incomingCall = parseIncomingMsg(data);
                        Intent intent = new Intent(VC_ACTION);
                        intent.putExtra(MSG, MSG_INCOMING);
                        intent.putExtra(DATA_BROADCAST, incomingCall);
                        sendMyBroadcast(intent);
                        break;
                    case "incoming_cancelled":
                        // The cancellation carries no payload and leaves incomingCall unchanged.
                        Intent intentCancel = new Intent(VC_ACTION);
                        intentCancel.putExtra(MSG, MSG_INCOMING_CANCELLED);
                        sendMyBroadcast(intentCancel);
                        break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * [
     * {
     * "cmdid":"login_ok",
     * "orgid":"0",
     * "confid":"0",
     * "results":{
     * "userid":"236",
     * "displayName":"<name>",
     * "remote_alias":"236",
     * "p2p_capability":"0",
     * "group_call_capability":"2",
     * "meeting_room_number":"",
     * "service_allow_capability":"-1",
     * "rtc_config":{
     * "run_mode":1
     * }
     * }
     * },
     * {
     * "cmdid":"998",
     * "orgid":"0",
     * "confid":"mcu1365513632",
     * "results":["249"]
     * }
     * ]
     */
    private void parseCMDJson(String json) {
        // Accepts either one JSON object or an array of them: the object parse is tried first and,
        // if it fails, the array parse. In the sample above, neither login_ok nor 998 has a
        // special case, so each becomes its own MSG_CMD broadcast, in array order.
        try {
            JSONObject jsonObject = new JSONObject(json);
            handleJsonObj(jsonObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // getJSONObject throws when an element is not an object, which jumps to the
                    // outer catch and skips the remaining elements; elements handled before it
                    // have already been broadcast.
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    handleJsonObj(jsonObject);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * A missing cmdid yields an empty string and lands in the default branch.
     */
    private void handleJsonObj(JSONObject jsonObject) {
        String cmid = jsonObject.optString("cmdid");
        switch (cmid) {
            case "webrtc_terminal_incoming":
                /**
                 * {
                 * "cmdid":"webrtc_terminal_incoming",
                 * "orgid":"0",
                 * "confid":"webrtc_terminal_incoming",
                 * "results":{
                 * "conference_alias":"200",
                 * "remote_alias":"201",
                 * "remote_display_name":"<name>",
                 * "service_type":"9",
                 * "owner":"",
                 * "token":"<token>",
                 * "time":"1512637872",
                 * "bsskey":"<bsskey>"
                 * }
                 * }
                 */
                String results = jsonObject.optString("results");
                // Same flow as the event-based incoming path: the nested results text is parsed
                // again and the stored call is replaced, with null on failure.
                incomingCall = parseIncomingMsg(results);
                Intent intent = new Intent(VC_ACTION);
                intent.putExtra(MSG, MSG_INCOMING);
                intent.putExtra(DATA_BROADCAST, incomingCall);
                sendMyBroadcast(intent);
                break;
            case "logout_now":
                // A logout requested by the server ends the registration first, then tells the app
                // through MSG_LOGOUT.
                vcRegistration.logout();
                Intent intentLogout = new Intent(VC_ACTION);
                intentLogout.putExtra(MSG, MSG_LOGOUT);
                sendMyBroadcast(intentLogout);
                break;
            default:
                Intent otherCMD = new Intent(VC_ACTION);
                otherCMD.putExtra(MSG, MSG_CMD);
                // Any other command is forwarded unchanged as its full JSON text for the app to
                // interpret.
                otherCMD.putExtra(DATA_BROADCAST, jsonObject.toString());
                sendMyBroadcast(otherCMD);
                break;
        }
    }

    /**
     * {
     * conference_alias: '200',
     * remote_alias: '201',
     * remote_display_name: '<name>',
     * service_type: '1',
     * owner: '<owner>',
     * token: '<token>',
     * time: '1507786331',
     * bsskey: '<bsskey>' }
     */
    private IncomingCall parseIncomingMsg(String data) {
        // Missing keys become empty strings through optString, and the raw text is kept as the
        // last constructor argument; the method returns null only when the text is not a JSON
        // object.
        try {
            JSONObject jsonObject = new JSONObject(data);
            String conference_alias = jsonObject.optString("conference_alias");
            String remote_alias = jsonObject.optString("remote_alias");
            String remote_display_name = jsonObject.optString("remote_display_name");
            String conference_alias1 = jsonObject.optString("conference_alias");
            String service_type = jsonObject.optString("service_type");
            String owner = jsonObject.optString("owner");
            String token = jsonObject.optString("token");
            String time = jsonObject.optString("time");
            String bsskey = jsonObject.optString("bsskey");

            IncomingCall incomingCall = new IncomingCall(conference_alias, remote_alias,
                    remote_display_name, conference_alias1, service_type, owner, token, time,
                    bsskey, data);
            return incomingCall;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
