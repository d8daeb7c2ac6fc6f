package com.prilevex.task;

/**
 * Receives the result of a DispatchAction on the main thread.
 */
public interface DispatchComplete<T> {
	void handle(T result);
}
