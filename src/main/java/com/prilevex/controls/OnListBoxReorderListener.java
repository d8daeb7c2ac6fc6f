package com.prilevex.controls;

/**
 * Hears an item of a ListBox being dragged to a new position.
 */
public interface OnListBoxReorderListener {
	void onReorderItem(ListBox listBox, Object item);
}
