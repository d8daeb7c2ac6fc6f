/*
 * Formats and parses dates with SimpleDateFormat patterns, counts the days in a month, names
 * today's weekday in Chinese, turns seconds into an hours, minutes and seconds string, and labels
 * a millisecond timestamp by its distance from today's local midnight. Each method builds its own
 * SimpleDateFormat or Calendar, so calls share no state.
 */
package com.quadebex.mtym.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期相关格式化
 *
 */
public class DateUtils {

    public static final String YMD_PATTERN = "yyyy年MM月dd日";

    public static final String MD_PATTERN ="MM月dd日";

    public static final String YEAR="yyyy";
    public static final String MONTH ="MM";
    public static final String DAY ="dd";
    public static final String HHmmss ="HH:mm:ss";
    public static final String HHmm ="HH:mm";

    public static final String YM_PATTERN = "yyyy-MM";

    public static final String YMD_PATTERN2 = "yyyy.MM.dd";

    public static final String YMD_PATTERN3 = "yyyy-MM-dd";

    public static final String YMD_PATTERN4 = "yyyy-MM-dd HH:mm:ss";

    public static final String YMD_PATTERN5 = "yyyy-MM-dd HH:mm";

    /**
     * 获取当前日期字符串
     * @return */
    public static String getNowDate(String dateFormat){
        return getDate(new Date(System.currentTimeMillis()),dateFormat);
    }

    /**
     * 获取昨天日期字符串
     * @return */
    public static String getYesterday(String dateFormat){
        // Yesterday is exactly 86,400,000 ms before now; that product still fits in an int.
        return getDate(new Date(System.currentTimeMillis()-24*3600*1000),dateFormat);
    }

    public static String getDate(Date date,String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static Date getDate(String date,String pattern){
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            return sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // On a ParseException the trace is printed and the epoch Date(0) is returned instead of
        // null.
        return new Date(0l);
    }

    /**
     * 获取当前月份总天数
     * @return
     */
    public static int getNowMonthDayNum(){
        //获取当前月最后一天
        Calendar ca = Calendar.getInstance();
        // Setting day 1 and rolling back one day wraps within the same month to its last day
        // without changing the month; in a 30-day month, 1 rolled by -1 becomes 30.
        ca.set(Calendar.DAY_OF_MONTH, 1);
        ca.roll(Calendar.DAY_OF_MONTH, -1);
        return ca.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取任意年月的总天数
     * @param year_s
     * @param month_s
     * @return
     */
    public static int getMonthDayNum(int year_s,int month_s){
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.YEAR,year_s);
        // month_s is 1-based, so 2 becomes Calendar's 1 for February; setting day 1 before the
        // roll keeps the chosen month.
        ca.set(Calendar.MONTH, month_s-1);
        ca.set(Calendar.DAY_OF_MONTH, 1);
        ca.roll(Calendar.DAY_OF_MONTH, -1);
        return ca.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 获取当前星期
     * @return
     */
    public static String getWeek(){
        String[] week_str = new String[]{"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date(System.currentTimeMillis()));
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes week_str,
        // which starts with Sunday.
        int _w = ca.get(Calendar.DAY_OF_WEEK)-1;
        if (_w < 0){
            _w = 0;
        }
        return week_str[_w];
    }

    /**
     * 秒换算时间字符串
     * @param second
     * @return
     */
    public static String convertSecToTimeString(long second){
        // For 3725 seconds, 3725 / 3600 gives 1 hour and the remainder 125 gives 2 minutes and 5
        // seconds, so the result is 01:02:05; hours do not wrap, so 90000 gives 25:00:00.
        long hours = second / 3600;
        long yushu = second % 3600;
        long minutes = yushu / 60;
        long seconds = yushu % 60;
        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    public static String timeText(long newTime){
        //时间格式化
        SimpleDateFormat sdf = new SimpleDateFormat();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Date date = null;
        try {
            sdf.applyPattern("yyyy-MM-dd HH:mm");
            date = sdf.parse(year+"-"+month+"-"+day+" 00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long newDay = 24*60*60*1000;
        long _mmd = newTime - date.getTime();
        // An offset in [0, 1 day) counts as today, and half a day splits morning from afternoon.
        // For example, 09:00 gives 32,400,000, which is at most 43,200,000, so it is morning.
        if(_mmd < newDay && _mmd >= 0){
            if (_mmd <= newDay/2){
                sdf.applyPattern("今天上午HH:mm");
            }else {
                sdf.applyPattern("今天下午HH:mm");
            }
        }else if(_mmd < newDay*2 && _mmd >= newDay){
            // Here _mmd is at least one day, so subtracting a day gives the offset into tomorrow;
            // tomorrow 15:00 leaves 54,000,000, above 43,200,000, so it is afternoon.
            if (Math.abs(_mmd)-newDay <= newDay/2){
                sdf.applyPattern("明天上午HH:mm");
            }else {
                sdf.applyPattern("明天下午HH:mm");
            }
        }else if(_mmd >= -newDay && _mmd < 0){
            // A negative offset counts back from today's midnight, so a small absolute value is
            // late yesterday; yesterday 20:00 gives -14,400,000, within half a day, hence
            // afternoon.
            if (Math.abs(_mmd) <= newDay/2){
                sdf.applyPattern("昨天下午HH:mm");
            }else {
                sdf.applyPattern("昨天上午HH:mm");
            }
        }else{
            sdf.applyPattern("yyyy-MM-dd HH:mm");
        }
        // DateFormat.format accepts a Number as milliseconds, so the long is formatted directly
        // with whichever pattern was chosen.
        return sdf.format(newTime);
    }

    /**
     * 按规则转换消息时间
     * @param newTime
     * @return
     */
    public static String messageTransTime(long newTime) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH)+1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Date date = null;
        try {
            sdf.applyPattern("yyyy-MM-dd HH:mm");
            date = sdf.parse(year+"-"+month+"-"+day+" 00:00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long newDay = 24*60*60*1000;
        long _mmd = newTime - date.getTime();
        // Uses the same midnight offset as timeText, but today shows only HH:mm, yesterday only
        // the literal 昨天, and times outside [-1 day, 2 days) show month and day without the year.
        if(_mmd < newDay && _mmd >= 0){
            sdf.applyPattern("HH:mm");
        }else if(_mmd < newDay*2 && _mmd >= newDay){
            if (Math.abs(_mmd)-newDay <= newDay/2){
                sdf.applyPattern("明天上午HH:mm");
            }else {
                sdf.applyPattern("明天下午HH:mm");
            }
        }else if(_mmd >= -newDay && _mmd < 0){
            sdf.applyPattern("昨天");
        }else{
            sdf.applyPattern(MD_PATTERN);
        }
        return sdf.format(newTime);
    }
}
