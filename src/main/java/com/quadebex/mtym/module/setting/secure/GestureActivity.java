/*
 * Runs a gesture-lock screen in one of three flows, chosen by the "operatingType" extra: setting a
 * new pattern (drawn twice to confirm, then uploaded), verifying a drawn pattern with the server,
 * or modifying (verify first, then set). Each drawn pattern is hashed by GestureLockUtil,
 * Base64-encoded and trimmed, and that string is what is compared locally and sent through NetApi.
 * What a completed gesture does depends on the listener bound in initGestureLockView and on the
 * mutable fields operatingType, modifyStatus and settingGestureCells. When isLogin is set, a
 * verified or newly set pattern is used to log in through loginHand instead of being returned to
 * the caller. The reset button either clears the drawing or opens a login-password dialog that
 * calls validatePwd as a fallback to the gesture.
 */
package com.quadebex.mtym.module.setting.secure;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telravo.BAHelper;
import com.cins.gesturelock.util.GestureLockUtil;
import com.cins.gesturelock.widget.GestureLockIndicator;
import com.cins.gesturelock.widget.GestureLockView;
import com.cins.gesturelock.widget.GestureLockView.Cell;
import com.cins.gesturelock.widget.GestureLockView.DisplayMode;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.utils.StringUtil;
import com.quadebex.mtym.common.toast.ToastCompat;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.NetworkUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.model.response.LoginSwitchResponse;

import java.util.List;

/**
 * 手势操作页面
 */

public class GestureActivity extends BaseBxyActivity {

    @BindView(R.id.GestureLockIndicator)
    GestureLockIndicator mGestureLockIndicator;

    @BindView(R.id.messageTv)
    TextView messageTv;

    @BindView(R.id.resetBtn)
    Button resetBtn;

    @BindView(R.id.GestureLockView)
    GestureLockView mGestureLockView;

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    /**
     * Delay in milliseconds passed to postClearPatternRunnable, so an error or first-pass pattern
     * stays on screen briefly before the view clears it.
     */
    private static final long DELAYTIME = 600l;
    public final static String OPERATING_SETTING = "setting";
    public final static String OPERATING_VERIFICATION = "verification";
    public final static String OPERATING_MODIFY = "modify";

    /**
     * Holds one of the three OPERATING_* values, read from the Intent in initView and switched on
     * in several places; the Intent must carry extras with a non-null value, since switching on a
     * null String throws NullPointerException.
     */
    private String operatingType;
    /**
     * Encoded first drawing in the setting flow; the empty string means no first pass yet, which
     * is how isSettingGestureFinish tells a first drawing from a confirmation, and reset() sets it
     * back to empty.
     */
    private String settingGestureCells = "";
    private String oldPassword;
    /**
     * In the modify flow, 0 means the current pattern is not yet verified; switchSetting sets 1,
     * after which gestures are taken as a new pattern and the reset button clears the drawing
     * instead of opening the password dialog.
     */
    private int modifyStatus = 0;
    /**
     * True only when started through loginGestureActivity; then a successful verification or a
     * newly set pattern triggers doLogin rather than returning a result.
     */
    private boolean isLogin = false;

    /**
     * Starts the screen for a result; a null password is stored as "", so the "gesturePassword"
     * extra is always present.
     */
    public static void startGestureActivity(Activity mActivity, String operatingType, String password, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("operatingType", operatingType);
        bundle.putString("gesturePassword", password == null ? "" : password);
        ActivitysManager.start(mActivity, GestureActivity.class, bundle, requestCode);
    }

    /**
     * Same extras as startGestureActivity plus isLogin=true, which sends successful verification
     * and setting into the automatic login path.
     */
    public static void loginGestureActivity(Activity mActivity, String operatingType, String password, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString("operatingType", operatingType);
        bundle.putString("gesturePassword", password == null ? "" : password);
        bundle.putBoolean("isLogin", true);
        ActivitysManager.start(mActivity, GestureActivity.class, bundle, requestCode);
    }

    /**
     * Reads the pattern that settingGestureFinish puts in its result Intent; returns "" for a null
     * intent or a missing extra, so callers need no null check.
     */
    public static String getGesturePassword(Intent intent) {
        if (intent != null && intent.getStringExtra("gesturePassword") != null) {
            return intent.getStringExtra("gesturePassword");
        }
        return "";
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_gesture;
    }


    @Override
    protected void initView() {
        // Both fields must be read before initTitleBar and initGestureLockView, because both of
        // them switch on operatingType.
        this.operatingType = getIntent().getExtras().getString("operatingType");
        this.oldPassword = getIntent().getExtras().getString("gesturePassword");
        //是否登入后
        isLogin = getIntent().getBooleanExtra("isLogin", false);
        initTitleBar();
        initGestureLockView();
    }

    /**
     * 手势锁初始化
     */
    private void initGestureLockView() {
        // Only the setting flow shows the indicator from the start; the modify flow shows it later
        // in switchSetting. A value matching none of the cases attaches no listener, so drawing
        // then triggers nothing.
        switch (operatingType) {
            case OPERATING_SETTING:
                mGestureLockIndicator.setVisibility(View.VISIBLE);
                resetBtn.setText(R.string.create_gesture_reset);
                mGestureLockView.setOnGestureListener(settingGestureListener);
                break;
            case OPERATING_VERIFICATION:
                mGestureLockIndicator.setVisibility(View.GONE);
                resetBtn.setText("忘记手势密码");
                mGestureLockView.setOnGestureListener(verificationGestureListener);
                break;
            case OPERATING_MODIFY:
                mGestureLockIndicator.setVisibility(View.GONE);
                resetBtn.setText("忘记手势密码");
                mGestureLockView.setOnGestureListener(modifyGestureListener);
                break;
        }
        mGestureLockView.setGesture(DisplayMode.DEFAULT);
    }


    /**
     * 根据操作类型设置标题栏
     */

    private void initTitleBar() {
        switch (operatingType) {
            case OPERATING_SETTING:
                mTitleBar.setTitle("设置手势密码");
                break;
            case OPERATING_VERIFICATION:
                mTitleBar.setTitle("验证手势密码");
                break;
            case OPERATING_MODIFY:
                mTitleBar.setTitle("验证手势密码");
                break;
        }
        // Back finishes without setResult, so the caller receives RESULT_CANCELED.
        mTitleBar.setLeftClickListener(view -> finish());
    }

    @OnClick(R.id.resetBtn)
    void resetClick(View mView) {
        // In the modify flow, modifyStatus decides whether the button is the forgotten-gesture
        // fallback (still 0) or clears the new pattern being drawn (1 after switchSetting).
        switch (operatingType) {
            case OPERATING_SETTING:
                reset();
                break;
            case OPERATING_VERIFICATION:
                showVerificationPasswordVerificationDialog();
                break;
            case OPERATING_MODIFY:
                if (modifyStatus == 0) {
                    showModifyPasswordVerificationDialog();
                } else if (modifyStatus == 1) {
                    reset();
                }
                break;
        }
    }

    /**
     * 显示修改手势输入登录密码验证输入框
     */
    private void showModifyPasswordVerificationDialog() {
        // A correct login password skips gesture verification and moves straight to setting a new
        // pattern; a wrong one shows a toast and reopens the same dialog so the user can retry.
        new MaterialDialog.Builder(mContext)
                .title(R.string.secure_forget_wallet_gesture_title)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .negativeText(R.string.cancel_btn)
                .positiveText(R.string.sure)
                .input("登录密码", "", false, (dialog, input) -> {

                    // The request is sent only when App.isUserNull reports a user; otherwise the
                    // dialog closes and nothing else happens.
                    if (!App.isUserNull(mContext)) {
                        showLoading("验证中...");
                        hideIM();
                        // The trimmed input is passed through StringUtil.encodePassword before it
                        // goes to the server; status 0 in the response means the password matched.
                        NetApi.user.validatePwd(StringUtil.encodePassword(input.toString().trim()), new NoHttpCallback<BaseResponse>() {
                            @Override
                            public void run(BaseResponse result) {
                                // The response can arrive after the activity has started closing;
                                // returning here keeps the callback from touching its views.
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                if (mProgressDialog != null)
                                    mProgressDialog.hide();
                                if (result == null) {
                                    MSToast.show(getString(R.string.network_error));
                                    return;
                                }
                                if (result.status == 0) {
                                    switchSetting();
                                } else {
                                    ToastCompat.makeText(mContext, "登录密码不正确", Toast.LENGTH_SHORT).show();

                                    dialog.show();
                                }
                            }

                            @Override
                            public void onFailed(BaseResponse failInfo) {
                                if (isFinishing() || isDestroyed()) {
                                    return;
                                }
                                if (mProgressDialog != null)
                                    mProgressDialog.hide();
                                MSToast.show(getString(R.string.network_error));
                            }
                        });
                    }
                }).show();
    }

    private void showVerificationPasswordVerificationDialog() {
        new MaterialDialog.Builder(mContext)
                .title(R.string.secure_forget_wallet_gesture_title)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .negativeText(R.string.cancel_btn)
                .positiveText(R.string.sure)
                .input("登录密码", "", false, (dialog, input) -> {
                    // Unlike the modify dialog, this one sends the request without checking
                    // App.isUserNull first.
                    showLoading("验证中...");
                    hideIM();
                    NetApi.user.validatePwd(StringUtil.encodePassword(input.toString().trim()), new NoHttpCallback<BaseResponse>() {
                        @Override
                        public void run(BaseResponse result) {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            if (mProgressDialog != null)
                                mProgressDialog.hide();
                            if (result == null) {
                                MSToast.show(getString(R.string.network_error));
                                return;
                            }
                            if (result.status == 0) {
                                MSToast.show("验证成功");
                                // In login mode a correct password turns this screen into the
                                // setting flow so the user can draw a new pattern and be logged in
                                // with it; otherwise the caller just gets RESULT_OK.
                                if (isLogin) {
                                    // Changing operatingType and rebinding the setting listener
                                    // makes later gestures and reset clicks follow the setting
                                    // path; switchSetting then updates the texts and title.
                                    operatingType = OPERATING_SETTING;
                                    initGestureLockView();
                                    switchSetting();
                                } else {
                                    setResult(RESULT_OK);
                                    finish();
                                }

                            } else {
                                ToastCompat.makeText(mContext, "登录密码不正确", Toast.LENGTH_SHORT).show();
                                dialog.show();
                            }
                        }

                        @Override
                        public void onFailed(BaseResponse failInfo) {
                            if (isFinishing() || isDestroyed()) {
                                return;
                            }
                            if (mProgressDialog != null)
                                mProgressDialog.hide();
                            MSToast.show(getString(R.string.network_error));
                        }
                    });

                }).show();
    }

    /**
     * 重置手势密码步骤
     */
    private void reset() {
        // Clearing settingGestureCells makes the next drawing count as the first pass again.
        mGestureLockIndicator.setDefaultIndicator();
        mGestureLockView.setGesture(DisplayMode.DEFAULT);
        settingGestureCells = "";
        messageTv.setText("请绘制解锁图案");
        messageTv.setTextColor(getResources().getColor(R.color.gesture_hint_gray));
    }

    /**
     * 切换到设置手势密码界面
     */
    protected void switchSetting() {
        // Setting modifyStatus to 1 makes modifyGestureListener treat later gestures as
        // new-pattern input and resetClick call reset().
        modifyStatus = 1;
        mGestureLockIndicator.setVisibility(View.VISIBLE);
        resetBtn.setText("重新绘制");
        messageTv.setTextColor(getResources().getColor(R.color.gesture_hint_gray));
        messageTv.setText("请绘制解锁图案");
        mTitleBar.setTitle("设置手势密码");
        mGestureLockIndicator.setDefaultIndicator();
        // The current drawing is cleared after DELAYTIME rather than at once, so the last pattern
        // stays visible for a moment.
        mGestureLockView.postClearPatternRunnable(DELAYTIME);
    }

    /**
     * 显示加载提示
     *
     * @param message
     */
    protected void showLoading(String message) {
        // Does nothing when the bound progress view is absent.
        if (mProgressDialog != null) {
            mProgressDialog.setMessage(message);
            mProgressDialog.setBgIsTransparent(false);
            mProgressDialog.show();
        }
    }

    /**
     * 设置/验证中绘制手势初始化
     */
    protected void gestureInit() {
        // Cancels any pending delayed clear, so it cannot wipe the pattern the user has just
        // started drawing.
        mGestureLockView.removePostClearPatternRunnable();
        mGestureLockView.setGesture(DisplayMode.DEFAULT);
    }

    /**
     * 验证手势密码监听器
     */
    private GestureLockView.OnGestureListener verificationGestureListener = new GestureLockView.OnGestureListener() {
        @Override
        public void onGestureStart() {
            gestureInit();
        }

        @Override
        public void onGestureComplete(List<Cell> cells) {
            verificationGesture(cells);
        }
    };

    /**
     * 验证手势密码方法
     *
     * @param cells
     */
    private void verificationGesture(List<Cell> cells) {
        // Patterns under four cells fail locally without a request; for example, a three-dot
        // drawing turns red and is cleared after 600 ms.
        if (cells == null || cells.size() < 4) {
            verificationGestureFailure();
            return;
        }
        byte[] hash = com.cins.gesturelock.util.GestureLockUtil.gestureToHash(cells);
        // Base64.DEFAULT ends its output with a line break, which trim removes; the setting flow
        // encodes the same way, so the strings are comparable.
        verificationGesture(new String(Base64.encode(hash, Base64.DEFAULT)).trim());
    }

    /**
     * 验证手势密码网络请求
     *
     * @param pass
     */
    protected void verificationGesture(String pass) {
        showLoading("验证中......");
        // In login mode the pattern is checked by loginHand together with the stored user's phone
        // rather than by checkHandPassword; with no App.EASEUSER no request is made.
        if (isLogin) {
            if (App.EASEUSER == null) {
                return;
            }
            doLogin(App.EASEUSER.getPhone(), App.EASEUSER.getPassword(), pass);
            return;
        }
        NetApi.user.checkHandPassword(pass, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse result) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (result != null) {
                    // Status 0 means the pattern matched; any other status shows the red error
                    // state for a retry.
                    if (result.status == 0) {
                        verificationGestureFinish();
                    } else {
                        verificationGestureFailure();
                    }
                } else {
                    MSToast.show(getString(R.string.network_error));
                }
            }

            @Override
            public void onFailed(BaseResponse f) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    /**
     * 自动请求登录
     *
     * @param phone
     * @param pwd
     * @param pass
     */
    public void doLogin(String phone, String pwd, String pass) {
        // Sends the phone, the pattern, a client string of "Android" plus VERSION_NAME, the
        // network type, the device model and the OS release; pwd is not sent and is only copied
        // onto the new user object.
        NetApi.user.loginHand(phone, pass, "Android" + AppInfo.VERSION_NAME, NetworkUtils.getCurrentNetType(this), Build.MODEL, Build.VERSION.RELEASE, new NoHttpCallback<LoginSwitchResponse>() {
            @Override
            public void run(LoginSwitchResponse result) {
                if (result == null) {
                    MSToast.show(R.string.server_error);
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    return;
                }

                // A response without data1 counts as a failed login and shows the server's msg.
                if (result.data1 == null) {
                    MSToast.show(result.msg);
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    return;
                }
                // data1 and data2 are stored globally and cached before loginStatus is checked, so
                // they are replaced even when the status is not a success.
                App.APPJurisdiction = result.data1;
                App.USER_LIST = result.data2;
                //将当前用户的jurisdiction对象缓存下来
                CacheManager.saveUserJurisdiction(App.APPJurisdiction);
                // Only "LOGIN_SUCCESS" replaces App.EASEUSER; the face and gesture flags are read
                // from the old object before it is swapped out, so these lines must stay in this
                // order.
                if (result.data1.loginStatus.equals("LOGIN_SUCCESS")) {
                    EaseUser user = result.data;
                    user.setFaceLogin(App.EASEUSER.isFaceLogin());
                    user.setGestureLogin(App.EASEUSER.isGestureLogin());
                    App.EASEUSER = user;
                    App.EASEUSER.setPassword(pwd);
                    // The progress dialog is handed to BALogin and is not hidden on this path.
                    BAHelper.getInstance().BALogin(GestureActivity.this,mProgressDialog);
                } else {
                    MSToast.show(R.string.login_user_info_error);
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                }
            }

            @Override
            public void onFailed(LoginSwitchResponse f) {
                MSToast.show(getString(R.string.network_error));
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    /**
     * 手势验证成功后执行方法
     */
    protected void verificationGestureFinish() {
        // The setting flow never reaches this method, because its listener does not verify.
        if (operatingType.equals(OPERATING_VERIFICATION)) {
            setResult(RESULT_OK);
            finish();
        } else if (operatingType.equals(OPERATING_MODIFY)) {
            switchSetting();
        }
    }

    /**
     * 验证手势密码失败后执行方法
     */
    protected void verificationGestureFailure() {
        // Turns the message red, shows the drawing in error mode, then clears it after DELAYTIME
        // so the user can try again.
        messageTv.setText(R.string.gesture_error);
        messageTv.setTextColor(getResources().getColor(R.color.gesture_red));
        mGestureLockView.setGesture(DisplayMode.ERROR);
        mGestureLockView.postClearPatternRunnable(DELAYTIME);
    }

    /**
     * 修改手势密码监听器
     */
    private GestureLockView.OnGestureListener modifyGestureListener = new GestureLockView.OnGestureListener() {
        @Override
        public void onGestureStart() {
            gestureInit();
        }

        @Override
        public void onGestureComplete(List<Cell> cells) {
            // Before verification (modifyStatus 0) a drawing is checked as the current pattern;
            // after switchSetting it goes through the same two-pass confirmation as the setting
            // flow.
            if (modifyStatus != 1) {
                verificationGesture(cells);
                return;
            }
            if (isSettingGestureFinish(cells)) {
                settingGestureFinish(settingGestureCells);
            }
        }
    };

    /**
     * 设置手势密码监听器
     */
    private GestureLockView.OnGestureListener settingGestureListener = new GestureLockView.OnGestureListener() {
        @Override
        public void onGestureStart() {
            gestureInit();
        }

        @Override
        public void onGestureComplete(List<Cell> cells) {
            if (isSettingGestureFinish(cells)) {
                settingGestureFinish(settingGestureCells);
            }
        }
    };

    /**
     * 设置手势密码方法
     *
     * @param cells
     * @return
     */
    private boolean isSettingGestureFinish(List<Cell> cells) {
        // Returns true only on a second drawing whose encoded hash equals the stored first one; a
        // valid first drawing is stored and returns false. The under-four check applies only on
        // the first pass, so a short second drawing is simply compared like any other.
        if (cells == null) {
            return false;
        }
        if (cells.size() < 4 && "".equals(settingGestureCells)) {
            messageTv.setText(R.string.create_gesture_less_error);
            messageTv.setTextColor(getResources().getColor(R.color.gesture_red));
            mGestureLockView.setGesture(DisplayMode.ERROR);
            mGestureLockView.postClearPatternRunnable(DELAYTIME);
            return false;
        }

        String currentCells = new String(Base64.encode(GestureLockUtil.gestureToHash(cells), Base64.DEFAULT)).trim();
        if (settingGestureCells.equals("")) {
            settingGestureCells = currentCells;
            // The indicator shows the first pattern as a guide for the confirming drawing.
            mGestureLockIndicator.setIndicator(cells);
            messageTv.setText("再次绘制解锁图案");
            messageTv.setTextColor(getResources().getColor(R.color.gesture_hint_gray));
            mGestureLockView.postClearPatternRunnable(DELAYTIME);
            return false;
        } else {
            // After a mismatch the stored first pass is kept, so only the confirmation has to be
            // redrawn; the reset button starts over.
            if (settingGestureCells.equals(currentCells)) {
                mGestureLockView.setGesture(DisplayMode.DEFAULT);
                return true;
            } else {
                messageTv.setText(R.string.create_gesture_confirm_error);
                messageTv.setTextColor(getResources().getColor(R.color.gesture_red));
                mGestureLockView.setGesture(DisplayMode.ERROR);
                mGestureLockView.postClearPatternRunnable(DELAYTIME);
                return false;
            }
        }
    }

    /**
     * 设置手势完成方法
     *
     * @param cells
     */
    protected void settingGestureFinish(String cells) {
        // Uploads the encoded pattern; on success it either logs in with it or returns it under
        // "gesturePassword" for getGesturePassword, and a non-zero status closes the screen and
        // shows the server's message.
        showLoading("设置中...");
        NetApi.user.setHandPassword(cells, new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse s) {
                if (s == null) {
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                if (s.status == 0) {
                    if (isLogin) {
                        doLogin(App.EASEUSER.getPhone(), App.EASEUSER.getPassword(), cells);
                        return;
                    }
                    setResult(RESULT_OK, new Intent().putExtra("gesturePassword", cells));
                    finish();
                } else {
                    finish();
                    MSToast.show(s.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse f) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }
}
