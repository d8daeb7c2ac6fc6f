/*
 * Extends ListView so each row's swipeable SlideView opens and closes with horizontal drags, and
 * reports a long downward drag as a pull-down. dispatchTouchEvent sees every event first. On touch
 * down it records the start point and finds the SlideView inside the touched row; if another row's
 * menu is open, it shrinks that menu and swallows the event. On move it flags a mainly horizontal
 * drag as a slide. onTouchEvent then forwards down, sliding moves and up to the focused SlideView,
 * and on up it measures the drag from the recorded start.
 */
package com.quadebex.mtym.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.quadebex.mtym.R;

public class SlideListView extends ListView {
    private int mTouchSlop;

    private SlideView mFocusedItemView;

    private int position;
    private int downY;
    private boolean isSlide = false;
    private int downX;
    //定义刷新


    private int start;
    private int end;
    private int distance;
    private PullDownListener pullDownListener;

    public SlideListView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public SlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public SlideListView(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Status 2 means the menu is open, and animate chooses shrink over an immediate close. The
     * slide flag is cleared even when no menu was open.
     */
    public void closeSlideMenu(boolean animate) {
        // status 2: 菜单已展开
        if (mFocusedItemView != null && mFocusedItemView.status == 2) {
            if (animate) {
                mFocusedItemView.shrink();
            } else {
                mFocusedItemView.close();
            }
        }
        isSlide = false;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        int eventAction = event.getAction();
        switch (eventAction) {

            case MotionEvent.ACTION_DOWN: {
                //刷新
                start = (int) event.getY();

                downX = (int) event.getX();
                downY = (int) event.getY();

                // Off any row this is ListView.INVALID_POSITION, which gives a negative child
                // index and no focused row.
                position = pointToPosition(downX, downY);

                int child = position - getFirstVisiblePosition();

                SlideView view = mFocusedItemView;
                mFocusedItemView = null;
                if (child >= 0 && child < getChildCount()) {
                    // Rows are expected to hold a SlideView with id widget_slide; a row without
                    // one leaves no focused view.
                    mFocusedItemView = (SlideView) getChildAt(child).findViewById(R.id.widget_slide);
                }
                //判断不是不是当前操纵的slideview
                if (view != null && view != mFocusedItemView && view.status == 2) {
                    view.shrink();
                    // Returning true keeps this down event from reaching the list, so the tap only
                    // closes the open menu.
                    return true;
                }
                break;
            }
            default: {
                if (eventAction == MotionEvent.ACTION_MOVE) {
                    // With a touch slop of 24 px, moving 30 px sideways and 10 px vertically
                    // counts as a slide. The flag then stays set until the finger lifts or
                    // closeSlideMenu is called.
                    if (Math.abs(event.getX() - downX) > mTouchSlop && Math.abs(event.getY() - downY) < mTouchSlop) {
                        //  可以认为是滑动操作
                        isSlide = true;
                    }
                }
                break;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int eventAction = ev.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN: {
                if (mFocusedItemView != null) {
                    mFocusedItemView.onRequireTouchEvent(ev);
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mFocusedItemView != null && isSlide) {
                    mFocusedItemView.onRequireTouchEvent(ev);
                    // Consuming sliding moves keeps the list from scrolling while a row is dragged
                    // sideways.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                end = (int) ev.getY();
                distance = end - start;

                if (mFocusedItemView != null) {

                    mFocusedItemView.onRequireTouchEvent(ev);
                }


                isSlide = false;

                // A downward drag of more than 330 raw pixels from the recorded start calls the
                // listener: from y 200 to y 600 is 400, which fires.
                if (distance > 330 && pullDownListener != null) {
                    pullDownListener.onPullDown();
                }
                break;
            }
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Adapter position under the last touch down, or -1 when that touch landed outside any row.
     */
    public int getPosition() {
        return position;
    }

    /**
     * 刷新监听
     */
    public interface PullDownListener {
        void onPullDown();
    }

    public void setPullDownListener(PullDownListener pullDownListener) {
        this.pullDownListener = pullDownListener;
    }
}
