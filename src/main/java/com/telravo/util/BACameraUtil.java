package com.telravo.util;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * Pictures of video files.
 */
public class BACameraUtil {

	private static final BACameraUtil instance = new BACameraUtil();

	public static BACameraUtil getInstance() {
		return instance;
	}

	/**
	 * A frame of the video as a small picture; null if it can't be read.
	 */
	public Bitmap createVideoThumbnail(String path) {
		return ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
	}
}
