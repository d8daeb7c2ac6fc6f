/*
 * Runs fingerprint authentication for one activity through the platform FingerprintManager. The
 * constructor gets the fingerprint and keyguard services, builds a callback that shows toasts and
 * passes success or failure to the listener, hooks into the activity lifecycle, and then starts a
 * check. Each check runs isFinger's tests and, if they pass, starts listening with a crypto
 * object. Pausing the activity cancels a running scan and marks it as paused. Resuming restarts it
 * with a fresh cancellation signal, and destroying cancels it and removes the lifecycle hooks.
 */
package com.melleno.android.lib.fingerprintidentify.lixiaofei;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintIdentification {

    private static final int REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS = 0;
    /**
     * Cancelled on pause and on destroy; a cancelled signal stays cancelled, so the resume hook
     * replaces it before listening again.
     */
    private CancellationSignal mCancellationSignal = new CancellationSignal();
    private FingerprintManager manager;
    private Activity context;
    private KeyguardManager mKeyManager;
    private OnCheckFingerPrint mOnCheckFingerPrint;
    private FingerprintManager.AuthenticationCallback authenticationCallback;
    /**
     * True from a returned authenticate call until an error, a success or a pause; the pause hook
     * reads it to decide whether a scan must be restarted later.
     */
    private boolean mListening;
    /**
     * Set only when a pause interrupts a running scan, so onActivityResumed restarts scans that
     * were active and no others.
     */
    private boolean mPausedListening;

    public FingerprintIdentification(Activity activity) {
        this.context = activity;
        manager = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        mKeyManager = (KeyguardManager) activity.getSystemService(Context.KEYGUARD_SERVICE);
        authenticationCallback = new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // An error ends the scan, including the error raised after the signal is
                // cancelled, so the flag is cleared here.
                mListening = false;
            }

            @Override
            public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                super.onAuthenticationHelp(helpCode, helpString);
                Toast.makeText(context, helpString, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                mListening = false;
                Toast.makeText(context, "指纹识别成功", Toast.LENGTH_SHORT).show();
                mOnCheckFingerPrint.success();
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
                Toast.makeText(context, "指纹识别失败", Toast.LENGTH_SHORT).show();
                mOnCheckFingerPrint.failure();
            }
        };
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // The lifecycle callbacks are application-wide, so each hook compares against the
                // stored activity and ignores every other one.
                if (a == context && mPausedListening) {
                    mPausedListening = false;
                    mCancellationSignal = new CancellationSignal();
                    checkFingerPrint();
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
                if (a == context && mListening) {
                    mListening = false;
                    mPausedListening = true;
                    mCancellationSignal.cancel();
                }
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == context) {
                    mListening = false;
                    mPausedListening = false;
                    mCancellationSignal.cancel();
                    // Removing the callback drops the application's reference to it, so no later
                    // lifecycle event reaches this object.
                    a.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
        checkFingerPrint();
    }

    private void checkFingerPrint() {
        //判断指纹是否可用
        if (isFinger() >= 6) {
            //所有检查都通过，则开始监听指纹
            try {
                startListening(new CryptoObjectHelper().buildCryptoObject());
            } catch (Exception e) {
                // Exceptions from building the crypto object are printed and swallowed, so no scan
                // starts and mListening stays false.
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a code for the first failing check and shows a toast for it: 1 no hardware, 2 no
     * enrolled fingerprints, 3 no secure lock screen, 4 permission not granted, 6 all passed on
     * API level M or later, 7 below M; for example, a device without a sensor stops at 1 before
     * the later checks run.
     */
    public int isFinger() {
        if (!isHardwareDetected()) {
            Toast.makeText(context, "此设备不支持指纹识别", Toast.LENGTH_SHORT).show();
            return 1;
        }

        if (!hasEnrolledFingerprints()) {
            Toast.makeText(context, "系统没有录入指纹，请在手机设置中录入指纹", Toast.LENGTH_SHORT).show();
            return 2;
        }

        if (!mKeyManager.isKeyguardSecure()) {
            Toast.makeText(context, "没有设置开启锁屏密码", Toast.LENGTH_SHORT).show();
            return 3;

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(context, "没有指纹识别权限", Toast.LENGTH_SHORT).show();
                return 4;
            }
            return 6;
        }
        return 7;
    }

    /**
     * Any exception from the manager, whether a security exception or another throwable, is logged
     * and treated as no fingerprints enrolled.
     */
    private boolean hasEnrolledFingerprints() {
        try {
            return manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            Log.i("FingerPrint", "系统没有录入指纹，请在手机设置中录入指纹");
            return false;
        } catch (Throwable e) {
            Log.i("FingerPrint", "系统没有录入指纹，请在手机设置中录入指纹");
            return false;
        }
    }

    private void startListening(FingerprintManager.CryptoObject cryptoObject) {
        try {
            // On SecurityException the call is retried once without a crypto object; mListening is
            // set only after a call returns, so a second failure or any other throwable leaves it
            // false and no scan runs.
            try {
                //需要 android.permission.USE_FINGERPRINT 权限
                manager.authenticate(cryptoObject, mCancellationSignal, 0, authenticationCallback, null);
                mListening = true;
            } catch (SecurityException e) {
                try {
                    manager.authenticate(null, mCancellationSignal, 0, authenticationCallback, null);
                    mListening = true;
                } catch (SecurityException ex) {
                    //忽略异常
                }
            }
        } catch (Throwable e) {
            //忽略异常
        }
    }


    private void showAuthenticationScreen() {
        Intent mIntent = null;
        // The confirm-credential intent is requested only from Lollipop on; below that mIntent
        // stays null and nothing is started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mIntent = mKeyManager.createConfirmDeviceCredentialIntent("finger", "指纹识别");
        }
        if (mIntent != null) {
            // The result comes back to the activity's onActivityResult with request code 0.
            context.startActivityForResult(mIntent, REQUEST_CODE_CONFIRM_DEVICE_CREDENTIALS);
        }
    }

    /**
     * The authentication callback calls success or failure on this listener, so it needs to be set
     * before a finger is scanned.
     */
    public void setOnCheckFingerPrint(OnCheckFingerPrint mOnCheckFingerPrint) {
        this.mOnCheckFingerPrint = mOnCheckFingerPrint;
    }

    /**
     * 是否支持指纹
     */
    public boolean isHardwareDetected() {
        // As in hasEnrolledFingerprints, any exception counts as missing hardware.
        try {
            return manager.isHardwareDetected();
        } catch (SecurityException e) {
            Log.i("FingerPrint", "此设备不支持指纹识别");
            return false;
        } catch (Throwable e) {
            Log.i("FingerPrint", "此设备不支持指纹识别");
            return false;
        }
    }

    public interface OnCheckFingerPrint {
        void success();

        void failure();
    }
}
