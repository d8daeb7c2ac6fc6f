/*
 * Each instance runs at most one logcat child process. init must set the folder before start, and
 * stop kills the process so that a later start can launch a fresh one.
 */
package com.selbemex.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Copies the device log to a file of the app (files/selbemex/logcat.txt) while a conference runs,
 * for support to read.
 */
public class LogcatUtil {
    private static final String TAG = "LogcatUtil";
    private static LogcatUtil instance;
    private static File folder;
    private Process process;

    public static synchronized void init(Context context) {
        folder = new File(context.getFilesDir(), "selbemex");
    }

    public static synchronized LogcatUtil getInstance() {
        if (instance == null) {
            instance = new LogcatUtil();
        }
        return instance;
    }

    public synchronized void start() {
        // start does nothing if a process is already running, if init was never called, or if the
        // folder neither exists nor can be created.
        if (process != null || folder == null || !(folder.isDirectory() || folder.mkdirs())) {
            return;
        }
        try {
            // -f makes logcat write straight to the file, and -v time puts a timestamp on each
            // line. A failed launch leaves process null, so start can be tried again.
            process = new ProcessBuilder("logcat", "-v", "time", "-f", new File(folder, "logcat.txt").getPath()).start();
        } catch (IOException e) {
            Log.w(TAG, "logcat not started: " + e);
        }
    }

    public synchronized void stop() {
        if (process != null) {
            process.destroy();
            process = null;
        }
    }
}
