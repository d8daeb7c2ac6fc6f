package com.quadebex.mtym.module.metting.util;

public class TextUtil {

    /**
     * True for null and for the empty string; blanks count as text.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
