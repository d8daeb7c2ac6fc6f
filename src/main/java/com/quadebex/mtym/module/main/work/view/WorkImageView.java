/*
 * Image view that lays a translucent black rounded rectangle over itself while a finger is down or
 * moving on it. The touch listener set in init flips isShowShadow and redraws only when that state
 * changes, and onDraw paints the overlay on top of the image.
 */
package com.quadebex.mtym.module.main.work.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.UnitUtils;

// 按下时绘制圆角阴影的图片视图
public class WorkImageView extends AppCompatImageView {
    private Drawable mShadowDrawable;
    private boolean isShowShadow = false;
    private View.OnTouchListener mOnTouchListener;

    public WorkImageView(Context context) {
        super(context);
        init();
    }

    public WorkImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WorkImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mShadowDrawable = getResources().getDrawable(R.drawable.work_click_shadow);
        setOnTouchListener((bar, event) -> {
            int action = event.getAction();
            // Any other action, such as up or cancel, hides the overlay.
            boolean showShadow = action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE;
            if (isShowShadow != showShadow) {
                isShowShadow = showShadow;
                invalidate();
            }
            // Returning false lets the view's own onTouchEvent still run, so click handling is
            // unaffected.
            return false;
        });
    }


    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        super.onDraw(canvas);
        // Drawn after super.onDraw so the overlay sits above the image. The rectangle covers the
        // measured size with 13 dp corner radii.
        if (isShowShadow) {
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);//画笔属性是实心
            paint.setColor(0x36000000);//画笔颜色为半透明黑色
            paint.setAntiAlias(true);//锯齿不显示
            RectF rectF = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
            canvas.drawRoundRect(rectF, UnitUtils.dip2px(getContext(), 13f),
                    UnitUtils.dip2px(getContext(), 13f), paint);
        }
        canvas.restore();
    }
}
