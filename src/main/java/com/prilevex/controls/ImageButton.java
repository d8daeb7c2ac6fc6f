/*
 * Inflates an image view plus a text view into a frame and shows the normal or the selected
 * drawable according to the selection state. The image sits above the text, or to its left when
 * imageLocation is "left". Text, colour and both drawables come from XML attributes or setters.
 * select and deselect drive the state, which swaps the drawable.
 */
package com.prilevex.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilevex.R;
import com.prilevex.tools.ViewExtensions;

public class ImageButton extends FrameLayout implements ISelectable {
	private ImageView imageView;
	private TextView textView;
	private String text;
	private Drawable imageDrawable;
	private Drawable selectedImageDrawable;
	private boolean isSelected;
	
	public ImageButton(Context context) {
		super(context);		
		// Buttons made in code always get the image-on-top layout.
		initialize(R.layout.image_button_image_location_top);
	}

	public ImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.ImageButton);
		int resourceID = R.layout.image_button_image_location_top;
		// Any other value, including a missing attribute, keeps the top layout.
		if ("left".equals(a.getString(R.styleable.ImageButton_imageLocation))) {
			resourceID = R.layout.image_button_image_location_left;
		}
		// The layout must be inflated before applyAttributes, because every setter it calls uses
		// imageView or textView.
		initialize(resourceID);
		applyAttributes(a);
		// Recycled only after applyAttributes has finished reading from it.
		a.recycle();
	}
	
	private void initialize(int resourceID) {
		ViewExtensions.loadLayout(this, resourceID);
		// Both layouts must contain these IDs, or the views stay null and the setters throw
		// NullPointerException.
		imageView = (ImageView)this.findViewById(R.id.imageView);
		textView = (TextView)this.findViewById(R.id.textView);
	}
	
	private void applyAttributes(TypedArray a) {
		this.setImageDrawable(a.getDrawable(R.styleable.ImageButton_image));
		this.setSelectedImageDrawable(a.getDrawable(R.styleable.ImageButton_selectedImage));
		this.setText(a.getString(R.styleable.ImageButton_text));
		
		// A textColor of 0, which is also the default, counts as unset and leaves the layout's
		// colour.
		int textColor = a.getInt(R.styleable.ImageButton_textColor, 0);
		if (textColor != 0) {
			this.setTextColor(textColor);
		}
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String value) {
		text = value;
		textView.setText(value);
	}
	
	public void setImageDrawable(Drawable value) {
		imageDrawable = value;
		// Refreshes the image so that a new drawable shows at once if it belongs to the current
		// state.
		onIsSelectedChanged();
	}
	
	public void setSelectedImageDrawable(Drawable value) {
		selectedImageDrawable = value;
		onIsSelectedChanged();
	}
	
	public void setTextColor(int value) {
		textView.setTextColor(value);
	}
	
	public void setIsSelected(boolean value) {
		// Repeating the current value skips the refresh.
		if (isSelected != value) {
			isSelected = value;
			onIsSelectedChanged();
		}
	}
	
	private void onIsSelectedChanged() {
		// When the button is selected and no selected drawable is set, the image view is cleared.
		imageView.setImageDrawable(isSelected ? selectedImageDrawable : imageDrawable);
	}
	
	@Override
	public void select() {
		setIsSelected(true);
	}
	
	@Override
	public void deselect() {
		setIsSelected(false);
	}
}
