/*
 * Builds identifier strings: either a random UUID as 32 hex digits without dashes, or the
 * milliseconds elapsed since a fixed reference day as a decimal string.
 */
package com.quadebex.mtym.module.attendance.outside;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;

public class UUIDFactory {


    /**
     * 生成去掉“-”符号的随机 UUID 字符串
     */
    public static String getUUIDStr(){

        UUID uuid = UUID.randomUUID();
        //获取UUID并转化为字符串
        String str = uuid.toString();
        //去掉“-”符号
        return str.replaceAll("[-]", "");
    }

    /**
     * 当前时间距 2013-01-01 的毫秒数
     */
    public static String getNumberUUIDStr(){

        java.util.Calendar nowtime = java.util.Calendar.getInstance();

        java.util.Calendar comtime = java.util.Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The day is parsed as midnight in the default time zone; if parsing fails, comtime
            // keeps the current time and the result is close to 0.
            comtime.setTime(sdf.parse("2013-01-01"));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nowtime.getTimeInMillis() - comtime.getTimeInMillis() + "";
    }
}
