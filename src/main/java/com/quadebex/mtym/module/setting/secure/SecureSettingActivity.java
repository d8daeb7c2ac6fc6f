/*
 * Account-and-security settings screen that inflates its layout, sets the title bar text and back
 * action, and opens one of five secure-setting screens when the matching row is tapped. Taps reach
 * the click methods through the companion view binder, which attaches a listener to each row and
 * forwards it to a method below.
 */
package com.quadebex.mtym.module.setting.secure;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * 账号与安全
 */
public class SecureSettingActivity extends BaseBxyActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @Override
    protected int getContentView() {
        return R.layout.activity_secure_setting;
    }

    @Override
    protected void initView() {
        initTitleBar();
    }

    private void initTitleBar() {
        mTitleBar.setTitle(getResources().getString(R.string.setting_account_secure));
        // The back arrow only finishes this screen, and no result is set for the caller.
        mTitleBar.setLeftClickListener((view) -> this.finish());
    }

    /**
     * Package-private so the view binder in the same package can call it directly on a debounced
     * tap.
     */
    @OnClick(R.id.modifyLoginPasswordBtn)
    void modifyLoginPasswordClick(View view){
        ActivitysManager.start(this, ModifyPasswordActivity.class);
    }

    @OnClick(R.id.gestureLoginBtn)
    void gestureLoginClick(View view){
        ActivitysManager.start(this, LoginGestureSettingActivity.class);
    }

    @OnClick(R.id.faceLoginBtn)
    void faceLoginClick(View view){
        ActivitysManager.start(this, LoginFaceSettingActivity.class);
    }

    @OnClick(R.id.walletSecureSettingBtn)
    void walletSecureSettingClick(View view){
        ActivitysManager.start(this, SecureSetting2Activity.class);
    }

    @OnClick(R.id.login_record)
    void loginRecordClick(View view) {
        ActivitysManager.start(this, LoginRecordActivity.class);
    }

}
