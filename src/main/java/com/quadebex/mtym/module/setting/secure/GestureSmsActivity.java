/*
 * Lets the user reset a gesture password after proving control of a phone number with an SMS code.
 * onCreate looks up the views and asks for READ_SMS; if it is granted, an SmsObserver watches the
 * SMS provider and is given a MyHandler that writes any MSG_RECEIVED_CODE string into the code
 * field. The fetch button validates the number, requests a code of type 4 and starts a 180-tick
 * countdown through L.timer under the key "code_find_password". The done button sends phone and
 * code to checkCode, and on success hands both to WalletGestureCreateActivity and finishes.
 * onDestroy stops the timer and unregisters the observer.
 */
package com.quadebex.mtym.module.setting.secure;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prilevex.lib.L;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.VarifyCodeTools;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.utils.SmsObserver;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.VarifyCode;
import com.quadebex.mtym.model.response.CheckCodeResponse;
import com.quadebex.mtym.model.response.VarifyCodeResponse;

import java.lang.ref.WeakReference;
import java.util.List;

public class GestureSmsActivity extends BaseActivity implements View.OnClickListener {
    private static final int REQUEST_PERMISSION_ALL = 0x0D74;
    private AppTitleBar mAppTitleBar;
    private ProgressDialog mProgressDialog;
    private TextView huoqu_bttn;
    private EditText forgotpassword_yanzheng_et;
    /**
     * Only assigned when READ_SMS is granted, so it stays null otherwise; onDestroy checks for
     * that before unregistering.
     */
    private SmsObserver mObserver;
    /**
     * Set by sendVarifyCode so its network callback can save the code against the number that was
     * requested; onClick and checkcode read the field into their own locals instead.
     */
    private String phone;
    private EditText mPhoneEdit;
    private VarifyCode mVarifyCode;
    /**
     * Remaining countdown ticks: set to 180 when a code is sent and decremented once per run of
     * mTimerRunnable.
     */
    private long mTime;
    /**
     * The message "what" value that MyHandler treats as a received code, with the code as a String
     * in msg.obj.
     */
    public final static int MSG_RECEIVED_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Runs after initView, so the code field that MyHandler writes to is already looked up.
        requestNeedPermission();
    }

    /**
     * Binds the title, back action, progress dialog and click targets, and prefills the phone
     * field when a logged-in user with a phone number exists.
     */
    private void initView() {
        initTitleBar();

        ((TextView) findViewById(R.id.tv_title)).setText("重置手势密码");

        ((AppTitleBar) findViewById(R.id.mTitleBar)).setBackListener(v -> finish());

        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_pass_progress);
        mProgressDialog.setMessage(getString(R.string.doing_login));
        huoqu_bttn = (TextView) findViewById(R.id.huoqu_bttn);
        forgotpassword_yanzheng_et = (EditText) findViewById(R.id.forgotpassword_yanzheng_et);
        huoqu_bttn.setOnClickListener(this);
        ((TextView) findViewById(R.id.forgotpassword_phone_done)).setOnClickListener(this);

        mPhoneEdit = (EditText) findViewById(R.id.forgotpassword_phone_et);
        // Both null checks are needed; with no user or no phone the field is simply left empty for
        // manual entry.
        if (App.EASEUSER != null && App.EASEUSER.getPhone() != null) {
            mPhoneEdit.setText(App.EASEUSER.getPhone());
        }
    }

    private void initTitleBar() {
        mAppTitleBar = (AppTitleBar) findViewById(R.id.mTitleBar);
        mAppTitleBar.setBackListener(v -> finish());
    }

    private void requestNeedPermission() {
        PermissionUtils.requestPermission(this, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantedPermissions) {
                // The handler holds only a weak reference to this activity, so a pending message
                // does not keep a finished screen alive.
                mObserver = new SmsObserver(GestureSmsActivity.this, new MyHandler(GestureSmsActivity.this));
                Uri uri = Uri.parse("content://sms/");
                getContentResolver().registerContentObserver(uri, true, mObserver);// 注册短信变化监听
            }

            // On denial nothing is registered and the user has to type the code by hand.
            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
            }
        }, Manifest.permission.READ_SMS);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.forgotpassword_phone_done:
                // Same checks as sendVarifyCode: empty shows one tip, and anything other than
                // exactly 11 characters shows another, so a 10-digit "1380013800" is rejected.
                String phone = ((EditText) findViewById(R.id.forgotpassword_phone_et)).getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    MSToast.show(getString(R.string.phone_empry_tips));
                    return;
                }
                if (phone.length() != 11) {
                    MSToast.show(getString(R.string.phone_error_tips));
                    return;
                }
                // The keyboard is hidden before checkcode shows its progress dialog.
                hideIM();
                checkcode();
                break;
            case R.id.huoqu_bttn:
                sendVarifyCode();
                break;
        }
    }

    /**
     * 校验验证码
     */
    private void checkcode() {
        // Sends the phone and typed code with type 4, the same type used when requesting the code.
        // The code itself gets no local check.
        mProgressDialog.show();
        String code = forgotpassword_yanzheng_et.getText().toString().trim();
        String phone = ((TextView) findViewById(R.id.forgotpassword_phone_et)).getText().toString().trim();
        NetApi.user.checkCode(phone, code, 4, new NoHttpCallback<CheckCodeResponse>() {
            @Override
            public void run(CheckCodeResponse response) {
                // A null response is reported as a network error, the same as onFailed.
                if (response == null) {
                    MSToast.show(getString(R.string.network_error));
                    mProgressDialog.hide();
                    return;
                }
                // A non-zero status means the server rejected the code; its message is shown and
                // the user stays on this screen.
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    mProgressDialog.hide();
                    return;
                }

                mProgressDialog.hide();
                MSToast.show(response.msg);
                // On success the verified phone and code travel as extras to
                // WalletGestureCreateActivity, and finish() removes this screen so Back does not
                // return to it.
                Intent intent = new Intent(GestureSmsActivity.this, WalletGestureCreateActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("code", code);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailed(CheckCodeResponse response) {
                MSToast.show(getString(R.string.network_error));
                mProgressDialog.hide();
            }
        });
    }

    /**
     * Requests a new SMS code. The number is validated first, so the progress dialog only appears
     * for a request that is really sent.
     */
    private void sendVarifyCode() {
        phone = ((TextView) findViewById(R.id.forgotpassword_phone_et)).getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            MSToast.show(getString(R.string.phone_empry_tips));
            return;
        }
        if (phone.length() != 11) {
            MSToast.show(getString(R.string.phone_error_tips));
            return;
        }

        mProgressDialog.show();
        hideIM();
        NetApi.user.getCode(phone, 4, new NoHttpCallback<VarifyCodeResponse>() {
            @Override
            public void run(VarifyCodeResponse response) {
                if (response == null) {
                    MSToast.show(getString(R.string.network_error));
                    mProgressDialog.hide();
                    return;
                }
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    mProgressDialog.hide();
                    return;
                }
                // The button is disabled as soon as the server accepts the request, so it cannot
                // be tapped again before the countdown starts.
                huoqu_bttn.setEnabled(false);
                mProgressDialog.hide();
                MSToast.show(response.msg);
                // The returned code data is stored with the phone under "code_find_password", the
                // same key the countdown timer uses.
                VarifyCodeTools.saveVarifyCode("code_find_password", response.data, phone);
                startTimer(true);
            }

            @Override
            public void onFailed(VarifyCodeResponse response) {
                MSToast.show(getString(R.string.network_error));
                mProgressDialog.hide();
            }
        });
    }

    /**
     * Passing true restarts the countdown from 180; passing false keeps the current mTime and
     * resumes from it. Either way the button is disabled and switched to its waiting look.
     */
    private void startTimer(boolean isNeedInit) {
        if (isNeedInit) {
            mTime = 180;
        }
        huoqu_bttn.setEnabled(false);
        huoqu_bttn.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.rest_huoqu));
        huoqu_bttn.setTextSize(14);
        // Schedules mTimerRunnable repeatedly under "code_find_password", with 1 as the interval
        // argument; removeTimer uses the same key to stop it.
        L.timer.ui("code_find_password", 1, mTimerRunnable);
    }

    /**
     * Stops and then removes the timer entry. It is called when the countdown reaches zero and
     * again from onDestroy.
     */
    private void removeTimer() {
        L.timer.stop("code_find_password");
        L.timer.remove("code_find_password");
    }

    /**
     * Each tick shows mTime plus the resend tip and counts down. Starting from 180, the labels run
     * 180, 179 … 1, and the following tick finds 0 and restores the button. That is 181 runs in
     * all.
     */
    private Runnable mTimerRunnable = new Runnable() {

        @Override
        public void run() {
            if (mTime > 0) {
                huoqu_bttn.setText(String.valueOf(mTime) + getString(R.string.varify_resend_tips));
                mTime--;
            } else {
                // Resets mTime so a later startTimer(false) would not resume from zero.
                mTime = 180;// 重置
                removeTimer();
                huoqu_bttn.setText(getString(R.string.varify_resend));
                huoqu_bttn.setEnabled(true);
                Resources res = getResources();
                Drawable drawable = res.getDrawable(R.drawable.huoqu);
                huoqu_bttn.setBackgroundDrawable(drawable);
                huoqu_bttn.setTextSize(14);
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1000 with RESULT_OK closes this screen; every other request code is
        // passed to the base class.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the timer first keeps mTimerRunnable from touching the button after the
        // activity is gone.
        removeTimer();
        if (mObserver != null) getContentResolver().unregisterContentObserver(mObserver);// 反注册
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_forgotpasswordphone;
    }

    /**
     * Static, and holding only a weak reference, so queued messages cannot pin the activity in
     * memory.
     */
    private static class MyHandler extends Handler {
        WeakReference<GestureSmsActivity> fragmentWeakReference;

        public MyHandler(GestureSmsActivity activity) {
            fragmentWeakReference = new WeakReference<GestureSmsActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            GestureSmsActivity activity = null;
            if (fragmentWeakReference != null) {
                activity = fragmentWeakReference.get();
                // If the activity has already been collected, the message is dropped.
                if (activity == null) {
                    return;
                }
                switch (msg.what) {
                    case GestureSmsActivity.MSG_RECEIVED_CODE:
                        // msg.obj must be a String for this message type, otherwise the cast
                        // throws.
                        String code = (String) msg.obj;
                        activity.forgotpassword_yanzheng_et.setText(code);
                        break;
                }
            }
        }
    }
}
