// Replacement for the IM SDK (com.bellelin.basdk): downloads a file over HTTP(S) on a worker thread.
package com.bellelin.basdk.filetransfer.download;

import com.bellelin.basdk.utilites.BAThreadPool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BAHttpFileDL {

	public interface onFileDownloadListener {
		void onDownloadOK(String path);

		void onDownloadFailed();

		/** Bytes received so far. */
		void onDownloading(int downloadSize);
	}

	/** GETs url into localPath (through a temporary file); the listener is called on the worker thread. */
	public static void downloadFile(String url, String localPath, onFileDownloadListener listener) {
		BAThreadPool.getInstance().addCachedThread(() -> {
			File target = new File(localPath);
			File part = new File(localPath + ".part");
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					throw new java.io.IOException("HTTP " + conn.getResponseCode());
				}
				if (target.getParentFile() != null) {
					target.getParentFile().mkdirs();
				}
				int total = 0;
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						total += n;
						listener.onDownloading(total);
					}
				}
				if (!part.renameTo(target)) {
					throw new java.io.IOException("cannot write " + localPath);
				}
				listener.onDownloadOK(localPath);
			} catch (Exception e) {
				part.delete();
				listener.onDownloadFailed();
			}
		});
	}
}
