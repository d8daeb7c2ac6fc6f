/*
 * Shows whatever bitmaps its ImageSource delivers through acceptImage, with an optional resource
 * ID from XML handed to the source. Window attach and detach are forwarded to the source and also
 * printed to standard output.
 */
package com.prilevex.controls;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.prilevex.R;

/**
 * 与 ImageFrame 类似，但显示图像时不应用任何效果。
 */
public class ImageBox extends ImageView implements ImageSourceListener {
	private ImageSource source;
	
	public ImageBox(Context context) {
		super(context);
		initialize();
	}
	
	public ImageBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		applyAttributes(attrs);
	}
		
	private void initialize() {
		// The source must exist before applyAttributes, which passes the resource ID to it.
		source = new ImageSource();
		source.setListener(this);
	}
	
	public ImageSource getSource() {
		return source;
	}
	
	private void applyAttributes(AttributeSet attrs) {
		TypedArray a = this.getContext().obtainStyledAttributes(attrs, R.styleable.ImageBox);
		int resourceID = a.getResourceId(R.styleable.ImageBox_resourceID, 0);
		// A missing attribute yields the default 0, which is skipped, as is any other non-positive
		// ID.
		if (resourceID > 0) {
			source.setImageResourceID(resourceID);
		}
		a.recycle();		
	}

	@Override
	public void acceptImage(Bitmap bitmap) {
		setImageBitmap(bitmap);		
	}
	
	@Override
    protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		source.onOwnerAttachedToWindow();
		System.out.println("attach");
    }
	
	@Override
    protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		source.onOwnerDetachedFromWindow();		
		System.out.println("detach");
    }
}
