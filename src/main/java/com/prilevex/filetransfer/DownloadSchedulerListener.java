package com.prilevex.filetransfer;

/**
 * Hears about the downloads of DownloadScheduler, by url, on the main thread.
 */
public interface DownloadSchedulerListener {
	void downloadSubmitted(String url);

	void downloadStarted(String url);

	void downloadProgress(String url, DownloadTask downloadTask);

	void downloadSucceeded(String url, String filePath);

	void downloadFailed(String url);
}
