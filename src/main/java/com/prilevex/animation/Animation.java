/*
 * Holds what every animation shares: its latest output value, a completed flag and a start offset
 * in milliseconds. Subclasses compute values in onFrame and publish them through setValue, and a
 * storyboard reads them after each step.
 */
package com.prilevex.animation;

import com.prilevex.TimeSpan;

public abstract class Animation {
	
	private float value;
	private boolean isCompleted;
	private long timeOffset;
	
	float getValue() {
		return value;
	}
	
	protected void setValue(float value) {
		this.value = value;
	}
	
	boolean isCompleted() {
		return isCompleted;
	}
	
	void setIsCompleted(boolean value) {
		this.isCompleted = value;
	}
	
	long getTimeOffset() {
		return timeOffset;
	}
	
	public void setTimeOffset(TimeSpan timeOffset) {
		this.timeOffset = timeOffset.getMilliseconds();
	}
	
	public abstract void stop();
	public abstract void onFrame(long deltaTime, long totalTime);
	
	public enum Target {
		X, Y, ScaleX, ScaleY, Rotation,
	}
}
