// Replacement for the CalendarView library (com.haibin.calendarview): one day. Months run 1-12;
// getWeek() is the day of the week, 0 for Sunday. toString() ("yyyyMMdd") is the key of
// CalendarView.setSchemeDate.
package com.haibin.calendarview;

import java.io.Serializable;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Holds only year, month, day and the current-month flag, whereas the library's Calendar also
 * carries lunar, festival and scheme data, for which this stub has no fields or accessors.
 */
public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private boolean currentMonth;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getWeek() {
        return (int) Math.floorMod(toEpochDay() + 4, 7L);
    }

    /** Whether the day belongs to the month being shown. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public boolean isCurrentDay() {
        return equals(today());
    }

    /** Local midnight of the day. */
    public long getTimeInMillis() {
        return new GregorianCalendar(year, month - 1, day).getTimeInMillis();
    }

    long toEpochDay() {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(year, month - 1, day);
        return Math.floorDiv(utc.getTimeInMillis(), 86400000L);
    }

    static Calendar ofEpochDay(long epochDay) {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.setTimeInMillis(epochDay * 86400000L);
        Calendar calendar = new Calendar();
        calendar.year = utc.get(java.util.Calendar.YEAR);
        calendar.month = utc.get(java.util.Calendar.MONTH) + 1;
        calendar.day = utc.get(java.util.Calendar.DAY_OF_MONTH);
        return calendar;
    }

    static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar calendar = new Calendar();
        calendar.year = now.get(java.util.Calendar.YEAR);
        calendar.month = now.get(java.util.Calendar.MONTH) + 1;
        calendar.day = now.get(java.util.Calendar.DAY_OF_MONTH);
        return calendar;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Calendar)) return false;
        Calendar other = (Calendar) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }

    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }
}
