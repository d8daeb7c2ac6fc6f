package com.prilevex.controls;

/**
 * Receives the local path of a FileSource once its file is available, or null.
 */
public interface FileSourceListener {
	void acceptFile(String filePath);
}
