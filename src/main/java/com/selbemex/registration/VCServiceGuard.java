/*
 * Runs a background thread for the lifetime of this service that checks, every 20 seconds, whether
 * VCService is among the running services and starts it when it is not. The thread is started in
 * onCreate and asked to stop in onDestroy through the volatile mIsRuning flag, which the loop
 * reads before each check.
 */
package com.selbemex.registration;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import java.util.List;

/**
 * 心跳服务,进程存活检测
 */
public class VCServiceGuard extends Service {

    private static final String TAG = "VCServiceGuard";

    /**
     * Volatile so that the write in stopThread on the main thread is seen by the loop thread.
     */
    private volatile boolean mIsRuning = false;
    private Thread mThread;

    public VCServiceGuard() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        startThread();
    }

    @Override
    public void onDestroy() {
        stopThread();
        super.onDestroy();
        Log.d(TAG, "onDestroy");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 开启仿心跳线程
     */
    private void startThread() {
        mIsRuning = true;

        // Each pass checks first and then sleeps; an interruption is only logged, and the loop
        // keeps going while the flag is set.
        mThread = new Thread(() -> {
            Log.d(TAG, "start loop ====>");
            while (mIsRuning) {
                if (!isServiceRunning(VCService.class)) {
                    Log.d(TAG, "ServiceVideoGate is not existed ====>");
                    startVCSevice();
                } else {
                    Log.d(TAG, "ServiceVideoGate is existed ====>");
                }

                try {
                    Thread.sleep(20 * 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            Log.d(TAG, "end loop ====>");
        });
        mThread.start();
    }

    private void stopThread() {
        // The loop may be partway through its 20-second sleep, so the 500 ms join usually returns
        // before the thread ends. The thread exits after the sleep, when it next reads the flag,
        // and mThread is cleared either way.
        mIsRuning = false;

        try {
            if (mThread != null) {
                mThread.join(500);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        mThread = null;
        Log.d(TAG, "stopThread end ====>");
    }

    /**
     * Matches running services by class name; a null or empty list counts as not running, which
     * makes the loop start the service.
     */
    public boolean isServiceRunning(final Class<?> cls) {
        ActivityManager mActivityManager =
                (ActivityManager) getApplication().getApplicationContext()
                        .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> mServiceList = mActivityManager
                .getRunningServices(Integer.MAX_VALUE);

        if (mServiceList == null || mServiceList.size() == 0) {
            return false;
        }

        for (ActivityManager.RunningServiceInfo info : mServiceList) {
            if (info.service.getClassName().equals(cls.getName())) {
                return true;
            }
        }

        return false;
    }

    public void startVCSevice() {
        Context context = getApplication().getApplicationContext();
        Intent intent = new Intent(context, VCService.class);
        // The intent has no CMD extra, so VCService.onStartCommand logs in again with the saved
        // credentials.
        intent.setAction("com.selbemex.service.registration.action");
        context.startService(intent);
    }
}
