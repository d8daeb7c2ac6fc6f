package com.prilevex.task;

/**
 * Hears what happens to the tasks of a TaskPool. Every call comes on the main thread.
 */
public interface TaskPoolListener {
	void taskSubmitted(TaskPool taskPool, Task task);

	void taskStarted(TaskPool taskPool, Task task);

	void onTaskProgress(TaskPool taskPool, Task task, double percent);

	void taskSucceeded(TaskPool taskPool, Task task);

	void taskFailed(TaskPool taskPool, Task task);

	/** The pending tasks were dropped. */
	void cleared(TaskPool taskPool);

	/** The pool has no task left, pending or running. */
	void lastTaskCompleted(TaskPool taskPool);
}
