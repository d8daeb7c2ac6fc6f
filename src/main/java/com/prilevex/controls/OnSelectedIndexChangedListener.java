package com.prilevex.controls;

/**
 * Hears the selected index of a control change.
 */
public interface OnSelectedIndexChangedListener {
	void onSelectedIndexChanged(int selectedIndex);
}
