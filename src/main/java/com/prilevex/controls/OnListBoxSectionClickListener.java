package com.prilevex.controls;

/**
 * Hears a tap on a section header of a ListBox.
 */
public interface OnListBoxSectionClickListener {
	void onSectionClick(ListBox listBox, IListBoxSectionDataSource section);
}
