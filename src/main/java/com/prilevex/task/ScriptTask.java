package com.prilevex.task;

import com.prilevex.Script;

/**
 * Runs a Script on a pool thread; the script's succeed and fail end the task.
 */
public class ScriptTask extends Task {
	private Script script;

	public ScriptTask(Script script) {
		this.script = script;
	}

	@Override
	public void execute() {
		script.setSuccessCallback(new Runnable() {
			@Override
			public void run() {
				succeed();
			}
		});
		script.setFailCallback(new Runnable() {
			@Override
			public void run() {
				fail();
			}
		});
		script.execute();
	}
}
