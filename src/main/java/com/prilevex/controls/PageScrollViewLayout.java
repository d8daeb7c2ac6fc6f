package com.prilevex.controls;

import android.content.Context;
import android.view.ViewGroup;

/**
 * How a PageScrollView arranges its pages and moves them with the scroll offset.
 */
public abstract class PageScrollViewLayout {
	/** Creates the view group that holds the pages. */
	public abstract ViewGroup createPageContainer(Context context);

	/** Sizes the pages to the view. */
	public abstract void perfformInitialLayout(int width, int height);

	/** Moves the pages to the offset, a negative number of pixels. */
	public abstract void setOffset(int offset, boolean isDragging);

	public abstract void dragComplete();
}
