package com.prilevex.filetransfer;

/**
 * Hears the end of one download requested through DownloadScheduler.addDownloadTask.
 */
public interface InlineDownloadListener {
	void succeeded(String filePath);

	void failed();
}
