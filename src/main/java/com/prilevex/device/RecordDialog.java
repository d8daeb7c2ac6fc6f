package com.prilevex.device;

import android.view.View;

/**
 * The prompt shown while recording. show opens it; close shuts it, records whether the user keeps
 * the recording, and then runs the callback given to show.
 */
public abstract class RecordDialog {
	private boolean isOpen;
	private boolean keepRecording;
	private Runnable closeCallback;
	private View volumnMeterView;

	protected abstract void openDialog();

	protected abstract void closeDialog();

	public abstract void setTimeInMilliseconds(int milliseconds);

	/** Shows that the recording time is used up. */
	public abstract void setTimeExpired();

	public void show(Runnable closeCallback) {
		this.closeCallback = closeCallback;
		this.keepRecording = false;
		this.isOpen = true;
		openDialog();
	}

	/**
	 * The dialog is already marked closed when the callback runs.
	 */
	public void close(boolean keepRecording) {
		this.keepRecording = keepRecording;
		this.isOpen = false;
		closeDialog();
		if (closeCallback != null) {
			Runnable callback = closeCallback;
			closeCallback = null;
			callback.run();
		}
	}

	public boolean isOpen() {
		return isOpen;
	}

	/** Whether the last close kept the recording. */
	public boolean keepRecording() {
		return keepRecording;
	}

	public View getVolumnMeterView() {
		return volumnMeterView;
	}

	public void setVolumnMeterView(View volumnMeterView) {
		this.volumnMeterView = volumnMeterView;
	}
}
