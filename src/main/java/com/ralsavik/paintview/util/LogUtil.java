/*
 * Static d method with a fixed tag; its body is empty.
 */
package com.ralsavik.paintview.util;

public class LogUtil {

    private static final String TAG = "Autograph";

    public static void d(String sMessage) {
    }
}
