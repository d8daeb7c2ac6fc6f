package com.quadebex.mtym.module.setting.Alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import java.util.Calendar;

/**
 * Reads and writes the reminders and sets the system alarm of each enabled one (AlarmReceiver
 * shows it and sets the next day's).
 */
public class Alarms {

    public static Alarm getAlarm(ContentResolver cr, int id) {
        Cursor c = cr.query(ContentUris.withAppendedId(Alarm.CONTENT_URI, id), null, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            Alarm alarm = new Alarm();
            alarm.id = c.getInt(c.getColumnIndex("_id"));
            alarm.hour = c.getInt(c.getColumnIndex("hour"));
            alarm.minutes = c.getInt(c.getColumnIndex("minutes"));
            alarm.enabled = c.getInt(c.getColumnIndex("enabled")) == 1;
            return alarm;
        } finally {
            c.close();
        }
    }

    /**
     * Stores a new reminder (its id is filled in); returns its next time in ms, 0 when disabled.
     */
    public static long addAlarm(Context context, Alarm alarm) {
        alarm.id = (int) ContentUris.parseId(context.getContentResolver().insert(Alarm.CONTENT_URI, toValues(alarm)));
        return schedule(context, alarm);
    }

    /**
     * Stores the reminder's time and state; returns its next time in ms, 0 when disabled.
     */
    public static long setAlarm(Context context, Alarm alarm) {
        context.getContentResolver().update(ContentUris.withAppendedId(Alarm.CONTENT_URI, alarm.id), toValues(alarm), null, null);
        return schedule(context, alarm);
    }

    public static void enableAlarm(Context context, int id, boolean enabled) {
        Alarm alarm = getAlarm(context.getContentResolver(), id);
        alarm.enabled = enabled;
        setAlarm(context, alarm);
    }

    private static ContentValues toValues(Alarm alarm) {
        ContentValues values = new ContentValues();
        values.put("hour", alarm.hour);
        values.put("minutes", alarm.minutes);
        values.put("enabled", alarm.enabled ? 1 : 0);
        return values;
    }

    /**
     * Sets the system alarm of the reminder at its next time (or cancels it when disabled).
     */
    static long schedule(Context context, Alarm alarm) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmReceiver.class).putExtra("id", alarm.id);
        PendingIntent operation = PendingIntent.getBroadcast(context, alarm.id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (!alarm.enabled) {
            am.cancel(operation);
            return 0;
        }
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, alarm.hour);
        next.set(Calendar.MINUTE, alarm.minutes);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        am.set(AlarmManager.RTC_WAKEUP, next.getTimeInMillis(), operation);
        return next.getTimeInMillis();
    }
}
