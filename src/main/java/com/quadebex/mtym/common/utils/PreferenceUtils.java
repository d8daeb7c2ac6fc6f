/*
 * Static get and put wrappers over SharedPreferences; each call opens the named file in private
 * mode and reads or writes one key. Writes use commit(), which saves synchronously on the calling
 * thread, and its success flag is discarded. Every method checks for a null Context first: puts
 * then do nothing, and gets return a fixed value instead of the caller's default.
 */
package com.quadebex.mtym.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference工具类，此类将data数据保存到preference指定xml文件中。
 */

public class PreferenceUtils {

    private static SharedPreferences getSharedPreferences(Context context, String name) {
        // MODE_PRIVATE limits the file to this app; within a process, the same name gives back the
        // same shared instance.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context, String name) {
        return getSharedPreferences(context, name).edit();
    }

    public static void putInt(Context context, String preName, String key, int data) {
        if (context == null)
            return;
        SharedPreferences.Editor editor = getEditor(context, preName);
        editor.putInt(key, data);
        editor.commit();
    }

    public static int getInt(Context context, String preName, String key) {
        // A missing key yields -1.
        return getInt(context, preName, key, -1);
    }

    public static int getInt(Context context, String preName, String key, int defaultVal) {
        // A null context returns -1 even when a different defaultVal was passed.
        if (context == null)
            return -1;
        SharedPreferences sharedPreferences = getSharedPreferences(context, preName);
        return sharedPreferences.getInt(key, defaultVal);
    }

    public static void putString(Context context, String preName, String key, String data) {
        if (context == null)
            return;
        SharedPreferences.Editor editor = getEditor(context, preName);
        editor.putString(key, data);
        editor.commit();
    }

    public static String getString(Context context, String preName, String key) {
        if (context == null)
            return "";
        SharedPreferences sharedPreferences = getSharedPreferences(context, preName);
        // A missing key and a null context both return an empty string, so neither can be told
        // apart from a stored empty value.
        return sharedPreferences.getString(key, "");
    }

    public static void putBoolean(Context context, String name, String key, boolean b) {
        if (context == null)
            return;
        SharedPreferences.Editor mSharedPreferencesEditor = getEditor(context, name);
        mSharedPreferencesEditor.putBoolean(key, b);
        mSharedPreferencesEditor.commit();
    }

    public static boolean getBoolean(Context context, String preName, String key) {
        return getBoolean(context, preName, key, false);
    }

    public static boolean getBoolean(Context context, String preName, String key, boolean defaultB) {
        // A null context returns false whatever defaultB is.
        if (context == null)
            return false;
        SharedPreferences sharedPreferences = getSharedPreferences(context, preName);
        return sharedPreferences.getBoolean(key, defaultB);
    }

    public static void putFloat(Context context, String preName, String key, float data) {
        if (context == null)
            return;
        SharedPreferences.Editor editor = getEditor(context, preName);
        editor.putFloat(key, data);
        editor.commit();
    }

    public static float getFloat(Context context, String preName, String key) {
        return getFloat(context, preName, key, -1.0f);
    }

    public static float getFloat(Context context, String preName, String key, float defaultVal) {
        // A null context returns -1.0f regardless of defaultVal.
        if (context == null)
            return -1.0f;
        SharedPreferences sharedPreferences = getSharedPreferences(context, preName);
        return sharedPreferences.getFloat(key, defaultVal);
    }
}
