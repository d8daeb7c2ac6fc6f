/*
 * Handles callbacks from the push SDK's MessageReceiver. onNotification logs the extras and posts
 * a local notification, while the other callbacks only log. sendNotification drops pushes with an
 * empty title or one naming the current user, posts on a channel named after the package, and
 * opens the app's launch activity, or StartActivity, on tap. Every post uses the same tag, ID and
 * request code, so each new push replaces the last one this class showed.
 */
package com.telravo.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.module.login.StartActivity;

import java.util.Map;

public class MyMessageReceiver extends MessageReceiver {

    @Override
    public void onNotification(Context context, String title, String summary,
            Map<String, String> extraMap) {
            Log.i("阿里推送", "MyMessageReceiver onNotification, title: "
                    + title + ", summary: " + summary + ", extraMap "
                    + (extraMap == null ? "null" : extraMap.size())
            );
            // extraMap may be null. Its entries are only logged and are not passed to the
            // notification.
            if (extraMap != null) {
                for (String entry : extraMap.keySet()) {
                    Log.d("阿里推送", "MyMessageReceiver onNotification, " + entry + " : " + extraMap.get(entry));
                }
            }

        sendNotification(context, title, summary);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
            // Pass-through messages are only logged; no notification is posted for them.
            Log.d("阿里推送 MyMessageReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() +
                    ", title: " + cPushMessage.getTitle() +
                    ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title,
            String summary, String extraMap) {
            Log.d("阿里推送 MyMessageReceiver",
                    "onNotificationOpened, title: " + title + ", summary: "
                            + summary + ", extraMap:" + extraMap
            );
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context,
            String title, String summary, String extraMap) {
            Log.d("阿里推送 MyMessageReceiver", "onNotificationClickedWithNoAction"
                    + ", title: " + title + ", summary: " + summary
                    + ", extraMap:" + extraMap
            );
    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title,
            String summary, Map<String, String> extraMap, int openType,
            String openActivity, String openUrl) {
            Log.d("阿里推送 MyMessageReceiver",
                    "onNotificationReceivedInApp" + ", title: " + title
                            + ", summary: " + summary + ", extraMap:"
                            + extraMap + ", openType:" + openType
                            + ", openActivity:" + openActivity + ", openUrl:"
                            + openUrl
            );
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
            Log.d("阿里推送 MyMessageReceiver", "onNotificationRemoved");
    }

    /**
     * 发送通知
     */
    private void sendNotification(Context context, String title,
            String summary) {

        if (TextUtils.isEmpty(title)) {
            return;
        }
        // Skips pushes titled with the current user's name, either exactly or as the part after a
        // "-", e.g. "Sales-X" when the user's name is "X". The check does not run when
        // App.EASEUSER is null.
        if (App.EASEUSER != null
                && (title.equals(App.EASEUSER.getName()) || title.endsWith("-" + App.EASEUSER.getName()))) {
            return;
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        mBuilder.setAutoCancel(true)
                // 点击后自动消失
                .setSmallIcon(R.drawable.ic_launcher_ali_receiver)
                .setContentTitle(title)
                .setContentText(summary)
                .setWhen(System.currentTimeMillis());
        NotificationManager mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        String packageName = context.getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(packageName, "message", NotificationManager.IMPORTANCE_DEFAULT);
            mNotificationManager.createNotificationChannel(channel);
        }
        mBuilder.setChannelId(packageName);

        // The package's launch intent is preferred, and StartActivity is the fallback when the
        // package has no launcher entry.
        Intent i = context.getPackageManager()
                .getLaunchIntentForPackage(packageName);
        if (i == null) {
            i = new Intent(context, StartActivity.class);
        }
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        i.putExtra("PUSH_NEW_MESSAGE", "PUSH_NEW_MESSAGE");

        // Request code 0 for every push means one PendingIntent is reused, and FLAG_UPDATE_CURRENT
        // refreshes its extras each time.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT// 说明：新的pending如果存在的话，会更新intent中的数据
        );
        mBuilder.setContentIntent(resultPendingIntent);

        // Fixed ID 1 with the tag "message" means each push replaces the previous notification
        // posted here.
        Integer notifyID = 1;
        mNotificationManager.notify("message", notifyID, mBuilder.build());
    }
}
