package com.prilevex.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.prilevex.eventing.DirectionDecision;
import com.prilevex.eventing.DirectionDispatcher;
import com.prilevex.eventing.IHandleDirection;
import com.prilevex.eventing.MoveDirection;

import java.util.ArrayList;

/**
 * Represents am instance of a ListView that can work with the direction dispatcher.
 *
 */
public class SurrogateListView extends ListView implements IHandleDirection {
	
	private ArrayList<ListBoxDecoration> decorations;
	/**
	 * Set on each ACTION_DOWN seen by the intercept. onTouchEvent then uses it to turn the first
	 * non-DOWN event it handles into a DOWN, unless it handles the DOWN itself.
	 */
	private boolean firstTime;
	
	/**
	 * Initializes a new instance of SurrogateListView;
	 */
	public SurrogateListView(Context context) {
		super(context);
		decorations = new ArrayList<ListBoxDecoration>();
	}

	/**
	 * Initializes a new instance of SurrogateListView;
	 * @param context The Context the view is running in, through which it can
	 * access the current theme, resources, etc.
	 * @param attrs The attributes of the XML tag that is inflating the view.
	 */
	public SurrogateListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		decorations = new ArrayList<ListBoxDecoration>();
	}
	
	/**
	 * Adds an decoration.
	 */
	public void addDecoration(ListBoxDecoration decoration) {
		decorations.add(decoration);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (ListBoxDecoration decoration : decorations) {
			decoration.drawDecorationBelowListView(this, canvas);
		}
		// Decorations draw in the order they were added, first below the list children and then
		// above them.
		super.dispatchDraw(canvas);
		for (ListBoxDecoration decoration : decorations) {
			decoration.drawDecorationAboveListView(this, canvas);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			firstTime = true;
		
		// The shared dispatcher decides whether this list or another registered view takes the
		// gesture.
		return DirectionDispatcher.getInstance().onInterceptTouchEvent(this, event);
	}

	@Override
	public DirectionDecision getDirectionDecision(MotionEvent ev, MoveDirection direction, int deltaX, int deltaY) {
		return DirectionDecision.Accept;
	}

	@Override
	public boolean isProperDirection(MoveDirection direction) {
		// Only vertical moves belong to this list.
		return direction == MoveDirection.Up || direction == MoveDirection.Down;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int token = DirectionDispatcher.getInstance().onTouchEvent(this, event);
		// The dispatcher can force the result; any other token falls through to normal ListView
		// handling.
		if (token == DirectionDispatcher.ONTOUCH_RETURN_TRUE)
			return true;
		else if (token == DirectionDispatcher.ONTOUCH_RETURN_FALSE)
			return false;
		
		if (firstTime && event.getAction() != MotionEvent.ACTION_DOWN) {
			// The event is changed in place, so ListView starts a gesture even when it first sees
			// the stream mid-move.
			event.setAction(MotionEvent.ACTION_DOWN);
			firstTime = false;
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			firstTime = false;
		}
		return super.onTouchEvent(event);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registered only while attached, so the dispatcher never holds a detached view.
		DirectionDispatcher.getInstance().registerView(this);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		DirectionDispatcher.getInstance().unregisterView(this);
	}
	
}
