package com.prilevex.controls;

import android.graphics.Bitmap;

/**
 * Receives the bitmap an ImageSource provides, or its placeholder.
 */
public interface ImageSourceListener {
	void acceptImage(Bitmap bitmap);
}
