package com.prilevex.task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs tasks on background threads in the order they are added. The concurrent pool is shared by
 * the whole process and runs up to CONCURRENCY tasks at once; a serial pool runs one at a time.
 * Listener calls are posted to the main thread, so they arrive in the order the events happened.
 */
public class TaskPool {
	private static final int CONCURRENCY = 3;
	private static TaskPool concurrentPool;
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	private ExecutorService executor;
	private ArrayList<TaskPoolListener> listeners = new ArrayList<TaskPoolListener>();
	private int taskCount;

	private TaskPool(int threadCount) {
		executor = Executors.newFixedThreadPool(threadCount, new ThreadFactory() {
			@Override
			public Thread newThread(Runnable runnable) {
				Thread thread = new Thread(runnable, "TaskPool");
				thread.setDaemon(true);
				return thread;
			}
		});
	}

	public static synchronized TaskPool obtainConcurrent() {
		if (concurrentPool == null)
			concurrentPool = new TaskPool(CONCURRENCY);
		return concurrentPool;
	}

	public static TaskPool createSerial() {
		return new TaskPool(1);
	}

	public static PeriodicTaskPool createPeriodic() {
		return new PeriodicTaskPool();
	}

	static void runOnMainThread(Runnable runnable) {
		mainHandler.post(runnable);
	}

	public synchronized void addListener(TaskPoolListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}

	private synchronized TaskPoolListener[] getListeners() {
		return listeners.toArray(new TaskPoolListener[listeners.size()]);
	}

	public void addTask(final Task task) {
		task.setPool(this);
		synchronized (this) {
			taskCount++;
		}
		notifyListeners(task, 0, 0);

		executor.execute(new Runnable() {
			@Override
			public void run() {
				notifyListeners(task, 1, 0);
				try {
					task.execute();
				} catch (RuntimeException e) {
					e.printStackTrace();
					task.fail();
				}
				boolean isLast;
				synchronized (TaskPool.this) {
					isLast = --taskCount == 0;
				}
				if (isLast)
					notifyListeners(null, 5, 0);
			}
		});
	}

	void progress(Task task, double percent) {
		notifyListeners(task, 2, percent);
	}

	void complete(final Task task, final boolean succeeded) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				task.runCompletion(succeeded);
			}
		});
		notifyListeners(task, succeeded ? 3 : 4, 0);
	}

	/**
	 * event: 0 submitted, 1 started, 2 progress, 3 succeeded, 4 failed, 5 last task completed.
	 */
	private void notifyListeners(final Task task, final int event, final double percent) {
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				for (TaskPoolListener listener : getListeners()) {
					switch (event) {
						case 0: listener.taskSubmitted(TaskPool.this, task); break;
						case 1: listener.taskStarted(TaskPool.this, task); break;
						case 2: listener.onTaskProgress(TaskPool.this, task, percent); break;
						case 3: listener.taskSucceeded(TaskPool.this, task); break;
						case 4: listener.taskFailed(TaskPool.this, task); break;
						default: listener.lastTaskCompleted(TaskPool.this); break;
					}
				}
			}
		});
	}
}
