package com.prilevex.task;

import java.util.concurrent.CountDownLatch;

/**
 * A runnable that a PeriodicTaskPool runs once per interval.
 */
public class PeriodicRunnableTask {
	private Runnable runnable;
	private boolean scheduleOnUI;
	private boolean autoComplete;
	private boolean needPush;
	private volatile boolean isCancelled;

	public PeriodicRunnableTask(Runnable runnable) {
		this.runnable = runnable;
	}

	/** Runs the runnable on the main thread instead of the pool's working thread. */
	public void setScheduleOnUI(boolean scheduleOnUI) {
		this.scheduleOnUI = scheduleOnUI;
	}

	/**
	 * A run counts as complete when the runnable returns, so the working thread waits for a run
	 * scheduled on the main thread before the next interval starts. Without it the working thread
	 * only posts the run.
	 */
	public void setAutoComplete(boolean autoComplete) {
		this.autoComplete = autoComplete;
	}

	/** After each run the working thread waits for PeriodicTaskPool.resumeWorkingThread. */
	public void setNeedPush(boolean needPush) {
		this.needPush = needPush;
	}

	boolean getNeedPush() {
		return needPush;
	}

	/** A run already posted to the main thread is skipped once the task is cancelled. */
	void cancel() {
		isCancelled = true;
	}

	/** Called on the pool's working thread. */
	void runOnce() throws InterruptedException {
		if (!scheduleOnUI) {
			if (!isCancelled)
				runnable.run();
			return;
		}
		final CountDownLatch done = new CountDownLatch(1);
		TaskPool.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (!isCancelled)
						runnable.run();
				} finally {
					done.countDown();
				}
			}
		});
		if (autoComplete)
			done.await();
	}
}
