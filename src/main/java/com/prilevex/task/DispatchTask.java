package com.prilevex.task;

/**
 * Runs the action on a pool thread and hands its result to the completion handler on the main
 * thread. A null handler drops the result.
 */
public class DispatchTask<T> extends Task {
	private DispatchAction<T> action;
	private DispatchComplete<T> completionHandler;
	private T result;

	public DispatchTask(DispatchAction<T> action, DispatchComplete<T> completionHandler) {
		this.action = action;
		this.completionHandler = completionHandler;
	}

	@Override
	public void execute() {
		result = action.run();
		succeed();
	}

	@Override
	public void onSucceed() {
		if (completionHandler != null)
			completionHandler.handle(result);
	}
}
