package com.prilevex.task;

import java.util.ArrayList;

/**
 * Runs its tasks every interval on one working thread. The first run comes one interval after the
 * first task is added. The thread ends once the pool has no task left.
 */
public class PeriodicTaskPool {
	private long intervalMillis = 1000;
	private ArrayList<PeriodicRunnableTask> tasks = new ArrayList<PeriodicRunnableTask>();
	private Thread workingThread;
	private boolean waitingForPush;

	PeriodicTaskPool() {
	}

	public synchronized void setIntervalInSeconds(double intervalInSeconds) {
		this.intervalMillis = Math.round(intervalInSeconds * 1000);
	}

	public synchronized void addTask(PeriodicRunnableTask task) {
		tasks.add(task);
		if (workingThread == null) {
			workingThread = new Thread(new Runnable() {
				@Override
				public void run() {
					work();
				}
			}, "PeriodicTaskPool");
			workingThread.setDaemon(true);
			workingThread.start();
		}
	}

	public synchronized void cancelAllTasks() {
		for (PeriodicRunnableTask task : tasks)
			task.cancel();
		tasks.clear();
		notifyAll();
	}

	public synchronized void resumeWorkingThread() {
		waitingForPush = false;
		notifyAll();
	}

	private void work() {
		try {
			while (true) {
				ArrayList<PeriodicRunnableTask> due;
				synchronized (this) {
					long dueTime = System.nanoTime() / 1000000 + intervalMillis;
					long now;
					while (!tasks.isEmpty() && (now = System.nanoTime() / 1000000) < dueTime)
						wait(dueTime - now);
					if (tasks.isEmpty()) {
						workingThread = null;
						return;
					}
					due = new ArrayList<PeriodicRunnableTask>(tasks);
					// Set before the runs, so a resume that comes during them is kept.
					waitingForPush = true;
				}
				boolean needPush = false;
				for (PeriodicRunnableTask task : due) {
					task.runOnce();
					needPush |= task.getNeedPush();
				}
				if (needPush) {
					synchronized (this) {
						while (waitingForPush && !tasks.isEmpty())
							wait();
					}
				}
			}
		} catch (InterruptedException e) {
			synchronized (this) {
				workingThread = null;
			}
		}
	}
}
