/*
 * A centered title label, light text on a dark fill, that can draw a colored bar along its bottom
 * after its normal drawing. The bar is switched on with setIsHorizontaline and colored with
 * setLineColor. init casts the Context to Activity to read the display density, so the view must
 * be created with an Activity context.
 */
package com.quadebex.mtym.module.information.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.widget.TextView;

public class TitleTextView extends TextView {
    /**
     * Defaults to 0, which is fully transparent, until setLineColor is called.
     */
    private int lineColor; // 弹出条颜色
    private Paint paint;//画笔
    private float screen_density;//屏幕尺寸转换
    private boolean isVerticalLine = false;
    private Boolean isHorizontaline = false;

    public TitleTextView(Context context) {
        super(context);
        init(context);
    }

    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

    }

    public TitleTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(29, 52, 64));
        setTextColor(Color.rgb(250, 250, 250));
        setTextSize(16);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // The pixels-per-dp factor, used to scale the drawn bar edges.
        screen_density = dm.density;
    }


    /**
     * Does not invalidate, so set the color before turning the bar on, or redraw afterwards.
     */
    public void setLineColor(int color) {
        lineColor = color;
    }

    public void setIsHorizontaline(boolean isHorizontaline) {
        this.isHorizontaline = isHorizontaline;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isVerticalLine) {
            paint = new Paint();
            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, 14, 1 * screen_density, getHeight() - 14, paint);
        }
        if (isHorizontaline) {
            paint = new Paint();
            paint.setColor(lineColor);
            paint.setStyle(Paint.Style.FILL);
            // The bar's left edge is at x = 5 and its top 6 px above the bottom; the right and
            // bottom edges are multiplied by density.
            canvas.drawRect(5, getHeight() - 6, getWidth() * screen_density, getHeight() * screen_density, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
