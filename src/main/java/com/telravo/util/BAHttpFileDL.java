/*
 * Each call starts its own thread. It fetches the URL into a temporary file beside the target,
 * renames that file on success, and posts progress and the result to the main looper. Any error, a
 * reply other than 200 included, deletes the temporary file and reports failure.
 */
package com.telravo.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file over HTTP, telling the screen the percentage done; the listener is called on the
 * main thread.
 */
public class BAHttpFileDL {

	public interface onFileDownloadListener {
		void onDownloadOK(String path);

		void onDownloadFailed();

		void onDownloading(int percent);
	}

	public static void downloadFile(String url, String localPath, onFileDownloadListener listener) {
		Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			File target = new File(localPath);
			// Writing to the .part file first means the target path appears only once the download
			// is complete. An existence check on the target, as in BAAttachDetailActivity,
			// therefore sees no half-written file.
			File part = new File(localPath + ".part");
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + conn.getResponseCode());
				}
				long total = conn.getContentLength();
				if (target.getParentFile() != null) {
					target.getParentFile().mkdirs();
				}
				try (InputStream in = conn.getInputStream();
					 OutputStream out = new FileOutputStream(part)) {
					byte[] buf = new byte[8192];
					long done = 0;
					int n;
					int shown = -1;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						// Without a Content-Length, total is -1 and progress stays 0. A post
						// happens only when the whole percent changes, which gives about one post
						// per percent rather than one per 8 KB buffer.
						int percent = total > 0 ? (int) (done * 100 / total) : 0;
						if (percent != shown) {
							shown = percent;
							main.post(() -> listener.onDownloading(percent));
						}
					}
				}
				if (!part.renameTo(target)) {
					throw new IOException("cannot write " + localPath);
				}
				main.post(() -> listener.onDownloadOK(localPath));
			} catch (Exception e) {
				part.delete();
				main.post(listener::onDownloadFailed);
			}
		}).start();
	}
}
