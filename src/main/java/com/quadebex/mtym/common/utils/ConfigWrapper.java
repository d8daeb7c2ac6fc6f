/*
 * Static wrapper over one private SharedPreferences file and one shared Editor, both set by
 * initialize, which must run first or every method hits a null field. Reads go straight to the
 * preferences, while put, remove and clear are only staged on the shared editor until commit
 * writes them synchronously.
 */
package com.quadebex.mtym.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * desc   : SharedPreferences 的封装
 */
public class ConfigWrapper {

    private static final String PREF_NAME = "app_cache";

    private static SharedPreferences pref;
    /**
     * One editor shared by all callers, so any staged change is written by whichever caller next
     * commits.
     */
    private static SharedPreferences.Editor editor;

    /**
     * 
     * 初始化 SharePreference
     * 
     */
    public static void initialize(Context context) {
        // Calling again replaces both fields; changes staged on the old editor are then lost.
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * 是否存在
     *
     * @param key key
     * @return true if pref key contains this key.
     */
    public static synchronized boolean contains(String key) {
        // Reads see only committed values, not those still staged on the editor.
        return pref.contains(key);
    }

    public static synchronized boolean get(String name, boolean defaultValue) {
        return pref.getBoolean(name, defaultValue);
    }

    public static synchronized float get(String name, float defaultValue) {
        return pref.getFloat(name, defaultValue);
    }

    public static synchronized int get(String name, int defaultValue) {
        return pref.getInt(name, defaultValue);
    }

    public static synchronized long get(String name, long defaultValue) {
        return pref.getLong(name, defaultValue);
    }

    public static synchronized String get(String name, String defaultValue) {
        return pref.getString(name, defaultValue);
    }

    /**
     * Staged only; nothing is stored or readable until commit.
     */
    public static synchronized void put(String name, boolean paramBoolean) {
        editor.putBoolean(name, paramBoolean);
    }

    public static synchronized void put(String name, float paramFloat) {
        editor.putFloat(name, paramFloat);
    }

    public static synchronized void put(String name, int paramInt) {
        editor.putInt(name, paramInt);
    }

    public static synchronized void put(String name, long paramLong) {
        editor.putLong(name, paramLong);
    }

    public static synchronized void put(String name, String paramString) {
        editor.putString(name, paramString);
    }

    /**
     * 保存数据，建议调用此方法 .
     * 保存成功后，数据就写入文件，不使用 SharePreferences 的 apply 异步提交机制，而用 commit 同步机制
     */
    public static synchronized void commit() {
        // Writes every staged change synchronously; the success flag that commit returns is
        // discarded.
        editor.commit();
    }

    /**
     * 清除全部缓存
     */
    public static synchronized void clear() {
        // Staged like a put; at commit the clear is applied before the editor's puts, whatever
        // their call order.
        editor.clear();
    }

    /**
     * 根据key 删除数据
     * @param name
     */
    public static synchronized void remove(String name){
        // Staged until commit.
        editor.remove(name);
    }
}
