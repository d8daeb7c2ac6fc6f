package com.quadebex.mtym.common.utils;

/**
 * Reads server flags given as text.
 */
public class BooleanUtils {

    /**
     * True for "1" and for "true" in any case; anything else, null included, is false.
     */
    public static boolean toBoolTrue(String value) {
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }
}
