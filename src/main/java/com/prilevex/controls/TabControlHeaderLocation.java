package com.prilevex.controls;

/**
 * Where a TabControl shows its headers.
 */
public enum TabControlHeaderLocation {
	Top,
	Bottom,
	Left,
	Right
}
