package com.prilevex.task;

/**
 * A unit of work run by a TaskPool. execute runs on a pool thread and ends the task with succeed or
 * fail; the hooks, the callbacks and the pool listeners then run on the main thread.
 */
public abstract class Task {
	private TaskPool pool;
	private Runnable successCallback;
	private Runnable failCallback;

	void setPool(TaskPool pool) {
		this.pool = pool;
	}

	public void setSuccessCallback(Runnable successCallback) {
		this.successCallback = successCallback;
	}

	public void setFailCallback(Runnable failCallback) {
		this.failCallback = failCallback;
	}

	public abstract void execute();

	/** Runs on the main thread when the task succeeds, before the success callback. */
	public void onSucceed() {
	}

	/** Runs on the main thread when the task fails, before the fail callback. */
	public void onFail() {
	}

	protected void succeed() {
		pool.complete(this, true);
	}

	protected void fail() {
		pool.complete(this, false);
	}

	/**
	 * @param percent the part done, from 0 to 1
	 */
	protected void reportProgress(double percent) {
		pool.progress(this, percent);
	}

	void runCompletion(boolean succeeded) {
		if (succeeded) {
			onSucceed();
			if (successCallback != null)
				successCallback.run();
		} else {
			onFail();
			if (failCallback != null)
				failCallback.run();
		}
	}
}
