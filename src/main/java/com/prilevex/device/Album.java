package com.prilevex.device;

/**
 * Picks a photo; the result reaches the app as an AppPickPhotoEvent.
 */
public abstract class Album {
	public abstract void open();
}
