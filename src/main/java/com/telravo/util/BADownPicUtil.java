package com.telravo.util;

import android.net.Uri;
import android.text.TextUtils;

import com.bellelin.basdk.filetransfer.download.BAHttpFileDL;

import java.io.File;

/**
 * Saves a picture of a web page into the IM picture folder.
 */
public class BADownPicUtil {

	public interface DownFinishListener {
		/**
		 * Called on a worker thread with the saved file's path.
		 */
		void getDownPath(String savePath);
	}

	public static void downPic(String url, DownFinishListener listener) {
		String name = Uri.parse(url).getLastPathSegment();
		if (name != null) {
			name = new File(name).getName();
		}
		if (TextUtils.isEmpty(name) || ".".equals(name) || "..".equals(name)) {
			name = "IMG_" + System.currentTimeMillis() + ".jpg";
		}
		File file = new File(BAStaticPath.PIC_FOLDER, name);
		BAHttpFileDL.downloadFile(url, file.getPath(), new BAHttpFileDL.onFileDownloadListener() {
			@Override
			public void onDownloadOK(String path) {
				listener.getDownPath(path);
			}

			@Override
			public void onDownloadFailed() {
			}

			@Override
			public void onDownloading(int downloadSize) {
			}
		});
	}
}
