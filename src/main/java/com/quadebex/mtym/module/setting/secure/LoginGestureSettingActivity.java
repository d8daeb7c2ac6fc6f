/*
 * Shows and changes whether gesture login is on, and runs the screens that set, change or verify
 * the gesture. initData reads the on/off flag from App.EASEUSER and the saved code from the
 * "oa_setting" preferences. The switch and modify views open GestureActivity with a mode, the
 * current code and a request code. onActivityResult then acts on a RESULT_OK reply. Setting or
 * changing a gesture saves the new code at once. Turning it off after verification waits for the
 * server to accept cancelHandPassword before clearing anything.
 */
package com.quadebex.mtym.module.setting.secure;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.PreferenceUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseResponse;

public class LoginGestureSettingActivity extends BaseBxyActivity {

    /**
     * Request codes passed to GestureActivity and matched again in onActivityResult; each pairs
     * with one mode string: "modify", "setting" or "verification".
     */
    private static final int MODIFY = 1;
    private static final int SETTING = 2;
    private static final int VERIFICATION = 3;

    /**
     * Copy of the user's gesture flag; it decides the toggle look and is written back to
     * App.EASEUSER and preferences after each finished flow.
     */
    private boolean isLoginGesture = false;  //是否使用手势密码
    /**
     * Saved gesture code handed to every gesture screen; it is replaced by the screen's result, or
     * set to an empty string when cancelling succeeds.
     */
    private String gesturePassword;

    @BindView(R.id.gestureSwitchBtn)
    Button gestureSwitchBtn;
    @BindView(R.id.gestureModifyBtn)
    View gestureModifyBtn;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.titleBar)
    TitleBar mTitleBar;

    @Override
    protected int getContentView() {
        return R.layout.activity_login_gesture_setting;
    }

    @Override
    protected void initView() {
        initTitleBar();
    }

    @Override
    protected void initData() {
        isLoginGesture = App.EASEUSER.isGestureLogin();
        //获取手势登录密码
        gesturePassword = PreferenceUtils.getString(mContext, "oa_setting", "login_gesture_code");
        // Must run after both fields are loaded, because the toggle look depends on
        // isLoginGesture.
        setGestureSwitchView();
    }

    private void initTitleBar() {
        mTitleBar.setTitle("设置手势密码");
        mTitleBar.setLeftClickListener(view -> finish());
    }

    @OnClick(R.id.gestureSwitchBtn)
    void gestureSwitchClick(View v) {
        // When gesture login is off, the switch starts the setting flow; when it is on, turning it
        // off first requires the current gesture to be verified.
        if (!isLoginGesture) { //设置手势密码
            GestureActivity.startGestureActivity(this, "setting", gesturePassword, SETTING);
        } else {  //取消手势密码
            GestureActivity.startGestureActivity(this, "verification", gesturePassword, VERIFICATION);
        }

    }

    @OnClick(R.id.gestureModifyBtn)
    void gestureModifyClick(View v) {
        GestureActivity.startGestureActivity(this, "modify", gesturePassword, MODIFY);
    }

    /**
     * Example: with isLoginGesture true the toggle gets the checked blue background and the modify
     * entry shows; with false it gets the unchecked background and the modify entry is removed
     * from layout with GONE.
     */
    private void setGestureSwitchView() {
        if (isLoginGesture) {
            gestureSwitchBtn.setBackgroundResource(R.drawable.toggle_btn_checked_blue);
            gestureModifyBtn.setVisibility(View.VISIBLE);
        } else {
            gestureSwitchBtn.setBackgroundResource(R.drawable.toggle_btn_unchecked);
            gestureModifyBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gesture screen leaves every field and stored value as it was.
        if (RESULT_OK != resultCode) return;
        switch (requestCode) {
            case MODIFY:
                isLoginGesture = true;
                //获取修改后的新密码
                gesturePassword = GestureActivity.getGesturePassword(data);
                updataStatus();
                break;

            case SETTING:
                isLoginGesture = true;
                gesturePassword = GestureActivity.getGesturePassword(data);
                updataStatus();
                break;

            case VERIFICATION:
                // This only starts the server call, so isLoginGesture is still true when the line
                // after the switch runs; the callback clears the flag and the user state once the
                // server answers.
                cancelGesture();
                break;
        }
        App.EASEUSER.setGestureLogin(isLoginGesture);
    }


    /**
     * 本地保存手势密码
     */
    private void updataStatus() {
        // Flag and code are written together under "oa_setting" so the next initData reads a
        // matching pair; then the toggle is redrawn.
        PreferenceUtils.putBoolean(this, "oa_setting", "login_gesture", isLoginGesture);
        PreferenceUtils.putString(this, "oa_setting", "login_gesture_code", gesturePassword);
        setGestureSwitchView();
    }

    /**
     * 关闭
     */
    private void cancelGesture() {
        showLoading("设置中...");
        // Local state changes only on status 0; a null response, a non-zero status or a failed
        // request keep gesture login on and show a toast.
        NetApi.user.cancelHandPassword(new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {

                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                if (response == null) {
                    MSToast.show(getString(R.string.network_error));
                    return;
                }
                if (response.status == 0) {
                    isLoginGesture = false;
                    // After cancelling, an empty string is stored as the code, not null.
                    gesturePassword = "";
                    App.EASEUSER.setGestureLogin(isLoginGesture);
                    updataStatus();
                } else {
                    MSToast.show(response.msg);
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                MSToast.show(getString(R.string.network_error));
            }
        });
    }

    /**
     * Uses the bound dialog, so it can only be called after view binding.
     */
    protected void showLoading(String msg) {
        mProgressDialog.setMessage(msg);
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
    }
}
