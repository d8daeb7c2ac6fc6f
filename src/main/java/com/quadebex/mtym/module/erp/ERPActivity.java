/*
 * Opens a web approval page in an embedded browser view and logs the signed-in user in by putting
 * their job number into the page address. initView sets up the title bar, shows a loading dialog
 * and starts the load. The nested client hides that dialog when a page finishes or fails. The back
 * key steps back through web history before leaving the screen.
 */
package com.quadebex.mtym.module.erp;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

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
import com.quadebex.mtym.module.UIHelper;

public class ERPActivity extends BaseActivity {
    private WebView mWebView;
    private TitleBar mTitleBar;
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_wallet;
    }

    @SuppressLint("NewApi")
    private void initView() {
        // With no signed-in user nothing is set up and mWebView stays null, which is why onKeyDown
        // checks it.
        if (App.isUserNull(this)) return;
        initTitleBar();
        mProgressDialog = findViewById(R.id.activity_progress);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        mWebView = findViewById(R.id.webview);
        WebSettings webSettings = mWebView.getSettings();
        // Scripts, file access and DOM storage apply to every page this view loads, including
        // pages reached by following links.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        int sysVersion = Build.VERSION.SDK_INT;
        // The ERP login needs the user's job number as UserCode
        StringBuilder url = new StringBuilder();
        // The query fixes the auth type and app code, and names the start page through the url
        // parameter.
        url.append("http://erp.example:9143/cwbase/webapp/TransferPageForCloud.aspx").
                append("?AuthType=UserCode&AppCode=003").
                append("&UserCode=").
                append(App.EASEUSER.getJobnumber()).
                append("&url=/cwbase/webapp/gspwf/index.html");
        // Only the address is logged: the job number in the query is what logs the user in
        MSLog.e("ERPActivity", "浪潮ERP地址：" + url.substring(0, url.indexOf("?")));
        mWebView.loadUrl(url.toString());
        mWebView.setWebViewClient(new H5WebViewClient());
    }

    private void initTitleBar() {
        mTitleBar = findViewById(R.id.activity_wallet_titlebar);
        mTitleBar.setTitle("业务审批");
        mTitleBar.setVisibility(View.VISIBLE);
        mTitleBar.setLeftClickListener(v -> {
            finish();
        });
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(ERPActivity.this, "ERP_APPLY"));
    }

    /**
     * Keeps each followed link inside this view and ties the loading dialog to how the load turns
     * out.
     */
    private class H5WebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link here and returning true keeps it from being handed to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            if (mProgressDialog != null)
                mProgressDialog.hide();
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (mProgressDialog != null)
                mProgressDialog.hide();
            // On failure the dialog goes away but the view is not revealed, so the user only sees
            // a toast.
            MSToast.show("加载失败,请重试");
        }
    }

    private void initData() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first; with no history left, or no web view set up, the
        // activity handles it normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
