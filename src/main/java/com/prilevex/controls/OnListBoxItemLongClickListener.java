package com.prilevex.controls;

/**
 * Hears a long press on an item of a ListBox.
 */
public interface OnListBoxItemLongClickListener {
	void onItemLongClick(ListBox listBox, Object item);
}
