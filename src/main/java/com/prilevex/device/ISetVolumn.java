package com.prilevex.device;

/**
 * A view that shows the recording volume.
 */
public interface ISetVolumn {
	/** @param percent the volume, from 0 to 1 */
	void setVolumnPercent(float percent);
}
