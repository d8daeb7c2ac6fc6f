/*
 * Screen that checks a drawn gesture against the server. Each completed pattern is hashed,
 * Base64-encoded and sent for checking, and only the server's exact success message stores that
 * code in preferences and finishes with RESULT_OK. Any other reply shows the error hint, draws the
 * pattern in error mode and clears it after a delay so the user can try again. The forget button
 * opens GestureSmsActivity and closes this screen.
 */
package com.quadebex.mtym.module.setting.secure;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.cins.gesturelock.util.GestureLockUtil;
import com.cins.gesturelock.widget.GestureLockView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.PreferenceUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseHasDataResponse;

import java.util.List;

public class SettingWalletGestureVerifyActivity extends BxySwipeBackActivity {

    /**
     * Milliseconds that a rejected pattern stays shown in error mode before it is cleared.
     */
    private static final long DELAYTIME = 600L;

    @BindView(R.id.GestureLockView)
    GestureLockView mGestureLockView;
    @BindView(R.id.messageTv)
    TextView messageTv;
    @BindView(R.id.forgetGestureBtn)
    Button forgetGestureBtn;
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.btn_to_finger)
    Button mBtnToFinger;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    private String mWalletCode;
    private byte[] mWalletByte;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting_wallet_gesture_verify;
    }

    @Override
    protected void initView() {
        initTitleBar();
        init();
    }

    private void initTitleBar() {
        mTitleBar.setTitle("验证手势密码");
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                SettingWalletGestureVerifyActivity.this.finish();
            }
        });


    }

    private void init() {
        // Reads the stored Base64 code and decodes it into mWalletByte when the screen opens.
        mWalletCode = PreferenceUtils.getString(mContext, "oa_setting", "wallet_gesture_code");
        mWalletByte = Base64.decode(mWalletCode, Base64.DEFAULT);
        mGestureLockView.setOnGestureListener(patternListener);
        updateStatus(Status.DEFAULT);
    }

    private GestureLockView.OnGestureListener patternListener = new GestureLockView.OnGestureListener() {
        @Override
        public void onGestureStart() {
            // Cancels a pending clear left by an earlier wrong attempt, so it cannot erase the new
            // drawing.
            mGestureLockView.removePostClearPatternRunnable();
        }

        @Override
        public void onGestureComplete(List<GestureLockView.Cell> cells) {

            // Every non-null pattern is sent whatever its cell count, and the server's reply
            // decides whether it matches.
            if (null != cells) {
                byte[] gestureCode = GestureLockUtil.gestureToHash(cells);
                // Encoded the same way as on the creation screen (hash, Base64, trim), so the same
                // pattern gives the same string.
                final String tempStr = new String(Base64.encode(gestureCode, Base64.DEFAULT)).trim();
                ApiClient.checkWalletGestureRequest(tempStr, new NoHttpCallback<BaseHasDataResponse>() {
                    @Override
                    public void run(BaseHasDataResponse response) {
                        // Comparing from the constant side keeps a null msg from throwing, and a
                        // null msg counts as a failure.
                        if ("手势验证成功".equals(response.msg)) {
                            PreferenceUtils.putString(mContext, "oa_setting", "wallet_gesture_code", tempStr);
                            updateStatus(Status.CORRECT);
                        } else {
                            updateStatus(Status.ERROR);
                        }
                    }

                    @Override
                    public void onFailed(BaseHasDataResponse response) {
                        // A network failure only shows a toast, and the status text and pattern
                        // stay as they were.
                        ToastUtils.showShort(getString(R.string.network_error));
                    }
                });
            }
        }
    };

    /**
     * Maps each state to the hint string and its colour for messageTv.
     */
    private enum Status {
        DEFAULT(R.string.gesture_default, R.color.gesture_gray),
        ERROR(R.string.gesture_error, R.color.gesture_red),
        CORRECT(R.string.gesture_correct, R.color.gesture_gray);

        private int strId;
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    /**
     * 更新状态
     */
    private void updateStatus(Status status) {
        messageTv.setText(status.strId);
        messageTv.setTextColor(getResources().getColor(status.colorId));

        switch (status) {
            case DEFAULT:
                mGestureLockView.setGesture(GestureLockView.DisplayMode.DEFAULT);
                break;
            case ERROR:
                mGestureLockView.setGesture(GestureLockView.DisplayMode.ERROR);
                // After DELAYTIME the view clears the pattern. onGestureStart cancels this if the
                // user starts drawing again first.
                mGestureLockView.postClearPatternRunnable(DELAYTIME);
                break;
            case CORRECT:
                mGestureLockView.setGesture(GestureLockView.DisplayMode.DEFAULT);
                // CORRECT closes the screen straight away with RESULT_OK.
                gestureVerifySuccess();
                break;
        }
    }

    /**
     * 手势验证成功回调
     */
    private void gestureVerifySuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * 忘记密码
     */
    @OnClick(R.id.forgetGestureBtn)
    void forgetGesturePasswrod() {
        // Closing here without setResult means the caller gets no RESULT_OK from this screen.
        startActivity(new Intent(mContext, GestureSmsActivity.class));
        finish();
    }


    /**
     * Shows the progress dialog with the given message and its background transparency turned off.
     */
    protected void showLoading(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
    }
}
