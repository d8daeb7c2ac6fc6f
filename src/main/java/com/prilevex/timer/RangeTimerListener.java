package com.prilevex.timer;

/**
 * Receives each step of a RangeTimer.
 */
public interface RangeTimerListener
{
    /**
     * @param value the value between the range ends for this step
     * @param isCompleted true on the last step
     */
    void onTick(RangeTimer timer, float value, boolean isCompleted);
}
