package com.prilevex.controls;

/**
 * A view or item told when it becomes selected or not.
 */
public interface ISelectable {
	void select();

	void deselect();
}
