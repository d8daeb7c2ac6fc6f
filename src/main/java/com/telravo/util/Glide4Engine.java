/*
 * Implements the picker's thumbnail loading by passing each image URI to Glide, decoded as a
 * bitmap.
 */
package com.telravo.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zhihu.matisse.engine.ImageEngine;

/**
 * Loads the thumbnails of the picture picker with Glide 4.
 */
public class Glide4Engine implements ImageEngine {

	@Override
	public void loadThumbnail(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri) {
		// The bitmap is scaled to a resize-by-resize square and center-cropped, with the
		// placeholder shown until it loads.
		Glide.with(context)
				.asBitmap()
				.load(uri)
				.apply(new RequestOptions().override(resize, resize).placeholder(placeholder).centerCrop())
				.into(imageView);
	}
}
