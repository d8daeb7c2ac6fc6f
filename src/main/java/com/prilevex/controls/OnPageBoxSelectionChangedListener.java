package com.prilevex.controls;

/**
 * Hears a PageBox settle on a page.
 */
public interface OnPageBoxSelectionChangedListener {
	void onSelectionChanged(PageBox pageBox, int previousPageIndex, int pageIndex);
}
