/*
 * Drives the wallet security settings screen, where the user turns fingerprint and gesture
 * protection for the wallet on or off. Each on/off state is kept as a boolean in the "oa_setting"
 * preferences and shown by the background drawable of its toggle. Switching fingerprint first
 * opens a non-cancelable dialog and runs recognition through one of two fingerprint backends. Both
 * backends report to the same success, failure and error handlers, and only success writes the new
 * state. Gesture changes go to create, verify and SMS screens started for a result, and
 * onActivityResult applies each outcome, chaining verify into create when the user modifies a
 * gesture.
 */
package com.quadebex.mtym.module.setting.secure;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.melleno.android.lib.fingerprintidentify.FingerprintCore;
import com.melleno.android.lib.fingerprintidentify.FingerprintIdentify;
import com.melleno.android.lib.fingerprintidentify.impl.BaseFingerprint;
import com.melleno.android.lib.fingerprintidentify.utils.FingerprintUtil;
import com.melleno.android.lib.fingerprintidentify.utils.KeyguardLockScreenManager;
import com.melleno.android.lib.fingerprintidentify.widget.FingerPrinterView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.toast.ToastCompat;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PreferenceUtils;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseHasDataResponse;

/**
 * 功能：设备安全->钱包
 */
public class SecureSetting2Activity extends BxySwipeBackActivity {

  @BindView(R.id.rl_login_finger)
  RelativeLayout mRlLoginFinger;
  @BindView(R.id.btn_login_finger)
  Button mBtnLoginFinger;
  @BindView(R.id.btn_login_gesture)
  Button mBtnLoginGesture;
  /**
   * Stays at its layout visibility unless initData finds fingerprint support; it is shown together
   * with mTvSettingHint.
   */
  @BindView(R.id.rl_wallet_finger)
  RelativeLayout mRlWalletFinger;
  @BindView(R.id.btn_wallet_finger)
  Button mBtnWalletFinger;
  @BindView(R.id.btn_wallet_gesture)
  Button mBtnWalletGesture;
  @BindView(R.id.rl_wallet_gesture_modify)
  RelativeLayout mRlWalletGestureModify;
  @BindView(R.id.tv_setting_hint)
  TextView mTvSettingHint;
  @BindView(R.id.titleBar)
  TitleBar mTitleBar;
  /**
   * Main-looper handler used only by toastTipMsg, so a pending toast show can be removed before a
   * newer one is posted.
   */
  private Handler mHandler = new Handler(Looper.getMainLooper());
  /**
   * One Toast reused for every tip; toastTipMsg creates it on first use and onDestroy drops it.
   */
  private Toast mToast;
  /**
   * Recognition dialog, built anew on each fingerprint click; authenticateSuccess and onDestroy
   * dismiss it only while it is showing.
   */
  private MaterialDialog mDialogRecognize;
  private FingerPrinterView mFingerPrinterView;
  /**
   * Direction that a successful recognition applies, either WALLET_FINGER_OPEN or
   * WALLET_FINGER_CLOSE, set before recognition starts; the initial 0 matches no case in
   * authenticateSuccess.
   */
  private int mFingerType = 0;
  private KeyguardLockScreenManager mKeyguardLockScreenManager;
  /**
   * Fallback backend; its results arrive through mFingerResultListener, which initFingerprintCore
   * registers.
   */
  private FingerprintCore mFingerprintCore;
  /** 指纹识别控件 */
  private FingerprintIdentify mFingerprintIdentify;
  /** 指纹识别状态监听器 */
  private FingerprintCore.IFingerprintResultListener mFingerResultListener = new FingerprintCore.IFingerprintResultListener() {

    @Override
    public void onAuthenticateSuccess() {
      authenticateSuccess();
    }

    // helpId and errMsgId are not read; failure and error differ only in the guide text they show.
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
  /** 指纹识别状态监听器 */
  private BaseFingerprint.FingerprintIdentifyListener mFingerIdentifyListener = new BaseFingerprint.FingerprintIdentifyListener() {
    @Override
    public void onSucceed() {
      authenticateSuccess();
    }

    @Override
    public void onNotMatch(int availableTimes) {
    }

    // For this backend a single mismatch does nothing here; only a final failure reaches
    // authenticateFailed.
    @Override
    public void onFailed(boolean isDeviceLocked) {
      authenticateFailed();
    }

    @Override
    public void onStartFailedByDeviceLocked() {
      authenticateError();
    }
  };
  /**
   * Shows whatever text toastTipMsg last set on mToast; it is posted rather than called directly
   * so that a pending show can be withdrawn.
   */
  private Runnable mShowToastRunnable = new Runnable() {
    @Override
    public void run() {
      mToast.show();
    }
  };

  @Override
  protected int getContentView() {
    return R.layout.activity_setting_secure2;
  }

  @Override
  protected void initData() {
    // Reads mFingerprintCore, which is assigned only in initFingerprintCore, so initView must
    // already have run.
    if (mFingerprintCore.isSupport()) {
      mRlWalletFinger.setVisibility(View.VISIBLE);
      mTvSettingHint.setVisibility(View.VISIBLE);
    }

    // Each flag defaults to false, and only a true flag changes a drawable, so an off toggle keeps
    // the background from the layout.
    boolean gestureState = PreferenceUtils.getBoolean(mContext, "oa_setting", "login_gesture", false);
    boolean fingerState = PreferenceUtils.getBoolean(mContext, "oa_setting", "login_finger", false);
    boolean walletGestureState = PreferenceUtils.getBoolean(mContext, "oa_setting", "wallet_gesture", false);
    boolean fingerWalletState = PreferenceUtils.getBoolean(mContext, "oa_setting", "wallet_finger", false);
    if (gestureState) {
      mBtnLoginGesture.setBackgroundResource(R.drawable.toggle_btn_checked_blue);
    }
    if (fingerState) {
      mBtnLoginFinger.setBackgroundResource(R.drawable.toggle_btn_checked_blue);
    }
    if (walletGestureState) {
      mBtnWalletGesture.setBackgroundResource(R.drawable.toggle_btn_checked_blue);
    }
    // The server, not a local flag, decides whether the modify row shows: it is hidden only when
    // the reply message equals the fixed not-set text. On failure a network-error toast appears
    // and the row keeps its layout visibility.
    ApiClient.checkWalletGestureRequest("", new NoHttpCallback<BaseHasDataResponse>() {

      @Override
      public void run(BaseHasDataResponse response) {
        if ("未设置手势密码".equals(response.msg)) {
          mRlWalletGestureModify.setVisibility(View.GONE);
        } else {
          mRlWalletGestureModify.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onFailed(BaseHasDataResponse response) {
        ToastUtils.showShort(getString(R.string.network_error));
      }
    });
    if (fingerWalletState) {
      mBtnWalletFinger.setBackgroundResource(R.drawable.toggle_btn_checked_blue);
    }
  }

  @Override
  protected void initView() {
    initTitleBar();
    initFingerprintCore();
    initFingerprintIdentify();
  }

  private void initTitleBar() {
    mTitleBar.setTitle(getResources().getString(R.string.setting_secure_wallet));
    mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
      @Override
      public void onClick(View titleView) {
        finish();
      }
    });
  }

  /**
   * The exception listener only logs, so errors raised inside this backend never reach the user.
   */
  private void initFingerprintIdentify() {
    mFingerprintIdentify = new FingerprintIdentify(mContext, new BaseFingerprint.FingerprintIdentifyExceptionListener() {
      @Override
      public void onCatchException(Throwable exception) {
        MSLog.e("FingerIdentify", "\nException：" + exception.getLocalizedMessage());
      }
    });
  }

  /**
   * Must run before initData and before any fingerprint click, because both use these managers
   * without null checks.
   */
  private void initFingerprintCore() {
    // 锁屏密码设置界面管理器,可用于判断是否已设置锁屏密码
    mKeyguardLockScreenManager = new KeyguardLockScreenManager(this);
    mFingerprintCore = new FingerprintCore(this);
    // Registers the shared listener, so outcomes from the fallback backend reach
    // authenticateSuccess, authenticateFailed and authenticateError.
    mFingerprintCore.setFingerprintManager(mFingerResultListener);
  }

  @OnClick(R.id.btn_wallet_finger)
  public void onWalletFingerClick() {
    // Captured so the anonymous dialog callbacks below can reach this activity's context and its
    // cancel method.
    SecureSetting2Activity activity = this;
    // Without an enrolled fingerprint, or in the next branch without a lock-screen password,
    // recognition cannot start. Both branches offer the system fingerprint settings and force the
    // stored flag and the toggle to off.
    if (!mFingerprintCore.isHasEnrolledFingerprints()) {//未录入指纹
      new MaterialDialog.Builder(mContext).title(R.string.finger_print_hint1).positiveText(R.string.sure)
          .negativeText(R.string.cancel_btn).onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          FingerprintUtil.openFingerPrintSettingPage(activity.mContext);
        }
      }).show();
      PreferenceUtils.putBoolean(mContext, "oa_setting", "wallet_finger", false);
      mBtnWalletFinger.setBackgroundResource(R.drawable.toggle_btn_unchecked);
    } else if (!mKeyguardLockScreenManager.isOpenLockScreenPwd()) {//锁屏密码未设置
      new MaterialDialog.Builder(mContext).title(R.string.finger_print_hint2).positiveText(R.string.sure)
          .negativeText(R.string.cancel_btn).onPositive(new MaterialDialog.SingleButtonCallback() {
        @Override
        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
          FingerprintUtil.openFingerPrintSettingPage(activity.mContext);
        }
      }).show();
      PreferenceUtils.putBoolean(mContext, "oa_setting", "wallet_finger", false);
      mBtnWalletFinger.setBackgroundResource(R.drawable.toggle_btn_unchecked);
    } else {//检查指纹
      // Because the dialog is not cancelable, only the negative button closes it early, and that
      // button also stops any running recognition.
      MaterialDialog.Builder builder = new MaterialDialog.Builder(mContext)
          .title(R.string.finger_verify_title)
          .customView(R.layout.materail_dialog_finger_verify,
              true)
          .negativeText(R.string.process_cancel)
          .onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
              activity.cancelFingerprintRecognition();
            }
          })
          .cancelable(false);
      mDialogRecognize = builder.build();
      // The animation view and guide text are looked up again on each click because a new dialog
      // is built every time; the callbacks update the pair that was set last.
      mFingerPrinterView = (FingerPrinterView) mDialogRecognize.getCustomView().findViewById(R.id.finger_view);
      mTvGuild = (TextView) mDialogRecognize.getCustomView().findViewById(R.id.tv_guild);
      mDialogRecognize.show();
      // The stored flag picks the direction. For example, a true flag passes WALLET_FINGER_CLOSE
      // (202), and a later success writes false.
      if (PreferenceUtils.getBoolean(mContext, "oa_setting", "wallet_finger", false)) {
        startFingerprintRecognition(mFingerPrinterView, WALLET_FINGER_CLOSE);
      } else {
        startFingerprintRecognition(mFingerPrinterView, WALLET_FINGER_OPEN);
      }
    }
  }

  /**
   * Values held in mFingerType, kept apart from the gesture request codes 101 to 104.
   */
  private static final int WALLET_FINGER_OPEN = 201;
  private static final int WALLET_FINGER_CLOSE = 202;

  private void startFingerprintRecognition(FingerPrinterView view, int fingerType) {
    // Stored first so that whichever backend reports later reads the right direction.
    mFingerType = fingerType;
    // The first backend is used when its hardware check passes. Otherwise the fallback runs, and
    // its start is skipped while it is already authenticating, so a repeated click does not start
    // it twice.
    if (mFingerprintIdentify.isHardwareEnable()) {
      mTvGuild.setText(R.string.fingerprint_recognition_tip);
      mFingerprintIdentify.startIdentify(10, mFingerIdentifyListener);
      // Start Animation
      onFingerIdentifyStart(view);
      MSLog.e("SecureSetting", "支持三星指纹识别");
    } else if (mFingerprintCore.isSupport()) {
      mTvGuild.setText(R.string.fingerprint_recognition_tip);
      if (!mFingerprintCore.isAuthenticating()) {
        mFingerprintCore.startAuthenticate();
      }
      // Start Animation
      onFingerIdentifyStart(view);
      MSLog.e("SecureSetting", "支持通用指纹识别");
    } else {
      toastTipMsg(R.string.fingerprint_recognition_not_support);
      mTvGuild.setText(R.string.fingerprint_recognition_tip);
      MSLog.e("SecureSetting", "不支持指纹识别");
    }
  }

  /**
   * Moves the animation view between numeric states: state 3 is left as it is, 1 or 2 (set by
   * failure/error or by success) go back to 0, and any other value goes to 3.
   */
  private void onFingerIdentifyStart(FingerPrinterView view) {
    if (view.getState() == 3) {
      return;
    }
    if (view.getState() == 2 || view.getState() == 1) {
      view.setState(0);
    } else {
      view.setState(3);
    }
  }

  /**
   * Stops both backends, cancelling the fallback only while it is authenticating.
   */
  private void cancelFingerprintRecognition() {
    if (mFingerprintIdentify != null) {
      mFingerprintIdentify.cancelIdentify();
    }
    if (mFingerprintCore.isAuthenticating()) {
      mFingerprintCore.cancelAuthenticate();
    }
  }

  /**
   * Guide text inside the recognition dialog. It is assigned only in onWalletFingerClick, and the
   * authenticate handlers use it without a null check, so they depend on a dialog having been
   * built.
   */
  private TextView mTvGuild;

  private void authenticateError() {
    mTvGuild.setText(R.string.fingerprint_recognition_error);
    if (mFingerPrinterView != null) {
      mFingerPrinterView.setState(1);
    }
  }

  private void authenticateFailed() {
    mTvGuild.setText(R.string.fingerprint_recognition_failed);
    if (mFingerPrinterView != null) {
      mFingerPrinterView.setState(1);
    }
  }

  /**
   * The only place where the wallet_finger flag becomes true.
   */
  private void authenticateSuccess() {
    toastTipMsg(R.string.fingerprint_recognition_success);
    mTvGuild.setText(R.string.fingerprint_recognition_success);
    if (mFingerPrinterView != null) {
      mFingerPrinterView.setState(2);
    }
    // mFingerType decides what is written; any value other than 201 or 202 changes neither the
    // flag nor the toggle.
    switch (mFingerType) {
      case WALLET_FINGER_OPEN:
        PreferenceUtils.putBoolean(mContext, "oa_setting", "wallet_finger", true);
        mBtnWalletFinger.setBackgroundResource(R.drawable.toggle_btn_checked_blue);
        break;
      case WALLET_FINGER_CLOSE:
        PreferenceUtils.putBoolean(mContext, "oa_setting", "wallet_finger", false);
        mBtnWalletFinger.setBackgroundResource(R.drawable.toggle_btn_unchecked);
        break;
    }

    // Dismissal waits 500 ms so the success text and view state are seen first. The showing check
    // is repeated because the dialog may already have been closed.
    new Handler().postDelayed(new Runnable() {
      public void run() {
        if (mDialogRecognize != null && mDialogRecognize.isShowing()) {
          mDialogRecognize.dismiss();
        }
      }
    }, 500);
  }

  /**
   * Reuses one Toast: it sets the new text, cancels any visible toast, drops any pending show and
   * posts a fresh one, so quick successive tips replace each other instead of queueing.
   */
  private void toastTipMsg(int msgId) {
    if (mToast == null) {
      mToast = ToastCompat.makeText(this, msgId, Toast.LENGTH_SHORT);
    }
    mToast.setText(msgId);
    mToast.cancel();
    mHandler.removeCallbacks(mShowToastRunnable);
    mHandler.postDelayed(mShowToastRunnable, 0);
  }

  @OnClick(R.id.btn_wallet_gesture)
  public void onWalletGestureClick() {
    // Three routes. Flag on goes to verify under WALLET_GESTURE_CLOSE. Flag off with no stored
    // wallet_gesture_code goes to create. Flag off with a stored code goes to verify under
    // WALLET_GESTURE_OPEN.
    boolean walletGestureState = PreferenceUtils.getBoolean(mContext, "oa_setting", "wallet_gesture", false);
    if (walletGestureState) {
      startActivityForResult(new Intent(mContext, SettingWalletGestureVerifyActivity.class), WALLET_GESTURE_CLOSE);
    } else {
      if (TextUtils.isEmpty(PreferenceUtils.getString(mContext, "oa_setting", "wallet_gesture_code"))) {
        startActivityForResult(new Intent(mContext, SettingWalletGestureCreateActivity.class), WALLET_GESTURE_CREATE);
      } else {
        startActivityForResult(new Intent(mContext, SettingWalletGestureVerifyActivity.class), WALLET_GESTURE_OPEN);
      }
    }
  }

  @OnClick(R.id.rl_wallet_gesture_modify)
  public void onWalletGestureModifyClick() {
    // The server reply decides the route. Not set goes to create with firstSet true; anything else
    // goes to verify under WALLET_GESTURE_MODIFY, and success there chains into create in
    // onActivityResult.
    ApiClient.checkWalletGestureRequest("", new NoHttpCallback<BaseHasDataResponse>() {

      @Override
      public void run(BaseHasDataResponse response) {
        if ("未设置手势密码".equals(response.msg)) {
          Intent intent = new Intent(mContext, SettingWalletGestureCreateActivity.class);
          intent.putExtra("firstSet", true);
          startActivityForResult(intent, WALLET_GESTURE_CREATE);
        } else {
          startActivityForResult(new Intent(mContext, SettingWalletGestureVerifyActivity.class), WALLET_GESTURE_MODIFY);
        }
      }

      @Override
      public void onFailed(BaseHasDataResponse response) {
        ToastUtils.showShort(getString(R.string.network_error));
      }
    });
  }

  @OnClick(R.id.rl_wallet_gesture_reset)
  public void onWalletGestureResetClick() {
    // Uses the MODIFY request code, so a successful SMS step also continues on to the create
    // screen.
    startActivityForResult(new Intent(mContext, GestureSmsActivity.class), WALLET_GESTURE_MODIFY);
  }

  /**
   * Request codes matched in onActivityResult; they must stay distinct from each other and from 0,
   * which is handled as a separate case there.
   */
  private static final int WALLET_GESTURE_CREATE = 101;
  private static final int WALLET_GESTURE_OPEN = 102;
  private static final int WALLET_GESTURE_CLOSE = 103;
  private static final int WALLET_GESTURE_MODIFY = 104;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result other than RESULT_OK leaves flags and views unchanged, except under request code 0,
    // which shows a toast either way.
    switch (requestCode) {
      case 0:
        if (resultCode == RESULT_OK) {
          toastTipMsg(R.string.sys_pwd_recognition_success);
        } else {
          toastTipMsg(R.string.sys_pwd_recognition_failed);
        }
        break;
      // Create and open end the same way: flag on, toggle checked and modify row shown.
      case WALLET_GESTURE_CREATE:
        if (resultCode == RESULT_OK) {
          PreferenceUtils.putBoolean(mContext, "oa_setting", "wallet_gesture", true);
          mBtnWalletGesture.setBackgroundResource(R.drawable.toggle_btn_checked_blue);
          mRlWalletGestureModify.setVisibility(View.VISIBLE);
        }
        break;
      case WALLET_GESTURE_OPEN:
        if (resultCode == RESULT_OK) {
          PreferenceUtils.putBoolean(mContext, "oa_setting", "wallet_gesture", true);
          mBtnWalletGesture.setBackgroundResource(R.drawable.toggle_btn_checked_blue);
          mRlWalletGestureModify.setVisibility(View.VISIBLE);
        }
        break;
      case WALLET_GESTURE_CLOSE:
        if (resultCode == RESULT_OK) {
          PreferenceUtils.putBoolean(mContext, "oa_setting", "wallet_gesture", false);
          mBtnWalletGesture.setBackgroundResource(R.drawable.toggle_btn_unchecked);
          mRlWalletGestureModify.setVisibility(View.GONE);
        }
        break;
      // Modifying takes two steps: the old gesture is verified here, then a new one is created,
      // and its RESULT_OK lands in WALLET_GESTURE_CREATE.
      case WALLET_GESTURE_MODIFY:
        if (resultCode == RESULT_OK) {
          startActivityForResult(new Intent(mContext, SettingWalletGestureCreateActivity.class), WALLET_GESTURE_CREATE);
        }
        break;
    }
  }

  @Override
  protected void onDestroy() {
    // The dialog is dismissed and both backends are stopped before they are released, so no
    // recognition outlives the screen.
    if (mDialogRecognize != null && mDialogRecognize.isShowing()) {
      mDialogRecognize.dismiss();
    }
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
    mFingerResultListener = null;
    mShowToastRunnable = null;
    mToast = null;
    super.onDestroy();
  }
}
