package com.prilevex.controls;

/**
 * Hears the cell of an item being slid to a new offset.
 */
public interface OnListBoxSlideCellListener {
	void onSlideCell(ListBox listBox, IListBoxSlidableCellItem item, int offset);
}
