/*
 * Turns incoming chat broadcasts into status-bar notifications. A single instance, set up with
 * init, registers one receiver for person, group and call message actions plus a clear action.
 * When the app's task is not on top or the screen is locked, the receiver drops muted items, looks
 * up the stored message, builds the title, text and tap target, posts the notification and briefly
 * wakes the screen. A map from contact to notification ID is filled while posting and emptied on
 * clear, so each contact or group reuses one status-bar slot. init must run before any broadcast
 * arrives, because the receiver uses the fields it sets.
 */
package com.telravo.push;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.telravo.ui.activity.BAChatToGroupActivity;
import com.telravo.ui.activity.BAChatToPersonActivity;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAApp;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAGroupMsg;
import com.bellelin.basdk.data.BANormalMsg;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.BAUtil;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.main.MainActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BANotificationManager {
    /**
     * Status codes returned by getAppSatus; the not-found case is returned as a bare 3.
     */
    private static final int IS_RUN_IN_FOREGROUND = 1;
    private static final int IS_RUN_IN_BACKGROUND = 2;
    // 通知ID map
    private Map<String, Integer> mapNotifyId;
    private Context context;
    /**
     * Guards registBC so that calling init again does not register the receiver twice; unRegistBC
     * clears it.
     */
    private boolean isRegisted = false;

    /**
     * Broadcast action that clears every notification instead of posting one; the other registered
     * actions lead to posting.
     */
    public static final String ACTION_NOTIFY_RECEIVED = "com.bellelin.imm.notify";
    // 通知栏管理器
    public NotificationManager mNotificationManager;
    /**
     * One builder is reused for every notification, so each post sets title, text, time and tap
     * intent again before build, and any field that is not set again carries over from the
     * previous post.
     */
    private NotificationCompat.Builder mBuilder;
    /**
     * Fallback notification ID for posts without a contactID, such as call broadcasts and msgType
     * values that have no branch.
     */
    private static final int NOTIFY_MSG_KEY = 999;

    private static final String TAG = "发送通知";

    private ActivityManager activityManager;

    /**
     * True while the keyguard restricts input, so a notification is still posted when the app is
     * on top but the screen is locked.
     */
    private boolean isLockedOn() {
        KeyguardManager keyguardManager = (KeyguardManager) context
                .getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    private String packageName;

    @SuppressLint("StaticFieldLeak")
    private static BANotificationManager instance;

    /**
     * Created lazily; synchronized so that concurrent first calls make only one instance. The
     * instance holds a Context, hence the lint suppression on the field.
     */
    public static synchronized BANotificationManager getInstance() {
        if (instance == null) {
            instance = new BANotificationManager();
        }
        return instance;
    }

    private BANotificationManager() {}

    /**
     * Call this before broadcasts arrive. A second call keeps the existing receiver registration
     * but replaces the context and resets the contact ID map, which restarts ID numbering.
     */
    public void init(Context context) {
        this.context = context;
        registBC();
        initNotification();
    }

    private void initNotification() {
        mapNotifyId = new HashMap<>();
        activityManager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        mNotificationManager = (NotificationManager)
                context.getSystemService(Context.NOTIFICATION_SERVICE);
        packageName = context.getPackageName();
        // 通知
        mBuilder = new NotificationCompat.Builder(context);
    }

    /**
     * Returns true when nothing was posted (not logged in, message missing from the database,
     * muted self-copy) and false after posting; the receiver wakes the screen only on false. Any
     * branch that leaves title, text or target unset falls back to "新消息", "查看消息" and MainActivity.
     */
    private Boolean checkSenderThenShowNotification(Context context, Intent intent) {
        if ((!BAIM.getInstance().isLogined())
                || BAIM.getInstance().getLoginInfo() == null
                || BAIM.getInstance().getLoginInfo().getUserID() == null) {
            return true;
        }

        String notificationMessageId;
        String notificationTitle = "新消息";
        String notificationText = "查看消息";
        String contactID = "";
        Intent i = new Intent();

        i.setClass(context, MainActivity.class);
        i.putExtra("PUSH_NEW_MESSAGE", "PUSH_NEW_MESSAGE");
        long notificationTime = System.currentTimeMillis();
        boolean noNofiy = false;
        String userID = BAIM.getInstance().getLoginInfo().getUserID();
        // msgType selects lookup and target: 3 reads the app-message table and opens MainActivity,
        // 1 keeps the defaults, 0 and 5 read a normal message and open the person chat with the
        // sender as contactID. Any other value keeps the defaults and an empty contactID.
        if ("com.bellelin.imm.msgReceived".equals(intent.getAction())) {// 单聊消息
            notificationMessageId = intent.getStringExtra("msgID");
            BANormalMsg msg = null;
            int msgType = intent.getIntExtra("msgType", 0);
            if (msgType == 3) { // 公告
                msg = BADataHelper.getAppMsgByID(context, notificationMessageId);
                if (msg == null) {
                    return true;
                }
                notificationText = context.getString(R.string.im_recent_item_notice);
                notificationTitle = context.getString(R.string.im_recent_item_notice);
                i.setClass(context, MainActivity.class);
            } else if (msgType == 1) { // 使用默认标题和内容
            } else if (msgType == 0) { // 聊天
                msg = BADataHelper.getNormalMsgByID(context, notificationMessageId);
                if (msg == null) {
                    return true;
                }

                notificationTitle = msg.getFromName();
                notificationText = msg.getSubject();

                contactID = msg.getFromID();

                i.setClass(context, BAChatToPersonActivity.class);
            } else if (msgType == 5) { // 应用消息
                msg = BADataHelper.getNormalMsgByID(context, notificationMessageId);
                if (msg == null) {
                    return true;
                }

                notificationTitle = msg.getFromName();
                // For app messages, the description from the body XML is preferred. Html.fromHtml
                // strips its markup, the raw text is used if that throws, and the subject is used
                // when there is no description.
                BAApp baApp = com.telravo.util.BAUtil.fromBodyXml(msg.getBody());
                if (baApp != null && !TextUtils.isEmpty(baApp.getDesc())) {
                    try {
                        notificationText = Html.fromHtml(baApp.getDesc()).toString();
                    } catch (Exception e) {
                        notificationText = baApp.getDesc();
                    }
                } else {
                    notificationText = msg.getSubject();
                }
                contactID = msg.getFromID();

                i.setClass(context, BAChatToPersonActivity.class);
            }

            // Suppresses copies of the user's own outgoing messages. A message from the user whose
            // receivers equal the user ID still notifies.
            if (msg != null && msg.getFromID().equals(userID) && !msg.getReceivers().equals(userID)) {
                noNofiy = true;
            }
        } else if ("com.bellelin.imm.GMsgReceived".equals(intent.getAction())) { // 群组消息
            notificationMessageId = intent.getStringExtra("msgID");
            BAGroupMsg msg = BADataHelper.getGMsgByID(context, notificationMessageId);
            if (msg == null) {
                return true;
            }
            // A group not stored yet keeps the default title and opens MainActivity.
            BAGroup group = BADataHelper.getGroupByID(context, msg.getGroupID());
            if (group != null) {
                if (group.getType() == 2) {
                    i.setClass(context, BAChatToGroupActivity.class);
                } else {
                    i.setClass(context, BAChatToGroupActivity.class);
                }
                notificationTitle = group.getName();
            }

            notificationText = msg.getSubject();
            contactID = msg.getGroupID();

            // In groups, every message sent by the current user is suppressed.
            if (msg.getFromID().equals(userID)) {
                noNofiy = true;
            }
        } else if ("com.bellelin.imm.OnAVCallReceived".equals(intent.getAction())) { // 语音视频来电
            notificationText = context.getString(R.string.im_av_you_have_a_message);
            notificationTitle = context
                    .getString(R.string.im_app_name);
        }
        if (noNofiy) {
            return true;
        }

        mBuilder.setAutoCancel(true)
                // 点击后自动消失
                .setSmallIcon(R.drawable.ic_launcher_telravo)
                .setContentTitle(notificationTitle).setContentText(notificationText)
                .setWhen(notificationTime);
        // The channel ID is the package name. Creating the channel again with the same ID on each
        // post does not add a second channel. setChannelId is set on every version but only takes
        // effect from Android O.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(packageName, "message", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }
        mBuilder.setChannelId(packageName);
        // SINGLE_TOP reuses the target activity when it is already on top, so the extras arrive
        // through onNewIntent instead of starting a new copy.
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        i.putExtra("contactID", contactID);

        // The request code comes from the contactID, so each contact or group keeps its own
        // PendingIntent. FLAG_UPDATE_CURRENT replaces its extras, so it carries the latest
        // data for that contactID.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context, contactID.hashCode(), i,
                PendingIntent.FLAG_UPDATE_CURRENT // 说明：新的pending如果存在的话，会更新intent中的数据
        );

        mBuilder.setContentIntent(resultPendingIntent);

        // IDs are handed out in first-seen order from the map size. With an empty map, contact "A"
        // gets 0 and "B" gets 1, and a later message from "A" reuses 0, which replaces A's earlier
        // notification. An empty contactID skips the map and gets NOTIFY_MSG_KEY.
        Integer notifyID = null;
        if (!TextUtils.isEmpty(contactID)) {
            if (mapNotifyId.containsKey(contactID)) {
                notifyID = mapNotifyId.get(contactID);
            } else {
                notifyID = mapNotifyId.size();
                mapNotifyId.put(contactID, notifyID);
            }
        }

        if (notifyID == null) {
            notifyID = NOTIFY_MSG_KEY;
        }


        // The tag "message" together with the ID identifies the slot; posting the same pair again
        // replaces the notification already shown.
        mNotificationManager.notify("message", notifyID, mBuilder.build());
        return false;
    }

    /**
     * Returns quietly when init has not run and the manager is still null. Clearing the map
     * restarts ID numbering at 0.
     */
    public void cancelNotification() {
        if (mNotificationManager == null)
            return;

        mNotificationManager.cancelAll();
        if (mapNotifyId != null) {
            mapNotifyId.clear();
        }
    }

    /**
     * True only if a process named after the package has foreground importance; false when the
     * system returns no process list.
     */
    private boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the device
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;

    }

    /**
     * Checks only the top task. It is true when the top activity is the given class or any
     * activity from this package, and false for a null context or an empty task list.
     */
    public static boolean isForeground(Context context, Class<MainActivity> mainActivityClass) {
        if (context == null || TextUtils.isEmpty(mainActivityClass.getName())) {
            return false;
        }

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            ComponentName componentName = runningTaskInfos.get(0).topActivity;
            // 顶层界面是主界面或属于本应用时视为前台
            if (mainActivityClass.getName().equals(componentName.getClassName()) ) {
                return true;
            }
            if (context.getPackageName().equals(componentName.getPackageName())) {
                return true;
            }
        }
        return false;

    }

    /**
     * @return 1 应用处于前台， 2 应用在后台任务中， 3 未找到应用任务
     */
    public int getAppSatus(Context context, String pageName) {

        // Scans up to 20 tasks. A match on the first entry's top activity gives 1, a match on any
        // later entry gives 2, and no match gives 3.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(20);
        if (list.get(0).topActivity.getPackageName().equals(pageName)) {
            return IS_RUN_IN_FOREGROUND;

        } else {
            for (ActivityManager.RunningTaskInfo info : list) {
                if (info.topActivity.getPackageName().equals(pageName)) {
                    return IS_RUN_IN_BACKGROUND;
                }
            }
        }
        return 3;
    }

    /**
     * For message actions, a post happens only when the app's task is not on top or the device is
     * locked. Items muted by msgID are dropped. Message broadcasts that arrive while the app is on
     * top and unlocked produce nothing, and the clear action goes straight to cancelNotification.
     */
    private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "notificationReceiver action "
                    + intent.getAction());
            // 不在前台或锁屏时发送通知
            if (!ACTION_NOTIFY_RECEIVED.equals(intent.getAction())
                    && (!isForeground(context, MainActivity.class) || isLockedOn())) {
                // 免打扰判断
                boolean isGroupShield = BAUtil.isGroupShield(intent.getStringExtra("msgID"));
                if (!isGroupShield) {
                    if (!checkSenderThenShowNotification(context, intent)) {
                        wakeUpAndUnlock(context.getApplicationContext());
                    }
                } else {
                    return;
                }
            }

            // 收到 ACTION_NOTIFY_RECEIVED 时清除所有通知
            if (ACTION_NOTIFY_RECEIVED.equals(intent.getAction())) {
                cancelNotification();
            }

        }
    };

    /**
     * 点亮屏幕
     */
    public static void wakeUpAndUnlock(Context context) {
        // Acquiring a wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on, and releasing it
        // right away hands control back to the normal screen timeout.
        PowerManager pm = ((PowerManager) context.getSystemService(Context.POWER_SERVICE));
        PowerManager.WakeLock wakeLock = pm.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright");
        // 点亮屏幕
        wakeLock.acquire();
        // 释放
        wakeLock.release();
    }


    private void registBC() {
        if (isRegisted) {
            return;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.msgReceived");
        filter.addAction("com.bellelin.imm.GMsgReceived");
        filter.addAction("com.bellelin.imm.OnAVCallReceived");
        filter.addAction(ACTION_NOTIFY_RECEIVED);
        // From Android 13, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(notificationReceiver, filter);
        }
        isRegisted = true;

    }

    private void unRegistBC() {
        // Any exception from unregistering is swallowed, and isRegisted then stays true.
        try {
            if (!isRegisted) {
                return;
            }
            if (context == null || notificationReceiver == null) {
                return;
            }
            context.unregisterReceiver(notificationReceiver);
            isRegisted = false;
        } catch (Exception e) {

        }

    }


    /**
     * 释放资源
     */
    public void onDestroy() {
        // Only unregisters the receiver; the ID map and notifications already shown are kept.
        unRegistBC();
    }
}
