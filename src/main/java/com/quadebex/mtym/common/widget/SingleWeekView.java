/*
 * Draws one week row of a calendar: a blue ring marks the selected day, filled when that day is
 * today; a small dot marks days with a scheme; and 今 replaces today's number. The library calls
 * onPreviewHook to size the ring from the cell size. Then, for each day, it draws the selection,
 * the scheme dot and the text, which picks its colour from whether the day is selected, today or
 * intercepted.
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class SingleWeekView extends WeekView {

    private int mRadius;
    private int mRingRadius;

    private Paint mRingPaint = new Paint();
    private Paint mDisablePaint = new Paint();
    private int mH;

    public SingleWeekView(Context context) {
        super(context);
        // A software layer is needed because BlurMaskFilter is not drawn under hardware
        // acceleration. The second setLayerType call replaces the layer paint, leaving mRingPaint
        // as the one in use.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
        mSelectedPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID));
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(dipToPx(context, 1));
        setLayerType(View.LAYER_TYPE_SOFTWARE, mRingPaint);
        mDisablePaint.setColor(Color.GREEN);

        mH = dipToPx(context, 18);
    }


    @Override
    protected void onPreviewHook() {
        mRadius = Math.min(mItemWidth, mItemHeight) / 6 * 2;
        // Radii come from the smaller cell side, divided before multiplying: with 90 by 60 px
        // cells, the ring radius is 60 / 5 * 2 = 24.
        mRingRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSelectTextPaint.setTextSize(dipToPx(getContext(), 17));
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;

        if (calendar.isCurrentDay()) {
            mRingPaint.setStyle(Paint.Style.FILL);
        } else {
            mRingPaint.setStyle(Paint.Style.STROKE);
        }
        mRingPaint.setColor(0xff0090ff);
        canvas.drawCircle(cx, cy, mRingRadius, mRingPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        // The dot sits three quarters of the way down the cell, below the number. It is white on a
        // selected day and skipped for intercepted days, and its radius of 6 is in raw pixels, not
        // dp.
        int cy = mItemHeight / 2 + mItemHeight / 4;
        boolean sel = isSelected(calendar);
        mSchemePaint.setStyle(Paint.Style.FILL);
        if (sel) {
            mSchemePaint.setColor(0xffffffff);
        } else {
            mSchemePaint.setColor(0xff0090ff);
        }

        if (!onCalendarIntercept(calendar)) {
            canvas.drawCircle(cx, cy, 6, mSchemePaint);
        }
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        float baseLine = mTextBaseLine - dipToPx(getContext(), 1);
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            // White text on today matches its filled circle; black suits the outlined ring of any
            // other selected day.
            if (calendar.isCurrentDay()) {
                mSelectTextPaint.setColor(Color.WHITE);
            } else {
                mSelectTextPaint.setColor(Color.BLACK);
            }
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                    cx,
                    baseLine,
                    mSelectTextPaint);
        } else if (onCalendarIntercept(calendar)) {
            // Intercepted days are drawn grey and show their number, never 今.
            mSelectTextPaint.setColor(0xffbbbbbb);
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLine, mSelectTextPaint);
        } else {
            mCurDayTextPaint.setColor(0xff0090ff);
            canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, baseLine, calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    private static int dipToPx(Context context, float dip) {
        // Rounds to the nearest pixel: 18 dp at density 2.75 gives 49.5 + 0.5, truncated to 50.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
