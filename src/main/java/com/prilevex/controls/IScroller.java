package com.prilevex.controls;

/**
 * A scroll view that reports and takes its offset along its scroll axis.
 */
public interface IScroller {
	int getOffset();

	void scrollToOffset(int offset, boolean animated);

	void setOnScrollListener(OnScrollerScrollListener listener);
}
