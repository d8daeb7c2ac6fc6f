/*
 * Gates opening the wallet behind fingerprint or gesture verification for one Activity. show reads
 * the wallet_finger preference: when true it lazily creates two fingerprint backends, opens a
 * non-cancelable dialog and starts recognition; otherwise it asks the server about the gesture
 * password and opens either a create prompt or the verify screen. Callbacks from both backends
 * funnel into authenticateSuccess, authenticateFailed and authenticateError, which update the
 * dialog's guide text and finger view; success also dismisses the dialog and starts
 * WebWalletActivity. cancelFingerprintRecognition stops a running scan and destroy releases the
 * backends.
 */
package com.quadebex.mtym.common.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.prilevex.AppContext;
import com.melleno.android.lib.fingerprintidentify.FingerprintCore;
import com.melleno.android.lib.fingerprintidentify.FingerprintIdentify;
import com.melleno.android.lib.fingerprintidentify.impl.BaseFingerprint;
import com.melleno.android.lib.fingerprintidentify.utils.KeyguardLockScreenManager;
import com.melleno.android.lib.fingerprintidentify.widget.FingerPrinterView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.toast.ToastCompat;
import com.quadebex.mtym.model.response.BaseHasDataResponse;
import com.quadebex.mtym.module.setting.secure.WalletGestureCreateActivity;
import com.quadebex.mtym.module.setting.secure.WalletGestureVerifyActivity;
import com.quadebex.mtym.module.wallet.WebWalletActivity;

/**
 * 指纹识别工具类
 */

public class FingerUtil {
    private Activity activity;
    private FingerprintCore mFingerprintCore;
    private FingerprintIdentify mFingerprintIdentify;
    private KeyguardLockScreenManager mKeyguardLockScreenManager;
    private FingerPrinterView mFingerPrinterView;
    private MaterialDialog mDialogRecognize;
    private Toast mToast;
    private TextView mTvGuild;
    /**
     * Bound to the main looper, so the toast runnable runs on the UI thread whichever thread calls
     * toastTipMsg.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Listener for the FingerprintCore backend, registered in initFingerprintCore;
     * onStartAuthenticateResult is empty, so a failed start changes nothing on screen.
     */
    public FingerprintCore.IFingerprintResultListener mResultListener = new FingerprintCore.IFingerprintResultListener() {
        @Override
        public void onAuthenticateSuccess() {
            authenticateSuccess();
        }

        @Override
        public void onAuthenticateFailed(int helpId) {
            authenticateFailed();
        }

        @Override
        public void onAuthenticateError(int errMsgId) {
            authenticateError();
        }

        @Override
        public void onStartAuthenticateResult(boolean isSuccess) {

        }
    };
    /**
     * Listener for the FingerprintIdentify backend passed to startIdentify; onNotMatch is empty,
     * so a single mismatch leaves the dialog unchanged.
     */
    private BaseFingerprint.FingerprintIdentifyListener mFingerIdentifyListener = new BaseFingerprint.FingerprintIdentifyListener() {
        @Override
        public void onSucceed() {
            authenticateSuccess();
        }

        @Override
        public void onNotMatch(int availableTimes) {

        }

        @Override
        public void onFailed(boolean isDeviceLocked) {
            authenticateFailed();
        }

        @Override
        public void onStartFailedByDeviceLocked() {
            authenticateError();
        }
    };

    public FingerUtil(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        // The same flag is set to true on a successful fingerprint; when it is false the flow
        // falls back to the server gesture check.
        if (PreferenceUtils.getBoolean(activity, "oa_setting", "wallet_finger", false)) {
            if (mFingerprintCore == null) {
                initFingerprintCore();
            }
            if (mFingerprintIdentify == null) {
                initFingerprintIdentify();
            }
            // A new dialog is built on every show; cancelable(false) leaves the cancel button,
            // which stops recognition, and a successful match as the ways to close it.
            mDialogRecognize = new MaterialDialog.Builder(activity)
                    .title(R.string.finger_verify_title)
                    .customView(R.layout.materail_dialog_finger_verify, true)
                    .negativeText(R.string.process_cancel)
                    .onNegative((dialog, which) -> cancelFingerprintRecognition()).cancelable(false).build();
            View view = mDialogRecognize.getCustomView();
            mFingerPrinterView = (FingerPrinterView) view.findViewById(R.id.finger_view);
            mTvGuild = (TextView) mDialogRecognize.getCustomView().findViewById(R.id.tv_guild);
            mDialogRecognize.show();
            // Must run after the custom view lookups, since startFingerprintRecognition writes to
            // mTvGuild and animates mFingerPrinterView.
            startFingerprintRecognition(mFingerPrinterView);
        } else {
            ApiClient.checkWalletGestureRequest("", new NoHttpCallback<BaseHasDataResponse>() {
                @Override
                public void run(BaseHasDataResponse response) {
                    // The branch depends on the exact message text from the server; any other
                    // successful response goes to gesture verification.
                    if ("未设置手势密码".equals(response.msg)) {
                        showCreateGesture();
                    } else {
                        ActivitysManager.start(activity, WalletGestureVerifyActivity.class);
                    }
                }

                @Override
                public void onFailed(BaseHasDataResponse response) {
                    ToastUtils.showShort(AppContext.getString(R.string.network_error));
                }
            });
        }
    }

    /**
     * 指纹识别成功
     */
    private void authenticateSuccess() {
        toastTipMsg(R.string.fingerprint_recognition_success);
        if (mTvGuild != null) {
            mTvGuild.setText(R.string.fingerprint_recognition_success);
        }
        // Success sets the finger view to state 2, while failure and error both set state 1.
        if (mFingerPrinterView != null) {
            mFingerPrinterView.setState(2);
        }
        // 设置指纹识别通过标识
        PreferenceUtils.putBoolean(activity, "oa_setting", "wallet_finger", true);
        // Guarded so a null or already closed dialog is skipped before opening the wallet.
        if (mDialogRecognize != null && mDialogRecognize.isShowing()) {
            mDialogRecognize.dismiss();
        }
        //打开钱包
        ActivitysManager.start(activity, WebWalletActivity.class);
    }

    /**
     * 指纹识别出错
     */
    private void authenticateError() {
        if (mTvGuild != null) {
            mTvGuild.setText(R.string.fingerprint_recognition_error);
        }
        if (mFingerPrinterView != null) {
            mFingerPrinterView.setState(1);
        }
    }

    /**
     * 指纹识别失败
     */
    private void authenticateFailed() {
        if (mTvGuild != null) {
            mTvGuild.setText(R.string.fingerprint_recognition_failed);
        }
        if (mFingerPrinterView != null) {
            mFingerPrinterView.setState(1);
        }
    }

    /**
     * 显示创建手势弹框
     */
    private void showCreateGesture() {
        // Only the positive button leads on, opening WalletGestureCreateActivity.
        new MaterialDialog.Builder(activity)
                .title(R.string.secure_title)
                .content(R.string.secure_content)
                .positiveText("好的")
                .onPositive((dialog, which) -> ActivitysManager.start(activity, WalletGestureCreateActivity.class))
                .show();
    }

    private void initFingerprintIdentify() {
        // Exceptions from the identify backend are only logged, never shown to the user.
        mFingerprintIdentify = new FingerprintIdentify(activity, new BaseFingerprint.FingerprintIdentifyExceptionListener() {
            @Override
            public void onCatchException(Throwable exception) {
                MSLog.e("FingerIdentify", "\nException：" + exception.getLocalizedMessage());
            }
        });
    }

    /**
     * Creates the core, registers mResultListener with it and creates the lock-screen manager that
     * destroy releases; show calls it while mFingerprintCore is null.
     */
    public void initFingerprintCore() {
        mFingerprintCore = new FingerprintCore(activity);
        mFingerprintCore.setFingerprintManager(mResultListener);
        mKeyguardLockScreenManager = new KeyguardLockScreenManager(activity);
    }

    /**
     * Reuses one Toast: it sets the new text, cancels the current display, drops any pending show
     * and posts a fresh one, so rapid calls leave only the latest message visible.
     */
    public void toastTipMsg(int id) {
        if (mToast == null) {
            mToast = ToastCompat.makeText(activity, id, Toast.LENGTH_SHORT);
        }
        mToast.setText(id);
        mToast.cancel();
        mHandler.removeCallbacks(mShowToastRunnable);
        mHandler.postDelayed(mShowToastRunnable, 0);
    }

    public Runnable mShowToastRunnable = new Runnable() {
        @Override
        public void run() {
            mToast.show();
        }
    };

    private void startFingerprintRecognition(FingerPrinterView fingerAnimView) {
        // FingerprintIdentify is preferred when its hardware check passes; FingerprintCore is used
        // otherwise, and its authentication starts only if none is already running.
        if (mFingerprintIdentify.isHardwareEnable()) {
            mTvGuild.setText(R.string.fingerprint_recognition_tip);
            mFingerprintIdentify.startIdentify(10, mFingerIdentifyListener);
            onFingerIdentifyStart(fingerAnimView);
            MSLog.e("TabWork", "支持三星指纹识别");
        } else if (mFingerprintCore.isSupport()) {
            mTvGuild.setText(R.string.fingerprint_recognition_tip);
            if (!mFingerprintCore.isAuthenticating()) {
                mFingerprintCore.startAuthenticate();
            }
            onFingerIdentifyStart(fingerAnimView);
            MSLog.e("SecureSetting", "支持通用指纹识别");
        } else {
            toastTipMsg(R.string.fingerprint_recognition_not_support);
            mTvGuild.setText(R.string.fingerprint_recognition_tip);
            MSLog.e("SecureSetting", "不支持指纹识别");
        }
    }

    /**
     * Leaves state 3 untouched, resets states 1 and 2, which the result handlers set, to 0, and
     * sets any other state to 3.
     */
    private void onFingerIdentifyStart(FingerPrinterView fingerAnimView) {
        if (fingerAnimView.getState() == 3) {
            return;
        } else if (fingerAnimView.getState() == 2 || fingerAnimView.getState() == 1) {
            fingerAnimView.setState(0);
        } else {
            fingerAnimView.setState(3);
        }
    }

    /**
     * 取消指纹识别
     */
    public void cancelFingerprintRecognition() {
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
        // The core is cancelled only while it is authenticating; the identify backend is cancelled
        // whenever it exists.
        if (mFingerprintCore != null && mFingerprintCore.isAuthenticating()) {
            mFingerprintCore.cancelAuthenticate();
        }
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * 资源释放
     */
    public void destroy() {
        // Releases the core and the lock-screen manager and drops the listener and toast
        // references; mFingerprintIdentify is cancelled but kept.
        if (mFingerprintIdentify != null) {
            mFingerprintIdentify.cancelIdentify();
        }
        if (mFingerprintCore != null) {
            mFingerprintCore.onDestroy();
            mFingerprintCore = null;
        }
        if (mKeyguardLockScreenManager != null) {
            mKeyguardLockScreenManager.onDestroy();
            mKeyguardLockScreenManager = null;
        }
        mResultListener = null;
        mShowToastRunnable = null;
        mToast = null;
    }
}
