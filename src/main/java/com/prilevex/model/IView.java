package com.prilevex.model;

/**
 * A view that shows a data object bound to it.
 */
public interface IView {
	void bind(Object model);
}
