package com.prilevex.task;

/**
 * Work done off the main thread; its result goes to a DispatchComplete.
 */
public interface DispatchAction<T> {
	T run();
}
