/*
 * Registration form where a new user enters phone, password and company name. The values are
 * checked locally and then sent to the server for a pre-check. When the check passes, they go on
 * to RegisterActivity, and when that screen returns RESULT_OK this one closes too. The phone
 * number is remembered under the "code_register" key of VarifyCodeTools, so the field is filled in
 * again on a later visit.
 */
package com.quadebex.mtym.module.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.VarifyCodeTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.model.bean.VarifyCode;
import com.quadebex.mtym.model.response.BaseResponse;

/**
 * 注册填入信息页面
 */

public class RegisterFillInActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneEdit, passwordEdit, companyEdit;
    private TextView backTv, registerBtn;
    private VarifyCode mVarifyCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        backTv = (TextView) findViewById(R.id.regfillin_back);
        phoneEdit = (EditText) findViewById(R.id.activity_regfillin_phone_et);
        passwordEdit = (EditText) findViewById(R.id.activity_regfillin_password_et);
        companyEdit = (EditText) findViewById(R.id.activity_regfillin_company_et);
        registerBtn = (TextView) findViewById(R.id.activity_regfillin_btn);
        backTv.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        // Only warns and never truncates. The length is counted in bytes, so 7 Chinese characters,
        // which are 21 bytes in UTF-8, already trigger the toast.
        companyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().getBytes().length >= 20) {
                    MSToast.show(getString(R.string.comment_max_string_tips));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initViewState();
    }

    private void initViewState() {
        // Prefills the phone from a record saved by an earlier successful check; with no record
        // the field stays empty.
        mVarifyCode = VarifyCodeTools.getVarifyCode("code_register");
        if (mVarifyCode == null) {
            return;
        }
        phoneEdit.setText(mVarifyCode.phone);
        // Moves the cursor to the end of the prefilled number.
        phoneEdit.setSelection(mVarifyCode.phone.length());
    }

    private void register() {
        final String phone = phoneEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString().trim();
        String company = companyEdit.getText().toString().trim();

        // Checks run in order and stop at the first failure: phone present and exactly 11
        // characters, password present and at least 6 characters, company present. A 10-character
        // phone such as "0123456789" fails the length check. All values are trimmed first, so
        // surrounding spaces do not count.
        if (TextUtils.isEmpty(phone)) {
            MSToast.show(getString(R.string.phone_empry_tips));
            return;
        }
        if (phone.length() != 11) {
            MSToast.show(getString(R.string.phone_error_tips));
            return;
        }

        if (TextUtils.isEmpty(password)) {
            MSToast.show(getString(R.string.password_empry_tips));
            return;
        }

        if (password.length() < 6) {
            MSToast.show(getString(R.string.password_error_tips));
            return;
        }

        if (TextUtils.isEmpty(company)) {
            MSToast.show(getString(R.string.company_empry_tips));
            return;
        }

        hideIM();
        final String finalCompany = company;
        NetApi.user.regCorpCheck(phone, password, finalCompany, new NoHttpCallback<BaseResponse>(){

            @Override
            public void run(BaseResponse response) {
                if (response == null){
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                // Status 0 means the server accepted the data. The phone is saved with an empty
                // code for later prefilling, and the three values are handed to RegisterActivity
                // under request code 0x3F7.
                if (response.status == 0){
                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    bundle.putString("company", finalCompany);
                    bundle.putString("password", password);
                    VarifyCodeTools.saveVarifyCode("code_register", "", phone);
                    ActivitysManager.start(RegisterFillInActivity.this, RegisterActivity.class, bundle, 0x3F7);
                } else {
                    MSToast.show(response.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                MSToast.show(getString(R.string.network_error));
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.regfillin_back:
                finish();
                break;
            case R.id.activity_regfillin_btn:
                register();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // A successful result from RegisterActivity ends this screen as well, while any other
            // result keeps the form open. Only other request codes are passed to the superclass.
            case 0x3F7:
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_registerfillin;
    }
}
