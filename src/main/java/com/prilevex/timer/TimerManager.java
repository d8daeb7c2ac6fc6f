/*
 * Keeps a static map from string key to Timer, so timers can be built, started, stopped and
 * removed by key. addTimer configures a new Timer and stores it, replacing any earlier timer under
 * the same key without stopping that timer. Start and stop do nothing for unknown keys, and
 * removeTimer stops a timer before dropping it.
 */
package com.prilevex.timer;

import java.util.HashMap;

public class TimerManager
{
    private static HashMap<String, Timer> timers = new HashMap<String, Timer>();

    public static Timer addTimer(String key, boolean runsOnUIThread, boolean needPush, double intervalInSeconds, Runnable runnable)
    {
        Timer timer = new Timer();
        timer.setIntervalInSeconds(intervalInSeconds);
        timer.setRunnable(runnable);
        timer.setRunsOnUIThread(runsOnUIThread);
        timer.setNeedPush(needPush);

        timers.put(key, timer);

        return timer;
    }

    public static Timer getTimer(String key)
    {
        return timers.get(key);
    }

    public static void startTimer(String key)
    {
        Timer timer = timers.get(key);
        if (timer != null)
        {
            timer.start();
        }
    }

    public static void stopTimer(String key)
    {
        Timer timer = timers.get(key);
        if (timer != null)
        {
            timer.stop();
        }
    }

    public static void removeTimer(String key)
    {
        Timer timer = timers.get(key);
        if (timer != null)
        {
            timer.stop();
            timers.remove(key);
        }
    }
}
