/*
 * Two-step screen for setting a wallet gesture. A first drawn pattern of at least four cells is
 * held and shown on the indicator, and a second drawing must equal it. On a match the pattern is
 * hashed, cached locally, Base64-encoded and sent to the server, either as a fresh gesture or
 * together with the previously stored code when the intent has no true firstSet extra. Only the
 * server's exact success message stores the encoded code in preferences and finishes with
 * RESULT_OK. The reset button discards the first pattern so the user starts over.
 */
package com.quadebex.mtym.module.setting.secure;

import android.app.Activity;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cins.gesturelock.util.GestureLockUtil;
import com.cins.gesturelock.widget.GestureLockIndicator;
import com.cins.gesturelock.widget.GestureLockView;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ACache;
import com.quadebex.mtym.common.utils.PreferenceUtils;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.response.BaseHasDataResponse;

import java.util.ArrayList;
import java.util.List;

public class SettingWalletGestureCreateActivity extends BxySwipeBackActivity {

    /**
     * Milliseconds that a mismatched confirmation stays drawn in error mode before the view clears
     * it.
     */
    private static final long DELAYTIME = 600L;

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.GestureLockIndicator)
    GestureLockIndicator mGestureLockIndicator;
    @BindView(R.id.GestureLockView)
    GestureLockView mGestureLockView;
    @BindView(R.id.resetBtn)
    Button resetBtn;
    @BindView(R.id.messageTv)
    TextView messageTv;

    /**
     * The first-step pattern, where null means the user is still on step one. It is copied into a
     * new list so it does not share the list passed to the callback.
     */
    private List<GestureLockView.Cell> mChosenGesture = null;

    private ACache aCache;

    @Override
    protected int getContentView() {
        return R.layout.activity_setting_wallet_gesture_create;
    }

    @Override
    protected void initView() {
        initTitleBar();
        init();
    }

    private void initTitleBar() {
        mTitleBar.setTitle("设置手势密码");
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                SettingWalletGestureCreateActivity.this.finish();
            }
        });

    }

    private void init() {
        aCache = ACache.get(this);
        mGestureLockView.setOnGestureListener(gestureListener);
    }

    /**
     * 手势的接口
     */
    private GestureLockView.OnGestureListener gestureListener = new GestureLockView.OnGestureListener() {
        @Override
        public void onGestureStart() {
            // A new drawing cancels any pending delayed clear, so that clear cannot wipe the
            // pattern being drawn.
            mGestureLockView.removePostClearPatternRunnable();
            mGestureLockView.setGesture(GestureLockView.DisplayMode.DEFAULT);
        }

        @Override
        public void onGestureComplete(List<GestureLockView.Cell> cells) {

            // For example, a first pattern of 3 cells gives LESSERROR and keeps the user on step
            // one, while 4 or more cells are copied and move the user on to confirmation.
            if (mChosenGesture == null && cells.size() >= 4) {//  第一步，设置正确
                mChosenGesture = new ArrayList<>(cells);
                updateStatus(Status.CORRECT, cells);
            } else if (mChosenGesture == null && cells.size() < 4) {//  第一步，设置小于4个点
                updateStatus(Status.LESSERROR, cells);
            } else if (mChosenGesture != null) {// 第二步，确认手势
                // List equality compares the two lists element by element in order, so the drawing
                // order matters as well as the cells.
                if (mChosenGesture.equals(cells)) {
                    updateStatus(Status.CONFIRMCORRECT, cells);
                } else {
                    // A mismatch keeps mChosenGesture, so the user retries the confirmation rather
                    // than the first step.
                    updateStatus(Status.CONFIRMERROR, cells);
                }
            }
        }
    };

    /**
     * Each status pairs a hint string with the text colour used for it in messageTv.
     */
    private enum Status {
        DEFAULT(R.string.create_gesture_default, R.color.gesture_hint_gray),
        CORRECT(R.string.create_gesture_correct, R.color.gesture_hint_gray),
        LESSERROR(R.string.create_gesture_less_error, R.color.gesture_red),
        CONFIRMERROR(R.string.create_gesture_confirm_error, R.color.gesture_red),
        CONFIRMCORRECT(R.string.create_gesture_confirm_correct, R.color.gesture_hint_gray);

        private int strId;
        private int colorId;

        Status(int strId, int colorId) {
            this.strId = strId;
            this.colorId = colorId;
        }
    }

    /**
     * 更新状态
     * <p/>
     * 1 DEFAULT： 初始状态
     * 2 CORRECT： 第一步设置正确
     * 3 LESSERROR： 第一步设置小于4个点
     * 4 CONFIRMERROR： 第二步，确定不一致
     * <p/>
     */
    private void updateStatus(Status status, List<GestureLockView.Cell> cells) {
        // The hint text and colour are set for every status before the switch picks the lock
        // view's display mode.
        messageTv.setTextColor(getResources().getColor(status.colorId));
        messageTv.setText(status.strId);

        switch (status) {
            case DEFAULT:
                mGestureLockView.setGesture(GestureLockView.DisplayMode.DEFAULT);
                break;
            case CORRECT:
                updateLockGestureIndicator();
                mGestureLockView.setGesture(GestureLockView.DisplayMode.DEFAULT);
                break;
            case LESSERROR:
                mGestureLockView.setGesture(GestureLockView.DisplayMode.DEFAULT);
                break;
            case CONFIRMERROR:
                mGestureLockView.setGesture(GestureLockView.DisplayMode.ERROR);
                mGestureLockView.postClearPatternRunnable(DELAYTIME);
                break;
            case CONFIRMCORRECT:
                // This only starts the save and the server call. The screen closes later, from the
                // callback.
                saveChosenGesture(cells);
                mGestureLockView.setGesture(GestureLockView.DisplayMode.DEFAULT);
                break;
        }
    }

    /**
     * 更新手势指示盘
     */
    private void updateLockGestureIndicator() {
        // Guard for a call made before a first pattern is held.
        if (mChosenGesture == null) {
            return;
        }
        mGestureLockIndicator.setIndicator(mChosenGesture);
    }

    /**
     * 重置手势密码
     */
    @OnClick(R.id.resetBtn)
    void resetLockGesture() {
        // Clearing the held pattern sends gesture handling back to step one. cells is passed as
        // null because the DEFAULT case never reads it.
        mChosenGesture = null;
        mGestureLockIndicator.setDefaultIndicator();
        updateStatus(Status.DEFAULT, null);
        mGestureLockView.setGesture(GestureLockView.DisplayMode.DEFAULT);
    }

    /**
     * 开启手势密码成功
     */
    private void setLockGestureSuccess() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void saveChosenGesture(List<GestureLockView.Cell> cells) {
        // The raw hash is what goes to ACache under wallet_gesture_code, while the server and
        // preferences receive its trimmed Base64 text. Base64.DEFAULT appends a line break, which
        // trim removes.
        byte[] gestureCode = GestureLockUtil.gestureToHash(cells);
        aCache.put("wallet_gesture_code", gestureCode);
        final String tempStr = new String(Base64.encode(gestureCode, Base64.DEFAULT)).trim();

        // A missing firstSet extra counts as false, so this branch treats the call as a change and
        // sends the previously stored preference code along with the new one.
        if (!getIntent().getBooleanExtra("firstSet", false)) {//修改手势密码
            ApiClient.changetWalletGestureRequest(PreferenceUtils.getString(this, "oa_setting", "wallet_gesture_code")
                    , tempStr, new NoHttpCallback<BaseHasDataResponse>() {
                        @Override
                        public void run(BaseHasDataResponse response) {

                            // Success is recognised only by this exact message text. Any other
                            // message leaves the screen open without storing the code.
                            if (response.getMsg().equals("设置成功")) {
                                MSToast.show(response.getMsg());
                                PreferenceUtils.putString(mContext, "oa_setting", "wallet_gesture_code", tempStr);
                                setLockGestureSuccess();
                            }
                        }

                        @Override
                        public void onFailed(BaseHasDataResponse response) {
                            MSToast.show(getString(R.string.network_error));
                        }
                    });
        } else {//首次设置手势密码
            // First-time setup sends the new code with an empty second argument.
            ApiClient.changetWalletGestureRequest(tempStr, "", new NoHttpCallback<BaseHasDataResponse>() {
                @Override
                public void run(BaseHasDataResponse response) {

                    if (response.getMsg().equals("设置成功")) {
                        MSToast.show(response.getMsg());
                        PreferenceUtils.putString(mContext, "oa_setting", "wallet_gesture_code", tempStr);
                        setLockGestureSuccess();
                    }
                }

                @Override
                public void onFailed(BaseHasDataResponse response) {
                    MSToast.show(getString(R.string.network_error));
                }
            });
        }
    }
}
