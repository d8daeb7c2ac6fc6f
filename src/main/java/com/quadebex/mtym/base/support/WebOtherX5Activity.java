/*
 * Hosts a web page in an X5 web view for a signed-in user. The title, address, title-bar flag,
 * help type and optional token come from launch extras that the show methods pack. initView reads
 * those extras once and must run initTitleBar before intiWebView, because initTitleBar fills
 * mAuthorization, which decides whether an auth cookie is stored before the first load. The web
 * view client sends user, session and company headers only to links on the first page's host and
 * hands external schemes to other apps. Page scripts can close the screen through a JavaScript
 * bridge, and lifecycle, back key and orientation changes are passed to the web view and title
 * bar.
 */
package com.quadebex.mtym.base.support;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentwebX5.AgentWebX5;
import com.just.agentwebX5.AgentWebX5Config;
import com.just.agentwebX5.PermissionInterceptor;
import com.lxj.xpopup.XPopup;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.WebViewReplaceTagUtil;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class WebOtherX5Activity extends BxySupportActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    /**
     * Created while the activity is constructed on the main thread, so anything posted here runs
     * on that thread; the JavaScript bridge relies on this to call finish.
     */
    Handler mHandler=new Handler();
    /**
     * Stays null when initView returns early or no user is present, which is why every lifecycle
     * and key method checks it before use.
     */
    private AgentWebX5 mAgentWeb;
    private Bundle mBundle;
    /**
     * Shared by every JavaScript alert this page raises; it is configured once in intiWebView
     * before the web view exists.
     */
    private XPopup.Builder mAlertBuilder;
    private String mHelpType;
    /**
     * Token taken from the launch extras, or an empty string when none was passed; set in
     * initTitleBar and read by intiWebView.
     */
    private String mAuthorization;

    /**
     * The keys written here must match those read in initTitleBar and intiWebView. A null helpType
     * comes back as an empty string from getString with a default, so no help icon is shown.
     */
    public static void show(Object context, String title, String url, boolean showTitle, String helpType) {
        Bundle bundle = new Bundle();
        bundle.putString("other_name", title);
        bundle.putString("other_url", url);
        bundle.putBoolean("show_title_bar", showTitle);
        bundle.putString("help_type", helpType);
        ActivitysManager.startObject(context, WebOtherX5Activity.class, bundle);
    }

    /**
     * @param token     单独传 token 设置 cookie authorization
     */
    public static void show(Object context, String title, String url, boolean showTitle, String helpType, String token) {
        Bundle bundle = new Bundle();
        bundle.putString("other_name", title);
        bundle.putString("other_url", url);
        bundle.putBoolean("show_title_bar", showTitle);
        bundle.putString("help_type", helpType);
        // The token is the only extra this overload adds. A non-empty value is stored as the
        // fine_auth_token cookie for the address before the page loads.
        bundle.putString("token", token);
        ActivitysManager.startObject(context, WebOtherX5Activity.class, bundle);
    }

    @Override
    public void initView() {
        // With no extras nothing is set up: the title bar keeps its layout defaults and no web
        // view is created.
        mBundle = getIntent().getExtras();
        if (mBundle == null) {
            return;
        }
        // Order matters: initTitleBar sets mAuthorization, which intiWebView then checks before
        // loading.
        initTitleBar();
        intiWebView();
    }

    private void intiWebView() {
        // When App.isUserNull reports no user, the screen stays without a web view and mAgentWeb
        // remains null.
        if (App.isUserNull(mContext)) {
            return;
        }
        String url = mBundle.getString("other_url");
        if (App.EASEUSER != null && url != null) {
            // Tags are replaced only when a user object exists and an address was given; otherwise
            // the raw extra is loaded.
            url = WebViewReplaceTagUtil.replaceUrlTag(url);//替换链接中替换标记
        }

        // Logs the address as it was passed in, before tag replacement.
        MSLog.i("WorkOtherX5Activity", "===url=" + mBundle.getString("other_url"));
        // Host of the address after tag replacement, captured for the link filter below. A null
        // address gives a null host, and isSameHost then rejects every link, so no per-link user
        // headers are ever added.
        final String pageHost = url != null ? Uri.parse(url).getHost() : null;

        // Null ids become empty strings for the first three builder headers, while the per-link
        // headers below skip null ids altogether.
        String userId = App.EASEUSER.getUserid() != null ? App.EASEUSER.getUserid() : "";
        String sessionId = App.EASEUSER.getSessionid() != null ? App.EASEUSER.getSessionid() : "";
        String companyId = App.EASEUSER.getCompanyid() != null ? App.EASEUSER.getCompanyid() : "";
        mAlertBuilder = new XPopup.Builder(this);
        // Outside taps do not dismiss the alert popup, so its two buttons are what settle each
        // JavaScript alert.
        mAlertBuilder.dismissOnTouchOutside(false);
        AgentWebX5.PreAgentWeb with = AgentWebX5.with(this)// 传入Activity
                .setAgentWebParent(mLlContainer, new LinearLayout
                        .LayoutParams(-1, -1))// 传入AgentWeb 的父控件
                .useDefaultIndicator()// 使用默认进度条
                .defaultProgressBarColor() // 使用默认进度条颜色
                .setWebSettings(new WebX5CustomSettings())
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String s) {
                        MSLog.i("WebOtherActivity", "===overrideUrl request.getRemotePath: " + s);
                        Map<String, String> extraHeaders = new HashMap<>();
                        // User headers go only to links whose host equals the page host, ignoring
                        // case; links to any other host get an empty header map.
                        if (isSameHost(s, pageHost)) {
                            if (App.EASEUSER.getUserid() != null) {
                                extraHeaders.put("mthly_userid", App.EASEUSER.getUserid());
                            }
                            if (App.EASEUSER.getSessionid() != null) {
                                extraHeaders.put("mthly_sessionid", App.EASEUSER.getSessionid());
                            }
                            if (App.EASEUSER.getCompanyid() != null) {
                                extraHeaders.put("mthly_companyid", App.EASEUSER.getCompanyid());
                            }
                        }
                        try {
                            // These schemes are opened with an ACTION_VIEW intent so another app
                            // handles them, and the web view does not load them.
                            if (s.startsWith("weixin://") //微信
                                    || s.startsWith("alipays://") //支付宝
                                    || s.startsWith("mailto:") //邮件
                                    || s.startsWith("tel:")//电话
                                    || s.startsWith("sms:")) {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(s));
                                startActivity(intent);
                                return true;
                            } else if (s.startsWith("https://wx.tenpay.com")) { //方式一：添加微信 h5 支付所需 Header
                                extraHeaders = new HashMap<>();
                                extraHeaders.put("Referer", "https://pay.example");
                                view.loadUrl(s, extraHeaders);
                                return true;
                            }
                        } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                            // startActivity throws when no installed app handles the scheme;
                            // returning false then lets the web view try the link itself.
                            return false;
                        }
                        // Every other link is reloaded through the view with extraHeaders, which
                        // may be empty. Returning true stops the web view from also loading the
                        // link on its own.
                        view.loadUrl(s, extraHeaders);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String s) {
                        super.onPageFinished(view, s);
                    }
                })
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                        // Shows the alert text in a confirm popup. The confirm button completes
                        // the JavaScript result with confirm and the cancel button with cancel, so
                        // the page script is only released by a button.
                        mAlertBuilder.asConfirm(getString(R.string.toast_title), message,
                                getString(R.string.cancel), getString(R.string.confirm),
                                () -> result.confirm()
                                , () -> result.cancel(), true)
                                .show();
                        // Returning true tells the web view the alert is handled, so its own
                        // dialog is not shown.
                        return true;
                    }

                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                        // Maps each console level to the matching Log call, using the message as
                        // the log tag and the source id as the text; any other level is not
                        // logged.
                        switch (consoleMessage.messageLevel()) {
                            case TIP:
                                Log.i(consoleMessage.message(), consoleMessage.sourceId());
                                break;
                            case LOG:
                                Log.v(consoleMessage.message(), consoleMessage.sourceId());
                                break;
                            case WARNING:
                                Log.w(consoleMessage.message() ,consoleMessage.sourceId());
                                break;
                            case ERROR:
                                Log.e(consoleMessage.message(), consoleMessage.sourceId());
                                break;
                            case DEBUG:
                                Log.d(consoleMessage.message(), consoleMessage.sourceId());
                                break;
                        }
                        // Returning true marks every console message as handled, whether or not it
                        // was logged.
                        return true;
                    }
                })
                .setPermissionInterceptor(mPermissionInterceptor)
                .additionalHttpHeader("mthly_userid", userId)
                .additionalHttpHeader("mthly_sessionid", sessionId)
                .additionalHttpHeader("mthly_companyid", companyId)
                //添加单独的header
                .additionalHttpHeader("sessionid", App.EASEUSER.getSessionid())
                .additionalHttpHeader("userid", App.EASEUSER.getUserid())
                .additionalHttpHeader("companyid", App.EASEUSER.getCompanyid())
                .createAgentWeb()
                .ready();

        // An empty token skips the cookie. Syncing before go means the cookie is already stored
        // when the first request for the address is made.
        if (!TextUtils.isEmpty(mAuthorization)) {
            AgentWebX5Config.syncCookie(url, "fine_auth_token=" + mAuthorization);
        }

        // go starts loading the address and returns the instance kept for the lifecycle, key and
        // bridge calls.
        mAgentWeb = with.go(url);
        if (mAgentWeb != null) {
            // Exposes clickBack to page scripts under the name android. Bridge calls do not arrive
            // on the main thread, so finish is posted through mHandler.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new Object() {
                @JavascriptInterface
                public void clickBack() {
                    mHandler.post(()-> WebOtherX5Activity.this.finish());
                }
            });
        }
    }

    /**
     * Compares hosts ignoring case. A target such as tel:123 has no host, so getHost returns null
     * and the result is false, as it also is for a null target or an empty host.
     */
    static boolean isSameHost(String target, String host) {
        if (target == null || TextUtils.isEmpty(host)) {
            return false;
        }
        return host.equalsIgnoreCase(Uri.parse(target).getHost());
    }

    private void initTitleBar() {
        // The title bar is shown unless the extra is explicitly false; it defaults to true when
        // missing.
        if (!mBundle.getBoolean("show_title_bar", true)) {
            mTitleBar.setVisibility(View.GONE);
        }
        mTitleBar.setTitle(mBundle.getString("other_name"));
        // The left button closes the screen directly, without stepping back through the page
        // history.
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightVisibility(View.GONE);

        mHelpType = mBundle.getString("help_type", "");
        // Read here rather than in intiWebView, so this method must run first for the cookie step
        // to see the token.
        mAuthorization = mBundle.getString("token", "");

        // A non-empty help type turns on the second right icon, which opens help for that type.
        if (!TextUtils.isEmpty(mHelpType)) {
            mTitleBar.setRightVisibility2(View.VISIBLE);
            mTitleBar.setRightIcon2(R.drawable.title_help);
            mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(mContext, mHelpType));
        }
    }

    /**
     * Logs each permission request with the permissions as JSON. Returning false leaves the
     * request uninterrupted, so no permission is ever blocked here.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {

        @Override
        public boolean intercept(String url, String[] permissions, String action) {

            Log.i("WebOtherActivity",
                  "url:" + url + "  permission:" + new Gson().toJson(permissions) + " action:" + action);

            return false;
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any exception while adjusting the views is caught and ignored. Orientations other than
        // landscape or portrait change nothing.
        try {
            MSLog.e("WebWorkOtherActivity", "newConfig.orientation = " + newConfig.orientation + " (2: 横屏， 1：竖屏)");
            mTitleBar.postInvalidate();
            mTitleBar.clearAnimation();
            // Landscape hides the title bar, stops fitting system windows and sets the window
            // fullscreen.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                mTitleBar.setVisibility(View.GONE);
                ImmersionBar.with(this)
                            .fitsSystemWindows(false)
                            .init();
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//添加全屏
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) { // 竖屏
                // Portrait restores the title bar only when show_title_bar allows it; a null
                // bundle counts as allowed. It also fits system windows again and clears
                // fullscreen.
                mTitleBar.setVisibility(mBundle == null || mBundle.getBoolean("show_title_bar", true) ? View.VISIBLE : View.GONE);
                ImmersionBar.with(this)
                            .fitsSystemWindows(true)
                            .init();
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//清除全屏
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity; onResume and onDestroy follow the same
        // order.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the page history. Only when back returns false, or there is
            // no web view, does the default handling close the screen.
            if (mAgentWeb != null && mAgentWeb.back()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentView() {
        // The same layout as WebOtherX5DirectActivity, which supplies both bound ids.
        return R.layout.activity_work_other;
    }
}
