/*
 * Shows a returning user's cached profile and lets them log back in by face check, gesture, or a
 * fallback method. The view setup reads the cached user once, labels the main button from its face
 * and gesture flags, and builds a popup of the other choices; the click handlers then branch on
 * that same button label and popup text. A face login runs in three steps: fetch a verify token,
 * run the RPSDK native check, then exchange the request id for a session in doFaceLogin, which
 * stores the result in App's static fields and the cache. The progress dialog is shown at the
 * start and hidden on the failure paths.
 */
package com.quadebex.mtym.module.login;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.security.rp.RPSDK;
import com.telravo.BAHelper;
import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.fragment.BaseFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.common.widget.CustomCenterListPopupView;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.FaceLoginTokenBean;
import com.quadebex.mtym.model.response.LoginSwitchResponse;
import com.quadebex.mtym.module.setting.secure.GestureActivity;

import java.util.ArrayList;
import java.util.List;

public class LoginGestureFragment extends BaseFragment {

    @BindView(R.id.userImg)
    ImageView userImg;

    @BindView(R.id.userName)
    TextView userName;

    @BindView(R.id.userPhone)
    TextView userPhone;

    @BindView(R.id.firstLoginBtn)
    Button firstLoginBtn;

    @BindView(R.id.othersLoginBtn)
    TextView othersLoginBtn;

    @BindView(R.id.appTitleBar)
    AppTitleBar mAppTitleBar;

    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    /**
     * Popup listing the other login choices. It stays null when there is no cached user or when
     * neither face nor gesture login is enabled; then the others button does nothing.
     */
    private BasePopupView xPopup;

    /**
     * Request codes passed when starting the gesture check and SMS login screens.
     */
    private static final int START_GESTURE = 11;
    private static final int START_LOGIN_SMS = 12;
    /**
     * Host activity, cast in onAttach; used to switch to the password view, to change account and
     * to start the other login screens.
     */
    LoginActivity activity;

    /**
     * Cached user read in initView. The face branch can only be reached when it was non-null,
     * because the face label is set only then.
     */
    EaseUser easeUser;

    public int getContentView() {
        return R.layout.fragment_login_gesture;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the first attach sets the field. A host that is not a LoginActivity fails the cast
        // with a ClassCastException.
        if (activity == null) {
            activity = (LoginActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), null);
        // Fills the annotated view fields from the inflated layout; initView writes to those
        // fields, so it must run after this.
        ButterKnife.bind(this, view);

        initView();
        // A "hidden" argument set to true hides the title bar but keeps its space (INVISIBLE);
        // otherwise the bar's back button forwards to the activity's back handling.
        if (getArguments() != null && getArguments().getBoolean("hidden", false)) {
            mAppTitleBar.setVisibility(View.INVISIBLE);
        } else {
            mAppTitleBar.setBackListener(v -> getActivity().onBackPressed());
        }
        return view;
    }

    private void initView() {
        easeUser = CacheManager.getUserCache();
        // With no cached user, the profile views keep their layout defaults and no popup is built.
        if (easeUser == null) {
            return;
        }
        // The popup always offers SMS and password login. Gesture is added only when face login is
        // the main button and gesture is also enabled, so the main method is never listed twice.
        if (easeUser.isGestureLogin() || easeUser.isFaceLogin()) {
            List<String> list = new ArrayList<>();
            list.add("短信登录");
            list.add("密码登录");
            if (easeUser.isFaceLogin()) {
                firstLoginBtn.setText("刷脸登录");
                if (easeUser.isGestureLogin()) {
                    list.add("手势登录");
                }
            } else {
                firstLoginBtn.setText("手势登录");
            }
            // The array is sized to the list, so toArray fills it in place.
            String[] items = new String[list.size()];
            xPopup = new XPopup.Builder(getContext())
                    .asCustom(new CustomCenterListPopupView(getContext()).setStringData(list.toArray(items))
                            .setOnSelectListener((position, text) -> {
                                // The switch matches on the shown text, so these labels must equal
                                // the list entries exactly.
                                switch (text) {
                                    case "短信登录":
                                        // SMS login first asks for confirmation and shows the
                                        // masked phone; only the confirm button starts the SMS
                                        // screen, which gets the full number.
                                        new ConfirmDialog(getActivity())
                                                .setTitle("短信验证")
                                                .setContent("可通过手机号" + hidePhoneNo(easeUser.getPhone())
                                                        + "\n获取短信验证码登录")
                                                .setConfirmBtnText("验证码登录")
                                                .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                                                    @Override
                                                    public void back(Dialog dialog) {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void stay(Dialog dialog) {
                                                        dialog.dismiss();
                                                        LoginSmsActivity.startLoginSmsActivity(activity, easeUser.getPhone(), START_LOGIN_SMS);
                                                    }
                                                }).show();
                                        break;
                                    case "密码登录":
                                        // Password login switches the host to its password view
                                        // through setShowLoginPasswordFragment(false).
                                        activity.setShowLoginPasswordFragment(false);
                                        break;
                                    case "手势登录":
                                        // Gesture login opens the gesture screen in "verification"
                                        // mode with an empty second argument.
                                        GestureActivity.loginGestureActivity(activity, "verification", "", START_GESTURE);
                                        break;
                                }
                            }));
        }
        userName.setText(easeUser.getName());
        userPhone.setText(easeUser.getPhone());
        // The stored avatar path is turned into a full URL before it is loaded as a circle image.
        ImageLoader.loaderCircleImage(userImg, UrlTools.imgurlAppend(easeUser.getImgurl()));
    }

    @OnClick(R.id.firstLoginBtn)
    void firstLoginClick(View view) {
        // Branches on the label set in initView. Any other label, such as the layout default when
        // no cached user was found, does nothing.
        switch (firstLoginBtn.getText().toString()) {
            case "刷脸登录":
                // The dialog stays up until a failure branch hides it or the login step takes it
                // over.
                mProgressDialog.show();
                // Requests a verify token for this user id in "compare" mode.
                NetApi.userExt.getAiFaceToken(easeUser.getUserid(), "compare", new NoHttpCallback<FaceLoginTokenBean>() {
                    @Override
                    public void run(final FaceLoginTokenBean bean) {
                        // Status 0 means the token can be used. Any other status shows the server
                        // message and hides the dialog.
                        if (bean.status == 0) {
                            RPSDK.startVerifyByNative(bean.getData().getVerifyToken(), getContext(), new RPSDK.RPCompletedListener() {
                                @Override
                                public void onAuditResult(RPSDK.AUDIT audit, String msg) {
                                    // 认证成功
                                    if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                        // The request id, not the verify token, goes to the login
                                        // call. The dialog is left visible on this path.
                                        doFaceLogin(bean.getData().getRequestId());
                                    }
                                    // 认证失败
                                    else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                                        // The hide is posted to the UI thread and is skipped when
                                        // the fragment no longer has an activity.
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> {
                                                if (mProgressDialog != null) {
                                                    mProgressDialog.hide();
                                                }
                                            });
                                        }
                                        ToastUtils.showShort("人脸验证失败");
                                    }
                                    // 未认证
                                    else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                                        // In the not-verified case only the dialog is hidden; no
                                        // message is shown.
                                        if (getActivity() != null) {
                                            getActivity().runOnUiThread(() -> {
                                                if (mProgressDialog != null) {
                                                    mProgressDialog.hide();
                                                }
                                            });
                                        }
                                    }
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
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                    }
                });
                break;
            case "手势登录":
                GestureActivity.loginGestureActivity(activity, "verification", "", START_GESTURE);
                break;
        }
    }

    @OnClick(R.id.othersLoginBtn)
    void othersLoginClick(View view) {
        if (xPopup != null) {
            xPopup.show();
        }
    }

    @OnClick(R.id.otherAccountLoginBtn)
    void otherLoginClick(View view) {
        activity.changeAccount();
    }

    public void doFaceLogin(String token) {
        // Sends the request id together with the device model, the OS release and the app version
        // prefixed with "Android".
        NetApi.userExt.loginByAiFace(token, Build.MODEL, Build.VERSION.RELEASE, "Android" + AppInfo.VERSION_NAME, new NoHttpCallback<LoginSwitchResponse>() {
            @Override
            public void run(LoginSwitchResponse response) {
                // A null response shows the generic network error. A response without data1 shows
                // the server message.
                if (response == null) {
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    MSToast.show(getString(R.string.network_error));
                } else if (response.data1 == null) {
                    if (mProgressDialog != null) {
                        mProgressDialog.hide();
                    }
                    MSToast.show(response.msg);
                } else {
                    // Permissions and the user list are saved before the login status is checked,
                    // so they are kept even when the status is not LOGIN_SUCCESS.
                    App.APPJurisdiction = response.data1;
                    App.USER_LIST = response.data2;
                    CacheManager.saveUserJurisdiction(App.APPJurisdiction);
                    if (response.data1.loginStatus.equals("LOGIN_SUCCESS")) {
                        EaseUser data = response.data;
                        // The new user object takes the face and gesture flags of the current
                        // App.EASEUSER, so the enabled login methods carry over.
                        data.setFaceLogin(App.EASEUSER.isFaceLogin());
                        data.setGestureLogin(App.EASEUSER.isGestureLogin());
                        App.EASEUSER = data;
                        // The dialog is not hidden here; it is passed to BALogin together with the
                        // activity.
                        BAHelper.getInstance().BALogin(activity, mProgressDialog);
                    } else {
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                        ToastUtils.showShort(response.msg);
                    }
                }

            }

            @Override
            public void onFailed(LoginSwitchResponse response) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
            }
        });

    }

    /**
     * Masks a phone number for display. It keeps the first three and last two characters and puts
     * one "*" in place of each character between them, so "12345678901" becomes "123******01".
     * Strings of five characters or fewer come back unchanged, and null or empty input is returned
     * as is.
     */
    public static String hidePhoneNo(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        int length = phone.length();
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            if (i < 3 || i >= length - 2) {
                buffer.append(phone.charAt(i));
            } else {
                buffer.append("*");
            }
        }
        return buffer.toString();
    }
}
