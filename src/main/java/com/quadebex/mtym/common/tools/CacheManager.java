package com.quadebex.mtym.common.tools;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.constant.ConstantValue;
import com.quadebex.mtym.common.utils.PreferenceUtils;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.LoginSwitch;

/**
 * Keeps the login state between runs: the last user (the one the login screen offers and App
 * restores), their rights, the last company and the contact settings. Stored as JSON in the
 * "login_cache" preferences.
 */
public class CacheManager {

    private static final String PREF = ConstantValue.LOGIN_CACHE;
    private static final Gson GSON = new Gson();

    public static void saveUserCache(EaseUser user) {
        PreferenceUtils.putString(App.getInstance(), PREF, ConstantValue.EaseUser, GSON.toJson(user));
    }

    /**
     * Remembers the phone number typed on the login screen on the cached user.
     */
    public static void saveUserCache(String phone) {
        EaseUser user = getUserCache();
        if (user == null) {
            user = new EaseUser();
        }
        user.setPhone(phone);
        saveUserCache(user);
    }

    /**
     * The user found by phone number before logging in, with their gesture and face login flags.
     */
    public static void saveGestureUserCache(EaseUser user) {
        saveUserCache(user);
    }

    public static EaseUser getUserCache() {
        String json = PreferenceUtils.getString(App.getInstance(), PREF, ConstantValue.EaseUser);
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, EaseUser.class);
    }

    public static void saveUserJurisdiction(LoginSwitch jurisdiction) {
        PreferenceUtils.putString(App.getInstance(), PREF, ConstantValue.JURISDICTION_CACHE, GSON.toJson(jurisdiction));
    }

    public static LoginSwitch getUserJurisdiction() {
        String json = PreferenceUtils.getString(App.getInstance(), PREF, ConstantValue.JURISDICTION_CACHE);
        return TextUtils.isEmpty(json) ? null : GSON.fromJson(json, LoginSwitch.class);
    }

    public static String getLastLoginCompanyId() {
        return PreferenceUtils.getString(App.getInstance(), PREF, ConstantValue.COMPANY_ID);
    }

    public static void setLoginCompanyId(String companyId) {
        PreferenceUtils.putString(App.getInstance(), PREF, ConstantValue.COMPANY_ID, companyId);
    }

    public static void setLoginCompanyName(String companyName) {
        PreferenceUtils.putString(App.getInstance(), PREF, ConstantValue.COMPANY_NAME, companyName);
    }

    /**
     * When the contacts were last fetched ("" before the first fetch).
     */
    public static String getLastUpdateContactTime() {
        return PreferenceUtils.getString(App.getInstance(), PREF, ConstantValue.UPDATE_CONTACT_TIME);
    }

    /**
     * 0 = all contacts, 1 = groups.
     */
    public static int getContactDefaultTab() {
        return PreferenceUtils.getInt(App.getInstance(), PREF, ConstantValue.CONTACT_DEFAULT_TAB, 0);
    }
}
