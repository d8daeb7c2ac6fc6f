/*
 * Base for recorders: start and stop keep the isRecording flag while subclasses do the work and
 * call notifyStoppingComplete at the end, which runs the start callback and then clears it and the
 * file path.
 */
package com.prilevex.device;

import com.prilevex.TimeSpan;

public abstract class Recorder {
	private boolean isRecording;
	private Runnable stopCallback;
	private String filePath;
	
	public boolean isRecording() { return this.isRecording; }
	protected String getFilePath() { return this.filePath; }
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public abstract void init();
	public abstract boolean isAvailable();
	public abstract float getVolumnPercent();
	protected abstract void startRecording(TimeSpan duration);
	protected abstract void stopRecording();

	public void start(TimeSpan duration, Runnable stopCallback) {
		this.stopCallback = stopCallback;
		this.isRecording = true;
		startRecording(duration);
	}
	
	public void stop() {
		// The flag is cleared before stopRecording, so isRecording is already false when the stop
		// completes.
		isRecording = false;
		stopRecording();
	}
	
	protected void notifyStoppingComplete() {
		isRecording = false;
		stopCallback.run();
		stopCallback = null;
        filePath = null;
	}
}
