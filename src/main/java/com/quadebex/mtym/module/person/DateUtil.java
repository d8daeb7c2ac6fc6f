package com.quadebex.mtym.module.person;

public class DateUtil {
    /**
     * Keeps only the first 10 characters (the date part) of a longer value.
     */
    public static String formatDate(String value) {
        // Null and values of 10 or fewer characters come back unchanged.
        if (value != null && value.length() > 10) {
            return value.substring(0, 10);
        }

        return value;
    }
}
