/*
 * Wraps a periodic task pool. The interval goes straight to the pool, while the runnable and both
 * flags are only stored until start wraps them in a new PeriodicRunnableTask that completes on its
 * own and adds it to the pool. Each start adds another task, so later flag changes affect only
 * later starts. stop cancels all of the pool's tasks, and notifyCurrentExecutionCompleted resumes
 * its working thread.
 */
package com.prilevex.timer;

import com.prilevex.task.PeriodicRunnableTask;
import com.prilevex.task.PeriodicTaskPool;
import com.prilevex.task.TaskPool;

public class Timer
{
    private PeriodicTaskPool taskPool = TaskPool.createPeriodic();
    private Runnable runnable;
    private boolean runsOnUIThread;
    private boolean needPush;

    public void setIntervalInSeconds(double intervalInSeconds)
    {
        taskPool.setIntervalInSeconds(intervalInSeconds);
    }

    public Runnable getRunnable()
    {
        return runnable;
    }

    public void setRunnable(Runnable runnable)
    {
        this.runnable = runnable;
    }

    public void setRunsOnUIThread(boolean runsOnUIThread)
    {
        this.runsOnUIThread = runsOnUIThread;
    }

    public void setNeedPush(boolean needPush)
    {
        this.needPush = needPush;
    }

    public void start()
    {
        PeriodicRunnableTask task = new PeriodicRunnableTask(runnable);
        task.setScheduleOnUI(runsOnUIThread);
        task.setAutoComplete(true);
        task.setNeedPush(needPush);

        taskPool.addTask(task);
    }

    public void stop()
    {
        taskPool.cancelAllTasks();
    }

    public void notifyCurrentExecutionCompleted()
    {
        taskPool.resumeWorkingThread();
    }
}
