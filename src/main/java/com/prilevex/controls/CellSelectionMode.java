package com.prilevex.controls;

/**
 * How tapping cells selects them: one at a time, or each tap toggling its cell.
 */
public enum CellSelectionMode {
	Single,
	Multiple
}
