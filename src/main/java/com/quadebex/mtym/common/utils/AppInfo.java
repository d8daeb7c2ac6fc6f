/*
 * Caches the app's version name and code plus screen width, height, density and status-bar height
 * into static fields, filled once by init from an Application; the fields keep their defaults
 * until then.
 */
package com.quadebex.mtym.common.utils;

import android.app.Application;
import android.content.pm.PackageInfo;

/**
 * desc   : 获取应用版本等一些信息
 */
public class AppInfo {

    public static String VERSION_NAME; //VersionName
    public static int VERSION_CODE; //VersionCode

    public static int STATUS_BAR_HEIGHT; //手机顶部状态栏高度(单位PX)
    public static int SCREEN_WIDTH; //手机屏幕宽度(单位PX)
    public static int SCREEN_HEIGHT; //手机屏幕高度(单位PX)

    public static float SCREEN_DENSITY = 1.f; //手机屏幕密度

    public static void init(Application app) {
        try {
            PackageInfo packageInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 16384);

            VERSION_NAME = packageInfo.versionName;
            VERSION_CODE = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        SCREEN_WIDTH = app.getResources().getDisplayMetrics().widthPixels;
        SCREEN_HEIGHT = app.getResources().getDisplayMetrics().heightPixels;
        SCREEN_DENSITY = app.getResources().getDisplayMetrics().density;

        int resourceId = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is absent, and then the height is set to 0.
        STATUS_BAR_HEIGHT = resourceId > 0 ? app.getResources().getDimensionPixelSize(resourceId) : 0;
    }

}
