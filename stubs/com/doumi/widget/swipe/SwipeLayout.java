// Stand-in for the com.doumi.widget.swipe swipe-row widget: a row whose last child (the surface)
// can be dragged sideways to uncover a menu view on the right (or left) edge. Released past half
// the menu's width it stays open, otherwise it springs back.
package com.doumi.widget.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Set;

public class SwipeLayout extends FrameLayout {

    public enum DragEdge {
        Left,
        Right
    }

    public enum ShowMode {
        /** The menu lies still under the surface. */
        LayDown,
        /** The menu is pulled in beside the surface. */
        PullOut
    }

    SwipeItemManagerImpl manager;
    int position = -1;
    private final EnumMap<DragEdge, View> dragViews = new EnumMap<>(DragEdge.class);
    private final Set<DragEdge> enabledEdges = EnumSet.allOf(DragEdge.class);
    private ShowMode showMode = ShowMode.PullOut;
    private final int touchSlop;
    private float offset, startOffset, downX, downY;
    private boolean dragging, open;
    private ValueAnimator animator;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Adds child as the menu of edge. */
    public void setDrag(DragEdge edge, View child, ViewGroup.LayoutParams params) {
        LayoutParams lp = new LayoutParams(params);
        lp.gravity = edge == DragEdge.Right ? Gravity.END : Gravity.START;
        addView(child, 0, lp);
        addDrag(edge, child);
    }

    /** Makes child, already in this layout, the menu of edge. */
    public void addDrag(DragEdge edge, View child) {
        dragViews.put(edge, child);
        setOffset(offset);
    }

    public void setShowMode(ShowMode showMode) {
        this.showMode = showMode;
        setOffset(offset);
    }

    public void setRightSwipeEnabled(boolean enabled) {
        if (enabled) {
            enabledEdges.add(DragEdge.Right);
        } else {
            enabledEdges.remove(DragEdge.Right);
        }
    }

    public void close() {
        close(true);
    }

    void close(boolean animated) {
        moveTo(0, animated);
    }

    void open(boolean animated) {
        moveTo(openOffset(), animated);
    }

    private View getSurfaceView() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (!dragViews.containsValue(getChildAt(i))) return getChildAt(i);
        }
        return null;
    }

    private int menuWidth(DragEdge edge) {
        View view = dragViews.get(edge);
        return view != null && enabledEdges.contains(edge) ? view.getWidth() : 0;
    }

    private float openOffset() {
        return offset > 0 || menuWidth(DragEdge.Right) == 0 ? menuWidth(DragEdge.Left) : -menuWidth(DragEdge.Right);
    }

    private void setOffset(float value) {
        offset = value;
        View surface = getSurfaceView();
        if (surface != null) surface.setTranslationX(value);
        View right = dragViews.get(DragEdge.Right);
        if (right != null) {
            right.setTranslationX(showMode == ShowMode.PullOut ? right.getWidth() + value : 0);
            right.setVisibility(value < 0 ? VISIBLE : INVISIBLE);
        }
        View left = dragViews.get(DragEdge.Left);
        if (left != null) {
            left.setTranslationX(showMode == ShowMode.PullOut ? value - left.getWidth() : 0);
            left.setVisibility(value > 0 ? VISIBLE : INVISIBLE);
        }
    }

    private void moveTo(final float target, boolean animated) {
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        if (!animated) {
            setOffset(target);
            setOpen(target != 0, false);
            return;
        }
        final ValueAnimator next = ValueAnimator.ofFloat(offset, target).setDuration(200);
        next.addUpdateListener(a -> setOffset((float) a.getAnimatedValue()));
        next.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (animator != next) return;
                animator = null;
                setOpen(target != 0, true);
            }
        });
        animator = next;
        next.start();
    }

    private void setOpen(boolean open, boolean notify) {
        boolean changed = this.open != open;
        this.open = open;
        if (notify && changed && manager != null) {
            if (open) {
                manager.onOpened(this);
            } else {
                manager.onClosed(this);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        setOffset(open && animator == null && !dragging ? openOffset() : offset);
    }

    private boolean startDrag(MotionEvent event) {
        float dx = event.getX() - downX;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(event.getY() - downY)) return false;
        if (offset == 0 && menuWidth(dx < 0 ? DragEdge.Right : DragEdge.Left) == 0) return false;
        dragging = true;
        downX = event.getX();
        startOffset = offset;
        if (animator != null) {
            ValueAnimator running = animator;
            animator = null;
            running.cancel();
        }
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) startDrag(event);
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(event)) {
                    float value = startOffset + event.getX() - downX;
                    setOffset(Math.max(-menuWidth(DragEdge.Right), Math.min(menuWidth(DragEdge.Left), value)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    int width = menuWidth(offset < 0 ? DragEdge.Right : DragEdge.Left);
                    moveTo(Math.abs(offset) > width / 2f ? (offset < 0 ? -width : width) : 0, true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
