/*
 * Shows short toasts for text or string resources through ToastUtils. The two-argument overload
 * shows a long toast whatever duration is passed.
 */
package com.quadebex.mtym.common.tools;

import com.blankj.utilcode.util.ToastUtils;

/**
 * 此类用于显示Toast
 */
public class MSToast {

    public static void show(String text) {
        ToastUtils.showShort(text);
    }

    public static void show(int resId) {
        ToastUtils.showShort(resId);
    }

    public static void show(String text, int duration) {
        ToastUtils.showLong(text);
    }
}
