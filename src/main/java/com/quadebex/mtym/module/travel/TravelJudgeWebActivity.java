/*
 * Opens a web page in an AgentWeb view after a two-step token exchange. initView sets up the title
 * bar and then calls initData, which fills a URL template with the current user's job number.
 * initData then asks ApiClient for the token endpoint details and posts the app id and secret to
 * that endpoint. The returned access token and app id are put into the template, and only then
 * does initWebView build the view and load the page. The filled address stays in the url field,
 * and isStartHost compares later navigations against it to decide whether the user id, session id
 * and company id headers are sent. Pause, resume and destroy are passed on to the web view once it
 * exists, and the back key steps back through web history first.
 */
package com.quadebex.mtym.module.travel;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.PermissionInterceptor;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.base.support.WebCustomSettings;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.model.bean.TravelGetTokenRequestBean;
import com.quadebex.mtym.model.bean.TravelInfoBean;
import com.quadebex.mtym.model.bean.TravelTokenBean;
import com.quadebex.mtym.module.UIHelper;

import java.util.HashMap;
import java.util.Map;

public class TravelJudgeWebActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;

    private AgentWeb mAgentWeb;
    /**
     * Holds the template with its {token} and {appid} placeholders until the token arrives, then
     * the loaded address; isStartHost reads it on every navigation.
     */
    private String url;
    /**
     * Created on the thread that builds the activity, so callbacks posted to it run there rather
     * than on the JavaScript bridge thread.
     */
    Handler mHandler = new Handler();

    public static void show(Object object) {
        ActivitysManager.startObject(object, TravelJudgeWebActivity.class);
    }

    @Override
    public void initView() {
        initTitleBar();
        // The token request starts from here, so the web view is created only after the title bar
        // is set up.
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        // Only {token} and {appid} are replaced later; the job number is concatenated as is at
        // this point.
        url = "https://sso.517la.com/common/Index?token={token}&account=" + App.EASEUSER.getJobnumber() + "&type=5&skinid=0473e504a703555a&appid={appid}";
        ApiClient.getTravelTokenUrlRequest(new NoHttpCallback<TravelInfoBean>() {
            @Override
            public void run(TravelInfoBean travelInfoBean) {
                // With an empty token URL nothing more happens: no toast is shown and the
                // container stays empty.
                if (!TextUtils.isEmpty(travelInfoBean.getData().getTokenURL())) {
                    // The token request body wraps the app id and app secret in a DataBean, adds
                    // the system ID and version, and is serialized to JSON with fastjson.
                    TravelGetTokenRequestBean bean = new TravelGetTokenRequestBean(new TravelGetTokenRequestBean.DataBean(travelInfoBean.getData().getAppid(),
                            travelInfoBean.getData().getAppsecret()), travelInfoBean.getData().getSystemID(), travelInfoBean.getData().getVersion());
                    ApiClient.sendTravelTokenUrlRequest(travelInfoBean.getData().getTokenURL(), JSON.toJSONString(bean), new NoHttpCallback<TravelTokenBean>() {
                        @Override
                        public void run(TravelTokenBean travelTokenBean) {
                            // Overwrites the field in place. For example, with app id A1 and token
                            // T9, "token={token}…appid={appid}" becomes "token=T9…appid=A1", so
                            // any later replace finds no placeholders.
                            url = url.replace("{appid}", bean.getData().getAppid()).replace("{token}", travelTokenBean.getData().getAccess_token());
                            // mAgentWeb stays null until this point, which is why every lifecycle
                            // and key method checks it first.
                            initWebView();
                        }

                        @Override
                        public void onFailed(TravelTokenBean travelTokenBean) {
                            ToastUtils.showShort(getString(R.string.network_error));
                        }
                    });
                }
            }

            @Override
            public void onFailed(TravelInfoBean bean) {
                ToastUtils.showShort(getString(R.string.network_error));
            }
        });
    }

    private void initWebView() {
        // When App.isUserNull reports no user, no web view is built and the page stays blank.
        if (!App.isUserNull(mContext)) {
            //添加到请求头里面，供Web 获取
            String userid = App.EASEUSER.getUserid() != null ? App.EASEUSER.getUserid() : "";
            String sessionId = App.EASEUSER.getSessionid() != null ? App.EASEUSER.getSessionid() : "";
            String companyId = App.EASEUSER.getCompanyid() != null ? App.EASEUSER.getCompanyid() : "";
            // Puts the view inside the container at full size, with the default progress
            // indicator, the custom settings, the client below, the permission interceptor and the
            // three headers, and then loads url.
            mAgentWeb = AgentWeb.with(this)
                    .setAgentWebParent(mLlContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                    .useDefaultIndicator()
                    .defaultProgressBarColor()
                    .setAgentWebSettings(new WebCustomSettings())
                    .setWebViewClient(new WebViewClient() {
                        // Used on API 21 and later. Every navigation is reloaded here through
                        // loadUrl with extra headers, and returning true stops the WebView from
                        // also loading the original request.
                        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                            MSLog.i("WebOtherActivity", "===overrideUrl request.getRemotePath: " + webResourceRequest.getUrl().toString() + "===");
                            Map<String, String> extraHeaders = new HashMap<>();
                            final String url = webResourceRequest.getUrl().toString();
                            // The user headers are attached only for the same scheme and host as
                            // the starting page; any other site gets an empty header map.
                            if (isStartHost(url)) {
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
                            webView.loadUrl(url, extraHeaders);
                            return true;
                        }

                        // Used before API 21, with the same rule as the request-based overload,
                        // plus a check that App.EASEUSER is not null.
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            MSLog.i("WebOtherActivity", "===overrideUrl url" + url + "===");
                            Map<String, String> extraHeaders = new HashMap<>();
                            if (App.EASEUSER != null && isStartHost(url)) {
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

                            view.loadUrl(url, extraHeaders);
                            return true;
                        }

                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                        }
                    })
                    .setWebChromeClient(new WebChromeClient() {
                    })
                    .setPermissionInterceptor(mPermissionInterceptor)
                    .additionalHttpHeader("mthly_userid", userid)
                    .additionalHttpHeader("mthly_sessionid", sessionId)
                    .additionalHttpHeader("mthly_companyid", companyId)
                    .createAgentWeb()
                    .ready()
                    .go(url);

            // Exposes clickBack to page scripts as window.android. Bridge methods run on a
            // background thread, so finish is posted through mHandler.
            if (mAgentWeb != null) {
                mAgentWeb.getJsInterfaceHolder().addJavaObject("android", new Object() {
                    @JavascriptInterface
                    public void clickBack() {
                        mHandler.post(() -> finish());
                    }
                });
            }
        }

    }

    private boolean isStartHost(String target) {
        if (url == null || target == null) {
            return false;
        }
        Uri start = Uri.parse(url);
        Uri next = Uri.parse(target);
        return start.getHost() != null && start.getHost().equalsIgnoreCase(next.getHost())
                && start.getScheme() != null && start.getScheme().equalsIgnoreCase(next.getScheme());
    }

    /**
     * Logs every permission request from the page and returns false, so AgentWeb does not
     * intercept it and handles it the default way.
     */
    protected PermissionInterceptor mPermissionInterceptor = new PermissionInterceptor() {

        @Override
        public boolean intercept(String url, String[] permissions, String action) {
            Log.i("WebOtherActivity", "url:" + url + "  permission:" + new Gson().toJson(permissions) + " action:" + action);
            return false;
        }
    };

    /**
     * The left button closes the screen, the first right slot is hidden, and the second shows a
     * help icon that opens help for a fixed key.
     */
    private void initTitleBar() {
        mTitleBar.setTitle("差旅审批");
        mTitleBar.setLeftClickListener(view -> finish());
        mTitleBar.setRightVisibility(View.GONE);
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(mContext, "517APPLY"));
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_work_other;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            MSLog.e("WebWorkOtherActivity", "newConfig.orientation = " + newConfig.orientation + " (2: 横屏，" +
                    " 1：竖屏)");
            mTitleBar.postInvalidate();
            mTitleBar.clearAnimation();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //切换为横屏时的布局
                mTitleBar.setVisibility(View.GONE);
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                //切换为竖屏的布局
                mTitleBar.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onPause() {
        // The web view is paused before the activity's own onPause runs.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }


    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();//恢复
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {

        // Destroys the web view before the activity is torn down; this is skipped if the token
        // never arrived.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key when AgentWeb could go back a page; otherwise the default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mAgentWeb != null && mAgentWeb.back()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
