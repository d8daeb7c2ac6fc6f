/*
 * Runs the first step of password recovery by phone: the user enters an 11-character phone number,
 * asks the server for an SMS code, then submits the phone and code for checking. A successful code
 * request saves the code locally under the key "code_find_password" and starts a 180-step
 * countdown. The countdown keeps the request button disabled until it reaches zero. When READ_SMS
 * is granted, an SmsObserver watches the SMS provider and hands codes through MyHandler into the
 * code field. A successful check opens ForgotPasswordStep2Activity for a result, and this screen
 * finishes when that step returns RESULT_OK.
 */
package com.quadebex.mtym.module.login;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilevex.lib.L;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.constant.RequestCode;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.VarifyCodeTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.utils.SmsObserver;
import com.quadebex.mtym.common.utils.UnitUtils;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.VarifyCode;
import com.quadebex.mtym.model.response.CheckCodeResponse;
import com.quadebex.mtym.model.response.VarifyCodeResponse;

import java.lang.ref.WeakReference;
import java.util.List;

public class ForgotPasswordStep1Activity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_PERMISSION_ALL = 3444;
    /**
     * The what value MyHandler reacts to; messages with any other what are ignored.
     */
    public static final int MSG_RECEIVED_CODE = 1;
    private SmsObserver mObserver;
    private EditText forgotpassword_yanzheng_et;
    private TextView huoqu_bttn;
    private EditText mPhoneEdit;//电话号码输入框

    /**
     * Set to 180 by startTimer(true) or to the remaining seconds by initViewState, and decremented
     * only by mTimerRunnable.
     */
    private long mTime; //计算180s时间， 每一次倒计时后减一

    private VarifyCode mVarifyCode;
    private ProgressDialog mProgressDialog;
    /**
     * Phone number last sent by sendVarifyCode; its success callback stores it together with the
     * returned code.
     */
    private String phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        // Observer registration waits for the permission result, so codes are read automatically
        // only after READ_SMS is granted.
        requestNeedPermission();
    }

    private void initView(){
        initTitleBar();
        // The same dialog is shown around both server calls and hidden on every callback path of
        // each.
        mProgressDialog = (ProgressDialog)findViewById(R.id.activity_pass_progress);
        mProgressDialog.setMessage(getString(R.string.doing_login));
        huoqu_bttn = findViewById(R.id.huoqu_bttn);
        forgotpassword_yanzheng_et = findViewById(R.id.forgotpassword_yanzheng_et);
        huoqu_bttn.setOnClickListener(this);
        findViewById(R.id.forgotpassword_phone_done).setOnClickListener(this);
        mPhoneEdit = findViewById(R.id.forgotpassword_phone_et);
        getIntent().getStringExtra("userPhone");

    }

    private void initTitleBar() {
        AppTitleBar mTitleBar = findViewById(R.id.title_bar);
        ImageView backImage = mTitleBar.getBackImage();
        ((ViewGroup.MarginLayoutParams)backImage.getLayoutParams()).width += UnitUtils.dip2px(this, 8);
        backImage.setPadding(UnitUtils.dip2px(this, 8), 0, 0, 0);
        mTitleBar.setLeftView(backImage);
        mTitleBar.setBackListener(v -> finish());
    }

    /**
     * Requests only READ_SMS. On success it registers an observer on the SMS content URI with
     * descendants included. On denial nothing is registered, so the code must be typed by hand.
     */
    private void requestNeedPermission() {
        String[] permissions = {Manifest.permission.READ_SMS};
        PermissionUtils.requestPermission(this, null, new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                // Successfully.
                mObserver = new SmsObserver(ForgotPasswordStep1Activity.this, new MyHandler(ForgotPasswordStep1Activity.this));
                final String SMS_URI_INBOX = "content://sms/";
                Uri uri = Uri.parse(SMS_URI_INBOX);
                // mObserver stays null unless this runs, which is what onDestroy checks before
                // unregistering.
                getContentResolver().registerContentObserver(uri, true, mObserver);
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        }, permissions[0]);
    }

    /**
     * Restores a countdown from the cached code; nothing changes when no code is cached or its 180
     * seconds have passed. Example: a code sent 30 seconds ago gives mTime = 180 - 30 = 150, so
     * the phone field is refilled and the timer resumes from 150 instead of restarting at 180.
     */
    private void initViewState() {
        //  验证码状态在初始化时候进行处理
        //  存在验证码缓存数据时对于界面按钮和计时按钮的处理
        //  根据验证码的时间进行初始化
        mVarifyCode = VarifyCodeTools.getVarifyCode("code_find_password");
        if(mVarifyCode == null){
            return;
        }
        //  计算验证码剩余的倒计时时间
        mTime = 180 - (System.currentTimeMillis() / 1000 - mVarifyCode.sendTime);
        if(mTime <= 0){
            return;
        }
        mPhoneEdit.setText(mVarifyCode.phone);
        mPhoneEdit.setSelection(mVarifyCode.phone.length());
        startTimer(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.huoqu_bttn:
                sendVarifyCode();
                break;
            case R.id.forgotpassword_phone_done:
                // Re-reads the phone field and applies the same empty and 11-character checks as
                // sendVarifyCode. The code field is sent as typed, including when empty.
                String phone = ((EditText) findViewById(R.id.forgotpassword_phone_et)).getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    MSToast.show(getString(R.string.phone_empry_tips));
                    return ;
                }
                if(phone.length() != 11){
                    MSToast.show(getString(R.string.phone_error_tips));
                    return;
                }
                hideIM();
                checkcode();
                break;
        }
    }
    /**
     * Sends the phone and trimmed code with the same type value 4 used by getCode. A null body, a
     * non-zero status or a failed request each show a toast and hide the dialog; only status 0
     * moves on to step two.
     */
    private void checkcode(){
        mProgressDialog.show();
        String code = forgotpassword_yanzheng_et.getText().toString().trim();
        String phone = ((TextView) findViewById(R.id.forgotpassword_phone_et)).getText().toString().trim();
        NetApi.user.checkCode(phone, code,4, new NoHttpCallback<CheckCodeResponse>() {
            @Override
            public void run(CheckCodeResponse data) {
                if(data == null){
                    MSToast.show(getString(R.string.network_error));
                    mProgressDialog.hide();
                    return;
                }

                if(data.status != 0){
                    MSToast.show(data.msg);
                    mProgressDialog.hide();
                    return;
                }
                mProgressDialog.hide();
                MSToast.show(data.msg);
                Bundle bundle = new Bundle();
                // These keys must match the extras read in ForgotPasswordStep2Activity. Request
                // code FIND_PASSWORD is matched in onActivityResult.
                bundle.putString("phone",phone);
                bundle.putString("code",code);
                ActivitysManager.start(ForgotPasswordStep1Activity.this, ForgotPasswordStep2Activity.class, bundle, RequestCode.FIND_PASSWORD);
            }

            @Override
            public void onFailed(CheckCodeResponse httpResponse) {
                MSToast.show(getString(R.string.network_error));
                mProgressDialog.hide();
            }
        });
    }
    /**
     * Validates the phone, stores it in the phone field and asks the server to send a code. The
     * button is disabled only after status 0, so a rejected request leaves it usable for another
     * try.
     */
    private void sendVarifyCode(){
        phone = ((TextView) findViewById(R.id.forgotpassword_phone_et)).getText().toString().trim();
        if(TextUtils.isEmpty(phone)){
            MSToast.show(getString(R.string.phone_empry_tips));
            return ;
        }
        if(phone.length() != 11){
            MSToast.show(getString(R.string.phone_error_tips));
            return;
        }
        //  http_post(获取验证码)
        mProgressDialog.show();
        hideIM();
        NetApi.user.getCode(phone,4, new NoHttpCallback<VarifyCodeResponse>() {
            @Override
            public void run(VarifyCodeResponse data) {
                if(data.status != 0){
                    MSToast.show(data.msg);
                    mProgressDialog.hide();
                    return;
                }
                huoqu_bttn.setEnabled(false);
                mProgressDialog.hide();
                MSToast.show(data.msg);
                //  发送验证码成功,写入本地缓存
                VarifyCodeTools.saveVarifyCode("code_find_password", data.data, phone);
                //  开始倒计时
                startTimer(true);
            }

            @Override
            public void onFailed(VarifyCodeResponse httpResponse) {
                MSToast.show(getString(R.string.network_error));
                mProgressDialog.hide();
            }
        });
    }

    /**
     * 倒计时
     */
    private void startTimer(boolean first) {
        // first is true for a fresh send and resets the count to 180; false keeps the remaining
        // value that initViewState computed.
        if(first){
            mTime = 180;
        }
        huoqu_bttn.setEnabled(false);
        huoqu_bttn.setTextColor(0xff999999);
        huoqu_bttn.setTextSize(15);
        // Schedules mTimerRunnable under the key "code_find_password"; removeTimer uses the same
        // key to stop it.
        L.timer.ui("code_find_password", 1, mTimerRunnable);
    }

    /**
     * Stops and then removes the timer for this key. It is called both when the count reaches zero
     * and in onDestroy, so the schedule does not outlive the screen.
     */
    private void removeTimer() {
        L.timer.stop("code_find_password");
        L.timer.remove("code_find_password");
    }

    /**
     * Each run shows the current count and then decrements it. With mTime = 3 the label reads 3,
     * 2, 1 on successive runs. The fourth run sees 0, resets mTime to 180, removes the timer and
     * re-enables the button with the resend text.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if(mTime > 0){
                huoqu_bttn.setText(mTime + getString(R.string.varify_resend_tips));
                mTime--;
            }else {
                mTime = 180;
                removeTimer();
                huoqu_bttn.setText(getString(R.string.varify_resend));
                huoqu_bttn.setEnabled(true);
                huoqu_bttn.setTextColor(0xffff3b3a);
                huoqu_bttn.setTextSize(15);
            }
        }
    };

    /**
     * A RESULT_OK from step two means the password was reset, so this screen closes too. Any other
     * result code leaves it open, and other request codes go to the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RequestCode.FIND_PASSWORD:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The timer is removed before the activity goes, and the observer is unregistered only if
        // the permission callback created it.
        removeTimer();
        if (mObserver != null) {
            getContentResolver().unregisterContentObserver(mObserver);
        }
        super.onDestroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_forgotpasswordphone;
    }

    /**
     * Holds the activity weakly so a pending message does not keep a destroyed screen alive;
     * messages arriving after the activity is collected are dropped.
     */
    private static class MyHandler extends Handler {

        WeakReference<ForgotPasswordStep1Activity> fragmentWeakReference;

        public MyHandler(ForgotPasswordStep1Activity lwheel) {
            fragmentWeakReference = new WeakReference<ForgotPasswordStep1Activity>(lwheel);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null != fragmentWeakReference) {
                ForgotPasswordStep1Activity activity = fragmentWeakReference.get();
                if (activity == null) {
                    return;
                }
                switch (msg.what) {
                    case MSG_RECEIVED_CODE:
                        // obj must be a String for MSG_RECEIVED_CODE; it replaces whatever is
                        // already in the code field.
                        String verificationCode = (String) msg.obj;
                        activity.forgotpassword_yanzheng_et.setText(verificationCode);
                        break;
                }
            }
        }
    }
}
