/*
 * Shows a web wallet page for the logged-in user inside a com.tencent.smtt WebView. onCreate calls
 * initView, which builds the page URL from App.EASEUSER's session id, phone and job number. It
 * then shows a loading dialog, enables JavaScript, file access and DOM storage, loads the URL, and
 * registers a bridge named "android" whose callone method closes the activity. H5WebViewClient
 * keeps navigation inside the view and hides the dialog when a page finishes or fails. The back
 * key walks WebView history before the default handling runs.
 */
package com.quadebex.mtym.module.wallet;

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
import com.quadebex.mtym.module.UIHelper;

public class WebWalletActivity extends BaseActivity {

    private static final String TAG = "WebWalletActivity";

    /**
     * Built while the activity is constructed, so its Runnables run on the main thread; callone
     * relies on this to call finish().
     */
    private Handler mHandler = new Handler();

    private WebView mWebView;
    private TitleBar mTitleBar;

    private String mLoadedUrl;

    private ProgressDialog mPdLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {

        // With no App.EASEUSER nothing is looked up or loaded, and mWebView and mPdLoading stay
        // null; onKeyDown's null check then falls through to default back handling.
        if (App.EASEUSER != null){
            mLoadedUrl = "https://wallet.example/servYM/index.html?token_id="+ App.EASEUSER.getSessionid()+"&phone_number="+App.EASEUSER.getPhone()+"&staff_number="+App.EASEUSER.getJobnumber()+"&appkey=app";
            // The regex masks only the token value, up to the next '&':
            // token_id=abc123&phone_number=... is logged as token_id=***&phone_number=....
            MSLog.i(TAG, ">>>>>>>>>>mLoadedUrl:" + mLoadedUrl.replaceAll("token_id=[^&]*", "token_id=***"));

            initTitleBar();
            mPdLoading = findViewById(R.id.activity_progress);
            mPdLoading.setMessage(getString(R.string.loading));
            mPdLoading.show();

            // The WebView is made visible only from onPageFinished, once a page load completes.
            mWebView = findViewById(R.id.webview);
            WebSettings webSettings = mWebView.getSettings();
            //Wallet:设置与Js交互的权限
            webSettings.setJavaScriptEnabled(true);
            //Wallet:允许访问文件
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(false);

            //Wallet:开启 DOM storage API 功能
            webSettings.setDomStorageEnabled(true);

            int sdkInt = Build.VERSION.SDK_INT;

            mWebView.loadUrl(mLoadedUrl);
            mWebView.setWebViewClient(new H5WebViewClient());

            // Page script reaches this object as android.callone(); it is the page's way to close
            // the wallet, with a toast before finish().
            mWebView.addJavascriptInterface(new Object(){

                @JavascriptInterface
                public void callone(){
                    //子线程不允许直接更新ui,
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MSToast.show("退出钱包！");
                            finish();
                        }
                    });
                }
            },"android");
        }else {
            MSToast.show("加载失败,请重试");
        }
    }

    private void initTitleBar() {
        mTitleBar = findViewById(R.id.activity_wallet_titlebar);
        mTitleBar.setTitle("能通收支钱包");
        // The left title button finishes at once and skips WebView history, unlike the back key.
        mTitleBar.setLeftClickListener(view -> finish());

        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(view -> UIHelper.showHelp(WebWalletActivity.this, "ALL_CAN_PAY"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history; only when there is none, or no WebView was set
        // up, does the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_wallet;
    }

    private class H5WebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link is loaded in this same view and true is returned, so navigation stays
            // inside the activity.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page, not only the first, so later navigations hide the
            // dialog again.
            mPdLoading.hide();
            mWebView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // On error the dialog is hidden, but the WebView's visibility is left as it was.
            mPdLoading.hide();
            MSToast.show("加载失败,请重试");
        }
    }

}
