// Stand-in for the Aliyun mobile push SDK (not rebuilt): no push channel is opened. The receiver
// hands on the broadcasts it is given, with the SDK's actions: RECEIVE with a "summary" extra is a
// notification, without it a message ("messageId", "title", "content"); NOTIFICATION_OPENED and
// NOTIFICATION_REMOVED likewise. "extraMap" is a JSON object.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    private static final String RECEIVE = "com.alibaba.sdk.android.push.RECEIVE";
    private static final String OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED";
    private static final String REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED";

    @Override
    public void onReceive(Context context, Intent intent) {
        String title = intent.getStringExtra("title");
        String summary = intent.getStringExtra("summary");
        String extra = intent.getStringExtra("extraMap");
        if (RECEIVE.equals(intent.getAction())) {
            if (summary != null) {
                onNotification(context, title, summary, toMap(extra));
            } else {
                onMessage(context, new CPushMessage(intent.getStringExtra("messageId"), title, intent.getStringExtra("content")));
            }
        } else if (OPENED.equals(intent.getAction())) {
            onNotificationOpened(context, title, summary, extra);
        } else if (REMOVED.equals(intent.getAction())) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        }
    }

    private static Map<String, String> toMap(String json) {
        Map<String, String> map = new HashMap<>();
        if (json != null) {
            try {
                JSONObject o = new JSONObject(json);
                for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, o.optString(key));
                }
            } catch (JSONException e) {
                // not JSON: no extras
            }
        }
        return map;
    }

    public abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    public abstract void onMessage(Context context, CPushMessage message);

    public abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    /** The SDK calls these for notifications it shows itself; the stand-in shows none. */
    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
            int openType, String openActivity, String openUrl);

    protected abstract void onNotificationRemoved(Context context, String messageId);
}
