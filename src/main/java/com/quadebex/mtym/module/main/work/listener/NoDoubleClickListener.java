/*
 * Lets an item click through to onNoDoubleClick only when more than 3000 ms have passed since the
 * last click let through; dropped clicks don't restart the wait.
 */
package com.quadebex.mtym.module.main.work.listener;

import android.view.View;

import java.util.Calendar;

// 防止重复点击的监听，两次点击间隔需超过 MIN_CLICK_DELAY_TIME
public abstract class NoDoubleClickListener implements OnRecyclerViewItemClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 3000;
    private long lastClickTime = 0;

    @Override
    public void onItemClick(View view, int position) {
        Calendar cal = Calendar.getInstance();
        long currentClickTime = cal.getTimeInMillis();
        // Strict test: a click exactly 3000 ms after the last accepted one is still dropped.
        if (currentClickTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentClickTime;
            onNoDoubleClick(view, position);
        }
    }

    protected abstract void onNoDoubleClick(View view, int position);

}
