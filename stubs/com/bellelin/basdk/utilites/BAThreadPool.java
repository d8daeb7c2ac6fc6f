// Replacement for the IM SDK (com.bellelin.basdk): the SDK's pool of worker threads.
package com.bellelin.basdk.utilites;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BAThreadPool {

	private static final BAThreadPool instance = new BAThreadPool();

	private final ExecutorService cached = Executors.newCachedThreadPool();

	public static BAThreadPool getInstance() {
		return instance;
	}

	public void addCachedThread(Runnable runnable) {
		cached.execute(runnable);
	}
}
