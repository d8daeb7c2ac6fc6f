/*
 * Wraps a horizontal scroll view so that touch interception and handling go through the shared
 * DirectionDispatcher, which the view joins while attached to a window. It claims left and right
 * moves and accepts every direction decision. When the dispatcher leaves an event to the view, the
 * first event after an intercepted down is rewritten as ACTION_DOWN before the base class sees it.
 * Scroll changes reach an optional listener with the new x offset and a direction sign.
 */
package com.prilevex.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.prilevex.eventing.DirectionDecision;
import com.prilevex.eventing.DirectionDispatcher;
import com.prilevex.eventing.IHandleDirection;
import com.prilevex.eventing.MoveDirection;

public class HorizontalScroller extends HorizontalScrollView implements IScroller, IHandleDirection {
	/**
	 * Set by every ACTION_DOWN seen during interception and cleared once onTouchEvent has
	 * rewritten an event.
	 */
	private boolean firstTime;
	private OnScrollerScrollListener listener;

	public HorizontalScroller(Context context) {
		super(context);
	}
	
	public HorizontalScroller(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public DirectionDecision getDirectionDecision(MotionEvent ev, MoveDirection direction, int fingerCount, int switchTo) {
		return DirectionDecision.Accept;
	}
	
	@Override
	public boolean isProperDirection(MoveDirection direction) {
		return direction == MoveDirection.Left || direction == MoveDirection.Right;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 如果 View 多了，事件可能先进子类，导致父类收不到第一次 ACTION_DOWN 事件，因此在 onTouchEvent 中补发。
			firstTime = true;
		}
		
		return DirectionDispatcher.getInstance().onInterceptTouchEvent(this, ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int result = DirectionDispatcher.getInstance().onTouchEvent(this, ev);
		// TRUE and FALSE results end handling here; any other value falls through to normal
		// scrolling.
		if (result == DirectionDispatcher.ONTOUCH_RETURN_TRUE) {
			return true;
		}
		else if (result == DirectionDispatcher.ONTOUCH_RETURN_FALSE) {
			return false;
		}
		else {
			// The base class must start its gesture with a down, which may have gone only to a
			// child.
			if (firstTime && ev.getAction() != MotionEvent.ACTION_DOWN) {
				ev.setAction(MotionEvent.ACTION_DOWN);				
				firstTime = false;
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
		
		if (listener != null) {
			// The sign is 1 when x grew and -1 otherwise, including when only y changed.
			listener.onScroll(l, l > oldl ? 1 : -1);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollerScrollListener listener) {
		this.listener = listener;
	}

	@Override
	public void scrollToOffset(int offset, boolean smooth) {
		if (smooth) {
			super.smoothScrollTo(offset, 0);
		}
		else {
			super.scrollTo(offset, 0);
		}
	}

	@Override
	public int getOffset() {
		return this.getScrollX();
	}
}
