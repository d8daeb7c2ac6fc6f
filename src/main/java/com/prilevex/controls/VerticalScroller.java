/*
 * A ScrollView that shares touch handling with DirectionDispatcher. It registers itself while
 * attached to a window, accepts only up and down moves, and passes every intercept and touch event
 * to the dispatcher first. The ScrollView handles an event itself only when the dispatcher returns
 * neither of its fixed answers. Scroll changes are reported to an optional listener with the new
 * offset and a direction sign.
 */
package com.prilevex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.prilevex.eventing.DirectionDecision;
import com.prilevex.eventing.DirectionDispatcher;
import com.prilevex.eventing.IHandleDirection;
import com.prilevex.eventing.MoveDirection;

public class VerticalScroller extends ScrollView implements IScroller, IHandleDirection {
	private OnScrollerScrollListener listener;
	/**
	 * Set on each ACTION_DOWN seen in onInterceptTouchEvent, and cleared on the first other event
	 * that is passed on to ScrollView.
	 */
	private boolean firstTime;
	
	public VerticalScroller(Context context) {
		super(context);
	}

	public VerticalScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public DirectionDecision getDirectionDecision(MotionEvent ev, MoveDirection direction, int x, int y) {
		return DirectionDecision.Accept;
	}

	@Override
	public boolean isProperDirection(MoveDirection direction) {
		return direction == MoveDirection.Up || direction == MoveDirection.Down;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
			firstTime = true;
		return DirectionDispatcher.getInstance().onInterceptTouchEvent(this, ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int ret = DirectionDispatcher.getInstance().onTouchEvent(this, ev);

		if (ret == DirectionDispatcher.ONTOUCH_RETURN_TRUE)
			return true;
		else if (ret == DirectionDispatcher.ONTOUCH_RETURN_FALSE)
			return false;
		else {
			// The dispatcher may have held back the original down event. The first event forwarded
			// here is therefore rewritten as ACTION_DOWN, so ScrollView starts its scroll from a
			// fresh touch.
			if (firstTime && ev.getAction() != MotionEvent.ACTION_DOWN) {
				firstTime = false;
				ev.setAction(MotionEvent.ACTION_DOWN);
			}

			return super.onTouchEvent(ev);
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		DirectionDispatcher.getInstance().registerView(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DirectionDispatcher.getInstance().unregisterView(this);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		
		if (listener != null)
			listener.onScroll(t, t > oldt ? 1 : -1);
	}

	@Override
	public void setOnScrollListener(OnScrollerScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void scrollToOffset(int offset, boolean animated) {
		// The horizontal offset is always 0; only the vertical position changes.
		if (animated)
			super.smoothScrollTo(0, offset);
		else
			super.scrollTo(0, offset);
	}

	@Override
	public int getOffset() {
		return getScrollY();
	}
}
