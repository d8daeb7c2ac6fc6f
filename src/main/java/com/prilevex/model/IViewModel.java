package com.prilevex.model;

/**
 * A view model that names the view class showing it.
 */
public interface IViewModel {
	Class<?> getViewClass();
}
