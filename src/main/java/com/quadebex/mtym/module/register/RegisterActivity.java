/*
 * Handles the SMS-code step of company registration: it sends a verification code for a phone
 * number, checks the code together with the password and company name on the server, and on
 * success stores the new user and opens ChooseDepartmentActivity. Phone, password and company name
 * come from Intent extras on first launch and from saved state after the activity is recreated. On
 * start, a code cached under "code_register" either resumes the resend countdown or is missing, in
 * which case a new code is requested right away. The countdown runs through L.timer: each run of
 * mTimerRunnable lowers mTime by one until the resend button is enabled again.
 */
package com.quadebex.mtym.module.register;

import android.os.Bundle;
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
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.VarifyCodeTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.VarifyCode;
import com.quadebex.mtym.model.response.RegCorpCheckCodeResponse;
import com.quadebex.mtym.model.response.VarifyCodeResponse;

/**
 * @describe Register company UI and logic handle
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Bundle keys under which phone, password and company name survive recreation of the activity.
     */
    private static final String REGISTER_PHONE = "register_phone";
    private static final String REGISTER_PASSWORD = "register_password";
    private static final String REGISTER_COMPANY = "register_company";
    private TitleBar mTitleBar;
    private VarifyCode mVarifyCode;
    private EditText mPhoneEdit ;
    private EditText codeEdit ;
    private TextView mSendCodeView;
    private TextView mDoneView; //next
    private TextView back;
    /**
     * Values handed over by the previous screen. Edits to the phone field do not change phone;
     * doNext reads the field directly.
     */
    String companyname;
    String password;
    String phone;
    @Override
    protected int getContentView() {
        return R.layout.activity_register;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView(savedInstanceState);
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_register_titlebar);
        mTitleBar.setTitle(getString(R.string.register));
        mTitleBar.setLeftClickListener(v -> RegisterActivity.this.finish());
        mTitleBar.setRightText(getString(R.string.next));
        // The right title action runs the same check as the done button.
        mTitleBar.setRightClickListener(v -> doNext());
    }

    private void initView(Bundle savedInstanceState) {

        back = (TextView) findViewById(R.id.register_back);
        back.setOnClickListener(this);

        mPhoneEdit = (EditText) findViewById(R.id.activity_register_phone_et);
        codeEdit = (EditText) findViewById(R.id.activity_register_varify_et);
        mSendCodeView = (TextView) findViewById(R.id.activity_register_send_varify_btn);
        mSendCodeView.setOnClickListener(this);
        mDoneView = (TextView) findViewById(R.id.activity_register_done);
        mDoneView.setOnClickListener(this);

        initViewState(savedInstanceState);
    }

    private void initViewState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            phone = savedInstanceState.getString(REGISTER_PHONE);
            password = savedInstanceState.getString(REGISTER_PASSWORD);
            companyname = savedInstanceState.getString(REGISTER_COMPANY);
        } else {
            phone = getIntent().getStringExtra("phone");
            password = getIntent().getStringExtra("password");
            companyname = getIntent().getStringExtra("company");
        }

        // setSelection puts the cursor after the prefilled number. It is skipped when no phone was
        // passed.
        mPhoneEdit.setText(phone);

        if (phone != null) {
            mPhoneEdit.setSelection(phone.length());
        }

        mVarifyCode = VarifyCodeTools.getVarifyCode("code_register");

        // With no cached code, a send is tried at once. sendVarifyCode itself stops with a toast
        // if the field is empty or not 11 characters long.
        if (mVarifyCode == null) {
            sendVarifyCode();
            return;
        }

        if (TextUtils.isEmpty(mVarifyCode.code)) {
            sendVarifyCode();
            return;
        }

        // Seconds left in the 60-second resend window; sendTime is in seconds, like
        // currentTimeMillis / 1000. Example: code sent at 1000 and it is now 1045, so 15 seconds
        // remain.
        mTime = mVarifyCode.sendTime + 60 - System.currentTimeMillis() / 1000;

        // The window has passed, so the send button stays enabled and no timer starts.
        if (mTime <= 0) {
            return;
        }

        startTimer(false);
    }

    /**
     * Seconds remaining before a resend is allowed. initViewState and startTimer set it, and
     * mTimerRunnable counts it down.
     */
    private long mTime;

    /**
     * A zero value of true means a fresh send and resets the count to 60; false keeps the value
     * initViewState computed. The button stays disabled until the runnable turns it back on.
     */
    private void startTimer(boolean zero) {

        if (zero) {
            mTime = 60;
        }

        mSendCodeView.setEnabled(false);
        L.timer.ui("code_register", 1.0, mTimerRunnable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_register_send_varify_btn:
                sendVarifyCode();
                break;
            case R.id.activity_register_done:
                doNext();
                break;
            case R.id.register_back:

                finish();
                break;
        }
    }

    private void sendVarifyCode() {
        EditText phoneEdit = (EditText) findViewById(R.id.activity_register_phone_et);
        final String phone = phoneEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            MSToast.show(getString(R.string.phone_empry_tips));
            return;
        }

        // Only the length is checked: any 11 characters pass, digits or not.
        if (phone.length() != 11) {
            MSToast.show(getString(R.string.phone_error_tips));
            return;
        }

        hideIM();

        int action = 3;
        NetApi.user.getCode(phone, action, new NoHttpCallback<VarifyCodeResponse>() {
            @Override
            public void run(VarifyCodeResponse response) {
                // A status of 0 means success. Any other status shows the server's message and
                // starts no countdown.
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }

                // Caches the code and its phone under the same key initViewState reads, so
                // reopening the screen resumes the countdown instead of sending again.
                VarifyCodeTools.saveVarifyCode("code_register", response.data, phone);
                MSToast.show(getString(R.string.varify_send_succeed));
                startTimer(true);
            }

            @Override
            public void onFailed(VarifyCodeResponse response) {
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * @describe next
     */
    private void doNext() {
        // Checks only that phone and code are non-empty. Password and company name are sent
        // exactly as they arrived and may be null.
        hideIM();
        String phone = mPhoneEdit.getText().toString().trim();
        String code  = codeEdit.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            MSToast.show(getString(R.string.phone_empry_tips));
            return;
        }

        if (TextUtils.isEmpty(code)) {
            MSToast.show(getString(R.string.varify_code_empry_tips));
            return;
        }

        NetApi.user.regCorpCheckCode(phone, password, companyname, code, new NoHttpCallback<RegCorpCheckCodeResponse>() {
            @Override
            public void run(RegCorpCheckCodeResponse response) {
                if (response == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }

                if (response.status == 0) {
                    // read userid and company id
                    App.EASEUSER = new EaseUser();
                    App.EASEUSER.setUserid(response.data.userid);
                    App.EASEUSER.setCompanyid(response.data.companyid);
                    App.EASEUSER.setCompanyname(companyname);
                    App.EASEUSER.setPassword(password);
                    App.EASEUSER.setPhone(phone);
                    Bundle bundle = new Bundle();
                    bundle.putString("companyname", companyname);

                    CacheManager.saveUserCache(App.EASEUSER);
                    ActivitysManager.start(RegisterActivity.this, ChooseDepartmentActivity.class, bundle);
                    setResult(RESULT_OK);
                } else {
                    MSToast.show(response.msg);
                }
            }

            @Override
            public void onFailed(RegCorpCheckCodeResponse response) {
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the handed-over values, not the current contents of the fields.
        outState.putString(REGISTER_PHONE, phone);
        outState.putString(REGISTER_PASSWORD, password);
        outState.putString(REGISTER_COMPANY,companyname);
    }

    /**
     * Example: with mTime at 3, successive runs show 3, 2 and 1 with the resend text. The run
     * after that resets mTime to 60, stops the timer and enables the button again.
     */
    private Runnable mTimerRunnable = new Runnable() {
        @Override
        public void run() {
            if (mTime > 0) {
                mSendCodeView.setText(mTime + getString(R.string.varify_resend_tips));
                mTime--;

            } else {
                mTime = 60;
                removeTimer();
                mSendCodeView.setText(getString(R.string.varify_resend));
                mSendCodeView.setEnabled(true);
                mSendCodeView.setTextSize(18);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the timer before the views are destroyed, so mTimerRunnable no longer updates
        // them.
        removeTimer();
        super.onDestroy();
    }

    /**
     * Both calls use the same key that startTimer registered.
     */
    private void removeTimer() {
        L.timer.stop("code_register");
        L.timer.remove("code_register");
    }
}
