/*
 * Touch listener that counts ACTION_DOWN events and calls the abstract onDoubleClick when two of
 * them land less than 300 ms apart. The tap count and the time of the first tap persist across
 * events, and any ACTION_MOVE clears the count.
 */
package com.quadebex.mtym.module.notice.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 *
 * 快速双击事件
 */
public abstract class OnDoubleClickListener implements View.OnTouchListener {
    private int count;
    private long firstClick;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 如果第二次点击 距离第一次点击时间过长 那么将第二次点击看为第一次点击
                if (firstClick != 0
                        && System.currentTimeMillis() - firstClick > 300) {
                    count = 0;
                }
                count++;

                if (count == 1) {
                    firstClick = System.currentTimeMillis();


                } else if (count == 2) {
                    // 两次点击小于300ms 也就是连续点击
                    long secondClick = System.currentTimeMillis();
                    if (secondClick - firstClick < 300) {
                        onDoubleClick(v);
                        // Only the completed double tap consumes the event. Every other path
                        // returns false so the view's normal handling still runs.
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                count = 0;
                break;
        }
        return false;
    }

    public abstract void onDoubleClick(View view);
}
