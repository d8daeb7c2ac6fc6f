/*
 * Hosts a web page in this activity through AgentWeb, driven by the extras that one of the two
 * show overloads packs into a Bundle. initView reads the extras and sets up the title bar before
 * the web view, because initTitleBar stores the token that intiWebView reads to decide whether to
 * set a cookie. Navigations to the start page's host are loaded again with the signed-in user's
 * ids as extra headers, and some schemes are handed to other apps. A JS bridge named android lets
 * the page close the activity, and the lifecycle calls and the back key are passed on to AgentWeb.
 */
package com.quadebex.mtym.base.support;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.AgentWebConfig;
import com.just.agentweb.PermissionInterceptor;
import com.lxj.xpopup.XPopup;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.utils.WebViewReplaceTagUtil;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.UIHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 其它页面应用
 */
public class WebOtherActivity extends BxySwipeBackActivity {


  /**
   * Filled in by WebOtherActivity_ViewBinding; mLlContainer is the parent the AgentWeb view is
   * attached to at full width and height.
   */
  @BindView(R.id.ll_container) LinearLayout mLlContainer;
  @BindView(R.id.title_bar) TitleBar mTitleBar;

  private AgentWeb mAgentWeb;
  private Bundle mBundle;
  private String  mHelpType;
  private String mAuthorization;
  /**
   * Created when the activity is constructed; the JS bridge posts finish through it instead of
   * calling finish on the thread that runs bridge calls.
   */
  Handler mHandler = new Handler();
  /**
   * Built once per web setup and reused for every JS alert; taps outside the dialog do not dismiss
   * it, so the alert is answered through one of its two buttons.
   */
  private XPopup.Builder mAlertBuilder;


  /**
   * Only logs each page permission request; returning false lets the request go on.
   */
  protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {

    /**
     *  记录页面的权限请求，不拦截。
     *
     * @return true 该Url对应页面请求该权限被拒绝， false 该Url对应页面请求该权限可继续执行。
     */
    @Override
    public boolean intercept(String url, String[] permissions, String action) {
      Log.i("WebOtherActivity","url:"+url+
          "  permission:"+new Gson().toJson(permissions)+" action:"+action);

      return false;
    }
  };


  /**
   * Packs the extras that initView and initTitleBar read and starts this activity through
   * ActivitysManager; with no token, mAuthorization becomes empty and no cookie is set.
   */
  public static void show(Object obj, String name, String url, boolean showTitleBar,String tipType) {
    Bundle bundle = new Bundle();
    bundle.putString("other_name", name);
    bundle.putString("other_url", url);
    bundle.putBoolean("show_title_bar",showTitleBar);
    bundle.putString("help_type",tipType);
    ActivitysManager.startObject(obj, WebOtherActivity.class, bundle);
  }
  /**
   * Also stores the token under "token", which intiWebView writes as a fine_auth_token cookie for
   * the start URL before loading it.
   */
  public static void show(Object obj, String name, String url, boolean showTitleBar,String tipType, String authorization) {
    Bundle bundle = new Bundle();
    bundle.putString("other_name", name);
    bundle.putString("other_url", url);
    bundle.putBoolean("show_title_bar",showTitleBar);
    bundle.putString("help_type",tipType);
    bundle.putString("token", authorization);
    ActivitysManager.startObject(obj, WebOtherActivity.class, bundle);
  }

  @Override public void initView() {
    // With no extras nothing is set up, so mAgentWeb stays null and the lifecycle and back-key
    // overrides skip it.
    mBundle = getIntent().getExtras();
    if (mBundle == null) {
      return;
    }

    // Must run before intiWebView, which reads mAuthorization set inside initTitleBar.
    initTitleBar();
    intiWebView();
  }

  private void intiWebView() {

    // With no signed-in user the page is not loaded and mAgentWeb stays null.
    if (App.isUserNull(mContext)) {
      return;
    }

    String    url               = mBundle.getString("other_url");

    // The URL is rewritten by WebViewReplaceTagUtil.replaceUrlTag before anything else reads it,
    // so the host below comes from the rewritten URL.
    if (App.EASEUSER != null && url != null) {
      url = WebViewReplaceTagUtil.replaceUrlTag(url);
    }

    MSLog.i("WorkOtherActivity", "===url="+ url);
    final String pageHost = url != null ? Uri.parse(url).getHost() : null;
    // Null ids become empty strings for the headers AgentWeb sends with its own loads.
    String userId    = App.EASEUSER.getUserid() != null ? App.EASEUSER.getUserid() : "";
    String sessionId = App.EASEUSER.getSessionid() != null ? App.EASEUSER.getSessionid() : "";
    String companyId = App.EASEUSER.getCompanyid() != null ? App.EASEUSER.getCompanyid() : "";

    mAlertBuilder = new XPopup.Builder(this);
    mAlertBuilder.dismissOnTouchOutside(false);

    // Builds the AgentWeb at full size inside mLlContainer; the additionalHttpHeader values, with
    // and without the mthly_ prefix, go with the loads AgentWeb itself starts.
    AgentWeb.PreAgentWeb preAgentWeb =
        AgentWeb.with(this)//传入Activity or Fragment
            .setAgentWebParent(mLlContainer, new LinearLayout.LayoutParams(-1,-1))
            .useDefaultIndicator()// 使用默认进度条
            .defaultProgressBarColor() // 使用默认进度条颜色
            .setAgentWebSettings(new WebCustomSettings()) //自定义 WebView 设置
          .setWebViewClient(new WebViewClient(){


            // Takes over every navigation and loads it itself, so headers can be chosen per
            // request.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
              MSLog.i("WebOtherActivity", "===overrideUrl request.getRemotePath: "+ request.getUrl().toString());

              // Stays empty for any host other than the start page's, so those loads carry no ids
              // from this map.
              Map<String, String> map =new HashMap<>();

              String requestHost = request.getUrl().getHost();
              if (pageHost != null && pageHost.equalsIgnoreCase(requestHost)) {
                if(App.EASEUSER.getUserid()!=null){
                  map.put("mthly_userid", App.EASEUSER.getUserid());
                }
                if(App.EASEUSER.getSessionid()!=null){
                  map.put("mthly_sessionid", App.EASEUSER.getSessionid());
                }
                if(App.EASEUSER.getCompanyid()!=null){
                  map.put("mthly_companyid", App.EASEUSER.getCompanyid());
                }
              }

              try {
                String url = request.getUrl().toString();
                // These schemes are not loaded in the page but handed through ACTION_VIEW to
                // whatever app handles them.
                if (url.startsWith("weixin://") //微信
                    || url.startsWith("alipays://") //支付宝
                    || url.startsWith("mailto:") //邮箱
                    || url.startsWith("tel:")//电话
                    ){

                  Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                  startActivity(intent);
                  return true;
                }else if( url.startsWith("https://wx.tenpay.com")){
                  Map<String, String> extraPcHeaders = new HashMap<>();
                  extraPcHeaders.put("Referer", "https://sy.517na.com");
                  view.loadUrl(url,extraPcHeaders);
                  return true;
                }
              } catch (Exception e){ //防止crash (如果手机上没有安装处理某个scheme开头的url的APP, 会导致crash)
                return false;
              }
              // Every other URL is loaded again with the host-dependent headers; returning true
              // keeps the WebView from also loading it without them.
              view.loadUrl(request.getUrl().toString(),map);
              return true;
            }

            @Override public void onPageFinished(WebView view, String url) {
              super.onPageFinished(view, url);
            }
          })
          .setWebChromeClient(new WebChromeClient() {
            // Turns a JS alert into a confirm dialog whose cancel and confirm buttons resolve the
            // JsResult; returning true tells the WebView the alert is handled here.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

              mAlertBuilder
                  .asConfirm(getString(R.string.toast_title),
                      message,
                      getString(R.string.cancel),
                      getString(R.string.confirm),
                      result::cancel,
                      result::confirm, true)
                  .show();
              return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
              // Sends page console output to logcat at the matching level, with the message as tag
              // and the source id as text; other levels are not logged.
              switch (consoleMessage.messageLevel()){
                case LOG:
                  Log.v(consoleMessage.message(),consoleMessage.sourceId());
                  break;
                case TIP:
                  Log.i(consoleMessage.message(),consoleMessage.sourceId());
                  break;
                case DEBUG:
                  Log.d(consoleMessage.message(),consoleMessage.sourceId());
                  break;
                case WARNING:
                  Log.w(consoleMessage.message(),consoleMessage.sourceId());
                  break;
                case ERROR:
                  Log.e(consoleMessage.message(),consoleMessage.sourceId());
                  break;
              }

              // Returning true marks every console message as handled.
              return true;
            }
          })
          .setPermissionInterceptor(mPermissionInterceptor)//权限拦截
              .additionalHttpHeader("mthly_userid", userId)
              .additionalHttpHeader("mthly_sessionid", sessionId)
              .additionalHttpHeader("mthly_companyid", companyId)
              .additionalHttpHeader("sessionid", App.EASEUSER.getSessionid())
              .additionalHttpHeader("userid", App.EASEUSER.getUserid())
              .additionalHttpHeader("companyid", App.EASEUSER.getCompanyid())
            .createAgentWeb()
            .ready();
    // The cookie is set for the start URL before go(url), so the first request can carry it.
    if (!TextUtils.isEmpty(mAuthorization)) {
      AgentWebConfig.syncCookie(url, "fine_auth_token=" + mAuthorization);
    }
    // Starts loading; the bridge below is only added once mAgentWeb exists.
    mAgentWeb = preAgentWeb.go(url); //设置 Web 页面的 url 。 【必须设置】

    if (mAgentWeb != null) {
      // Pages call android.clickBack() to close this activity.
      mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new WebOtherActivityJsInterface(this));    //暴露给js调用的接口
    }
  }

  private void initTitleBar() {
    // The bar shows unless the extra is explicitly false.
    boolean show_title_bar = mBundle.getBoolean("show_title_bar",true);
    if(!show_title_bar){
      mTitleBar.setVisibility(View.GONE);
    }
    mTitleBar.setTitle(mBundle.getString("other_name"));
    mTitleBar.setLeftClickListener(view -> finish());
    mTitleBar.setRightVisibility(View.GONE);
    // A missing help type or token becomes an empty string; a non-empty help type shows a help
    // icon that opens UIHelper.showHelp for that type.
    mHelpType = mBundle.getString("help_type","");
    mAuthorization = mBundle.getString("token","");
    if(!TextUtils.isEmpty(mHelpType)){
      mTitleBar.setRightVisibility2(View.VISIBLE);
      mTitleBar.setRightIcon2(R.drawable.title_help);
      mTitleBar.setRightClickListener2(view -> UIHelper.showHelp(mContext,mHelpType));
    }

  }

  @Override protected int getContentView() {
    return R.layout.activity_work_other;
  }

    //横竖屏切换会调用方法
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // Any exception thrown while adjusting the views is caught and ignored.
    try {
      MSLog.e("WebWorkOtherActivity", "newConfig.orientation = " + newConfig.orientation + " (2: 横屏， 1：竖屏)");
      mTitleBar.postInvalidate();
      mTitleBar.clearAnimation();
      // Landscape hides the title bar and goes full screen; portrait shows the bar again per the
      // show_title_bar extra and clears full screen.
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        mTitleBar.setVisibility(View.GONE);
        ImmersionBar.with(this)
            .fitsSystemWindows(false)
            .init();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        // Without extras the bar is shown.
        mTitleBar.setVisibility(mBundle == null || mBundle.getBoolean("show_title_bar", true) ? View.VISIBLE : View.GONE);
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .init();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      }
    } catch (Exception e) {
    }

  }



  @Override public void onPause() {

    // Pause, resume and destroy go to AgentWeb before the superclass call and are skipped when no
    // web view was built.
    if (mAgentWeb != null) {
      mAgentWeb.getWebLifeCycle().onPause();
    }
    super.onPause();
  }

  @Override public void onResume() {

    if (mAgentWeb != null) {
      mAgentWeb.getWebLifeCycle().onResume();
    }
    super.onResume();
  }


  @Override public void onDestroy() {

    if (mAgentWeb != null) {
      mAgentWeb.getWebLifeCycle().onDestroy();
    }
    super.onDestroy();
  }


  /**
   * Back first steps back in the page's history; only when AgentWeb reports nothing was handled
   * does the key reach the superclass.
   */
  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    //优先让H5页面处理返回键
    if (keyCode == KeyEvent.KEYCODE_BACK
        && mAgentWeb != null  //如果 back 返回 true ， 表示已经处理了 back 事件。
        && mAgentWeb.back()
        ) {
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

}
