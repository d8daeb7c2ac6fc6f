package com.prilevex.filetransfer;

/**
 * Hears a Downloader's progress, on the thread the download runs on.
 */
public interface DownloadTaskListener {
	void onDownloadStart();

	void onGetFileLength(int fileLength);

	void onDownloadProgress(int receivedBytes);

	void onDownloadSuccess();

	void onDownloadFail();
}
