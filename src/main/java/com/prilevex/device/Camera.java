package com.prilevex.device;

/**
 * Takes a photo; the result reaches the app as an AppTakePhotoEvent.
 */
public abstract class Camera {
	public abstract boolean isAvailable();

	public abstract void open();
}
