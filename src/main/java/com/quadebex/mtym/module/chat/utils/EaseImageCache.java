package com.quadebex.mtym.module.chat.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Decoded big pictures by path, up to an eighth of the memory the app may use.
 */
public class EaseImageCache {

	private static final EaseImageCache instance = new EaseImageCache();
	private final LruCache<String, Bitmap> cache =
			new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};

	public static EaseImageCache getInstance() {
		return instance;
	}

	public void put(String key, Bitmap bitmap) {
		cache.put(key, bitmap);
	}
}
