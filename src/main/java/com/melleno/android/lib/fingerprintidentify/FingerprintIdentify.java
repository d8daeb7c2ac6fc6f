package com.melleno.android.lib.fingerprintidentify;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;

import com.melleno.android.lib.fingerprintidentify.impl.BaseFingerprint;

/**
 * Identifies an enrolled finger through the system's fingerprint sensor, allowing a number of
 * non-matching attempts.
 */
public class FingerprintIdentify {
    private final FingerprintManager manager;
    private final BaseFingerprint.FingerprintIdentifyExceptionListener exceptionListener;
    private CancellationSignal cancellationSignal;

    public FingerprintIdentify(Context context, BaseFingerprint.FingerprintIdentifyExceptionListener exceptionListener) {
        this.manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        this.exceptionListener = exceptionListener;
    }

    /**
     * A sensor is present and at least one finger is enrolled.
     */
    public boolean isHardwareEnable() {
        try {
            return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
        } catch (Throwable e) {
            exceptionListener.onCatchException(e);
            return false;
        }
    }

    /**
     * Listens for a finger until one matches or maxAvailableTimes attempts did not.
     */
    public void startIdentify(int maxAvailableTimes, BaseFingerprint.FingerprintIdentifyListener listener) {
        cancelIdentify();
        CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        try {
            manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
                private int failures;

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    cancellationSignal = null;
                    listener.onSucceed();
                }

                @Override
                public void onAuthenticationFailed() {
                    failures++;
                    if (failures < maxAvailableTimes) {
                        listener.onNotMatch(maxAvailableTimes - failures);
                    } else {
                        cancelIdentify();
                        listener.onFailed(false);
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    if (errorCode == FingerprintManager.FINGERPRINT_ERROR_CANCELED || signal.isCanceled()) {
                        return;
                    }
                    cancellationSignal = null;
                    boolean locked = errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT;
                    if (locked && failures == 0) {
                        listener.onStartFailedByDeviceLocked();
                    } else {
                        listener.onFailed(locked);
                    }
                }
            }, null);
        } catch (Throwable e) {
            cancellationSignal = null;
            exceptionListener.onCatchException(e);
        }
    }

    public void cancelIdentify() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
