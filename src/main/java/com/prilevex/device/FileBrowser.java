package com.prilevex.device;

/**
 * Picks a file; the result reaches the app as an AppPickFileEvent.
 */
public abstract class FileBrowser {
	public abstract void open();
}
