/*
 * Sets up a single-line, rounded tag whose right padding reserves room for a cross drawn in
 * onDraw. A touch listener records where the finger went down, and the click listener uses that x
 * to choose between the cross and the text.
 */
package com.quadebex.mtym.common.widget.androidtagview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * One tag: its text on a rounded background, with a cross at its end. A tap on the cross reports
 * onTagCrossClick, elsewhere onTagClick; a long press reports onTagLongClick.
 */
public class TagView extends TextView {
    private final Paint mCrossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mCrossSize;
    private float mDownX;

    TagView(Context context, String text, int position, int backgroundColor, OnTagClickListener listener) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        mCrossSize = 8 * density;
        setText(text);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        setSingleLine(true);
        int pad = (int) (10 * density);
        // The right padding is 10 dp plus the 8 dp cross and a 6 dp gap, so text never overlaps
        // the cross and the padding edge marks where the cross area begins.
        setPadding(pad, (int) (5 * density), pad + (int) (mCrossSize + 6 * density), (int) (5 * density));
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(14 * density);
        background.setColor(backgroundColor);
        setBackground(background);
        // Dark backgrounds get white text and cross, light ones dark grey.
        int r = Color.red(backgroundColor), g = Color.green(backgroundColor), b = Color.blue(backgroundColor);
        // Weighted brightness out of 255: the container's default #EEEEEE gives 238, which is at
        // least 128, so text and cross are #333333.
        int foreground = (r * 299 + g * 587 + b * 114) / 1000 < 128 ? Color.WHITE : Color.parseColor("#333333");
        setTextColor(foreground);
        mCrossPaint.setColor(foreground);
        mCrossPaint.setStrokeWidth(1.5f * density);
        setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mDownX = event.getX();
            }
            // Returns false so the event still reaches the normal click and long-click handling.
            return false;
        });
        setOnClickListener(v -> {
            if (listener == null) {
                return;
            }
            // A tap whose down point lies in the reserved right padding counts as a cross tap.
            // Both reports pass the index the tag had when setTags built it.
            if (mDownX >= getWidth() - getPaddingRight()) {
                listener.onTagCrossClick(position);
            } else {
                listener.onTagClick(position, text);
            }
        });
        setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onTagLongClick(position, text);
            }
            // Returning true consumes the long press, so no click follows it.
            return true;
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The cross starts 3 dp into the reserved padding, spans 8 dp and is centred vertically.
        float right = getWidth() - getPaddingRight() + 3 * getResources().getDisplayMetrics().density;
        float top = (getHeight() - mCrossSize) / 2f;
        canvas.drawLine(right, top, right + mCrossSize, top + mCrossSize, mCrossPaint);
        canvas.drawLine(right, top + mCrossSize, right + mCrossSize, top, mCrossPaint);
    }

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);
    }
}
