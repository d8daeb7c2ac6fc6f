/*
 * A text view that drops the finger-up event of a long press when its text holds clickable spans,
 * so a held press does not also fire a span's click. It records the time of each ACTION_DOWN, and
 * on ACTION_UP it compares the elapsed time with 500 ms. setLinkIsResponseLongClick(true) turns
 * the filter off.
 */
package com.quadebex.mtym.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 类描述：重写 TextView ，长按后抬起时不触发链接点击事件
 */
public class ControlClickSpanTextView extends AppCompatTextView {
    /**
     * When false (the default), long presses on text with spans are filtered.
     */
    private boolean mLinkIsResponseLongClick = false;

    /**
     * Time of the last ACTION_DOWN in milliseconds, read only on the next ACTION_UP.
     */
    private long mTime;

    public ControlClickSpanTextView(Context context) {
        super(context);
    }

    public ControlClickSpanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlClickSpanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isLinkIsResponseLongClick() {
        return mLinkIsResponseLongClick;
    }

    public void setLinkIsResponseLongClick(boolean linkIsResponseLongClick) {
        mLinkIsResponseLongClick = linkIsResponseLongClick;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        CharSequence text = getText();
        if (text == null) {
            return super.onTouchEvent(event);
        }

        if (!mLinkIsResponseLongClick && text instanceof Spannable) {
            int len = text.length();
            // Checks the whole text, so once any ClickableSpan exists the filter applies wherever
            // the touch lands.
            ClickableSpan[] spans = ((Spannable) text).getSpans(0, len, ClickableSpan.class);
            if (spans != null && spans.length != 0) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mTime = System.currentTimeMillis();
                } else {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Example: down at 1000 ms and up at 1600 ms gives 600 > 500, so true is
                        // returned and super never sees the up, which means no span click. An up
                        // at 1400 ms, or at exactly 1500 ms, passes through.
                        if (System.currentTimeMillis() - mTime > 500) {
                            return true;
                        }
                    }
                }
            } else {
                return super.onTouchEvent(event);
            }
        }

        return super.onTouchEvent(event);
    }
}
