/*
 * Runs when a reminder's system alarm fires. It loads the reminder by the "id" extra that
 * Alarms.schedule put on the intent and posts a notification that opens StartActivity. It then
 * calls Alarms.schedule again, which sets the same reminder for the next day at the same time.
 */
package com.quadebex.mtym.module.setting.Alarm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.quadebex.mtym.R;
import com.quadebex.mtym.module.login.StartActivity;

/**
 * A reminder is due: shows it as a notification and sets the next day's.
 */
public class AlarmReceiver extends BroadcastReceiver {

    /**
     * The notification channel id. On Android O and later the channel is created before each post.
     */
    private static final String CHANNEL = "reminder";

    @Override
    public void onReceive(Context context, Intent intent) {
        Alarm alarm = Alarms.getAlarm(context.getContentResolver(), intent.getIntExtra("id", -1));
        // The title is chosen by reminder id: 3 is the daily report, 2 is clock-out and any other
        // id is clock-in.
        String title = context.getString(alarm.id == 3 ? R.string.ribaotixing
                : alarm.id == 2 ? R.string.xiabantixing : R.string.shangbantixing);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does not reset the importance the user set
            // for it, so running this on every alarm keeps the user's choice.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.start_reminder_channel), NotificationManager.IMPORTANCE_HIGH));
        }
        // The request code is the reminder id, so each reminder gets its own PendingIntent rather
        // than sharing one.
        PendingIntent open = PendingIntent.getActivity(context, alarm.id, new Intent(context, StartActivity.class),
                PendingIntent.FLAG_IMMUTABLE);
        // The notification id is also the reminder id. A reminder's new notification replaces its
        // old one, while the three reminders can appear side by side.
        nm.notify(alarm.id, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build());
        // schedule moves the time one day ahead when it is not later than now. The alarm is firing
        // at about its set time, so the next one lands tomorrow.
        Alarms.schedule(context, alarm);
    }
}
