package com.melleno.android.lib.fingerprintidentify.impl;

/**
 * The callbacks of a fingerprint identification (see FingerprintIdentify).
 */
public abstract class BaseFingerprint {

    public interface FingerprintIdentifyListener {
        void onSucceed();

        /**
         * A finger that does not match; availableTimes attempts are left.
         */
        void onNotMatch(int availableTimes);

        /**
         * No attempts left, or the sensor gave up; isDeviceLocked when the system locked it out.
         */
        void onFailed(boolean isDeviceLocked);

        void onStartFailedByDeviceLocked();
    }

    public interface FingerprintIdentifyExceptionListener {
        void onCatchException(Throwable exception);
    }
}
