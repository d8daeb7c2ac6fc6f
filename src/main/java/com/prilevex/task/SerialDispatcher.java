package com.prilevex.task;

/**
 * Runs dispatched work one piece at a time, in order, on its own background thread.
 */
public class SerialDispatcher {
	private TaskPool pool = TaskPool.createSerial();

	public <T> void dispatch(DispatchAction<T> action, DispatchComplete<T> completionHandler) {
		pool.addTask(new DispatchTask<T>(action, completionHandler));
	}

	public void dispatch(final Runnable runnable) {
		pool.addTask(new Task() {
			@Override
			public void execute() {
				runnable.run();
				succeed();
			}
		});
	}
}
