/*
 * Splash entry point. It leaves at once if the app was brought to front, goes fullscreen, and
 * shows a privacy dialog until the "secretConfirm" preference is set. initData forwards shared
 * content to SendToActivity when the IM session is online and logged in. It also stores login
 * extras in BALoginInfos, starts the session check and the annotation-switch fetch, then routes
 * after 3000 ms. getSession and autoLogin update isSession and the App fields asynchronously, so
 * the delayed routing uses whatever values they hold at that moment.
 */
package com.quadebex.mtym.module.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;

import com.telravo.config.BALoginInfos;
import com.telravo.ui.activity.SendToActivity;
import com.blankj.utilcode.util.SPUtils;
import com.bellelin.basdk.BAIM;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.AppTitleBar;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.common.widget.UserSecretConfirmDialog;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.LoginSwitchResponse;
import com.quadebex.mtym.model.response.SessionResponse;
import com.quadebex.mtym.model.response.StringDataResponse;
import com.quadebex.mtym.module.main.MainActivity;

/**
 * 闪屏页
 */
public class StartActivity extends BaseActivity {

    private static final int DelayTime = 1000;

    /**
     * Starts true, so a session check still pending at routing time does not by itself force the
     * login screen.
     */
    private boolean isSession = true;
    /**
     * Set when the launch extras supplied both a login name and a password.
     */
    private boolean isExtOpen = false;

    private Handler handler = new Handler();

    @Override
    protected int getContentView()
    {
        return R.layout.activity_start;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // An existing task was only brought forward, so finishing avoids running startup again
        // over it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0)
        {
            finish();
            return;
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        //android 9.0全屏处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
        {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
        //隐私协议使用
        boolean isShow = SPUtils.getInstance().getBoolean("secretConfirm", false);
        if (!isShow)
        {
            secretDialog();
        } else
        {
            initData();
        }

    }

    private void secretDialog()
    {
        UserSecretConfirmDialog confirmDialog = new UserSecretConfirmDialog(this).setmOnClickListener((builder) ->
        {
            // Stores the flag before continuing, so later launches go straight to initData.
            SPUtils.getInstance().put("secretConfirm", true);
            builder.dismiss();
            initData();
        });
        confirmDialog.setOnKeyListener((dialog, keyCode, event) ->
        {
            // The first back press, not key repeats, closes the splash; returning false still lets
            // the dialog handle the key.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            {
                finish();
            }
            return false;
        });
        confirmDialog.show();
    }

    String shareContent = null;
    private void initData()

    {
        //分享跳转,并判断是否登录
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // Only ACTION_SEND with a type is treated as a share. Plain text comes from EXTRA_TEXT,
        // and if that is empty the EXTRA_STREAM parcelable's string form is used instead.
        if (Intent.ACTION_SEND.equals(action) && type != null)
        {
            if ("text/plain".equals(type))
            {
                shareContent = intent.getStringExtra(Intent.EXTRA_TEXT); // 获取到分享的文字
            }
            if (TextUtils.isEmpty(shareContent))
            {//其他类型
                Parcelable parcelable = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (parcelable != null)
                {
                    shareContent = parcelable.toString();
                }
            }
            // Forwarding needs non-empty content and an online, logged-in BAIM session; otherwise
            // startup continues normally.
            if (!TextUtils.isEmpty(shareContent) && BAIM.getInstance().isOnline() && BAIM.getInstance().isLogined())
            {
                Intent intent1 = new Intent(this, SendToActivity.class);
                intent1.setAction(action).setType(type).putExtras(intent);
                startActivity(intent1);
                finish();
                return;
            }

        }
        // When launched above other activities in an existing task, the splash closes instead of
        // routing a second time.
        if (!isTaskRoot())
        {
            finish();
            return;
        }

        BALoginInfos loginInfos = BALoginInfos.getInstance();
        initDefaultPort();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            // These casts assume string extras. Both values must be non-empty before they are
            // saved as the account and password.
            String name = (String) bundle.get("loginname");
            String password = (String) bundle.get("password");
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(password))
            {
                loginInfos.setAccount(name);
                loginInfos.setPassword(password);
                loginInfos.save();
                isExtOpen = true;
            }

        }
        // Grows the view from zero to full size over 500 ms.
        ScaleAnimation animation = new ScaleAnimation(0, 1, 0, 1);// 控制图片的缩放
        animation.setDuration(500);
        findViewById(R.id.activity_start).startAnimation(animation);

        // The session check only makes sense with a cached user.
        if (App.EASEUSER != null)
        {
            getSession();
        }
        getPostilConfig();
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                // Checks run in order. Missing permissions or lackuserinfo 1 lead to login, then
                // an invalid session does. Then the "4.10.26" preference, true when absent, does.
                // Only when all three pass does MainActivity open, carrying the push-message
                // marker if the launch intent had it.
                if (App.EASEUSER != null)
                {
                    if (App.APPJurisdiction == null || App.APPJurisdiction.lackuserinfo == 1)
                    {
                        MSLog.e("START_LOG", "lackuserinfo=1");
                        ActivitysManager.start(StartActivity.this, LoginActivity.class);
                        finish();
                        return;
                    }
                    if (!isSession)
                    {
                        MSLog.e("START_LOG", "isSession=false");
                        ActivitysManager.start(StartActivity.this, LoginActivity.class);
                        finish();
                        return;
                    }

                    if (SPUtils.getInstance().getBoolean("4.10.26", true))
                    {
                        ActivitysManager.start(StartActivity.this, LoginActivity.class);
                    } else
                    {
                        Bundle bundle = null;
                        if (getIntent() != null && "PUSH_NEW_MESSAGE".equals(getIntent().getStringExtra("PUSH_NEW_MESSAGE")))
                        {
                            bundle = new Bundle();
                            bundle.putString("PUSH_NEW_MESSAGE", "PUSH_NEW_MESSAGE");
                        }
                        ActivitysManager.start(StartActivity.this, MainActivity.class, bundle);
                    }
                } else
                {
                    MSLog.e("START_LOG", "isLoggedIn");
                    ActivitysManager.start(StartActivity.this, LoginActivity.class);
                }
                // Closes the splash after the non-returning branches; the early-return branches
                // finish themselves.
                finish();
            }
        }, 3000);
    }

    /*
     * 验证session
     */
    private void getSession()
    {
        // An empty session id marks the session invalid without a request, and in that case
        // autoLogin is not started.
        if (TextUtils.isEmpty(App.EASEUSER.getSessionid()))
        {
            isSession = false;
            MSLog.e("START_LOG", "session 为空");
            return;
        }

        MSLog.e("START_LOG", "开始验证session");

        NetApi.user.refreshSessionid(App.EASEUSER.getPhone(), new NoHttpCallback<SessionResponse>()
        {
            @Override
            public void run(SessionResponse sessionResponse)
            {
                MSLog.e("START_LOG", "得到验证session结果");
                if (sessionResponse != null)
                {
                    if (sessionResponse.status == 0)
                    {
                        // Status 0 counts as valid only when the server's session id equals the
                        // cached one. A null response leaves isSession unchanged.
                        isSession = App.EASEUSER.getSessionid().equals(sessionResponse.data.sessionid);
                    } else
                    {
                        isSession = false;
                    }
                }
                MSLog.e("START_LOG", "得到验证session结果：" + isSession);
                if (!isSession)
                {
                    MSLog.e("START_LOG", "自动登陆");
                    autoLogin(App.EASEUSER.getPhone(), App.EASEUSER.getPassword(), App.EASEUSER.getCompanyid());
                }
            }

            @Override
            public void onFailed(SessionResponse response)
            {
                // autoLogin runs here only if isSession was already false before the request
                // failed.
                if (!isSession)
                {
                    MSLog.e("START_LOG", "自动登陆");
                    autoLogin(App.EASEUSER.getPhone(), App.EASEUSER.getPassword(), App.EASEUSER.getCompanyid());
                }
            }
        });
    }

    /*
     * 自动登陆
     */
    public void autoLogin(String phone, final String pass, final String companyid)
    {
        // The phone, password and company id sent come from App.EASEUSER, not from the arguments.
        NetApi.user.login(App.EASEUSER.getPhone(), App.EASEUSER.getPassword(), App.EASEUSER.getCompanyid(), Build.MODEL, Build.VERSION.RELEASE, "Android" + AppInfo.VERSION_NAME, new NoHttpCallback<LoginSwitchResponse>()
        {
            @Override
            public void run(LoginSwitchResponse loginResponse)
            {
                // A missing data1 or data leaves every App field unchanged.
                if (loginResponse.data1 == null)
                {
                    return;
                }
                if (loginResponse.data == null)
                {
                    return;
                }
                // On success, the session is marked valid, and permissions and the company list
                // are replaced. The user's infos and face and gesture flags carry over to the new
                // user object, which becomes App.EASEUSER with the password restored. Both caches
                // are then saved.
                isSession = true;
                App.APPJurisdiction = loginResponse.data1;
                App.USER_LIST = loginResponse.data2;
                if (App.EASEUSER != null)
                {
                    loginResponse.data.setUserinfos(App.EASEUSER.getUserinfos());
                }
                EaseUser euser = loginResponse.data;
                euser.setFaceLogin(App.EASEUSER.isFaceLogin());
                euser.setGestureLogin(App.EASEUSER.isGestureLogin());
                App.EASEUSER = euser;
                App.EASEUSER.setPassword(pass);
                CacheManager.saveUserCache(App.EASEUSER);
                CacheManager.saveUserJurisdiction(App.APPJurisdiction);
            }

            @Override
            public void onFailed(LoginSwitchResponse response)
            {
            }
        });
    }

    /**
     * Back does nothing here, so only the routing or the dialog can leave the splash.
     */
    @Override
    public void onBackPressed()
    {
    }

    //获取帖子签批开关信息
    private void getPostilConfig()
    {
        NetApi.sysDict.getCodeVal("annotation_switch", new NoHttpCallback<StringDataResponse>()
        {
            @Override
            public void run(StringDataResponse response)
            {
                if (response != null)
                {
                    if (response.status == 0)
                    {
                        // Only status 0 with a value other than "1" turns off the static switches
                        // in both title bar classes; any other outcome leaves them unchanged.
                        if (!"1".equals(response.data))
                        {
                            AppTitleBar.isShowPostil = false;
                            TitleBar.isShowPostil = false;
                        }
                    }
                }
            }

            @Override
            public void onFailed(StringDataResponse response)
            {

            }
        });
    }

    /**
     * 初始化默认端口号
     */
    private void initDefaultPort()
    {
        // A stored port of 0 is replaced with 6661. The settings are saved in either case.
        if (BALoginInfos.getInstance().getPort() == 0)
        {
            BALoginInfos.getInstance().setPort(6661);
        }
        BALoginInfos.getInstance().save();
    }
}
