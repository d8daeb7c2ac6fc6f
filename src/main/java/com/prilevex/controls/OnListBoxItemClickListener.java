package com.prilevex.controls;

/**
 * Hears a tap on an item of a ListBox.
 */
public interface OnListBoxItemClickListener {
	void onItemClick(ListBox listBox, Object item);
}
