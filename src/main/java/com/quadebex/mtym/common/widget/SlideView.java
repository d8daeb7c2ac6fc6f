/*
 * Puts a horizontal drawer into two containers from its layout, one for the content view and one
 * for the menu, and slides the menu into view by scrolling the whole view along x between 0 and
 * the menu width. The host must forward its touch events to onRequireTouchEvent: a drag moves the
 * view directly, and release snaps it open or shut through the Scroller, which computeScroll steps
 * frame by frame. The public status field and OnSlideListener report the state on touch down, on
 * release and on open(). shrink, reset and close bring the view back to 0 without calling the
 * listener.
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.quadebex.mtym.R;

/**
 * 可滑动的抽屉
 * 使用方式：
 * <pre>
 *      <com.quadebex.mtym.common.widget.SlideView
 *          android:id="@+id/slideView"
 *          android:layout_width="match_parent"
 *          android:layout_height="match_parent" />
 *
 *          slideView.setMenuView(menuView);
 *          slideView.setContentView(contentView);
 *          最后在响应触屏事件中加 slideView.onRequireTouchEvent(event); 即可
 * </pre>
 */
public class SlideView extends LinearLayout {

    /**
     * Given in dp. initView turns it into pixels, so at density 2 the menu is 240 px wide.
     */
    private final static int HOLDER_WIDTH = 120;//默认菜单宽度

    private Context mContext;
    private Scroller mScroller;
    private OnSlideListener mOnSlideListener;//抽屉的状态回调
    private boolean mScrollEnable = true;
    /**
     * Holds one of the OnSlideListener constants. Callers can read and write it directly.
     */
    public int status = 0;//抽屉现在的状态，0 关闭，1 正在滑动，2 打开

    // 主要使用menu的宽度来计算展开的宽度
    private int mHolderWidth = HOLDER_WIDTH;//菜单view的宽度
    /**
     * Updated at the end of every touch event, ACTION_DOWN included, so the first move measures
     * its distance from the press point.
     */
    private int mLastX = 0;//触屏事件最后x轴位置

    public SlideView(Context context) {
        super(context);
        initView();
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * 初始化一些布局和对象
     */
    private void initView() {
        setId(R.id.widget_slide);
        mContext = getContext();
        mScroller = new Scroller(mContext);
        setOrientation(LinearLayout.HORIZONTAL);
        // Adds the two containers that setContentView and setMenuView look up by id, so it must
        // run before either of them.
        inflate(mContext, R.layout.widget_slide, this);
        // 根据手机像素调整菜单宽度
        mHolderWidth = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, mHolderWidth, getResources().getDisplayMetrics()));
    }

    /**
     * 设置中心内容的view
     *
     * @param contentView  中心内容的view
     */
    public void setContentView(View contentView) {
        ((RelativeLayout) findViewById(R.id.widget_slide_content)).removeAllViews();
        ((RelativeLayout) findViewById(R.id.widget_slide_content)).addView(contentView);
    }

    /**
     * 设置菜单的view
     *
     * @param menuView  菜单的view
     */
    public void setMenuView(View menuView) {
        ((RelativeLayout) findViewById(R.id.widget_slide_menu)).removeAllViews();
        ((RelativeLayout) findViewById(R.id.widget_slide_menu)).addView(menuView);
        // addView gives menuView default layout params when it has none, so this line can always
        // copy the container's width onto the menu.
        menuView.getLayoutParams().width = findViewById(R.id.widget_slide_menu).getLayoutParams().width;
    }

    /**
     * 设置菜单宽度
     *
     * @param width  宽度
     */
    public void setMenuWidth(int width) {
        // Taken as pixels with no dp conversion, unlike the default. It sets both the scroll limit
        // and the container width, so the two stay equal.
        mHolderWidth = width;
        findViewById(R.id.widget_slide_menu).getLayoutParams().width = width;
    }

    public void setScrollEnable(boolean scrollEnable) {
        mScrollEnable = scrollEnable;
    }

    public Boolean getScrollEnable() {
        return mScrollEnable;
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.mOnSlideListener = onSlideListener;
    }

    /**
     * Animates back to the closed position. The listener is not called.
     */
    public void shrink() {
        if (getScrollX() != 0) {
            status = OnSlideListener.SLIDE_STATUS_OFF;
            smoothScrollTo(0, 0);
        }
    }

    /**
     * 重置slide view状态回到原始状态
     */
    public void reset() {
        status = OnSlideListener.SLIDE_STATUS_OFF;
        // A duration of zero makes the next computeScroll jump straight to 0 instead of animating.
        mScroller.startScroll(getScrollX(), 0, -getScrollX(), 0, 0);
        invalidate();
    }

    public void open() {
        // When the view is not yet fully open it animates to the menu width and tells the
        // listener. A menu width of 0 leaves the status OFF.
        if (getScrollX() < mHolderWidth) {
            smoothScrollTo(mHolderWidth, 0);
            status = (mHolderWidth != 0) ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF;
            if (mOnSlideListener != null) {
                mOnSlideListener.onSlide(this, status);
            }
        } else {
            // Already at or past the menu width, it animates back to exactly that width and does
            // not call the listener.
            smoothScrollTo(mHolderWidth, 0);
            invalidate();
        }
    }

    /**
     * Jumps to 0 with no animation and no callback. It returns false if the drawer was open and
     * true if it was already closed.
     */
    public boolean close() {
        if (getScrollX() != 0) {
            status = OnSlideListener.SLIDE_STATUS_OFF;
            scrollTo(0, 0);
            return false;
        }
        return true;
    }

    /**
     * 触屏事件拦截，注意要在触屏事件上响应
     *
     * @param ev  触屏事件
     */
    public void onRequireTouchEvent(MotionEvent ev) {
        if (!mScrollEnable) {
            return;
        }
        int x = (int) ev.getX();
        int scrollX = getScrollX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a running snap so that the new drag starts from wherever the animation had
                // reached.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                status = OnSlideListener.SLIDE_STATUS_START_SCROLL;
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, status);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = x - mLastX;//目前位置与原位置相差的像素
                // The scroll moves against the finger. With scrollX 100, a finger moving 30 px
                // left gives dx -30 and scrollToX 130.
                int scrollToX = scrollX - dx;//滑动后的位置
                if (dx != 0) {
                    //超出边界时调整
                    if (scrollToX < 0) {
                        // Clamps the position to the range 0 to mHolderWidth, so dragging never
                        // shows more than the menu or scrolls past the content edge.
                        scrollToX = 0;
                    } else if (scrollToX > mHolderWidth) {
                        scrollToX = mHolderWidth;
                    }
                    scrollTo(scrollToX, 0);
                }
                break;
            case MotionEvent.ACTION_UP:
                //滑过菜单宽度的30%则展开，否则收起
                double isBounce = (((double) scrollX) - (double) mHolderWidth * 0.3);
                int newScrollX = (isBounce > 0) ? mHolderWidth : 0;
                smoothScrollTo(newScrollX, 0);
                status = (newScrollX != 0) ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF;
                if (mOnSlideListener != null) {
                    mOnSlideListener.onSlide(this, status);
                }
                break;
        }
        mLastX = x;
    }

    /**
     * scroll x轴的坐标
     */
    private void smoothScrollTo(int destX, int destY) {
        int scrollX = getScrollX();
        int delta = destX - scrollX;
        // The duration in milliseconds equals the distance in pixels, so closing from 240 px takes
        // 240 ms. destY is ignored.
        mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta));
        invalidate();
    }

    /**
     * 通过Scroller实现平滑滚动动画效果
     */
    @Override
    public void computeScroll() {
        // The system calls this during drawing. postInvalidate asks for another frame until the
        // Scroller reports it has finished, which keeps the animation going.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * 抽屉菜单打开状态的回调
     */
    public interface OnSlideListener {
        /**
         * These are the values stored in SlideView.status and passed to onSlide.
         */
        int SLIDE_STATUS_OFF = 0;
        int SLIDE_STATUS_START_SCROLL = 1;//开始滑动状态
        int SLIDE_STATUS_ON = 2;//滑动到菜单栏展开状态

        void onSlide(View slideView, int status);
    }
}
