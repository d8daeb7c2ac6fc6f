/*
 * Applies status bar styles through ImmersionBar. The overloads fill in the default status bar
 * color resource and keyboard handling off before reaching the private full version. The
 * transparent variant lets content draw under the bar, and hideStatusBar switches to fullscreen
 * with system UI flags.
 */
package com.quadebex.mtym.common.utils;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.view.View;

import com.gyf.immersionbar.ImmersionBar;
import com.quadebex.mtym.R;

public class StatusBarManager {

    /**
     * 初始化沉浸式状态栏
     */
    private static void initImmersionBar(Activity activity, @IdRes int color, boolean fixKeyboard) {
        ImmersionBar.with(activity)
                .fitsSystemWindows(true)    // 解决状态栏和布局重叠问题
                .statusBarColor(color)      // 状态栏颜色
                .statusBarDarkFont( true,  0.2f)     // 状态栏字体是深色，不写默认为亮色
                .keyboardEnable(fixKeyboard)   // 解决软键盘与底部输入框冲突问题
                .init();  //必须调用方可应用以上所配置的参数
    }

    public static void initImmersionBar(Activity activity, @IdRes int color) {
        initImmersionBar(activity, color, false);
    }

    public static void initImmersionBar(Activity activity) {
        initImmersionBar(activity, R.color.color_status_bar);
    }

    public static void initImmersionBar(Activity activity, boolean fixKeyboard) {
        initImmersionBar(activity, R.color.color_status_bar, fixKeyboard);
    }

    /**
     * 初始化透明沉浸式状态栏
     */
    public static void initImmersionBarTransparent(Activity activity) {
        initImmersionBarTransparent(activity, false);
    }

    public static void initImmersionBarTransparent(Activity activity, boolean fontDark) {
        // Unlike the opaque version, fitsSystemWindows(false) lets the layout extend under the
        // transparent bar; the one-argument overload passes false for fontDark.
        ImmersionBar.with(activity)
                .fitsSystemWindows(false)    // 解决状态栏和布局重叠问题
                .statusBarColor( R.color.transparent)      // 状态栏颜色
                .statusBarDarkFont(fontDark)     // 状态栏字体是深色，不写默认为亮色
                .init();  //必须调用方可应用以上所配置的参数
    }

    // 隐藏状态栏
    public static void hideStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // LAYOUT_FULLSCREEN lays the view out as if the bar were absent, so hiding the bar with
        // FULLSCREEN does not shift the content.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
    }
}
