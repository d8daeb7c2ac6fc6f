package com.prilevex;

/**
 * <h1>时间段</h1>
 * Held as whole milliseconds; fractional inputs are rounded to the nearest millisecond.
 */
public class TimeSpan {

    private long milliseconds;

    public TimeSpan(long milliseconds) {
        this.milliseconds = milliseconds;
    }

    public static TimeSpan fromMilliseconds(double milliseconds) {
        return new TimeSpan(Math.round(milliseconds));
    }

    public static TimeSpan fromSeconds(double seconds) {
        return new TimeSpan(Math.round(seconds * 1000));
    }

    public long getMilliseconds() {
        return milliseconds;
    }
}
