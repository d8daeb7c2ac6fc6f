package com.prilevex.controls;

/**
 * A control with one selected index, such as a SelectionControl or a PageScrollView.
 */
public interface ISelectionControl {
	void setSelectedIndex(int index);
}
