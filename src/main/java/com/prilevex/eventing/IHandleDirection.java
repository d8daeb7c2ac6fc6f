package com.prilevex.eventing;

import android.view.MotionEvent;

/**
 * A view that DirectionDispatcher may hand a touch move to.
 */
public interface IHandleDirection {
	/**
	 * @param xDirection 1 when the move goes right of the touch-down point, otherwise -1
	 * @param yDirection 1 when the move goes below the touch-down point, otherwise -1
	 */
	DirectionDecision getDirectionDecision(MotionEvent event, MoveDirection direction, int xDirection, int yDirection);

	/** Whether the direction is one this view scrolls or drags in. */
	boolean isProperDirection(MoveDirection direction);
}
