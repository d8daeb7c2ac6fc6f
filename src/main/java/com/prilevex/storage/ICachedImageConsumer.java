package com.prilevex.storage;

import android.graphics.Bitmap;

/**
 * Something that shows a bitmap held by ImageCache.
 */
public interface ICachedImageConsumer {
	/** The source file, used when getResourceId is not positive. */
	String getFilePath();

	int getResourceId();

	/** Receives the bitmap, or null while it is still loading. */
	void onProvideCachedImage(Bitmap bitmap);

	/** The cache takes the bitmap back; the consumer must stop drawing it. */
	void relinquishImage();
}
