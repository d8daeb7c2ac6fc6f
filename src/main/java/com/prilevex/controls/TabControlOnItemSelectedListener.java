package com.prilevex.controls;

/**
 * Hears the selected tab of a TabControl change.
 */
public interface TabControlOnItemSelectedListener {
	void onItemSelect(int index);
}
