/*
 * Shows one of exactly two children as the front (child 0) or back (child 1) of a card turned by
 * an angle kept between 0 and 180. An angle up to 90 picks the front. Between the end positions
 * the shown face is drawn squeezed along one axis by |angle − 90| / 90 around the centre, so it
 * shrinks to nothing at 90. Measuring sizes both children and takes the larger width and height.
 * Layout places only the shown child at its measured size and gives the hidden child empty bounds.
 */
package com.prilevex.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.prilevex.Orientation;
import com.prilevex.SlideSpeed;

/**
 * 显示一个具有正反面的旋转视图。
 */
public class DoubleSidedView extends ViewGroup {
    /**
     * 当前角度。
     */
    private float angle;

    /**
     * 当前显示的一面。
     */
    private View shownView;

    /**
     * Laid out to zero size, so normal child drawing leaves it invisible.
     */
    private View hiddenView;

    /**
     * 旋转动画速度。
     */
    private SlideSpeed rotateSpeed = SlideSpeed.average();

    /**
     * Horizontal squeezes the width during the turn; any other value squeezes the height.
     */
    private Orientation rotateDirection = Orientation.Horizontal;

    public DoubleSidedView(Context context) {
        super(context);
    }

    public DoubleSidedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRotateSpeed(SlideSpeed value) {
        rotateSpeed = value;
    }

    @SuppressLint("WrongCall")
    public void setAngle(float value) {
        // The angle ends up in 0..180, and positive multiples of 180 map to 180 rather than 0. For
        // example 360 gives 180, 200 gives 20, and -30 gives 150.
        float normalized = value % 180.0F;
        if (normalized < 0.0F) {
            normalized += 180.0F;
        }
        angle = (normalized == 0.0F && value > 0.0F) ? 180.0F : normalized;

        // Exactly 90 still counts as the front side.
        shownView = getChildAt(isFrontSide() ? 0 : 1);
        hiddenView = getChildAt(isFrontSide() ? 1 : 0);

        // 直接重新布局子视图，以切换显示的一面
        onLayout(false, 0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Triggers a redraw so that dispatchDraw applies the squeeze for the new angle.
        invalidate();
    }

    public void setRotateDirection(Orientation value) {
        rotateDirection = value;
    }

    /**
     * 用来区分当前是在显示正面还是反面。
     */
    public boolean isFrontSide() {
        return angle <= 90.0F;
    }

    public boolean isBackSide() {
        return angle > 90.0F;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // At 0 or 180 the children draw normally, and the hidden one has empty bounds.
        if (angle == 0.0F || angle == 180.0F) {
            super.dispatchDraw(canvas);
        } else {
            // Scale factor: angle 45 gives 0.5, 135 gives 0.5, and 90 gives 0.
            float value = Math.abs(angle - 90.0F) / 90.0F;

            float sx = 1.0F, sy = 1.0F;
            if (rotateDirection == Orientation.Horizontal) {
                sx = value;
            } else {
                sy = value;
            }

            // Pivots on the view's centre, which integer division rounds down.
            canvas.scale(sx, sy, getWidth() / 2, getHeight() / 2);

            // Only the shown child is drawn, straight onto the scaled canvas.
            shownView.draw(canvas);
        }
    }

    public void rotateToBackSide() {
    }

    public void rotateToFrontSide() {
    }

    @SuppressLint("WrongCall")
    private void performLayout() {
        // Re-measures at the current size, fixed as EXACTLY, and then lays out again without a
        // request to the parent.
        onMeasure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        onLayout(false, 0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    /**
     *   1、测量所有子元素所需要的宽高
     *   2、取其中最大的宽和高，将MATCH_PARENT的子元素以此尺寸再次测量，并据此确定自身尺寸
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0, maxHeight = 0;

        // 首先测量子元素需求尺寸，取两个元素中的最大值
        for (int i = 0; i <= 1; i++) {
            // Requires at least two children, since getChildAt gives null past the child count.
            View view = getChildAt(i);
            view.measure(getChildMeasureSpec(widthMeasureSpec, 0, view.getLayoutParams().width),
                    getChildMeasureSpec(heightMeasureSpec, 0, view.getLayoutParams().height));

            if (maxWidth < view.getMeasuredWidth()) {
                maxWidth = view.getMeasuredWidth();
            }
            if (maxHeight < view.getMeasuredHeight()) {
                maxHeight = view.getMeasuredHeight();
            }
        }

        // 再次测量更新尺寸，考虑MATCH_PARENT
        for (int i = 0; i <= 1; i++) {
            View view = getChildAt(i);

            // MATCH_PARENT的子元素使用最大尺寸，其余保持自身测量结果
            view.measure(MeasureSpec.makeMeasureSpec(view.getLayoutParams().width == LayoutParams.MATCH_PARENT ?
                            maxWidth : view.getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(view.getLayoutParams().height == LayoutParams.MATCH_PARENT ?
                            maxHeight : view.getMeasuredHeight(), MeasureSpec.EXACTLY));
        }

        // resolveSize lets the parent's spec cap or fix the larger child size.
        setMeasuredDimension(resolveSize(maxWidth, widthMeasureSpec), resolveSize(maxHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // On the first layout before any setAngle, the angle is 0, so child 0 is shown.
        if (shownView == null) {
            shownView = getChildAt(isFrontSide() ? 0 : 1);
            hiddenView = getChildAt(isFrontSide() ? 1 : 0);
        }
        // Both children are anchored at this view's top-left corner, not centred.
        shownView.layout(0, 0, shownView.getMeasuredWidth(), shownView.getMeasuredHeight());
        hiddenView.layout(0, 0, 0, 0);
    }
}
