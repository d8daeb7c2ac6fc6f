/*
 * Accepts a log message and drops it, since the body is empty.
 */
package com.melleno.android.lib.fingerprintidentify.utils;

public class FPLog {
    public static void log(String msg) {
    }
}
