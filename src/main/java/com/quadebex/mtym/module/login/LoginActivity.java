/*
 * Runs the login screen: the user enters a phone number, the server says whether that account uses
 * gesture/face or password login, and the matching fragment is placed in the container under the
 * phone field. On start it sets the IM server domain, address and port, registers a receiver for
 * IM login results and asks for runtime permissions. If a user is cached, it shows that user's
 * fragment at once and then refreshes the user's login flags from the server. The two fragment
 * fields and each fragment's "hidden" argument record how the current step was reached, and
 * back-press handling reads them to choose between going back a step and finishing. When the IM
 * layer broadcasts success, onLoginOK loads organisation, contact, group, offline-message and
 * app-list data and opens the main screen once.
 */
package com.quadebex.mtym.module.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;

import com.telravo.BAHelper;
import com.telravo.config.BAConfig;
import com.telravo.config.BALoginInfos;
import com.telravo.util.BAUtil;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BALoginInfo;
import com.bellelin.basdk.databases.BAProvider;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.common.utils.KeyboardUtils;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.AppVersionResponse;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.LoginStartBean;
import com.quadebex.mtym.module.login.view.LoginEditText;
import com.quadebex.mtym.module.setting.Alarm.Alarms;
import com.quadebex.mtym.module.setting.VersionUpdate;

import java.util.List;

public class LoginActivity extends BxySupportActivity {

    @BindView(R.id.fragment)
    FrameLayout fragment;
    @BindView(R.id.et_login_phone)
    LoginEditText etLoginPhone;
    @BindView(R.id.tv_next)
    Button tvNext;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;


    private VersionUpdate mVersionUpdate;

    /**
     * Neither builder clears the other field when it replaces the container, so both can be set at
     * once; this is how onBackPressedSupport tells that the password step was reached from the
     * gesture step. Only the back-press and changeAccount paths reset them to null.
     */
    private LoginPasswordFragment loginPasswordFragment;
    private LoginGestureFragment loginGestureFragment;

    private FragmentTransaction transaction;
    /**
     * Login failure code for which the receiver does not show an error. It resets the IM database
     * name and opens the main screen instead.
     */
    public static int ACCOUNT_ERROR = 205;
    /**
     * Domain, address and port written into BALoginInfos and saved in initView, before any IM
     * login can run.
     */
    private static final String BA_ADDRESS = "im.example";
    private static final String BA_SSID = "corp";
    private static final int BA_PORT = 6661;

    private static final int REQUEST_WRITE_SETTING = 3333;

    private static final int REQUEST_PERMISSION_ALL = 3444;

    // 标识是否已经开启了主页
    public boolean isStart;
    protected boolean isGestureLogin;


    /**
     * Handles the three IM actions added to the filter in register(): login success, login failure
     * with an error code, and delivery of a phone number and SMS code.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.bellelin.imm.loginOKII".equals(action)) {
                // onLoginOK sets isStart, so a repeated success broadcast does not open the main
                // screen a second time.
                if (isStart) return;
                onLoginOK();
            } else if ("com.bellelin.imm.loginFailed".equals(action)) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // 登入OA失败,隐藏加载中视图
                BALoginInfos.getInstance().setSMSCode("");

                // A failure broadcast with no errorCode extra is treated as a login timeout.
                int errorCode = intent.getIntExtra("errorCode", BALoginInfo.LOGIN_TIME_OUT);
                // Every code in the second set is also in the first, so the code-error toast
                // depends only on the second set. For example, LOGIN_NEEDMSCODE passes the first
                // test but not the second. It gets no code-error toast here and reaches the
                // generic error toast below, unless it equals ACCOUNT_ERROR.
                boolean needShowToast = errorCode == BALoginInfo.LOGIN_NEEDMSCODE
                        || errorCode == BALoginInfo.LOGIN_INVALID_SMSCODE_2
                        || errorCode == BALoginInfo.LOGIN_OVERTIME_SMSCODE
                        || errorCode == BALoginInfo.LOGIN_SMSCODE_SERVER
                        || errorCode == BALoginInfo.LOGIN_INVALID_SMSCODE;
                boolean isServiceError2 = errorCode == BALoginInfo.LOGIN_INVALID_SMSCODE_2
                        || errorCode == BALoginInfo.LOGIN_OVERTIME_SMSCODE
                        || errorCode == BALoginInfo.LOGIN_SMSCODE_SERVER
                        || errorCode == BALoginInfo.LOGIN_INVALID_SMSCODE;
                if (needShowToast && isServiceError2) {
                    BAUtil.showToast(LoginActivity.this, getResources().getString(R.string.im_msg_code_error));
                }

                mProgressDialog.hide();
                // For any other code, including the SMS-code errors that already got a toast
                // above, BAUtil's text for the code is shown as well.
                if (errorCode == ACCOUNT_ERROR) {
                    BAProvider.resetDBName();
                    BAHelper.getInstance().startMain(mContext, mProgressDialog);
                } else {
                    BAUtil.showToast(LoginActivity.this, BAUtil.getErrorInfo(context, errorCode));
                }
                return;
            } else if ("com.bellelin.imm.getPhoneAndCode".equals(action)) {
                //获取短信验证码和手机号
                String phone = intent.getStringExtra("phone");
                String smsCode = intent.getStringExtra("code");
                // Stored as phone, underscore, code. Phone "p" with code "1234" gives "p_1234". A
                // missing extra is joined as the text "null". The failure branch above clears this
                // value to the empty string.
                BALoginInfos.getInstance().setSMSCode(phone + "_" + smsCode);
            }
        }
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        // The update check runs unless the IGNORE_UPDATE config value is true. A missing value
        // defaults to false, so the check runs.
        if (!ConfigWrapper.get("IGNORE_UPDATE", false)
                && !"release".equals("preBuild")) {
            // 版本检测升级
            checkVersion();
        }
        // Config is initialised and the receiver registered before the login info is saved, so a
        // login result broadcast after this point is already caught.
        BAConfig.getInstance().init(getApplicationContext());
        register();
        BALoginInfos.getInstance().setDomain(BA_SSID);
        BALoginInfos.getInstance().setAddress(BA_ADDRESS);
        BALoginInfos.getInstance().setPort(BA_PORT);
        // Saved once, after all three connection settings are set.
        BALoginInfos.getInstance().save();

        requestNeedPermission();

        // A cached user skips the phone step: the container is shown straight away with the
        // fragment that matches the cached face/gesture flags.
        final EaseUser gestureUserCache = CacheManager.getUserCache();
        if (gestureUserCache != null) {
            fragment.setVisibility(View.VISIBLE);
            if (gestureUserCache.isFaceLogin() || gestureUserCache.isGestureLogin()) {
                // true is stored as the "hidden" argument. onBackPressedSupport treats such a
                // fragment as the first screen, so back finishes the activity instead of returning
                // to phone entry.
                setShowLoginGestureFragment(true);
            } else {
                setShowLoginPasswordFragment(true);
            }

            // Asks the server again with the cached phone and company id, because the user may
            // have changed gesture or face settings. A failed request is ignored, and the fragment
            // chosen from the cached flags stays.
            NetApi.userExt.getLoginType(gestureUserCache.getPhone(), gestureUserCache.getCompanyid(), new NoHttpCallback<LoginStartBean>() {
                @Override
                public void run(LoginStartBean loginStartBean) {
                    // Only the flags on the current global user are updated and re-cached. The
                    // fragment already shown is not swapped, even if the flags changed.
                    if (loginStartBean.status == 0) {
                        EaseUser easeUser = App.EASEUSER;
                        App.EASEUSER.setGestureLogin(loginStartBean.getData().isSetHandLogin());
                        App.EASEUSER.setFaceLogin(loginStartBean.getData().isSetFaceLogin());

                        App.EASEUSER = easeUser;
                        CacheManager.saveGestureUserCache(easeUser);
                    }
                }

                @Override
                public void onFailed(LoginStartBean loginStartBean) {

                }
            });

        }


        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KeyboardUtils.hideKeyboard(LoginActivity.this);

                // An empty phone field only shows a toast; no request is sent and the progress
                // dialog is not shown.
                if (TextUtils.isEmpty(etLoginPhone.getText())) {
                    ToastUtils.showShort(getString(R.string.phone_empry_tips));
                    return;
                }
                mProgressDialog.show();
                // The company id is sent empty on this first lookup. The stored login company id
                // and name are cleared when the reply arrives.
                NetApi.userExt.getLoginType(etLoginPhone.getText().toString(), "", new NoHttpCallback<LoginStartBean>() {
                    @Override
                    public void run(LoginStartBean loginStartBean) {

                        CacheManager.setLoginCompanyId("");
                        CacheManager.setLoginCompanyName("");

                        // Status 3 shows a user-info error, status 0 moves on to a login fragment,
                        // and any other status shows the server's message.
                        if (loginStartBean.status == 3) {
                            MSToast.show(R.string.login_user_info_error);
                        } else if (loginStartBean.status == 0) {
                            // The phone field is locked while a login fragment is shown. The back
                            // press and changeAccount unlock it again.
                            etLoginPhone.setEnabled(false);
                            fragment.setVisibility(View.VISIBLE);
                            // If the number just looked up belongs to a different user than the
                            // current one, the stored hideFaceConfirm flag is reset to false.
                            if (App.EASEUSER != null) {
                                if (!App.EASEUSER.getPhone().equals(loginStartBean.getData().getPhone())) {
                                    SPUtils.getInstance().put("hideFaceConfirm", false);
                                }
                            }

                            // A fresh user built from the reply replaces the global user and the
                            // cache, so a later launch takes the cached-user path in initView.
                            EaseUser easeUser = new EaseUser();
                            easeUser.setUserid(loginStartBean.getData().getUserid());
                            easeUser.setPhone(loginStartBean.getData().getPhone());
                            easeUser.setImgurl(loginStartBean.getData().getImgurl());
                            easeUser.setName(loginStartBean.getData().getName());
                            easeUser.setGestureLogin(loginStartBean.getData().isSetHandLogin());
                            easeUser.setFaceLogin(loginStartBean.getData().isSetFaceLogin());
                            App.EASEUSER = easeUser;
                            CacheManager.saveGestureUserCache(easeUser);

                            // 判断是否要手势/密码登录
                            if (loginStartBean.getData().isSetFaceLogin() || loginStartBean.getData().isSetHandLogin()) {
                                // false marks the fragment as reached from phone entry, so a back
                                // press returns to phone entry instead of finishing.
                                setShowLoginGestureFragment(false);
                            } else {
                                setShowLoginPasswordFragment(false);
                            }

                        } else {
                            ToastUtils.showShort(loginStartBean.msg);
                        }
                    }

                    @Override
                    public void onFailed(LoginStartBean loginStartBean) {
                        MSToast.show(R.string.server_error);
                    }

                    @Override
                    public void onFinish(int what) {
                        // Hides the progress dialog that was shown before the request, once the
                        // request has finished.
                        if (mProgressDialog != null) {
                            mProgressDialog.hide();
                        }
                    }
                });
            }
        });
    }

    /**
     * Each call creates a new fragment, stores it in the field and replaces whatever the container
     * held. The "hidden" argument records whether it was shown from the cache (true) or after a
     * phone lookup (false).
     */
    public void setShowLoginPasswordFragment(boolean isShowChange) {
        loginPasswordFragment = new LoginPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hidden", isShowChange);
        loginPasswordFragment.setArguments(bundle);
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, loginPasswordFragment);
        transaction.commit();
    }

    public void setShowLoginGestureFragment(boolean isShowChange) {
        transaction = getSupportFragmentManager().beginTransaction();
        loginGestureFragment = new LoginGestureFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("hidden", isShowChange);
        loginGestureFragment.setArguments(bundle);
        transaction.replace(R.id.fragment, loginGestureFragment);
        transaction.commit();
    }

    public LoginPasswordFragment getLoginPasswordFragment() {
        return loginPasswordFragment;
    }

    public LoginGestureFragment getLoginGestureFragment() {
        return loginGestureFragment;
    }

    @Override
    public void onBackPressedSupport() {
        // With no login fragment in use, the phone-entry screen handles back in the usual way.
        if (loginPasswordFragment == null && loginGestureFragment == null) {
            super.onBackPressedSupport();
            return;
        }

        // Gesture fragment opened from the cache: if a password fragment was opened after it, back
        // returns to a new cached-style gesture fragment and drops the password reference;
        // otherwise back finishes.
        if (loginGestureFragment != null && loginGestureFragment.getArguments().getBoolean("hidden")) {
            if (loginPasswordFragment != null) {
                //回手势
                setShowLoginGestureFragment(true);
                loginPasswordFragment = null;
            } else {
                finish();
            }
        } else {
            // Password fragment opened from the cache finishes on back. Any fragment reached from
            // phone entry instead hides the container, clears both references and unlocks the
            // phone field.
            if (loginPasswordFragment != null && loginPasswordFragment.getArguments().getBoolean("hidden")) {
                finish();
            } else {
                //回输入号码页
                fragment.setVisibility(View.GONE);
                loginPasswordFragment = null;
                loginGestureFragment = null;
                etLoginPhone.setEnabled(true);
            }
        }
    }


    /**
     * 切换账号
     */
    public void changeAccount() {
        // Gives the same result as backing out of a fragment reached from phone entry: the
        // container is hidden, both fragments are forgotten and the phone field is editable again.
        fragment.setVisibility(View.GONE);
        loginPasswordFragment = null;
        loginGestureFragment = null;
        etLoginPhone.setEnabled(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Looks up the login type again for the typed phone, this time with the last login
            // company id. It then picks the fragment the same way the next button does.
            case 1023:
                String addressStr = CacheManager.getLastLoginCompanyId();
                NetApi.userExt.getLoginType(etLoginPhone.getText().toString(), addressStr, new NoHttpCallback<LoginStartBean>() {
                    @Override
                    public void run(LoginStartBean loginStartBean) {
                        // The progress dialog is hidden only when the request succeeds. The
                        // failure callback leaves it as it is.
                        mProgressDialog.hide();

                        if (loginStartBean.status == 0) {
                            fragment.setVisibility(View.VISIBLE);
                            EaseUser easeUser = new EaseUser();
                            easeUser.setUserid(loginStartBean.getData().getUserid());
                            easeUser.setPhone(loginStartBean.getData().getPhone());
                            easeUser.setImgurl(loginStartBean.getData().getImgurl());
                            easeUser.setName(loginStartBean.getData().getName());
                            easeUser.setGestureLogin(loginStartBean.getData().isSetHandLogin());
                            easeUser.setFaceLogin(loginStartBean.getData().isSetFaceLogin());
                            App.EASEUSER = easeUser;
                            CacheManager.saveGestureUserCache(easeUser);

                            // 判断是否要手势/密码登录
                            if (loginStartBean.getData().isSetFaceLogin() || loginStartBean.getData().isSetHandLogin()) {
                                setShowLoginGestureFragment(false);
                            } else {
                                setShowLoginPasswordFragment(false);
                            }
                        } else {
                            ToastUtils.showShort(loginStartBean.msg);
                        }
                    }

                    @Override
                    public void onFailed(LoginStartBean loginStartBean) {

                    }
                });
                break;
            // Result code 3 runs the version check again. Unlike initView, this does not look at
            // IGNORE_UPDATE.
            case 3:
                if (!"release".equals("preBuild")) {
                    // 版本检测升级
                    checkVersion();
                }
                break;
            case REQUEST_WRITE_SETTING:
                // Below Android M, system settings writes need no runtime grant, so goNext always
                // runs. From M onward, it runs only if the user allowed the app to modify system
                // settings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(mContext)) {
                    Toast.makeText(mContext, "您拒绝了修改系统设置权限, 提醒功能将无法正常使用", Toast.LENGTH_LONG).show();
                } else {
                    goNext();
                }
                break;

        }

    }


    // 检测版本更新
    private void checkVersion() {

        NetApi.setting.updateVersion(new NoHttpCallback<AppVersionResponse>() {
            @Override
            public void run(AppVersionResponse appVersionResponse) {
                if (appVersionResponse.status == 0) {
                    // The server sends the version code as text. It is parsed as a double and
                    // compared with the local code: local 12 against "13" shows the update dialog,
                    // while "12" or "11" shows nothing. Double.parseDouble throws if the text is
                    // not a number.
                    double newVersionCode = Double.parseDouble(appVersionResponse.entity.versioncode);
                    if (AppInfo.VERSION_CODE < newVersionCode) {
                        // The last argument is true only when isornoJR equals 1.
                        mVersionUpdate = new VersionUpdate(mContext, appVersionResponse.entity.updateurl,
                                appVersionResponse.entity.updateinfo, appVersionResponse.entity.versionName, 1 == appVersionResponse.entity.isornoJR);
                        mVersionUpdate.showUpdateDialog();
                    }
                    Log.i("version", "localVersionName = " + AppInfo.VERSION_NAME);
                    Log.i("version", "localVersionCode = " + AppInfo.VERSION_CODE);
                    Log.i("version", "newVersionCode = " + appVersionResponse.entity.versioncode);
                    Log.i("version", "newVersionName = " + appVersionResponse.entity.versionName);
                }

            }

            @Override
            public void onFailed(AppVersionResponse appVersionResponse) {

            }
        });
    }

    private void requestNeedPermission() {

        // The listener does nothing in either case. The message passed in is what PermissionUtils
        // is given to show when permissions are denied.
        PermissionUtils.requestPermission(this, "我们需要的一些权限被您拒绝，请您到设置页面手动授权，否则即时通信相关功能无法正常使用！", new PermissionListener() {
                    @Override
                    public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {

                    }

                    @Override
                    public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                    }
                },
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_PHONE_STATE
        );
    }

    private void goNext() {
        // Turns on alarms 1, 2 and 3, then stores FIRST as false and commits the config.
        Alarms.enableAlarm(LoginActivity.this, 1, true);
        Alarms.enableAlarm(LoginActivity.this, 2, true);
        Alarms.enableAlarm(LoginActivity.this, 3, true);

        ConfigWrapper.put("FIRST", false);
        ConfigWrapper.commit();
    }

    public void onLoginOK() {
        // The user info is written to the database before BAConfig is initialised again, so the
        // new init reads the freshly saved user.
        BAConfig.getInstance().saveUserInfoToDB();
        BAConfig.getInstance().init(getApplicationContext());

        BALoginInfos.getInstance().updateLoginInfos();
        BAIM.getInstance().getEntireOrg();
        BAIM.getInstance().getAllFriends();
        BAIM.getInstance().getAllGroups();
        BAIM.getInstance().fetchOfflineMsg();
        BAIM.getInstance().getAppList();
        // Set before the main screen is started, so a later success broadcast returns early in the
        // receiver.
        isStart = true;
        BAHelper.getInstance().startMain(mContext, mProgressDialog);
    }

    private boolean isRegister = false;

    private void register() {

        // Guards against registering the same receiver twice.
        if (isRegister) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.bellelin.imm.loginOKII");
        filter.addAction("com.bellelin.imm.loginFailed");
        filter.addAction("com.bellelin.imm.getPhoneAndCode");
        // From Android 13 a receiver registered at runtime must state whether it is exported.
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        isRegister = true;
    }

    private void unRegister() {
        // unregisterReceiver throws if the receiver was never registered, so the flag is checked
        // first.
        if (!isRegister) return;
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver, since it is registered on this activity's context in initView.
        unRegister();
    }

}
