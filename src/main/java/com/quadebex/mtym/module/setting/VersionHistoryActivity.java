/*
 * Shows a web wallet page to the logged-in user inside an embedded WebView, passing the session
 * id, phone and job number as query parameters. onCreate sets up the title bar, then builds the
 * URL, shows a loading dialog and starts the load. The H5WebViewClient keeps every navigation
 * inside the view and hides the dialog when a page finishes or fails. Page script can close the
 * screen through the "android" bridge, and the back key steps through page history before it
 * leaves the activity.
 */
package com.quadebex.mtym.module.setting;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

public class VersionHistoryActivity extends BaseActivity {
    private WebView mWebView;
    private String mLoadedUrl;
    private TitleBar mTitlebar;
    private ProgressDialog mPdLoading;
    /**
     * Created with the activity, so work posted from the script bridge runs on the activity's main
     * thread.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getContentView() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initView();

    }

    @SuppressLint("NewApi")
    private void initView() {
        // Without a logged-in user no page is loaded and mWebView stays null, which onKeyDown
        // checks before using it.
        if (App.EASEUSER != null) {
            mLoadedUrl = "https://wallet.example/serv/index.html?token_id=" + App.EASEUSER.getSessionid() + "&phone_number=" + App.EASEUSER.getPhone() + "&staff_number=" + App.EASEUSER.getJobnumber() + "&appkey=app";
            MSLog.i("WebWalletActivity", ">>>>>>>>>>mLoadedUrl set");

            mPdLoading = (ProgressDialog) findViewById(R.id.activity_progress);
            mPdLoading.setMessage(getString(R.string.loading));
            // The dialog stays up until onPageFinished or onReceivedError hides it.
            mPdLoading.show();

            mWebView = (WebView) findViewById(R.id.webview);

            WebSettings settings = mWebView.getSettings();
            // 允许JavaScript
            settings.setJavaScriptEnabled(true);
            // 允许WebView使用File协议
            settings.setAllowFileAccess(true);
            settings.setBuiltInZoomControls(false);
            settings.setDomStorageEnabled(true);
            final int version = Build.VERSION.SDK_INT;
            // 设置加载的URL
            mWebView.loadUrl(mLoadedUrl);
            mWebView.setWebViewClient(new H5WebViewClient());
            // Page script reaches this object as window.android. callone posts to mHandler so the
            // toast and finish run on the main thread instead of the bridge's calling thread.
            mWebView.addJavascriptInterface(new Object() {
                //退出钱包
                @JavascriptInterface
                public void callone() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MSToast.show("退出钱包！");
                            finish();
                        }
                    });
                }
            }, "android");
        } else {
            MSToast.show("加载失败,请重试");
        }
    }

    private void initTitleBar() {
        mTitlebar = (TitleBar) findViewById(R.id.activity_wallet_titlebar);
        mTitlebar.setTitle("能通收支钱包");
        mTitlebar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first goes to the previous page in the WebView and leaves the activity only when
        // there is no page history.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            this.mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class H5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mPdLoading.hide();
            // Runs after every finished page, not only the first, so the view is made visible
            // again on each navigation.
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            mPdLoading.hide();
            MSToast.show("加载失败,请重试");
        }
    }
}
