/*
 * Runs the password login screen. It checks the phone or work number and the password, posts them
 * to the login API, and on success stores the returned user and permission data in App's static
 * fields before passing control to BAHelper. When a cached user with a phone exists, initView
 * fills in that user's phone, avatar and name. If face or gesture login is enabled, it also builds
 * a popup offering SMS, face and gesture login. Face login fetches a token, runs RPSDK native
 * verification, then exchanges the request id in doFaceLogin. The shared progress dialog is shown
 * before each request and hidden on the failure branches, while success hands it to BAHelper.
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
import android.widget.EditText;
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
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.R2;
import com.quadebex.mtym.base.fragment.BaseFragment;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.ImageLoader;
import com.quadebex.mtym.common.utils.KeyboardUtils;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.PreferenceUtils;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.common.widget.ConfirmDialog;
import com.quadebex.mtym.common.widget.CustomCenterListPopupView;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.FaceLoginTokenBean;
import com.quadebex.mtym.model.response.LoginSwitchResponse;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.register.RegisterFillInActivity;
import com.quadebex.mtym.module.setting.secure.GestureActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginPasswordFragment extends BaseFragment {

    @BindView(R2.id.et_login_phone)
    EditText mEtPhone;
    @BindView(R2.id.et_login_password)
    EditText mEtPassword;
    @BindView(R2.id.userName)
    TextView mUserName;
    @BindView(R2.id.icon_name)
    ImageView mIconName;
    @BindView(R2.id.otherAccountLoginBtn)
    TextView mOtherAccount;
    @BindView(R2.id.loginSmsBtn)
    TextView mSmsBtn;
    @BindView(R2.id.progress_dialog)
    ProgressDialog mProgressDialog;
    /**
     * Phone number known before the user edits the field. It is set by setPhone or, when still
     * null, taken from the cached user in initView. loginClick compares it with the typed number,
     * and both SMS paths mask it for display and pass it to LoginSmsActivity.
     */
    String phone;
    /**
     * Request code used when starting LoginSmsActivity. The gesture path passes 11, the same value
     * as START_GESTURE.
     */
    private static final int START_LOGIN_SMS = 12;
    @BindView(R2.id.appTitleBar)
    AppTitleBar mAppTitleBar;
    /**
     * Popup of alternative login methods. It stays null unless the cached user has face or gesture
     * login enabled, and loginSms shows it only in that case.
     */
    private BasePopupView xPopup;

    /**
     * Host activity, set in onAttach. It is used to start the SMS and gesture screens, switch
     * accounts, toggle the gesture fragment and hand off to BAHelper.
     */
    LoginActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a LoginActivity, or this cast throws ClassCastException. The null check
        // keeps the first host if the fragment is attached again.
        if (activity == null)
            activity = (LoginActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentView(), null);
        ButterKnife.bind(this, view);
        // A long press on the avatar opens the server address screen.
        mIconName.setOnLongClickListener(this::startSetIpActivity);
        // Tapping the root view outside the inputs dismisses the soft keyboard.
        view.setOnClickListener(view1 -> {
            KeyboardUtils.hideKeyboard(getActivity());
        });
        // initView runs before the argument check below, so this check overrides the title bar
        // state that initView set for a cached user. The hidden argument forces the bar invisible
        // even if the preference made it visible. Without that argument, the back listener is
        // replaced with one that calls the activity's onBackPressed.
        initView();
        if (getArguments() != null && getArguments().getBoolean("hidden", false))
            mAppTitleBar.setVisibility(View.INVISIBLE);
        else
            mAppTitleBar.setBackListener(v -> {
                getActivity().onBackPressed();
            });
        return view;
    }


    @OnClick(R2.id.loginTypeSms)
    public void loginTypeSms() {
    }

    protected void initView() {

        // Without a cached user that has a non-empty phone, no field is filled and no
        // alternative-login popup is built.
        EaseUser userCache = CacheManager.getUserCache();
        // Flag read from the oa_setting preferences. When true, the title bar is made visible
        // unless the hideSmsBtn argument is set.
        boolean show_login_screen = PreferenceUtils.getBoolean(getContext(), "oa_setting", "login_gesture", false);
        if (userCache != null && !TextUtils.isEmpty(userCache.getPhone())) {
            // With neither face nor gesture login enabled, the button gets the SMS label, so
            // loginSms opens the SMS confirm dialog directly. Otherwise the button keeps its
            // layout label, and loginSms shows the popup built here instead.
            if (!userCache.isGestureLogin() && !userCache.isFaceLogin()) {
                mSmsBtn.setText("短信登录");
            } else {
                // SMS login is always first, and face then gesture entries are added only when
                // enabled. For example, a user with only gesture login sees two entries: SMS and
                // gesture.
                List<String> types = new ArrayList<>();
                types.add("短信登录");
                if (userCache.isFaceLogin()) {
                    types.add("刷脸登录");
                }
                if (userCache.isGestureLogin()) {
                    types.add("手势登录");
                }
                xPopup = new XPopup.Builder(getContext()).
                        asCustom(new CustomCenterListPopupView(getContext()).setStringData(types.toArray(new String[types.size()])).setOnSelectListener(new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // The switch dispatches on the displayed label, so each case
                                // string must match the text added to types above.
                                switch (text) {
                                    case "手势登录":
                                        // Request code 11 equals START_GESTURE.
                                        GestureActivity.loginGestureActivity(activity, "verification", "", 11);
                                        break;
                                    case "刷脸登录":
                                        // The dialog stays up through the token request and the
                                        // native verification. Each failure branch hides it, and
                                        // on a pass it is left for doFaceLogin.
                                        mProgressDialog.show();
                                        // Requests a verification token for the cached user id in
                                        // compare mode. Status 0 means the token and request id in
                                        // data can be used.
                                        NetApi.userExt.getAiFaceToken(userCache.getUserid(), "compare", new NoHttpCallback<FaceLoginTokenBean>() {

                                            @Override
                                            public void run(FaceLoginTokenBean bean) {
                                                if (bean.status == 0) {

                                                    RPSDK.startVerifyByNative(bean.getData().getVerifyToken(), getContext(), new RPSDK.RPCompletedListener() {
                                                        @Override
                                                        public void onAuditResult(RPSDK.AUDIT audit, String s) {

                                                            // A passing audit logs in with the request id from
                                                            // the same token response.
                                                            if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                                                //人脸识别通过。
                                                                doFaceLogin(bean.getData().getRequestId());
                                                            } else if (audit == RPSDK.AUDIT.AUDIT_FAIL) {
                                                                //人脸识别未通过。
                                                                ToastUtils.showShort("人脸验证失败");
                                                                // Both non-pass branches hide the dialog through
                                                                // runOnUiThread. The token-failure branch further
                                                                // down hides it directly.
                                                                getActivity().runOnUiThread(() -> {
                                                                    if (mProgressDialog != null)
                                                                        mProgressDialog.hide();
                                                                });
                                                            } else if (audit == RPSDK.AUDIT.AUDIT_NOT) {
                                                                //用户未执行认证
                                                                getActivity().runOnUiThread(() -> {
                                                                    if (mProgressDialog != null)
                                                                        mProgressDialog.hide();
                                                                });
                                                            }
                                                        }
                                                    });

                                                } else {
                                                    ToastUtils.showShort(bean.msg);
                                                    if (mProgressDialog != null)
                                                        mProgressDialog.hide();
                                                }
                                            }

                                            @Override
                                            public void onFailed(FaceLoginTokenBean bean) {
                                                if (mProgressDialog != null)
                                                    mProgressDialog.hide();
                                                ToastUtils.showShort(bean.msg);
                                            }
                                        });
                                        break;
                                    case "短信登录":
                                        // This is the same confirm dialog as in loginSms: it shows
                                        // the masked phone and, on confirm, opens LoginSmsActivity
                                        // with START_LOGIN_SMS.
                                        new ConfirmDialog(getActivity())
                                                .setTitle("短信验证")
                                                .setContent("可通过手机号" + hidePhoneNo(phone) + "\n获取短信验证码登录")
                                                .setConfirmBtnText("验证码登录")
                                                .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                                                    @Override
                                                    public void back(Dialog dialog) {
                                                        dialog.dismiss();
                                                    }

                                                    @Override
                                                    public void stay(Dialog dialog) {
                                                        dialog.dismiss();
                                                        LoginSmsActivity.startLoginSmsActivity(activity, phone, START_LOGIN_SMS);
                                                    }
                                                }).show();
                                        break;
                                }
                            }
                        }));
            }
            // A phone set earlier through setPhone takes priority over the cached one.
            if (phone == null)
                phone = userCache.getPhone();
            mEtPhone.setText(phone);
            // Places the cursor after the last character.
            mEtPhone.setSelection(phone.length());
            ImageLoader.loaderCircleImage(mIconName, UrlTools.imgurlAppend(userCache.getImgurl()));
            mUserName.setText(userCache.getName());

            // The hideSmsBtn argument hides the alternative-login button. Only without it can the
            // preference make the title bar visible.
            if (getArguments() != null && getArguments().getBoolean("hideSmsBtn")) {
                mSmsBtn.setVisibility(View.INVISIBLE);
            } else {
                if (show_login_screen) {
                    mAppTitleBar.setVisibility(View.VISIBLE);
                }
            }
            // Back on the title bar tells the host to stop showing the gesture fragment.
            // onCreateView replaces this listener unless the hidden argument is set.
            mAppTitleBar.setBackListener(view1 -> {
                activity.setShowLoginGestureFragment(false);
            });
        }

    }

    protected int getContentView() {
        return R.layout.fragment_login_password;
    }

    /**
     * Returning true marks the long press as consumed.
     */
    private boolean startSetIpActivity(View view) {
        ActivitysManager.start(this, SetIpActivity.class);
        return true;
    }

    /**
     * This can be called before onCreateView. In that case only the field is stored, and initView
     * later uses it instead of the cached phone.
     */
    protected void setPhone(String phone) {
        this.phone = phone;
        if (mEtPhone != null) {
            mEtPhone.setText(phone);
            mEtPhone.setSelection(phone.length());
        }
    }

    @OnClick(R2.id.forgotPasswordBtn)
    public void forgotPassword() {
        Bundle bundle = new Bundle();
        // Passes what is currently typed, which may differ from the phone field.
        bundle.putString("userPhone", mEtPhone.getText().toString());
        ActivitysManager.start(this, ForgotPasswordStep1Activity.class, bundle);
    }

    @OnClick(R2.id.loginSmsBtn)
    public void loginSms() {

        // The button label picks the path. The SMS label opens the confirm dialog, and any other
        // label shows the popup if one was built; otherwise nothing happens.
        if ("短信登录".equals(mSmsBtn.getText().toString())) {
            new ConfirmDialog(getActivity())
                    .setTitle("短信验证")
                    .setContent("可通过手机号" + hidePhoneNo(phone) + "\n获取短信验证码登录")
                    .setConfirmBtnText("验证码登录")
                    .setmOnClickListener(new ConfirmDialog.OnClickListener() {
                        @Override
                        public void back(Dialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void stay(Dialog dialog) {
                            dialog.dismiss();
                            LoginSmsActivity.startLoginSmsActivity(activity, phone, START_LOGIN_SMS);
                        }
                    }).show();

        } else {
            if (xPopup != null)
                xPopup.show();
        }

    }

    @OnClick(R2.id.otherAccountLoginBtn)
    void otherLoginClick(View view) {
        // Account switching is handled by the host activity.
        activity.changeAccount();
    }

    @OnClick(R2.id.registerBtn)
    public void register() {
        ActivitysManager.start(this, RegisterFillInActivity.class);
    }

    @OnClick(R2.id.loginBtn)
    public void login() {
        loginClick();
    }

    private void loginClick() {
        hideIM();
        // When the typed number differs from the known phone, the local contacts are deleted and
        // the wallet_finger preference is set to false before logging in. For example, known
        // 13800000000 and typed 13900000000 triggers both steps. A null known phone skips them.
        if (phone != null && !phone.equals(mEtPhone.getText().toString().trim())) {
            UserDao.delAllContact();
            PreferenceUtils.putBoolean(getContext(), "oa_setting", "wallet_finger", false);
        }
        // This local shadows the phone field, and the field is left unchanged here.
        String phone = mEtPhone.getText().toString().trim();
        String pwd = mEtPassword.getText().toString().trim();

        // Checks run in order and only the first failure is shown: empty phone, empty password, a
        // length other than 11, 5 or 6, an 11-character value that is not all digits, then a
        // password shorter than 6. A 5- or 6-character work number is not checked for digits. Both
        // values are trimmed, so a password with surrounding spaces is sent without them.
        if (TextUtils.isEmpty(phone))
            MSToast.show(getString(R.string.phone_empry_tips));
        else if (TextUtils.isEmpty(pwd))
            MSToast.show(getString(R.string.password_hint));
        else if ((phone.length() != 11 && phone.length() != 5 && phone.length() != 6))
            MSToast.show(getString(R.string.correct_phone_worknumber_tips));
        else if (phone.length() == 11 && !isMobileNO(phone))
            MSToast.show(getString(R.string.correct_phone_tips));
        else if (pwd.length() < 6)
            MSToast.show(getString(R.string.password_error_tips));
        else {
            mProgressDialog.setMessage(getString(R.string.doing_login));
            mProgressDialog.setBgIsTransparent(false);
            mProgressDialog.show();
            // The typed phone is saved as the cached user only outside gesture mode.
            if (!activity.isGestureLogin)
                CacheManager.saveUserCache(phone);
            // The company id from the last login is sent along with the credentials.
            doLogin(phone, pwd, CacheManager.getLastLoginCompanyId());
        }
    }

    public static boolean isMobileNO(String mobiles) {
        // Only exactly 11 digits pass, because matches() needs the whole string to fit.
        // 1380000000a and a 12-digit string both fail.
        if (TextUtils.isEmpty(mobiles)) return false;
        Pattern p = Pattern.compile("\\d{11}");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    private static final int START_GESTURE = 11;

    public void doLogin(String phone, String password, String companyId) {
        // Device model, OS release and app version are logged, then sent with the login request.
        MSLog.e("Login", "phonetype=" + Build.MODEL);
        MSLog.e("Login", "systemtype=" + Build.VERSION.RELEASE);
        MSLog.e("Login", "version=Android" + AppInfo.VERSION_NAME);
        NetApi.user.login(phone, password, companyId, Build.MODEL, Build.VERSION.RELEASE, "Android" + AppInfo.VERSION_NAME, new NoHttpCallback<LoginSwitchResponse>() {
            @Override
            public void run(LoginSwitchResponse response) {
                // data1 missing means the server rejected the attempt, and msg carries the reason.
                // A non-success loginStatus shows an error and hides the progress dialog.
                if (response.data1 == null) {
                    MSToast.show(response.msg);
                    mProgressDialog.hide();
                } else {
                    // Permissions and the user list go into App statics, and permissions are
                    // cached before the status check. They are therefore stored even when the
                    // status is not LOGIN_SUCCESS.
                    App.APPJurisdiction = response.data1;
                    App.USER_LIST = response.data2;
                    CacheManager.saveUserJurisdiction(App.APPJurisdiction);
                    if (response.data1.loginStatus.equals("LOGIN_SUCCESS")) {

                        // A job number that contains a lowercase l is uppercased as a whole, so
                        // l0123a becomes L0123A. One without l is left as it is, even if it has
                        // other lowercase letters.
                        if (response.data.getJobnumber() != null && response.data.getJobnumber().contains("l")) {
                            response.data.setJobnumber(response.data.getJobnumber().toUpperCase());
                        }
                        EaseUser data = response.data;
                        // Face and gesture flags are copied from the previous App.EASEUSER, so
                        // these settings carry over to the newly returned user.
                        data.setFaceLogin(App.EASEUSER.isFaceLogin());
                        data.setGestureLogin(App.EASEUSER.isGestureLogin());

                        App.EASEUSER = data;
                        // The plain password entered here is kept on the in-memory user object.
                        App.EASEUSER.setPassword(password);
                        // The progress dialog goes to BAHelper, so this path does not hide it.
                        BAHelper.getInstance().BALogin(activity, mProgressDialog);
                    } else {
                        MSToast.show(R.string.login_user_info_error);
                        mProgressDialog.hide();
                    }
                }
            }

            @Override
            public void onFailed(LoginSwitchResponse response) {
                MSToast.show(getString(R.string.network_error));
                mProgressDialog.hide();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // While a request shows the progress dialog, back is consumed and the base handler is not
        // called.
        if (mProgressDialog != null && mProgressDialog.isShown()) {
            return true;
        }
        return super.onBackPressed();
    }

    public void doFaceLogin(String requestId) {
        // Same flow as doLogin. It also handles a null response, leaves the job number unchanged
        // and stores no password on the user.
        NetApi.userExt.loginByAiFace(requestId, Build.MODEL, Build.VERSION.RELEASE, "Android" + AppInfo.VERSION_NAME, new NoHttpCallback<LoginSwitchResponse>() {

            @Override
            public void run(LoginSwitchResponse response) {

                if (response == null) {
                    MSToast.show(R.string.server_error);
                    if (mProgressDialog != null)
                        mProgressDialog.hide();
                    return;
                }
                if (response.data1 == null) {
                    MSToast.show(response.msg);
                    if (mProgressDialog != null)
                        mProgressDialog.hide();
                } else {
                    // As in doLogin, permissions are stored and cached before the status is
                    // checked.
                    App.APPJurisdiction = response.data1;
                    App.USER_LIST = response.data2;
                    CacheManager.saveUserJurisdiction(App.APPJurisdiction);
                    // As in password login, any status other than LOGIN_SUCCESS shows an error
                    // and hides the dialog.
                    if (response.data1.loginStatus.equals("LOGIN_SUCCESS")) {
                        EaseUser data = response.data;
                        data.setFaceLogin(App.EASEUSER.isFaceLogin());
                        data.setGestureLogin(App.EASEUSER.isGestureLogin());

                        App.EASEUSER = data;
                        // On success the dialog again goes to BAHelper instead of being hidden.
                        BAHelper.getInstance().BALogin(activity, mProgressDialog);
                    } else {
                        MSToast.show(R.string.login_user_info_error);
                        if (mProgressDialog != null)
                            mProgressDialog.hide();
                    }
                }
            }

            @Override
            public void onFailed(LoginSwitchResponse response) {
                MSToast.show(getString(R.string.network_error));
                if (mProgressDialog != null)
                    mProgressDialog.hide();
            }
        });
    }

    public static String hidePhoneNo(String phoneNo) {
        // Null or empty input is returned unchanged.
        if (TextUtils.isEmpty(phoneNo))
            return phoneNo;
        int len = phoneNo.length();
        StringBuffer buffer = new StringBuffer();
        // Keeps the first three and last two characters and masks the rest. 13812345678 becomes
        // 138******78, 123456 becomes 123*56, and any string of five or fewer characters comes
        // back unchanged.
        for (int i = 0; i < len; i++) {
            if (i >= 3 && i < len - 2)
                buffer.append("*");
            else
                buffer.append(phoneNo.charAt(i));
        }
        return buffer.toString();
    }
}
