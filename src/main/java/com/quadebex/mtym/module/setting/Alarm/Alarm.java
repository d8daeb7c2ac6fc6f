package com.quadebex.mtym.module.setting.Alarm;

import android.net.Uri;

/**
 * A daily reminder (AlarmProvider keeps them): 1 = clock-in, 2 = clock-out, 3 = daily report.
 */
public class Alarm {

    public static final Uri CONTENT_URI = Uri.parse("content://com.quadebex.mtym.alarm/alarm");

    /**
     * -1 until the alarm is stored.
     */
    public int id = -1;
    public boolean enabled;
    public int hour;
    public int minutes;
}
