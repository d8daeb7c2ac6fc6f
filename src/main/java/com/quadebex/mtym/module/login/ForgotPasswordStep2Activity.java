/*
 * Runs the second step of password recovery: it takes the phone and verified code passed as extras
 * from step one, collects a new password twice, and submits all three to the server. The first
 * field drives a three-bar strength meter on every edit, and each field shows a clear button while
 * it has text. Submission requires a non-empty first entry equal to the second; strength is only
 * displayed. On a status-0 reply the screen sets RESULT_OK and finishes, which tells
 * ForgotPasswordStep1Activity to close as well.
 */
package com.quadebex.mtym.module.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.UnitUtils;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.response.ChongZhiResponse;
import com.quadebex.mtym.module.metting.util.TextUtil;

public class ForgotPasswordStep2Activity extends BaseActivity implements View.OnClickListener {

    private EditText forgotpassword_phone_et;
    private EditText forgotpassword_yanzheng_et;
    /**
     * Trimmed password and confirmation, as read at the last submit tap.
     */
    private String pass_one,pass_next;
    private TextView forgotpassword_phone_done;
    private ImageView mClearView1, mClearView2;
    /**
     * Extras from step one under the keys "phone" and "code", sent unchanged with the reset
     * request.
     */
    private String phone;
    private String code;
    private TextView mPwdIntensityText;
    private View mPwdIntensity;
    private View mPwdIntensity1;
    private View mPwdIntensity2;
    private View mPwdIntensity3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }
    private ProgressDialog mProgressDialog;

    private void initView(){
        initTitleBar();

        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
        mProgressDialog = (ProgressDialog)findViewById(R.id.activity_pass_next_progress);
        mProgressDialog.setMessage(getString(R.string.doing_login));
        mPwdIntensityText = (TextView) findViewById(R.id.password_intensity_tv);
        mPwdIntensity = findViewById(R.id.password_intensity);
        mPwdIntensity1 = findViewById(R.id.password_intensity1);
        mPwdIntensity2 = findViewById(R.id.password_intensity2);
        mPwdIntensity3 = findViewById(R.id.password_intensity3);

        forgotpassword_phone_et = (EditText)findViewById(R.id.forgotpassword_phone_et);
        // The watchers read mClearView1 and mClearView2, which are looked up only at the end of
        // initView, so no text may be set on these fields before then.
        forgotpassword_phone_et.addTextChangedListener(new TextWatcher() {
            // Strong: at least 6 characters containing an uppercase letter, a lowercase letter and
            // a digit.
            private String qiangRegex = "^(?=.{6,})(?=.*[A-Z])(?=.*[a-z])(?=.*[0-9]).*$";
            // Medium: at least 6 characters with any two of uppercase, lowercase and digit.
            private String zhongRegex = "^(?=.{6,})(((?=.*[A-Z])(?=.*[a-z]))|((?=.*[A-Z])(?=.*[0-9]))|((?=.*[a-z])(?=.*[0-9]))).*$";
            private String ruoRegex = "(?=.{6,}).*";

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This local phone holds the password text, not the phone field.
                String phone = s.toString();
                if (TextUtil.isEmpty(phone)) {
                    mClearView1.setVisibility(View.GONE);
                    mPwdIntensity.setVisibility(View.GONE);
                    mPwdIntensityText.setVisibility(View.GONE);
                } else {
                    mClearView1.setVisibility(View.VISIBLE);
                    mPwdIntensityText.setVisibility(View.VISIBLE);
                    mPwdIntensity.setVisibility(View.VISIBLE);
                    // Strong is tested first because any strong password also matches the medium
                    // pattern. Examples: "Abc123" is strong and "abc123" is medium. "abcdef" and
                    // the 3-character "Ab1" fall to weak, because neither pattern matches text
                    // that has fewer than two classes or is shorter than 6.
                    if (phone.matches(qiangRegex)) {
                        mPwdIntensity1.setVisibility(View.VISIBLE);
                        mPwdIntensity2.setVisibility(View.VISIBLE);
                        mPwdIntensity3.setVisibility(View.VISIBLE);
                        mPwdIntensity1.setBackgroundColor(getResources().getColor(R.color.password_intensity3));
                        mPwdIntensity2.setBackgroundColor(getResources().getColor(R.color.password_intensity3));
                        mPwdIntensity3.setBackgroundColor(getResources().getColor(R.color.password_intensity3));
                        mPwdIntensityText.setTextColor(getResources().getColor(R.color.password_intensity3));
                        mPwdIntensityText.setText("强");
                    } else if (phone.matches(zhongRegex)) {

                        mPwdIntensity1.setVisibility(View.VISIBLE);
                        mPwdIntensity2.setVisibility(View.VISIBLE);
                        // Bar 3 is made invisible rather than gone, so the bars keep their
                        // positions; its colour is left at the last value set.
                        mPwdIntensity3.setVisibility(View.INVISIBLE);
                        mPwdIntensity1.setBackgroundColor(getResources().getColor(R.color.password_intensity2));
                        mPwdIntensity2.setBackgroundColor(getResources().getColor(R.color.password_intensity2));
                        mPwdIntensityText.setTextColor(getResources().getColor(R.color.password_intensity2));
                        mPwdIntensityText.setText("中");
                    } else {
                        mPwdIntensity1.setVisibility(View.VISIBLE);
                        mPwdIntensity2.setVisibility(View.INVISIBLE);
                        mPwdIntensity3.setVisibility(View.INVISIBLE);
                        mPwdIntensity1.setBackgroundColor(getResources().getColor(R.color.password_intensity1));
                        mPwdIntensityText.setTextColor(getResources().getColor(R.color.password_intensity1));
                        mPwdIntensityText.setText("弱");
                    }
                }
            }
        });
        forgotpassword_yanzheng_et = (EditText) findViewById(R.id.forgotpassword_yanzheng_et);
        forgotpassword_yanzheng_et.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only toggles the second clear button; this field has no strength meter.
                if (TextUtil.isEmpty(s.toString())) {
                    mClearView2.setVisibility(View.GONE);
                } else {
                    mClearView2.setVisibility(View.VISIBLE);
                }
            }
        });
        forgotpassword_phone_done = (TextView)findViewById(R.id.forgotpassword_phone_done);
        forgotpassword_phone_done.setOnClickListener(this);
        mClearView1 = (ImageView) findViewById(R.id.clear1_iv);
        mClearView2 = (ImageView) findViewById(R.id.clear2_iv);
        mClearView1.setOnClickListener(this);
        mClearView2.setOnClickListener(this);
    }
    private void initTitleBar() {
        AppTitleBar mTitleBar = findViewById(R.id.title_bar);
        ImageView backImage = mTitleBar.getBackImage();
        ((ViewGroup.MarginLayoutParams)backImage.getLayoutParams()).width += UnitUtils.dip2px(this, 8);
        backImage.setPadding(UnitUtils.dip2px(this, 8), 0, 0, 0);
        mTitleBar.setLeftView(backImage);
        mTitleBar.setBackListener(v -> finish());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forgotpassword_phone_done:
                // Both entries are trimmed before comparing, so surrounding spaces are ignored and
                // never sent.
                pass_one = forgotpassword_phone_et.getText().toString().trim();
                pass_next = forgotpassword_yanzheng_et.getText().toString().trim();
                // Only emptiness and equality are checked here; an empty confirmation fails the
                // equality check whenever the first entry is set.
                if(TextUtils.isEmpty(pass_one)){
                    MSToast.show("请输入密码");
                    return ;
                }
                if(!pass_one.equals(pass_next)){
                    MSToast.show("两次输入的密码不一致");
                    return;
                }
                mProgressDialog.show();
                // A null body, a non-zero status or a request failure each show a toast and hide
                // the dialog, leaving the user on this screen to retry.
                NetApi.user.resetPwdForMT(phone, pass_one, code, new NoHttpCallback<ChongZhiResponse>() {
                    @Override
                    public void run(ChongZhiResponse data) {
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
                        // RESULT_OK is what step one's onActivityResult waits for under
                        // FIND_PASSWORD before finishing itself.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailed(ChongZhiResponse httpResponse) {
                        MSToast.show(getString(R.string.network_error));
                        mProgressDialog.hide();
                    }
                });

                break;
            case R.id.clear1_iv:
                // Clearing the text fires the watcher, which hides the clear button and the
                // strength meter.
                forgotpassword_phone_et.setText("");
                break;
            case R.id.clear2_iv:
                forgotpassword_yanzheng_et.setText("");
                break;
        }
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_forgetpass;
    }

}
