/*
 * Splits clicks on a view into single and double clicks by timing. A click is held for
 * DOUBLE_INTERVAL before onSingleClick runs through the handler. A second click within that time
 * cancels the pending single click and calls onDoubleClick instead.
 */
package com.quadebex.mtym.common.listener;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * 双击处理、单击处理
 *
 */

public abstract class OnDoubleClickListener implements View.OnClickListener {

    private static final int SINGLE_WHAT = 0;
    public static final long DOUBLE_INTERVAL = 300;
    public static final long SINGLE_INTERVAL = 1500;

    private long lastClickTime = 0;


    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            onSingleClick((View) msg.obj);
            return false;
        }
    });

    @Override
    public void onClick(View v) {

        long clickTimeNow = System.currentTimeMillis();
        // Clicks that come DOUBLE_INTERVAL or more but less than SINGLE_INTERVAL after the
        // previous one match neither branch and are ignored, though lastClickTime still moves. For
        // example, clicks 200 ms apart give a double click, and clicks 800 ms apart give nothing.
        if (clickTimeNow - lastClickTime < DOUBLE_INTERVAL) {

            //双击
            if (handler.hasMessages(SINGLE_WHAT)) {
                handler.removeMessages(SINGLE_WHAT);

            }
            onDoubleClick(v);
        } else if (clickTimeNow - lastClickTime >= SINGLE_INTERVAL) {
            //单击
            Message message = new Message();
            message.what = SINGLE_WHAT;
            message.obj = v;
            handler.sendMessageDelayed(message, DOUBLE_INTERVAL);


        }
        lastClickTime = clickTimeNow;

    }

    public abstract void onDoubleClick(View v);


    public void onSingleClick(View v) {
        //单击事件
    }
}
