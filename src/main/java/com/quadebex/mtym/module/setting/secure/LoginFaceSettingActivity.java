/*
 * Turns face login on or off for the current user, keeping the switch image, a local flag and
 * App.EASEUSER in step. Turning it on shows a confirmation dialog, fetches a verification token in
 * "set" mode, and runs RPSDK native verification. On a pass, the returned requestId is saved on
 * the server and only then is the flag flipped. Turning it off asks through an XPopup confirm and
 * calls delBaseAiFace, flipping the flag on status 0. onDestroy nulls the progress dialog and
 * cancels all CallServer requests, which is why the callbacks check it for null before hiding it.
 */
package com.quadebex.mtym.module.setting.secure;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.security.rp.RPSDK;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseBxyActivity;
import com.quadebex.mtym.common.http.nohttp.CallServer;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.widget.FaceSettingConfirmDialog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.FaceLoginTokenBean;
import com.quadebex.mtym.model.response.BaseResponse;

public class LoginFaceSettingActivity extends BaseBxyActivity {

    @BindView(R.id.mTitleBar)
    TitleBar mTitleBar;
    @BindView(R.id.faceSwitchBtn)
    Button faceSwitchBtn;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    private static final int SETTING = 0x02;
    private ConfirmPopupView confirmDialog;

    @Override
    protected int getContentView() {
        return R.layout.activity_login_face_setting;
    }

    /**
     * Local copy of the user's face-login setting. It is only flipped after a server call reports
     * status 0, and then pushed back by updataStatus.
     */
    boolean isLoginFace = false;

    @Override
    protected void initView() {
        initTitleBar();
    }

    @Override
    protected void initData() {
        // Read without a null check, so App.EASEUSER must already be set when this screen opens.
        isLoginFace = App.EASEUSER.isFaceLogin();
        setFaceSwitchView();
    }

    private void initTitleBar() {
        mTitleBar.setTitle("设置刷脸密码");
        mTitleBar.setLeftClickListener(v -> finish());
    }

    @OnClick({R.id.faceSwitchBtn})
    void gestureSwitchClick(View v) {
        // The current flag decides the flow: off leads to the enable confirmation, on leads to the
        // close confirmation.
        if (!isLoginFace) {
            new FaceSettingConfirmDialog(this).setmOnClickListener(new FaceSettingConfirmDialog.OnClickListener() {
                @Override
                public void stay(Dialog dialog) {
                    dialog.dismiss();
                    // The confirmation dialog is dismissed before the token request starts the
                    // verification flow.
                    faceSetting();
                }
            }).show();
        } else {
            showCloseDialog();
        }
    }

    private void faceSetting() {
        mProgressDialog.show();
        NetApi.userExt.getAiFaceToken(App.EASEUSER.getUserid(), "set", new NoHttpCallback<FaceLoginTokenBean>() {
            @Override
            public void run(FaceLoginTokenBean bean) {
                // Only status 0 carries a usable token. Any other status shows the server message
                // and hides the progress dialog.
                if (bean.status == 0) {
                    // The SDK reports one of three audit results. Only AUDIT_PASS goes on to the
                    // server; fail and not-completed just toast and hide the dialog via
                    // runOnUiThread.
                    RPSDK.startVerifyByNative(bean.getData().getVerifyToken(), LoginFaceSettingActivity.this, (audit, msg) -> {
                        if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                            // The requestId from the same token response tells the server which
                            // verification to record as the user's base face.
                            NetApi.userExt.saveBaseAiFace(bean.getData().getRequestId(), new NoHttpCallback<BaseResponse>() {
                                @Override
                                public void run(BaseResponse response) {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.hide();
                                        if (response.status == 0) {
                                            // The toast below is shown whatever the status, but
                                            // the flag only flips and persists on status 0.
                                            isLoginFace = !isLoginFace;
                                            updataStatus();
                                        }
                                        ToastUtils.showShort(response.msg);
                                    }
                                }

                                @Override
                                public void onFailed(BaseResponse response) {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.hide();
                                    }
                                    ToastUtils.showShort(response.msg);
                                }
                            });
                        } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                            ToastUtils.showShort("认证不通过");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.hide();
                                    }
                                }
                            });
                        } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                            ToastUtils.showShort("未完成认证");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mProgressDialog != null) {
                                        mProgressDialog.hide();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    ToastUtils.showShort(bean.msg);
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                }
            }

            @Override
            public void onFailed(FaceLoginTokenBean bean) {
                // A failed token request only hides the dialog and shows no message.
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });
    }

    private void showCloseDialog() {
        // Captured so the lambda and the inner callback can reach this activity's fields
        // explicitly.
        LoginFaceSettingActivity activity = this;
        confirmDialog = new XPopup.Builder(this)
                .asConfirm(getString(R.string.toast_title), "确定关闭刷脸登录？",
                        () -> {
                            activity.mProgressDialog.show();
                            NetApi.userExt.delBaseAiFace(new NoHttpCallback<BaseResponse>() {
                                @Override
                                public void run(BaseResponse response) {
                                    if (activity.mProgressDialog != null) {
                                        activity.mProgressDialog.hide();
                                    }
                                    // On status 0 the flag flips from on to off and is persisted.
                                    // Any other status leaves it unchanged and shows the server
                                    // message.
                                    if (response.status == 0) {
                                        activity.isLoginFace = !activity.isLoginFace;
                                        activity.updataStatus();
                                    } else {
                                        ToastUtils.showShort(response.msg);
                                    }
                                }

                                @Override
                                public void onFailed(BaseResponse response) {
                                    if (activity.mProgressDialog != null) {
                                        activity.mProgressDialog.hide();
                                    }
                                    ToastUtils.showShort(response.msg);
                                }
                            });
                        });
        confirmDialog.show();
    }

    private void setFaceSwitchView() {
        if (isLoginFace) {
            faceSwitchBtn.setBackgroundResource(R.drawable.toggle_btn_checked_blue);
        } else {
            faceSwitchBtn.setBackgroundResource(R.drawable.toggle_btn_unchecked);
        }
    }

    /**
     * Callers flip isLoginFace first; this copies the new value into App.EASEUSER and repaints the
     * switch from it.
     */
    final void updataStatus() {
        App.EASEUSER.setFaceLogin(isLoginFace);
        setFaceSwitchView();
    }

    /**
     * Shows the progress dialog with the given message on a non-transparent background.
     */
    protected void showLoading(String msg) {
        mProgressDialog.setMessage(msg);
        mProgressDialog.setBgIsTransparent(false);
        mProgressDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, the null checks in pending callbacks skip hiding the dialog, and cancelAll
        // stops requests still in flight.
        mProgressDialog = null;
        CallServer.getInstance().cancelAll();
    }
}
