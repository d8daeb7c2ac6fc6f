package com.prilevex.controls;

/**
 * An item whose ListBox cell can be slid sideways between a minimum and a maximum offset.
 */
public interface IListBoxSlidableCellItem {
	int getSlidingOffset();

	void setSlidingOffset(int offset);

	int getMinSlidingOffset();

	int getMaxSlidingOffset();
}
