package com.prilevex.model;

/**
 * A data object that keeps whether it is selected.
 */
public interface ISelectableObject {
	void setSelected(boolean selected);
}
