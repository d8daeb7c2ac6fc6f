/*
 * Shows a web page in an X5 web view using launch extras packed by show, with the same title bar
 * and help icon as WebOtherX5Activity. It has no user check, no session headers, no custom
 * settings and no auth cookie. Links clicked inside the page are consumed but never loaded, so the
 * view stays on the address given to go. Page scripts can still close the screen through the
 * android bridge, alerts become confirm popups, console output goes to the log, and lifecycle,
 * back key and orientation changes are passed on.
 */
package com.quadebex.mtym.base.support;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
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
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.WebViewReplaceTagUtil;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;

public class WebOtherX5DirectActivity extends BxySupportActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    /**
     * Created on the main thread during construction, so the bridge can post finish back to that
     * thread.
     */
    Handler mHandler=new Handler();
    /**
     * Null when the launch had no extras, so lifecycle and key methods check it before forwarding.
     */
    private AgentWebX5 mAgentWeb;
    private Bundle mBundle;
    private XPopup.Builder mAlertBuilder;
    private String mHelpType;

    /**
     * The keys set here are the ones initView and initTitleBar read back; a null helpType is read
     * as an empty string.
     */
    public static void show(Object context, String title, String url, boolean showTitle, String helpType) {
        Bundle bundle = new Bundle();
        bundle.putString("other_name", title);
        bundle.putString("other_url", url);
        bundle.putBoolean("show_title_bar", showTitle);
        bundle.putString("help_type", helpType);
        ActivitysManager.startObject(context, WebOtherX5DirectActivity.class, bundle);
    }

    @Override
    public void initView() {
        // Missing extras skip all setup, leaving no web view and mAgentWeb null.
        mBundle = getIntent().getExtras();
        if (mBundle == null) {
            return;
        }
        initTitleBar();
        intiWebView();
    }

    private void intiWebView() {
        String url = mBundle.getString("other_url");
        // Tag replacement needs a user object; without one, or with no address, the raw extra is
        // used as is.
        if (App.EASEUSER != null && url != null) {
            url = WebViewReplaceTagUtil.replaceUrlTag(url);//替换链接中替换标记
        }

        mAlertBuilder = new XPopup.Builder(this);
        // Outside taps cannot dismiss an alert popup, leaving its buttons to settle the JavaScript
        // result.
        mAlertBuilder.dismissOnTouchOutside(false);
        mAgentWeb = AgentWebX5.with(this)// 传入Activity
                                          .setAgentWebParent(mLlContainer, new LinearLayout
                                                  .LayoutParams(-1, -1))// 传入AgentWeb 的父控件
                                          .useDefaultIndicator()// 使用默认进度条
                                          .defaultProgressBarColor() // 使用默认进度条颜色
                                          .setWebViewClient(new WebViewClient() {
                                                                                  @Override
                                                                                  public void onPageFinished(WebView webView, String s) {
                                                                                      super.onPageFinished(webView, s);

                                                                                  }

                                                                                  @Override
                                                                                  public boolean shouldOverrideUrlLoading(WebView view,
                                                                                                                          String s) {
                                                                                      // Returning true for every link tells the web view
                                                                                      // it was handled, and nothing here loads it, so
                                                                                      // navigation started by the page never leaves the
                                                                                      // current address.
                                                                                      return true;
                                                                                  }
                                                                              }
                                          )
                                          .setWebChromeClient(new WebChromeClient() {
                                              @Override
                                              public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                                                  // Each page alert becomes a confirm popup. Confirm
                                                  // completes the script's result with confirm and
                                                  // cancel with cancel.
                                                  mAlertBuilder.asConfirm(getString(R.string.toast_title), message,
                                                          getString(R.string.cancel), getString(R.string.confirm),
                                                          () -> result.confirm()
                                                          , () -> result.cancel(), true)
                                                               .show();
                                                  // Handled here, so the web view shows no dialog of
                                                  // its own.
                                                  return true;
                                              }

                                              @Override
                                              public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                                                  // Console levels map to Log calls with the message
                                                  // as tag and the source id as text; unlisted levels
                                                  // produce no log.
                                                  switch (consoleMessage.messageLevel()) {
                                                      case TIP:
                                                          Log.i(consoleMessage.message(), consoleMessage.sourceId());
                                                          break;
                                                      case LOG:
                                                          Log.v(consoleMessage.message(), consoleMessage.sourceId());
                                                          break;
                                                      case WARNING:
                                                          Log.w(consoleMessage.message(), consoleMessage.sourceId());
                                                          break;
                                                      case ERROR:
                                                          Log.e(consoleMessage.message(), consoleMessage.sourceId());
                                                          break;
                                                      case DEBUG:
                                                          Log.d(consoleMessage.message(), consoleMessage.sourceId());
                                                          break;
                                                  }
                                                  // Every console message is reported as handled.
                                                  return true;
                                              }
                                          })
                                          .setPermissionInterceptor(mPermissionInterceptor)
                                          .createAgentWeb()
                                          .ready()
                                          .go(url);
        // go yields the instance used below; the bridge is added only when it exists.
        if (mAgentWeb != null) {
            // Page scripts call android.clickBack to leave. The call arrives off the main thread,
            // so finish goes through mHandler.
            mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new Object() {
                @JavascriptInterface
                public void clickBack() {
                    mHandler.post(()->WebOtherX5DirectActivity.this.finish());
                }
            });
        }
    }

    private void initTitleBar() {
        // The title bar is hidden only when the extra is explicitly false.
        if (!mBundle.getBoolean("show_title_bar", true)) {
            mTitleBar.setVisibility(View.GONE);
        }
        mTitleBar.setTitle(mBundle.getString("other_name"));
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightVisibility(View.GONE);

        // getString with a default turns a missing or null help type into an empty string, which
        // keeps the help icon hidden.
        mHelpType = mBundle.getString("help_type", "");
        if (!TextUtils.isEmpty(mHelpType)) {
            mTitleBar.setRightVisibility2(View.VISIBLE);
            mTitleBar.setRightIcon2(R.drawable.title_help);
            mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(mContext, mHelpType));
        }

    }

    /**
     * Logs each permission request; returning false does not intercept it. This field is set at
     * construction, before initView passes it to the builder.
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
        // Failures while adjusting the title bar are swallowed. Unlike WebOtherX5Activity, this
        // screen does not switch fullscreen or system-window fitting.
        try {
            MSLog.e("WebWorkOtherActivity", "newConfig.orientation = " + newConfig.orientation + " (2: 横屏， 1：竖屏)");
            mTitleBar.postInvalidate();
            mTitleBar.clearAnimation();
            // Landscape always hides the title bar.
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
                mTitleBar.setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT
                    && (mBundle == null || mBundle.getBoolean("show_title_bar", true))) { // 竖屏
                // Portrait shows it again only when the extra allows it or there is no bundle;
                // otherwise it stays hidden.
                mTitleBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity; resume and destroy follow the same order.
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
            // Back first walks the page history; the default key handling runs only when there is
            // nothing to go back to or no web view.
            if (mAgentWeb != null && mAgentWeb.back()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentView() {
        // Shares its layout with WebOtherX5Activity, which has both ids the binder looks up.
        return R.layout.activity_work_other;
    }
}
