package com.telravo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes pictures no bigger than needed.
 */
public class BABitmapUtil {

	/**
	 * The picture, scaled down by a power of two while it stays at least width x height; null if it
	 * can't be decoded.
	 */
	public static Bitmap getBitmap(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
