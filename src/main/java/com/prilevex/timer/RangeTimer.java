/*
 * Moves a float from one end of a range to the other over a duration and reports each step to a
 * listener, using a Runnable that reposts itself on a Handler. start calls initialize to reset the
 * counters, then runs the first tick at once. Each tick turns a tick count or the elapsed uptime
 * into a fraction, maps it onto the range and passes it on with a completed flag. Set the range,
 * duration, interval and method before start, because initialize and onTick read them.
 */
package com.prilevex.timer;

import android.os.Handler;
import android.os.SystemClock;

import com.prilevex.TimeSpan;

public class RangeTimer
{
    private long duration;
    private long startTime;
    private long currentTime;
    private int currentTickCount;
    private int totalTickCount;
    private float value;
    private float from;
    private float to = 1;
    private int interval = 25;
    private int actualInterval;
    private boolean isStarted;
    private RangeTimerListener listener;
    private MeasureMethod measureMethod = MeasureMethod.Tick;
    private Runnable onTickRunnable;
    /**
     * Static, so every timer shares it; it is created on the thread that first loads the class,
     * and that thread's looper runs all ticks.
     */
    private static Handler handler = new Handler();

    public boolean isStarted()
    {
	return isStarted;
    }

    public float getValue()
    {
	return value;
    }

    public void setRange(float from, float to)
    {
	this.from = from;
	this.to = to;
    }

    public void setDuration(TimeSpan duration)
    {
	this.duration = duration.getMilliseconds();
    }

    public void setInterval(TimeSpan interval)
    {
	this.interval = (int) interval.getMilliseconds();
	this.interval = Math.max(this.interval, 25);
    }

    public void setMeasureMethod(MeasureMethod measureMethod)
    {
	this.measureMethod = measureMethod;
    }

    public void setListener(RangeTimerListener listener)
    {
	this.listener = listener;
    }

    public void start()
    {
	initialize();

	// With zero duration, one extra tick runs here before the runnable's own tick.
	if (actualInterval == 0)
	{
	    onTick();
	}

	// If the timer is already running, start only resets the counters, and the post already
	// pending keeps going.
	if (isStarted)
	{
	    return;
	}

	this.onTickRunnable = new Runnable()
	{
	    public void run()
	    {
		onTick();

		if (isStarted)
		{
		    // Shortens the last wait so the final tick lands on the duration: 90 ms at 25 gives
		    // delays 25, 25, 25, 15.
		    long delay = Math.min(duration - (currentTickCount - 1) * actualInterval, actualInterval);

		    handler.postDelayed(onTickRunnable, delay);
		}
	    }
	};

	isStarted = true;
	onTickRunnable.run();
    }

    private void initialize()
    {
	actualInterval = duration == 0 ? 0 : interval;

	if (measureMethod == MeasureMethod.Time)
	{
	    startTime = SystemClock.uptimeMillis();
	    this.currentTime = startTime;
	}
	else
	{
	    currentTickCount = 0;
	    // Counts the steps after the tick at 0. For example, 100 ms at 25 gives 4 steps, so 5
	    // ticks with values 0, .25, .5, .75 and 1.
	    totalTickCount = duration > interval ? (int) Math.ceil(duration / (float) interval) : 1;
	}
    }

    public void stop()
    {
	this.isStarted = false;

	if (onTickRunnable != null)
	{
	    handler.removeCallbacks(onTickRunnable);
	}
    }

    private void onTick()
    {
	boolean isCompleted = false;
	float persentage;

	if (measureMethod == MeasureMethod.Time)
	{
	    this.currentTime = SystemClock.uptimeMillis();

	    isCompleted = (currentTime - startTime >= duration);
	    persentage = Math.min((currentTime - startTime) / (float) duration, 1);
	}
	else
	{
	    persentage = currentTickCount / (float) totalTickCount;
	    isCompleted = (currentTickCount == totalTickCount);

	    if (!isCompleted)
	    {
		currentTickCount++;
	    }
	}

	if (isCompleted)
	{
	    // Stopping first means isStarted is already false inside the final callback.
	    stop();
	}

	if (listener != null)
	{
	    this.value = from + (to - from) * persentage;

	    listener.onTick(this, value, isCompleted);
	}
    }

    public enum MeasureMethod
    {
	/**
	 * 按Tick计数
	 */
	Tick,
	/**
	 * 按实际执行时间计数
	 */
	Time
    }
}
