/*
 * Common handling for an image returned to an operation. onResult reads the picture's proportions,
 * loads a downscaled bitmap and rotates it by its EXIF orientation. It then saves the bitmap next
 * to the app's picked-file location and reports the new path, or null, through the subclass's
 * sendAppEvent.
 */
package com.prilevex.operations;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.util.Log;

import com.prilevex.AppContext;
import com.prilevex.imaging.ImageHelper;
import com.prilevex.lib.UI;
import com.prilevex.storage.FileSystem;

import java.io.IOException;

public abstract class ImageOperationBase extends Operation{
	private static final long serialVersionUID = -8674089932737113677L;
	/**		
	 * 设置照片的最大尺寸(默认1920)
	 */
	private int maximumSize = 1920;
	
	public void setMaximumSize(int size)
	{
		this.maximumSize=size;
	}
	protected void onResult(String filePath) {
		Log.e("filePath", filePath+"----------------------------");
		// A null path shows a toast and returns without calling sendAppEvent.
		if (filePath == null) {
			UI.showToast("选取图片失败!");

			return;
		}

		// 获取新的照片尺寸
		BitmapFactory.Options op = new BitmapFactory.Options();
		// Only the bounds are decoded, not the pixels, and only the ratio of outWidth to outHeight
		// is used below.
		op.inJustDecodeBounds = true;
		// 首先计算缩放尺寸
		op.inSampleSize = 4;
		BitmapFactory.decodeFile(filePath, op);


		// Example: a 4000x3000 photo with the default 1920 gives 1920*3000/4000 = 1440 for the
		// shorter side. The value then becomes 4*1920*1440 = 11059200, which is passed to
		// loadImageFromFile.
		int size = maximumSize;
		// 计算正确的缩放比
		if (op.outWidth >= op.outHeight) {
			size = maximumSize;
			size = (int) ((float) size * op.outHeight / op.outWidth);
		} else {
			size = (int) ((float) size * op.outWidth / op.outHeight);
		}
		// 获取新的压缩尺寸
		size = 4 * maximumSize * size;
		
		// 加载压缩后图片
		
		Bitmap b = null;
		try {
			b = ImageHelper.loadImageFromFile(filePath, size);
			pictureDegree = readPictureDegree(filePath);//拍照角度
			Matrix matrix = new Matrix();
			matrix.postRotate(pictureDegree);
			// If loading succeeds but rotation throws, b keeps the unrotated bitmap; if loading
			// throws, b stays null and null is reported.
			b = Bitmap.createBitmap(b,0,0,b.getWidth(),b.getHeight(),matrix,true);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (b == null) {
			this.sendAppEvent(null);
		} else {
			// 重新命名文件路径	
			String path = AppContext.getStorageResolver().getPickedFilePath(
					"jpg");
			// Keeps the directory of the picked-file path but uses the source file's name; for
			// example, /a/pick/x.jpg and /b/camera.jpg give /a/pick/camera.jpg.
			path=path.substring(0, path.lastIndexOf("/") + 1) + filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
			
			FileSystem.saveImage(b,path);
			
			
			
			// 回收bitmap
			if (b != null && !b.isRecycled()) {
				b.recycle();
			}			

			this.sendAppEvent(path);
		
		}
		

	}	
	
	protected abstract void sendAppEvent(String filePath);
	public static int pictureDegree = 0;
	public static int readPictureDegree(String path) {
	    int degree = 0;
	    try {
	            ExifInterface exifInterface = new ExifInterface(path);
	            int orientation = exifInterface.getAttributeInt(
	            ExifInterface.TAG_ORIENTATION,
	            ExifInterface.ORIENTATION_NORMAL);
	            // Only the three plain rotations map to degrees; every other orientation,
	            // including mirrored ones, and any read failure give 0.
	            switch (orientation) {
	            case ExifInterface.ORIENTATION_ROTATE_90:
	                    degree = 90;
	                    break;
	            case ExifInterface.ORIENTATION_ROTATE_180:
	                    degree = 180;
	                    break;
	            case ExifInterface.ORIENTATION_ROTATE_270:
	                    degree = 270;
	                    break;
	            }
	    } catch (IOException e) {
	            e.printStackTrace();
	    }
	    return degree;
	}
}
