/*
 * Shows a web page in an AgentWebX5 X5 WebView inside the fragment's container. newInstance stores
 * the url in the arguments. initView reads it back and either shows an empty state or builds the
 * web view, filling numbered url placeholders from App.EASEUSER and attaching identity headers. A
 * WebViewClient sends app-scheme links to other apps and reloads other links with headers, and a
 * WebChromeClient turns alerts into confirm popups and console output into logcat. The page can
 * close the activity through the android JavaScript object, and lifecycle and back-press calls
 * reach AgentWebX5 once it exists.
 */
package com.quadebex.mtym.base.support;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.just.agentwebX5.AgentWebX5;
import com.just.agentwebX5.PermissionInterceptor;
import com.lxj.xpopup.XPopup;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.LoadingLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 普通的webView,不做过多的处理
 */
public class WebOtherX5Fragment extends BxySupportFragment {

    /**
     * Assigned by WebOtherX5Fragment_ViewBinding. It is the web view's parent, or is wrapped by
     * LoadingLayout when no url is given.
     */
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;

    /**
     * Keeps the raw url with placeholders unfilled; shouldOverrideUrlLoading uses its host to
     * decide on headers.
     */
    private String otherUrl;
    private XPopup.Builder mAlertBuilder;

    /**
     * The url travels in the arguments under other_url, so it is still there when the system
     * re-creates the fragment.
     */
    public static WebOtherX5Fragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("other_url", url);
        WebOtherX5Fragment fragment = new WebOtherX5Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Bound to the Looper of the thread that constructs the fragment; JsInterface posts through
     * it, so finish runs there rather than on the caller's thread.
     */
    Handler mHandler = new Handler();
    /**
     * Stays null when the url is empty or App.isUserNull returns true, which is why every
     * lifecycle and back override checks it.
     */
    private AgentWebX5 mAgentWeb;

    @Override
    public void initView() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            otherUrl = bundle.getString("other_url", "");
        }
        // Both a missing argument and an empty string take this branch.
        if (TextUtils.isEmpty(otherUrl)) {
            LoadingLayout loadingLayout = LoadingLayout.wrap(mLlContainer);
            loadingLayout.showEmpty();
            loadingLayout.setEmptyText(R.string.empty_web_url);
            return;
        }
        intiWebView();
    }


    private void intiWebView() {

        // Returns before any web view is built, leaving mAgentWeb null.
        if (App.isUserNull(mContext)) {
            return;
        }
        // Each placeholder from {0} to {5} is filled only when it occurs, and except {1} only when
        // its field is non-null; String.replace swaps every occurrence. Example: ?job={0}&pwd={1}
        // with job number 12 and no password becomes ?job=12&pwd=.
        String url = otherUrl;
        if (App.EASEUSER != null) {
            if (url != null) {
                if (App.EASEUSER.getJobnumber() != null && url.contains("{0}")) {
                    //拼接jobnumber = {0}
                    url = url.replace("{0}", App.EASEUSER.getJobnumber());
                }
                // {1} is replaced even without a password, by an empty string. The password alone
                // goes through Uri.encode; the other fields are inserted as they are.
                if (url.contains("{1}")) {
                    //拼接password = {1}
                    if (TextUtils.isEmpty(App.EASEUSER.getPassword())) {
                        url = url.replace("{1}", "");
                    }
                    else {
                        url = url.replace("{1}", Uri.encode(App.EASEUSER.getPassword()));
                    }
                }
                if (App.EASEUSER.getUserid() != null && url.contains("{2}")) {
                    //拼接userid = {2}
                    url = url.replace("{2}", App.EASEUSER.getUserid());
                }
                if (App.EASEUSER.getSessionid() != null && url.contains("{3}")) {
                    //拼接sessionid = {3}
                    url = url.replace("{3}", App.EASEUSER.getSessionid());
                }
                if (App.EASEUSER.getCompanyid() != null && url.contains("{4}")) {
                    // 拼接companyid = {4}
                    url = url.replace("{4}", App.EASEUSER.getCompanyid());
                }
                if (App.EASEUSER.getPhone() != null && url.contains("{5}")) {
                    // 拼接phone = {5}
                    url = url.replace("{5}", App.EASEUSER.getPhone());
                }
            }
        }
        // 只记录未替换参数的地址，避免密码和会话信息写入日志
        MSLog.i("WorkOtherX5Fragment", "===url=" + otherUrl);
        // Empty-string defaults give the mthly_* headers below a value when a field is null.
        String userid = "";
        String seesionid = "";
        String companyid = "";
        if (App.EASEUSER.getUserid() != null) {

            userid = App.EASEUSER.getUserid();
        }
        if (App.EASEUSER.getSessionid() != null) {
            seesionid = App.EASEUSER.getSessionid();
        }
        if (App.EASEUSER.getCompanyid() != null) {
            companyid = App.EASEUSER.getCompanyid();
        }

        // With dismissOnTouchOutside(false), a tap outside can't close an alert popup without an
        // answer to its JsResult.
        mAlertBuilder = new XPopup.Builder(getContext());
        mAlertBuilder.dismissOnTouchOutside(false);

        AgentWebX5.CommonAgentBuilder builder = AgentWebX5.with(getActivity())//传入Activity
                .setAgentWebParent(mLlContainer, new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb的父控件
                .useDefaultIndicator()// 使用默认进度条
                .defaultProgressBarColor()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        MSLog.i("WebOtherActivity", "===overrideUrl request.getRemotePath: " + url);

                        // Stays empty unless WebOtherX5Activity.isSameHost puts the link on
                        // otherUrl's host, so only that host gets the mthly_* headers here.
                        Map<String, String> extraHeaders = new HashMap<>();
                        if (WebOtherX5Activity.isSameHost(url, Uri.parse(otherUrl).getHost())) {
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
                            // These schemes open in another app through ACTION_VIEW, and the web
                            // view stays on its current page.
                            if (url.startsWith("weixin://") //微信
                                    || url.startsWith("alipays://") //支付宝
                                    || url.startsWith("mailto:") //邮件
                                    || url.startsWith("tel:"))//电话
                            {
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                return true;
                            }
                            else if (url.startsWith("https://wx.tenpay.com")) {
                                Map<String, String> refererHeaders = new HashMap<>();
                                refererHeaders.put("Referer", "https://sy.517na.com");
                                view.loadUrl(url, refererHeaders);
                                return true;
                            }
                        } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                            return false;
                        }
                        // Every remaining url is loaded here with the collected headers; returning
                        // true stops the web view from loading it a second time on its own.
                        view.loadUrl(url, extraHeaders);

                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }
                })
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                        // The alert text goes into a confirm popup whose buttons call
                        // JsResult.confirm and cancel; returning true marks the alert as handled
                        // here.
                        mAlertBuilder.asConfirm(getString(R.string.toast_title), message, getString(R.string.cancel), getString(R.string.confirm), result::confirm, result::cancel, true).show();
                        return true;
                    }

                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

                        // The message text becomes the logcat tag and the source id the body, with
                        // levels from LOG to ERROR mapped to verbose through error. Returning true
                        // marks the message handled.
                        switch (consoleMessage.messageLevel()) {
                            case LOG:
                                android.util.Log.v(consoleMessage.message(), consoleMessage.sourceId());
                                break;
                            case TIP:
                                android.util.Log.i(consoleMessage.message(), consoleMessage.sourceId());
                                break;
                            case DEBUG:
                                android.util.Log.d(consoleMessage.message(), consoleMessage.sourceId());
                                break;
                            case WARNING:
                                android.util.Log.w(consoleMessage.message(), consoleMessage.sourceId());
                                break;
                            case ERROR:
                                android.util.Log.e(consoleMessage.message(), consoleMessage.sourceId());
                                break;
                            default:
                                break;
                        }
                        return true;
                    }
                })
                .setPermissionInterceptor(mPermissionInterceptor)
                .additionalHttpHeader("mthly_userid", userid)
                .additionalHttpHeader("mthly_sessionid", seesionid)
                .additionalHttpHeader("mthly_companyid", companyid);
        // 只请求业务的，不请求BI的
        if (TextUtils.isEmpty(otherUrl) || !otherUrl.contains("analytics.example")) {
            // initView returns early on an empty url, so only the contains check decides whether
            // these unprefixed headers are added.
            builder.additionalHttpHeader("sessionid", App.EASEUSER.getSessionid())
                    .additionalHttpHeader("userid", App.EASEUSER.getUserid())
                    .additionalHttpHeader("companyid", App.EASEUSER.getCompanyid());
        }
        mAgentWeb = builder.createAgentWeb()
                .ready()
                .go(url);

        if (mAgentWeb != null) {
            // The page reaches JsInterface as the JavaScript object named android, for example
            // android.clickBack().
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new JsInterface(this));
        }
    }

    protected PermissionInterceptor mPermissionInterceptor = (url, permissions, action) -> {
        Log.i("WebOtherActivity", "url:" + url + "  permission:" + new Gson().toJson(permissions) + " action:" + action);
        return false;
    };

    @Override
    public void onPause() {
        // The web view pauses, resumes and is destroyed together with the fragment, each time
        // ahead of the superclass call.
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
    protected boolean onBackPressed() {
        // When mAgentWeb.back() reports true, the page consumes the press; otherwise, or with no
        // web view, the superclass handles it.
        if (mAgentWeb != null) {
            if (mAgentWeb.back()) {
                return true;
            }
        }
        return super.onBackPressed();
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_work_other;
    }

}
