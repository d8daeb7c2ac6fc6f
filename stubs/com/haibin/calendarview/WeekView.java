// Replacement for the CalendarView library (com.haibin.calendarview): one week row. The subclass
// draws each day (selection, scheme mark, text) with the paints and sizes prepared here; a tap
// selects the day through the CalendarView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lacks the library's lunar and scheme-text paints, so a week view written against the library
 * that draws lunar dates or scheme text has nothing to use here.
 */
public abstract class WeekView extends View {
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    CalendarView calendarView;
    List<Calendar> items = new ArrayList<>();

    public WeekView(Context context) {
        super(context);
        float textSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        Paint[] texts = {mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSelectTextPaint};
        // Colours and text size are fixed in this stub, whereas the library takes them from the
        // CalendarView's layout attributes.
        int[] colors = {0xFF111111, 0xFFE1E1E1, 0xFFFF0000, 0xFF111111};
        for (int i = 0; i < texts.length; i++) {
            texts[i].setAntiAlias(true);
            texts[i].setTextAlign(Paint.Align.CENTER);
            texts[i].setTextSize(textSize);
            texts[i].setColor(colors[i]);
        }
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setColor(0xFF50CFA4);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x80CFCFCF);
    }

    /** Runs before each drawing, once the item sizes are known. */
    protected void onPreviewHook() {
    }

    /** Returns whether the scheme mark is drawn over the selection too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    protected boolean isSelected(Calendar calendar) {
        return calendar.equals(calendarView.selected);
    }

    protected final boolean onCalendarIntercept(Calendar calendar) {
        return calendarView.isIntercepted(calendar);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight();
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
        for (int i = 0; i < items.size(); i++) {
            Calendar calendar = items.get(i);
            int x = i * mItemWidth;
            boolean hasScheme = calendarView.schemes.containsKey(calendar.toString());
            boolean selected = isSelected(calendar);
            if (hasScheme) {
                if (!selected || onDrawSelected(canvas, calendar, x, true)) onDrawScheme(canvas, calendar, x);
            } else if (selected) {
                onDrawSelected(canvas, calendar, x, false);
            }
            onDrawText(canvas, calendar, x, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            int index = (int) (event.getX() / mItemWidth);
            if (index >= 0 && index < items.size()) {
                performClick();
                calendarView.onDayClicked(items.get(index));
            }
        }
        return true;
    }
}
