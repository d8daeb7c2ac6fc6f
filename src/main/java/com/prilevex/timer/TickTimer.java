package com.prilevex.timer;

import android.os.Handler;
import android.os.Looper;

import com.prilevex.TimeSpan;

/**
 * Runs a runnable on the main thread every interval, from one interval after start until stop.
 */
public class TickTimer
{
    private static Handler handler = new Handler(Looper.getMainLooper());
    private long interval;
    private Runnable runnable;
    private boolean isStarted;

    private Runnable tick = new Runnable()
    {
        public void run()
        {
            if (!isStarted)
            {
                return;
            }
            handler.postDelayed(this, interval);
            runnable.run();
        }
    };

    public TickTimer(TimeSpan interval, Runnable runnable)
    {
        this.interval = interval.getMilliseconds();
        this.runnable = runnable;
    }

    /**
     * Does nothing while already started.
     */
    public void start()
    {
        if (isStarted)
        {
            return;
        }
        isStarted = true;
        handler.postDelayed(tick, interval);
    }

    public void stop()
    {
        isStarted = false;
        handler.removeCallbacks(tick);
    }
}
