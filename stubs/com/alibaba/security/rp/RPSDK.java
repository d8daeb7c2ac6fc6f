// Stand-in for the Alibaba Cloud real-person verification SDK (RPSDK, not rebuilt): no face is
// checked. The result is the AUDIT state that the system property standin.rp.audit names
// (AUDIT_PASS, AUDIT_FAIL or AUDIT_NOT); without it the check is not passed (AUDIT_NOT).
// It is reported on the main thread.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class RPSDK {
    public enum AUDIT {
        AUDIT_PASS,
        AUDIT_FAIL,
        AUDIT_NOT
    }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    public static void startVerifyByNative(String verifyToken, Context context, RPCompletedListener listener) {
        AUDIT audit;
        try {
            audit = AUDIT.valueOf(System.getProperty("standin.rp.audit", AUDIT.AUDIT_NOT.name()));
        } catch (IllegalArgumentException e) {
            audit = AUDIT.AUDIT_NOT;
        }
        AUDIT result = audit;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuditResult(result, result.name()));
    }
}
