/*
 * Starts the system camera so that it writes a photo to a fixed file in app storage. On return,
 * the file's path goes through the shared image handling, and the result is reported as a
 * take-photo app event.
 */
package com.prilevex.operations;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.prilevex.AppContext;
import com.prilevex.AppEventDispatcher;

import java.io.File;

public class OpenCameraOperation extends ImageOperationBase {
	private static final long serialVersionUID = 1145707462901432251L;
	private File file;
	private static final String FILE_PATH = "camera.jpg";
	
	@Override
	public void onActivityResult(Intent data, int requestCode) {
		// The result intent and request code are ignored; the photo is read from the same fixed
		// path that was given to the camera.
		String filePath = null;
		filePath = AppContext.getStorageResolver().getFilePath(FILE_PATH);
		onResult(filePath);
	
	}

	@Override
	public Intent createIntent() {
		// 创建文件
		file = new File(AppContext.getStorageResolver().getFilePath(FILE_PATH));
		// Removes any earlier capture so that a stale camera.jpg is not read back as the new
		// photo.
		file.delete();
		// Android 7 and later refuse a file:// address handed to another app, so the camera gets
		// one of the app's file provider.
		Uri uri = Build.VERSION.SDK_INT <= Build.VERSION_CODES.M ? Uri.fromFile(file)
				: FileProvider.getUriForFile(AppContext.getContext(), AppContext.getContext().getPackageName() + ".fileprovider", file);
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		i.putExtra(MediaStore.EXTRA_OUTPUT, uri);

		return i;
	}
	@Override
	protected void onResult(String filePath) {
		super.onResult(filePath);
		
	}
	@Override
	protected void sendAppEvent(String filePath) {
		AppEventDispatcher.dispatchAppTakePhoto(filePath);
	}
}
