/*
 * Creates, starts, stops and removes named timers through TimerManager. The three creating methods
 * differ only in the two flags passed to addTimer. ui sets the first, ui_push sets both, and back
 * sets neither. Each one starts its timer right after adding it.
 */
package com.prilevex.lib;

import com.prilevex.timer.Timer;
import com.prilevex.timer.TimerManager;

public class TimerLib {

    public void ui(String timerId, double dueSeconds, Runnable callback) {
        TimerManager.addTimer(timerId, true, false, dueSeconds, callback);
        TimerManager.startTimer(timerId);
    }

    public void ui_push(String timerId, double dueSeconds, Runnable callback) {
        TimerManager.addTimer(timerId, true, true, dueSeconds, callback);
        TimerManager.startTimer(timerId);
    }

    public void back(String timerId, double dueSeconds, Runnable callback) {
        TimerManager.addTimer(timerId, false, false, dueSeconds, callback);
        TimerManager.startTimer(timerId);
    }

    public void push(String timerId) {
        // An unknown id finds no timer, and the call does nothing.
        Timer timer = TimerManager.getTimer(timerId);

        if (timer != null) {
            timer.notifyCurrentExecutionCompleted();
        }
    }

    public void start(String timerId) {
        TimerManager.startTimer(timerId);
    }

    public void stop(String timerId) {
        TimerManager.stopTimer(timerId);
    }

    public void remove(String timerId) {
        TimerManager.removeTimer(timerId);
    }
}
