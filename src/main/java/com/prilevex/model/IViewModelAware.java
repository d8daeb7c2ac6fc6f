package com.prilevex.model;

/**
 * A view that names the view model class it shows.
 */
public interface IViewModelAware {
	Class<?> getViewModelClass();
}
