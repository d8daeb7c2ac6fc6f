/*
 * Shows an external web page, whose URL comes from the "other_url" extra, in an X5-based WebView
 * hosted by AgentWebX5, with a title bar that follows the page title. show() packs the URL into a
 * Bundle and starts the activity. initView() reads the extras, sets up the title bar and then
 * builds the web view, which loads the URL. The web client hands a few app schemes to outside apps
 * and reloads one payment host with an extra Referer header, while the chrome client shows JS
 * alerts as confirm popups and sends console output to Logcat. Pause, resume, destroy and back-key
 * events are passed on to the AgentWeb instance, and a JS object named "android" lets the page
 * close the activity.
 */
package com.quadebex.mtym.module.web;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.just.agentwebX5.AgentWebX5;
import com.just.agentwebX5.PermissionInterceptor;
import com.lxj.xpopup.XPopup;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySupportActivity;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class WebX5OutActivity extends BxySupportActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;

    private Bundle mBundle;
    private AgentWebX5 mAgentWeb;
    /**
     * Created with the activity, so it posts to the main thread; clickBack uses it because a JS
     * bridge call may not arrive on the UI thread.
     */
    Handler mHandler = new Handler();
    /**
     * One builder is shared by every JS alert; dismissOnTouchOutside(false) means the user must
     * press a button, so the JsResult is always resolved.
     */
    private XPopup.Builder mAlertBuilder;

    public static void show(Context context, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("other_url", url);
        ActivitysManager.startObject(context, WebX5OutActivity.class, bundle);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_web_x5_out;
    }

    @Override
    public void initView() {
        mBundle = getIntent().getExtras();
        // Without extras there is no URL, so neither the title bar nor the web view is set up;
        // mAgentWeb stays null and the lifecycle and back-key handlers skip it.
        if (mBundle == null) {
            return;
        }
        initTitleBar();
        intiWebView();
    }

    /**
     * @功能描述 初始化标题栏
     */
    private void initTitleBar() {
        WebX5OutActivity webOutActivity = this;
        mTitleBar.setLeftClickListener(view -> webOutActivity.finish());
        mTitleBar.setRightVisibility(View.GONE);
    }

    /**
     * @功能描述 初始化 WebView
     */
    private void intiWebView() {
        String url = mBundle.getString("other_url");
        MSLog.i("WebX5OutActivity", "===url=" + url);
        mAlertBuilder = new XPopup.Builder(this);
        mAlertBuilder.dismissOnTouchOutside(false);
        mAgentWeb = AgentWebX5
                .with(this)//传入Activity or Fragment
                .setAgentWebParent(mLlContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件
                .useDefaultIndicator()//设置进度条颜色与高度
                .defaultProgressBarColor()
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                        try {
                            // These URLs go to whatever app handles the scheme; if none does,
                            // startActivity throws, the catch returns false and the WebView
                            // handles the URL itself.
                            if (s.startsWith("weixin://") //微信
                                    || s.startsWith("alipays://") //支付宝
                                    || s.startsWith("mailto:") //邮箱
                                    || s.startsWith("tel:")//电话
                            ) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(s));
                                startActivity(intent);
                                return true;
                            } else if (s.startsWith("https://wx.tenpay.com")) {
                                Map<String, String> header = new HashMap<>();
                                header.put("Referer", "https://sy.517na.com");
                                webView.loadUrl(s, header);
                                return true;
                            }

                        } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                            return false;
                        }

                        // Any other URL is loaded in this same WebView, so links never leave the
                        // page.
                        webView.loadUrl(s);
                        return true;
                    }

                    @Override
                    public void onPageFinished(WebView webView, String s) {
                        super.onPageFinished(webView, s);
                    }

                })
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public void onReceivedTitle(WebView webView, String s) {
                        super.onReceivedTitle(webView, s);
                        if (mTitleBar != null) {
                            mTitleBar.setTitle(s);
                        }
                    }

                    @Override
                    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
                        // Cancel calls jsResult.cancel and confirm calls jsResult.confirm;
                        // returning true tells the WebView the alert is handled, so the page's
                        // script waits until one of them runs.
                        mAlertBuilder.asConfirm(
                                getString(R.string.toast_title),
                                s1,
                                getString(R.string.cancel),
                                getString(R.string.confirm),
                                jsResult::cancel, jsResult::confirm, true)
                                .show();
                        return true;
                    }

                    @Override
                    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                        //积极处理所有控制台信息,并将其打印到LogCat中。
                        switch (consoleMessage.messageLevel()) {
                            case TIP:
                                //报告开发人员提供的有用的非错误控制台消息。
                                Log.i(consoleMessage.message(), consoleMessage.sourceId());
                                break;
                            case LOG:
                                //举报除错误，警告或除错以外的所有控制台消息。
                                Log.v(consoleMessage.message(), consoleMessage.sourceId());
                                break;
                            case ERROR:
                                //使用错误记录器记录所有错误控制台消息。
                                Log.e(consoleMessage.message(), consoleMessage.sourceId());
                                break;
                            case WARNING:
                                //打印任何警告控制台消息。
                                Log.w(consoleMessage.message(), consoleMessage.sourceId());
                                break;
                            case DEBUG:
                                //将调试消息输出至LogCat中
                                Log.d(consoleMessage.message(), consoleMessage.sourceId());
                                break;
                        }
                        // Returning true marks every console message as consumed, including levels
                        // the switch has no case for.
                        return true;
                    }
                })
                .setPermissionInterceptor(mPermissionInterceptor)//权限拦截
                .createAgentWeb()//创建AgentWeb
                .ready()
                .go(url); //WebView载入该url地址的页面并显示。

        if (mAgentWeb != null) {
            // The object is exposed to page scripts as window.android; only methods annotated with
            // @JavascriptInterface, here clickBack, can be called.
            mAgentWeb.getJsInterfaceHolder()
                    .addJavaObject("android", new Object() {
                        @JavascriptInterface
                        public void clickBack() {
                            // Closes the activity on the main thread when the page calls
                            // android.clickBack().
                            mHandler.post(() -> finish());
                        }
                    });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {

            MSLog.e("WebWorkOtherActivity", "newConfig.orientation = " + newConfig.orientation + " (2: 横屏， 1：竖屏)");
            mTitleBar.postInvalidate();
            mTitleBar.clearAnimation();
            // Any other orientation value leaves the title bar as it was; the try block drops any
            // exception, for example when the view is not bound.
            if (newConfig.orientation == 2) {
                mTitleBar.setVisibility(View.GONE);
            } else if (newConfig.orientation == 1) {
                mTitleBar.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
        }
    }

    // 不拦截任何权限请求
    protected PermissionInterceptor mPermissionInterceptor = (String url, String[] permissions, String action) -> {
        return false;
    };

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            // The web view is paused before the activity's own onPause, and resumed before the
            // activity's own onResume.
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
            // Lets AgentWeb tear down its WebView before the activity is destroyed.
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK && mAgentWeb != null) {
            // back() returns true when the web history could go back; otherwise the key falls
            // through to the default handling, which closes the activity.
            if (mAgentWeb.back()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
