package com.prilevex.controls;

/**
 * Hears an IScroller scroll.
 */
public interface OnScrollerScrollListener {
	/**
	 * @param direction 1 when the offset grew, otherwise -1
	 */
	void onScroll(int offset, int direction);
}
