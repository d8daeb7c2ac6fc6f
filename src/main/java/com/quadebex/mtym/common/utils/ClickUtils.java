/*
 * Rejects any click arriving within TIME_DIFFERENCE milliseconds of the last accepted one, tracked
 * by a single shared timestamp.
 */
package com.quadebex.mtym.common.utils;

/**
 * desc   : 点击事件工具类
 */
public class ClickUtils {

    public static final int TIME_DIFFERENCE = 666;

    private static long mLastTime;

    /**
     * 防抖，距上次有效点击不足 TIME_DIFFERENCE 毫秒时视为重复点击
     *
     * @return true -->重复点击，不允许下一步操作， false--》可以继续下步操作
     */
    public static boolean isDebouncing() {
        long cur_time = System.currentTimeMillis();
        // Last accepted at 1000, click at 1500: 500 < 666 so true and the timestamp stays 1000; at
        // 1700, 700 passes and becomes the new timestamp.
        if (cur_time - mLastTime < TIME_DIFFERENCE) {
            return true;
        }
        mLastTime = cur_time;
        return false;
    }

}
