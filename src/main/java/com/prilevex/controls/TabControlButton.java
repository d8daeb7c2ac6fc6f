package com.prilevex.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.prilevex.ContentPresenter;

/**
 * Represents a button for the TabControl.
 *
 */
public class TabControlButton extends ContentPresenter {
	
	/**
	 * Used only once a color has been set. A drawable takes precedence over the color.
	 */
	private int selectedColor = -1;
	private boolean hasSelectedColor;
	private Drawable selectedDrawable;

	/**
	 * Initialize a new instance of TabControlButton class.
	 * @param context Context to use.
	 */
	public TabControlButton(Context context) {
		super(context);
	}
	
	/**
	 * Sets the color to highlight as the selected.
	 */
	public void setSelectedColor(int value) {
		selectedColor = value;
		hasSelectedColor = true;
	}
	
	/**
	 * Sets the drawable to highlight as the selected.
	 */
	public void setSelectedDrawable(Drawable value) {
		selectedDrawable = value;
	}
	
	/**
	 * Applies the selected background.
	 */
	private void setAsSelectedColor() {
		if (selectedDrawable != null)
			setBackgroundDrawable(selectedDrawable);
		else if (hasSelectedColor)
			setBackgroundColor(selectedColor);
	}
	
	/**
	 * Sets if the item is selected.
	 * @param value true if the item is selected.
	 */
	public void setIsSelected(boolean value) {
		if (value)
			setAsSelectedColor();
		else
			setBackgroundColor(Color.TRANSPARENT);
		
		// The inner view is also told about the state when it implements ISelectable.
		if (getView() instanceof ISelectable) {
			if (value)
				((ISelectable)getView()).select();
			else
				((ISelectable)getView()).deselect();
		}
	}

}
