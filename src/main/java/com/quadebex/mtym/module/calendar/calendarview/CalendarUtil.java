package com.quadebex.mtym.module.calendar.calendarview;

public class CalendarUtil {
    private static final String[] MONTHS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};

    /**
     * The Chinese numeral of a month given from 0 (0 is "一", 11 is "十二").
     */
    public static String getChinaNumberString(int month) {
        return MONTHS[month];
    }
}
