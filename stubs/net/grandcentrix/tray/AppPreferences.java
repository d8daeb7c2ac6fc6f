// Replacement for the Tray library (net.grandcentrix.tray): the app-wide preferences, kept in
// SharedPreferences. Like Tray, values are stored as strings and parsed when read.
package net.grandcentrix.tray;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private final SharedPreferences mPreferences;

    public AppPreferences(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences("tray_app_preferences", Context.MODE_PRIVATE);
    }

    public boolean put(String key, String value) {
        return mPreferences.edit().putString(key, value).commit();
    }

    public boolean put(String key, boolean value) {
        return put(key, String.valueOf(value));
    }

    public boolean put(String key, int value) {
        return put(key, String.valueOf(value));
    }

    public String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = mPreferences.getString(key, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public int getInt(String key, int defaultValue) {
        String value = mPreferences.getString(key, null);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    /** Removes every value; true when that was written. */
    public boolean clear() {
        return mPreferences.edit().clear().commit();
    }
}
