/*
 * Lets the user change the login password. confirmChangesClick checks the two new entries and
 * sends the new and old passwords, Base64-encoded, through NetApi.user.changePwd. On status 0 it
 * keeps the new password on App.EASEUSER, sets RESULT_OK and closes. The progress dialog is shown
 * before the request and hidden in both callbacks.
 */
package com.quadebex.mtym.module.setting.secure;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;

public class ModifyPasswordActivity extends BaseBxyActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.oldPassword)
    EditText oldPassword;
    @BindView(R.id.newPassword1)
    EditText newPassword1;
    @BindView(R.id.newPassword2)
    EditText newPassword2;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_modify_password;
    }

    @Override
    protected void initView() {
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setTitle("修改登录密码");
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View view) {
                ModifyPasswordActivity.this.finish();
            }
        });
    }

    @OnClick(R.id.confirmChangesBtn)
    void confirmChangesClick(View v) {
        // Compares untrimmed text, while the length check and the sent values use trimmed text;
        // for example "abcdef" and "abcdef " count as different.
        boolean isFormat = newPassword1.getText().toString().equals(newPassword2.getText().toString());
        // Runs before the match check, on the trimmed first entry only: "  abc12 " trims to 5
        // characters and is rejected even if both entries match.
        if (newPassword1.getText().toString().trim().length() < 6) {
            MSToast.show(getString(R.string.password_error_tips));
            return;
        }
        if (isFormat) {
            showLoading("提交修改中");
            hideIM();
            // New password first, old second; Base64.DEFAULT wraps lines and ends its output with
            // a newline, which becomes part of each sent string.
            NetApi.user.changePwd(new String(Base64.encode(newPassword1.getText().toString().trim().getBytes(), Base64.DEFAULT))
                    , new String(Base64.encode(oldPassword.getText().toString().trim().getBytes(), Base64.DEFAULT))
                    , new NoHttpCallback<BaseResponse>() {

                        @Override
                        public void run(BaseResponse response) {
                            if (mProgressDialog != null) {
                                mProgressDialog.hide();
                            }
                            // A null response is treated as a network error and the screen stays
                            // open.
                            if (response == null) {
                                MSToast.show(getString(R.string.network_error));
                                return;
                            }

                            if (response.status == 0) {
                                MSToast.show(response.msg);
                                // The result is set before finish so the calling screen receives
                                // RESULT_OK.
                                setResult(Activity.RESULT_OK);
                                // The trimmed plain password is kept on the user object, not the
                                // encoded form.
                                App.EASEUSER.setPassword(newPassword1.getText().toString().trim());
                                finish();
                            } else {
                                MSToast.show(response.msg);
                            }

                        }

                        @Override
                        public void onFailed(BaseResponse response) {
                            // Only hides the dialog; no message is shown here.
                            if (mProgressDialog != null) {
                                mProgressDialog.hide();
                            }
                        }
                    });
        } else {
            MSToast.show("密码输入不一致");
        }
    }

    private void showLoading(String str) {
        mProgressDialog.setMessage(str);
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
    }
}
