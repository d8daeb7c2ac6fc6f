/*
 * Lets a user log in with a phone number and an SMS verification code. On start it fills the phone
 * field from the launch extra and asks for READ_SMS; either answer triggers a code request, and a
 * grant also registers an SmsObserver on the SMS provider whose codes reach the code field through
 * MyHandler. A successful code request disables the resend button and drives a countdown through
 * mTimerRunnable. Login validates both fields, then stores the returned permissions and user in
 * App statics before handing off to BAHelper. onDestroy stops the timer and unregisters the
 * observer.
 */
package com.quadebex.mtym.module.login;

import android.Manifest;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telravo.BAHelper;
import com.prilevex.lib.L;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.KeyboardUtils;
import com.quadebex.mtym.common.utils.NetworkUtils;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.utils.SmsObserver;
import com.quadebex.mtym.common.utils.UnitUtils;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.LoginSwitchResponse;
import com.quadebex.mtym.model.response.VarifyCodeResponse;

import java.lang.ref.WeakReference;
import java.util.List;

public class LoginSmsActivity extends BaseBxyActivity {
    @BindView(R.id.titleBar)
    AppTitleBar mAppTitleBar;

    @BindView(R.id.userPhone)
    EditText userPhoneEd;

    @BindView(R.id.smsCode)
    EditText smsCodeEd;

    @BindView(R.id.getSmsBtn)
    TextView getSmsBtn;

    @BindView(R.id.activity_pass_progress)
    ProgressDialog mProgressDialog;

    /**
     * Seconds left on the resend countdown; set to 90 by startTimer and reset to 90 when it runs
     * out.
     */
    private int mTime;

    /**
     * Read from the launch extra; startLoginSmsActivity stores an empty string in place of null.
     */
    private String userPhone;

    private static final int REQUEST_PERMISSION_ALL = 3444;
    /**
     * 收到短信验证码的消息
     */
    public static final int MSG_RECEIVED_CODE = 1;
    /**
     * Created only when READ_SMS is granted, so it can stay null; onDestroy checks for that before
     * unregistering.
     */
    private SmsObserver mObserver;

    @Override
    protected int getContentView() {
        return R.layout.activity_login_sms;
    }

    public static void startLoginSmsActivity(Activity context,String userPhone,int requestCode ) {
        Bundle args = new Bundle();
        // Mapping null to an empty string lets initView read the number's length when started
        // through this method.
        args.putString("userPhone", userPhone==null?"":userPhone);
        ActivitysManager.start(context,LoginSmsActivity.class, args,requestCode);
    }

    @Override
    protected void initView() {
        initTitleBar();
        userPhone = getIntent().getStringExtra("userPhone");
        userPhoneEd.setText(userPhone);
        // Puts the cursor after the prefilled number, for example at index 11 for an 11-digit
        // number.
        userPhoneEd.setSelection(userPhone.length());
        // The permission callback also requests the first code, so opening the screen sends an SMS
        // without a tap.
        requestNeedPermission();

    }

    private void initTitleBar() {
        ImageView mBackImage = mAppTitleBar.getBackImage();
        ((ViewGroup.MarginLayoutParams) mBackImage.getLayoutParams()).width += UnitUtils.dip2px(this, 8);
        mBackImage.setPadding(UnitUtils.dip2px(this, 8), 0, 0, 0);
        mAppTitleBar.setLeftView(mBackImage);
        mAppTitleBar.setBackListener(v -> finish());
    }

    /**
     *获取验证码
     */
    @OnClick(R.id.getSmsBtn)
    void getSmsClick(View v){
        getCode();
    }

    /**
     *获取验证码
     */
    private void getCode(){
        // The number must be exactly 11 characters after trimming and must also pass isMobileNO;
        // the field is re-read and trimmed on every use.
        if(userPhoneEd.getText().toString().trim().length() != 11 ||
                !LoginPasswordFragment.isMobileNO(userPhoneEd.getText().toString().trim())){
            MSToast.show("请输入正确的手机号");
            return;
        }
        showLoading("短信验证码获取中...");
        NetApi.user.getCode(userPhoneEd.getText().toString().trim(), 4, new NoHttpCallback<VarifyCodeResponse>() {
            @Override
            public void run(VarifyCodeResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // The countdown starts only on status 0; any other status just shows the server
                // message, and a failed request shows the generic network error.
                if (response.status == 0) {
                    startTimer();
                    MSToast.show(response.msg);
                } else {
                    MSToast.show(response.msg);
                }
            }
            @Override
            public void onFailed(VarifyCodeResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * 短信登录
     */
    @OnClick(R.id.smsLoginBtn)
    void smsLoginClick(View v){
        if(userPhoneEd.getText().toString().trim().length() != 11 ||
                !LoginPasswordFragment.isMobileNO(userPhoneEd.getText().toString().trim())){
            MSToast.show("请输入正确的手机号");
            return;
        }
        // Only a minimum length of 4 is checked here; whether the code is right is left to the
        // server.
        if(smsCodeEd.getText().toString().trim().length() < 4){
            MSToast.show("请输入验证码");
            return;
        }
        showLoading("登录中...");
        // Besides phone and code, the request carries the app version prefixed with Android, the
        // current network type, the device model and the OS release.
        NetApi.user.loginWithCaptcha(userPhoneEd.getText().toString().trim(),  smsCodeEd.getText().toString().trim(),
                "Android"+ AppInfo.VERSION_NAME, NetworkUtils.getCurrentNetType(this),
                android.os.Build.MODEL,
                android.os.Build.VERSION.RELEASE, new NoHttpCallback<LoginSwitchResponse>() {
                    @Override
                    public void run(LoginSwitchResponse response) {
                        // Checked in order: no response at all, then a response without data1,
                        // which shows its message, then the status value decides.
                        if (response == null) {
                            MSToast.show(R.string.server_error);
                            mProgressDialog.hide();
                            return;
                        }
                        if (response.data1 == null) {
                            MSToast.show(response.msg);
                            if (mProgressDialog != null) {
                                mProgressDialog.hide();
                            }
                            return;
                        }
                        if (response.status == 0) {
                            // data1 and data2 become the app-wide permissions and user list, and
                            // data1 is cached, even when the loginStatus checked next is not a
                            // success.
                            App.APPJurisdiction = response.data1;
                            App.USER_LIST = response.data2;
                            CacheManager.saveUserJurisdiction(App.APPJurisdiction);
                            // Login continues only when loginStatus equals LOGIN_SUCCESS; the new
                            // user keeps the face and gesture login flags of the previous
                            // App.EASEUSER.
                            if (response.data1.loginStatus.equals("LOGIN_SUCCESS")) {
                                EaseUser eu = response.data;
                                eu.setFaceLogin(App.EASEUSER.isFaceLogin());
                                eu.setGestureLogin(App.EASEUSER.isGestureLogin());
                                App.EASEUSER = eu;
                                // The dialog is passed on rather than hidden here, so the loading
                                // state stays up through the BAHelper login.
                                BAHelper.getInstance().BALogin(LoginSmsActivity.this, mProgressDialog);
                            } else {
                                MSToast.show(R.string.login_user_info_error);
                                if (mProgressDialog != null) {
                                    mProgressDialog.hide();
                                }
                            }
                        } else {
                            MSToast.show(response.msg);
                            if (mProgressDialog != null) {
                                mProgressDialog.hide();
                            }
                        }
                    }

                    @Override
                    public void onFailed(LoginSwitchResponse response) {
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                        MSToast.show(getString(R.string.network_error));
                    }
                });
    }

    @OnClick(R.id.content_view)
    void onContentViewClick(View v){
        KeyboardUtils.hideKeyboard(this);
    }

    protected void showLoading(String message) {
        // Hides the input method first; the dialog background is set opaque for every loading
        // message.
        hideIM();
        mProgressDialog.setMessage(message);
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
    }

    /**
     * 启动倒计时，每秒执行一次
     */
    private void startTimer() {
        // Disables and greys the button until mTimerRunnable reaches zero; the key passed here
        // must match the one removeTimer stops and removes.
        mTime = 90;
        getSmsBtn.setEnabled(false);
        getSmsBtn.setTextColor(0xff999999);
        getSmsBtn.setTextSize(15);
        L.timer.ui("code_find_password", 1.0, mTimerRunnable);
    }

    /**
     * 定时任务Runnable
     */
    private Runnable mTimerRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        @Override
        public void run() {
            // The runnable can still be invoked once the activity is finishing, so it stops
            // touching views then; isDestroyed needs API 17, hence the annotation.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // Each run shows the current value and then decrements: starting from 90 the button
            // reads 90, 89 and so on down to 1, and the next run, with mTime at 0, restores the
            // resend state.
            if (mTime > 0) {
                getSmsBtn.setText(mTime + getString(R.string.varify_resend_tips));
                mTime--;
            } else {
                // Resets the count, stops the timer under the shared key, and restores the enabled
                // red 14sp style.
                mTime = 90;
                removeTimer();
                getSmsBtn.setText(getString(R.string.varify_resend));
                getSmsBtn.setEnabled(true);
                getSmsBtn.setTextColor(0xFFFF3B3A);
                getSmsBtn.setTextSize(14);
            }
        }
    };

    /**
     * 移除定时任务
     */
    private void removeTimer() {
        L.timer.stop("code_find_password");
        L.timer.remove("code_find_password");
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so mTimerRunnable does not run for a closed screen, and unregisters
        // the observer only if it was registered.
        removeTimer();
        if (mObserver != null) {
            getContentResolver().unregisterContentObserver(mObserver);
        }
        super.onDestroy();
    }

    /**
     * 申请读取短信权限，获得后监听 content://sms/ 以抓取验证码
     */
    private void requestNeedPermission() {
        PermissionUtils.requestPermission(this, null, new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                        // The handler holds the activity weakly, so a late SMS callback does not
                        // keep a destroyed activity alive.
                        mObserver = new SmsObserver(LoginSmsActivity.this, new MyHandler(LoginSmsActivity.this));
                        Uri uri = Uri.parse("content://sms/");
                        // Passing true also reports changes to descendant URIs, so changes under
                        // any SMS sub-path reach the observer.
                        getContentResolver().registerContentObserver(uri, true, mObserver);
                        getCode();
                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                        getCode();
                    }
                }, Manifest.permission.READ_SMS);
    }

    /**
     * Static so it holds no implicit reference to the activity; the WeakReference is the only link
     * between them.
     */
    private static class MyHandler extends Handler {

        WeakReference<LoginSmsActivity> fragmentWeakReference;

        public MyHandler(LoginSmsActivity fragment){
            this.fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentWeakReference != null){
                LoginSmsActivity activity = fragmentWeakReference.get();
                // Messages other than MSG_RECEIVED_CODE, or ones that arrive after the activity is
                // gone, are ignored; obj must carry the code as a String.
                if (activity != null && msg.what == MSG_RECEIVED_CODE) {
                    String code = (String) msg.obj;
                    activity.smsCodeEd.setText(code);
                }
            }
        }
    }
}
