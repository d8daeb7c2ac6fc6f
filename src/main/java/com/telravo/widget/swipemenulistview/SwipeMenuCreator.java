package com.telravo.widget.swipemenulistview;

/**
 * Fills the swipe menu of a row; called once for each new row view.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
