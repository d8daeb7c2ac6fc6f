package com.selbemex.webrtc;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The one thread on which RTCManager does its WebRTC work, in the order it was asked for.
 */
final class ThreadUtils {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "RTCManager");
        thread.setDaemon(true);
        return thread;
    });

    static void runOnExecutor(Runnable runnable) {
        executor.execute(runnable);
    }
}
