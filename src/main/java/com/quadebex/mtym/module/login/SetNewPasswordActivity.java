/*
 * Final step of password recovery. The screen needs a VarifyCode extra holding a phone and a code.
 * It validates two password fields, then sends the new password with that phone and code through
 * findLostPsd. Server status 0 sets RESULT_OK and closes the screen.
 */
package com.quadebex.mtym.module.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.VarifyCode;
import com.quadebex.mtym.model.response.BaseResponse;

public class SetNewPasswordActivity extends BaseActivity {

    private VarifyCode mVarifyCode;
    private TitleBar mTitleBar;

    @Override
    protected int getContentView() {
        return R.layout.activity_set_password;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVarifyCode = (VarifyCode) getIntent().getSerializableExtra("varify_code");
        // Without the code object there is nothing to submit, so the screen closes before the
        // title bar is built.
        if (mVarifyCode == null) {
            finish();
            return;
        }
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar = findViewById(R.id.activity_set_password_titlebar);
        mTitleBar.setTitle(getString(R.string.set_new_password));
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleBar.setRightText(getString(R.string.confirm));
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                doSetPassword();
            }
        });
    }

    /**
     * Trims both fields and checks them in order: empty, fewer than 6 characters, then mismatch.
     * Only the first failure is shown. For example, "abc12" fails on length, and "abc123" with
     * "abc124" fails on mismatch. It returns true only when all three checks pass.
     */
    private boolean checkInput() {
        String pwd = ((EditText) findViewById(R.id.activity_set_password_et)).getText().toString().trim();
        String pwd2 = ((EditText) findViewById(R.id.activity_set_password2_et)).getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            MSToast.show(getString(R.string.new_password_empty_tips));
            return false;
        }
        if (pwd.length() < 6) {
            MSToast.show(getString(R.string.password_error_tips));
            return false;
        }

        if (TextUtils.isEmpty(pwd2) || !pwd.equals(pwd2)) {
            MSToast.show(getString(R.string.password_not_match_tips));
            return false;
        }
        return true;
    }

    protected void doSetPassword() {
        if (checkInput()) {
            hideIM();
            // Reads the first field again with the same trimming, so the value sent equals the
            // value that was validated.
            String pwd = ((EditText) findViewById(R.id.activity_set_password_et)).getText().toString().trim();
            NetApi.user.findLostPsd(mVarifyCode.phone, pwd, mVarifyCode.code, new NoHttpCallback<BaseResponse>() {
                @Override
                public void run(BaseResponse baseResponse) {
                    // The server message shows for any status, but only status 0 reports success
                    // and closes.
                    MSToast.show(baseResponse.msg);
                    if (baseResponse.status == 0) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                @Override
                public void onFailed(BaseResponse response) {
                    // A network failure keeps the screen and its input, so the user can tap
                    // confirm again.
                    MSToast.show(getString(R.string.network_error));
                }
            });
        }
    }
}
