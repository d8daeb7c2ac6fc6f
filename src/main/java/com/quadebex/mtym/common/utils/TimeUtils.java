/*
 * Names the current part of the day by comparing the time of day against the TIME_INTERVAL
 * boundaries, where name i-1 covers the span that ends at boundary i.
 */
package com.quadebex.mtym.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    public static final String PATTERN = "HH:mm:ss";
    public static final String[] TIME_INTERVAL = new String[]{"00:00:00", "05:00:00", "08:30:00", "12:00:00", "14:30:00", "17:00:00", "24:00:00"};
    public static final String[] TIME_INTERVAL_NAME = new String[]{"晚上","早上","上午","中午","下午","晚上"};

    /**
     * 获取"现在"的时间段名字
     */
    public static String getNowTimeIntervalName() {
        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN);
        String timeNow = sdf.format(new Date(System.currentTimeMillis()));
        // At 09:15:00, the boundaries 05:00 and 08:30 are earlier and 12:00 is the first later
        // one, so name index 2 is returned.
        for (int i = 0; i < TIME_INTERVAL.length; i++) {
            long diff = getTimeDifference(TIME_INTERVAL[i],timeNow,PATTERN);
            if(diff > 0){
                return TIME_INTERVAL_NAME[i-1];
            }
        }
        return TIME_INTERVAL_NAME[1];
    }


    public static long getTimeDifference(String date1, String date2,String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date d1 = null;
        Date d2 = null;
        long diff = 0;
        try {
            // Both strings are parsed with the same time-only pattern, so only times of day are
            // compared. A positive result means date1 is later, and a parse failure returns 0.
            d1 = simpleDateFormat.parse(date1);
            d2 = simpleDateFormat.parse(date2);
            // 毫秒ms
            diff =  d1.getTime() - d2.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff;
    }

}
