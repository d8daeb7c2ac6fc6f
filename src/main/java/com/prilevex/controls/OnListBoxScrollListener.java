package com.prilevex.controls;

/**
 * Hears the direction a ListBox scrolls in, with its first visible item position.
 */
public interface OnListBoxScrollListener {
	void onScrollDownwards(int firstVisibleItem);

	void onScrollUpwards(int firstVisibleItem);
}
