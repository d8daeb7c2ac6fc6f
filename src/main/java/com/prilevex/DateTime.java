/*
 * Stores a moment as epoch milliseconds together with cached local calendar fields (1-based
 * month). Constructors that take fields first read them as GMT, then subtract an offset to get
 * epoch milliseconds. That offset is either the default zone's offset at that local time or one
 * the caller passes in. Every field is then read back from the milliseconds in the default zone.
 * No public setters exist, so add and subtract return new instances.
 */
package com.prilevex;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * <h1>日期实体对象</h1>
 *
 */
public class DateTime {

    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private int millisecond;
    private long time;

    /**
     * False only for the date-only constructor; toString then omits the time of day.
     */
    private boolean hasHMS = false;

    public DateTime(long time) {
        this.time = time;
        this.hasHMS = true;
        populateDateTimeParts();
    }

    public DateTime(int year, int month, int day) {
        this.hasHMS = false;
        // The offset is that of the default time zone at local midnight, matching how the fields
        // are read back.
        build(year, month, day, 0, 0, 0, 0, localOffset(year, month, day, 0, 0, 0, 0));
    }

    public DateTime(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        this.hasHMS = true;
        // The offset includes daylight saving time in effect at that local date-time.
        build(year, month, day, hour, minute, second, millisecond, localOffset(year, month, day, hour, minute, second, millisecond));
    }

    /**
     * rawOffset is in milliseconds east of UTC; fields are read back in the default zone, so they
     * can differ from the arguments when this offset differs from the local one.
     */
    public DateTime(int year, int month, int day, int hour, int minute, int second, int millisecond, int rawOffset) {
        this.hasHMS = true;
        build(year, month, day, hour, minute, second, millisecond, rawOffset);
    }

    /**
     * Gives the default zone's total offset, daylight saving included, at the given local
     * date-time; month is converted to 0-based for Calendar.
     */
    private static int localOffset(int year, int month, int day, int hour, int minute, int second, int millisecond) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month - 1, day, hour, minute, second);
        cal.set(Calendar.MILLISECOND, millisecond);
        return cal.getTimeZone().getOffset(cal.getTimeInMillis());
    }

    private synchronized void build(int year, int month, int day, int hour, int minute, int second, int millisecond, int rawOffset) {
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, second);
        cal.set(Calendar.MILLISECOND, millisecond);

        Date utcDate = cal.getTime();

        // Example: 2020-01-01 08:00 with an offset of 28,800,000 ms (+8h) reads as 08:00 GMT, and
        // subtracting 8 hours gives the epoch value of 00:00 UTC.
        time = utcDate.getTime() - rawOffset;

        populateDateTimeParts();
    }

    private synchronized void populateDateTimeParts() {
        // Uses the default zone including daylight saving time.
        Calendar cal = Calendar.getInstance();
        // The fields are derived in the default zone, whichever offset was used to compute time.
        Date date = new Date(time);
        cal.setTime(date);

        year = cal.get(Calendar.YEAR);
        // Calendar months run from 0 to 11, so one is added to store months 1 to 12.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        second = cal.get(Calendar.SECOND);
        millisecond = cal.get(Calendar.MILLISECOND);
    }

    /**
     * 获取日期时间表示的毫秒数
     *
     * @return 日期时间表示的毫秒数
     */
    public long getTime() {
        return time;
    }

    /**
     * 获取年
     *
     * @return 年
     */
    public int getYear() {
        return year;
    }

    /**
     * 获取月份
     *
     * @return 月份
     */
    public int getMonth() {
        return month;
    }

    /**
     * 获取天
     *
     * @return 天
     */
    public int getDay() {
        return day;
    }

    /**
     * 获取小时
     *
     * @return 小时
     */
    public int getHour() {
        return hour;
    }

    /**
     * 获取分钟
     *
     * @return 分钟
     */
    public int getMinute() {
        return minute;
    }

    /**
     * 获取秒
     *
     * @return 秒
     */
    public int getSecond() {
        return second;
    }

    /**
     * 获取毫秒
     *
     * @return 毫秒
     */
    public int getMillisecond() {
        return millisecond;
    }

    @Override
    public String toString() {
        if (hasHMS) {
            // The date parts are unpadded and the time parts are zero-padded, for example 2021-3-5
            // 07:04:09; milliseconds are never printed.
            return String.format("%d-%d-%d %02d:%02d:%02d",
                    year, month, day, hour, minute, second);
        } else {
            return String.format("%d-%d-%d", year, month, day);
        }
    }

    /**
     * 获取当前日期时间
     *
     * @return 日期实例对象
     */
    public static DateTime getNow() {
        return new DateTime(new Date().getTime());
    }

    /**
     * 向当前日期增加时间
     *
     * @param timeSpan 时间段
     * @return 新日期实例
     */
    public DateTime add(TimeSpan timeSpan) {
        // The millisecond constructor always sets hasHMS, so adding to a date-only value produces
        // a result that prints its time.
        return new DateTime(time + timeSpan.getMilliseconds());
    }

    /**
     * 从当前日期减法时间
     *
     * @param timeSpan 时间段
     * @return 新日期实例
     */
    public DateTime subtract(TimeSpan timeSpan) {
        return new DateTime(time - timeSpan.getMilliseconds());
    }

    /**
     * 当前时间减法另一个时间点
     *
     * @param dt 另一个时间点
     * @return 时间间距
     */
    public TimeSpan subtract(DateTime dt) {
        // The span is positive when this instance is later than dt.
        return new TimeSpan(this.time - dt.getTime());
    }
}
