/*
 * Tests the L.timer facade under Robolectric. A ui timer, named by a string key, runs its Runnable
 * on the main looper at a fixed interval until stop is called. A ui_push timer ticks once and then
 * waits for push before it ticks again. Each test starts a timer, drives the main looper for a
 * span of real time with runFor, and then removes the timer by its key. The counters are
 * AtomicIntegers because the Runnable bumps them and the test thread reads them.
 */
package com.prilevex.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * L.timer.ui ticks on the main thread until stopped; ui_push waits for push before the next tick.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimerFacadeTest {
    @Test
    public void ticksOnMainThreadUntilStoppedAndWaitsForPush() throws InterruptedException {
        final AtomicInteger ticks = new AtomicInteger();
        final AtomicInteger offMain = new AtomicInteger();
        Runnable tick = new Runnable() {
            public void run() {
                if (Looper.myLooper() != Looper.getMainLooper()) offMain.incrementAndGet();
                ticks.incrementAndGet();
            }
        };

        // Over 400 ms, an interval of 0.05 (seconds, as the tick range shows) gives about eight
        // ticks. The check allows 3 to 9 because the looper only runs between 5 ms sleeps.
        L.timer.ui("code", 0.05, tick);
        runFor(400);
        L.timer.stop("code");
        L.timer.remove("code");
        int counted = ticks.get();
        assertTrue("ticks: " + counted, counted >= 3 && counted <= 9);
        // After stop, another 200 ms of looper time must add no ticks to the count read straight
        // after stop.
        runFor(200);
        assertEquals(counted, ticks.get());
        assertEquals(0, offMain.get());

        ticks.set(0);
        L.timer.ui_push("push", 0.05, tick);
        // With no push, the push timer ticks once and then stays idle for the whole 300 ms.
        runFor(300);
        assertEquals(1, ticks.get());
        L.timer.push("push");
        runFor(300);
        assertEquals(2, ticks.get());
        L.timer.remove("push");
    }

    @Test
    public void aPushTimerThatPushesDuringItsTickKeepsTicking() throws InterruptedException {
        final AtomicInteger ticks = new AtomicInteger();
        // Pushing from inside its own tick must arm the next tick, so 400 ms at 0.05 s gives at
        // least three ticks.
        L.timer.ui_push("self", 0.05, new Runnable() {
            public void run() {
                ticks.incrementAndGet();
                L.timer.push("self");
            }
        });
        runFor(400);
        L.timer.remove("self");
        assertTrue("ticks: " + ticks.get(), ticks.get() >= 3);
    }

    /**
     * Keeps running whatever is due on the main looper every 5 ms until the given amount of real
     * time has passed, so posted ticks get a chance to run.
     */
    private static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }
}
