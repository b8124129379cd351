/*
 * A lazily created singleton around a cached thread pool, which starts threads as tasks arrive and
 * reuses idle ones. getInstance is synchronized, so two first callers still get one shared
 * instance.
 */
package com.pay.remoteDao;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One pool of worker threads for the payment calls, shared by the whole app.
 */
public class ThreadExecutePool {
	private static ThreadExecutePool instance;
	private final ExecutorService executor = Executors.newCachedThreadPool();

	private ThreadExecutePool() {
	}

	public static synchronized ThreadExecutePool getInstance() {
		if (instance == null) {
			instance = new ThreadExecutePool();
		}
		return instance;
	}

	public void excute(Runnable runnable) {
		executor.execute(runnable);
	}
}
