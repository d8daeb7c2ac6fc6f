/*
 * Converts between text and Date objects with a SimpleDateFormat built anew from the given pattern
 * on each call.
 */
package com.quadebex.mtym.module.metting.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static Date parse(String date, String pattern) {
        if(TextUtil.isEmpty(date)) {
            return null;
        }
        try {
            // Any parse failure, including a malformed pattern, is printed and falls through to
            // return null.
            return new SimpleDateFormat(pattern).parse(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String format(Date date, String pattern) {
        if(date != null) {
            SimpleDateFormat format = new SimpleDateFormat(pattern);
            return format.format(date);
        }
        return "";
    }
}
