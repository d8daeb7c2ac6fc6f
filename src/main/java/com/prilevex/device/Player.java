package com.prilevex.device;

import com.prilevex.TimeSpan;

public abstract class Player {
	private Runnable stopCallback;
	
	public abstract TimeSpan getDuration();
	protected abstract void playFile(String filePath);
	protected abstract void stopPlaying();
	
	public void play(String filePath, Runnable stopCallback) {
		this.stopCallback = stopCallback;
		playFile(filePath);
	}
	
	public void stop() {
		stopPlaying();
	}
	
	/**
	 * Subclasses call this when playback ends. It runs play()'s callback once, so play() must come
	 * first.
	 */
	protected void notifyStoppingComplete() {
		// Cleared first, as the callback may start the next file with a new callback.
		Runnable callback = stopCallback;
		stopCallback = null;
		callback.run();
	}
}
