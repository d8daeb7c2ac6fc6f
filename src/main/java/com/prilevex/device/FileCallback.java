package com.prilevex.device;

/**
 * Receives the path of a file produced by a device, or null when none was produced.
 */
public interface FileCallback {
	void run(String filePath);
}
