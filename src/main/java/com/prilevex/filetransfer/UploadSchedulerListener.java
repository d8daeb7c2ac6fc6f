package com.prilevex.filetransfer;

/**
 * Hears about the uploads of UploadScheduler, by file path, on the main thread.
 */
public interface UploadSchedulerListener {
	void uploadSubmitted(String filePath);

	void uploadStarted(String filePath);

	void uploadProgress(String filePath, double percent);

	void uploadSucceeded(String filePath, Object returnedData);

	void uploadFailed(String filePath);
}
