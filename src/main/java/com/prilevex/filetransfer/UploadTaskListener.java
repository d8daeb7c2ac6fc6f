package com.prilevex.filetransfer;

/**
 * Hears an Uploader's progress, on the thread the upload runs on.
 */
public interface UploadTaskListener {
	void onStart();

	/** @param progress the part sent, from 0 to 1 */
	void onProgress(double progress);

	void onSuccess(Object returnedData);

	void onFail(Exception error);
}
