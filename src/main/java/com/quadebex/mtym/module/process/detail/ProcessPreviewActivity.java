/*
 * Shows a remote document in a WebView and optionally lets the user annotate it. initIntent reads
 * the process and URL from the intent; initWebView URL-encodes the file name part of the URL
 * before loading it, and H5WebViewClient hides the loading dialog once the page finishes or fails.
 * A JavaScript bridge named android lets the page close the screen. The postal button screenshots
 * the activity and opens ProcessPostalActivity with the process id as the save folder.
 */
package com.quadebex.mtym.module.process.detail;

import android.net.http.SslError;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.tools.Tools;
import com.quadebex.mtym.common.tools.UrlTools;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.process.ImageUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ProcessPreviewActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.ll_process_operation)
    LinearLayout mLlOperation;
    @BindView(R.id.progress_dialog)
    ProgressDialog mPdLoading;

    private com.quadebex.mtym.module.process.model.bean.Process mProcess;
    //在线预览地址
    private String mLoadedUrl;

    /**
     * Created along with the activity, so it posts to the main thread; the JS bridge uses it to
     * finish from there.
     */
    private Handler mHandler = new Handler();

    @Override
    protected int getContentView() {
        return R.layout.activity_process_preview;
    }

    @Override
    public void initView() {
        initIntent();
        initTitleBar();
        initWebView();
    }

    private void initWebView() {
        mPdLoading.setMessage(getString(R.string.loading));
        mPdLoading.show();
        //在此对文件名进行url编码
        //1.找到文件全名
        int sep = mLoadedUrl.indexOf("_", mLoadedUrl.lastIndexOf("/") + 1);
        if (sep < 0) {
            sep = mLoadedUrl.lastIndexOf("/");
        }
        String nameWithExt = mLoadedUrl.substring(sep + 1);
        //2.找到文件名
        String name = nameWithExt.substring(0, nameWithExt.lastIndexOf("."));
        //3.对名字进行url编码
        try {
            // URLEncoder turns spaces into +, so my report becomes my+report; if encoding throws,
            // the raw name from the line above is kept.
            name = URLEncoder.encode(nameWithExt.substring(0, nameWithExt.lastIndexOf(".")), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Rebuilds the URL from everything up to and including the separator, the encoded name, a
        // dot and UrlTools.getSuffix of the URL as it was before encoding.
        mLoadedUrl = mLoadedUrl.substring(0, sep + 1) + name + "." + UrlTools.getSuffix(mLoadedUrl);
        // 把+变成%20
        mLoadedUrl = mLoadedUrl.replaceAll("\\+", "%20");
        MSLog.i("PreviewActivity", "在线预览地址(url encode 后)：" + mLoadedUrl);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);//支持缩放
        webSettings.setUseWideViewPort(true);//调整到适合webview的大小
        // Replaces the whole user-agent string with this value rather than appending to it.
        webSettings.setUserAgentString("phone");
        mWebView.loadUrl(mLoadedUrl);
        // onPageFinished and onReceivedError in this client are what hide the loading dialog shown
        // above.
        mWebView.setWebViewClient(new H5WebViewClient());
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface //在targetSdkVersion>=17后，无此注解会出错
            public void callone() {//JS调用function参数
                // JavascriptInterface methods run on a WebView background thread, so the toast and
                // finish are posted to mHandler.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        MSToast.show("退出预览");
                        finish();
                    }
                });
            }
        }, "android");
    }

    private void initTitleBar() {
        mTitleBar.setOpenShotScreen(false);
        mTitleBar.setTitle("在线预览");
        mTitleBar.setLeftClickListener(v -> finish());
    }

    private void initIntent() {
        mProcess = (com.quadebex.mtym.module.process.model.bean.Process) getIntent().getSerializableExtra("process");
        // getExtras() must be non-null, so the caller has to supply extras; a missing load_url
        // gives an empty string.
        mLoadedUrl = getIntent().getExtras().getString("load_url", "");
        // The operation bar is only ever made visible here; without the flag it keeps its layout
        // visibility.
        if (getIntent().getBooleanExtra("is_show_operation", false)) {
            mLlOperation.setVisibility(View.VISIBLE);
        }
        MSLog.i("PreviewActivity", "在线预览地址：" + mLoadedUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the web history first. Back with no history finishes the activity; any other
        // key gets the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class H5WebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation loads in this same WebView and is reported as handled, so links
            // stay in the activity.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mPdLoading != null) {
                mPdLoading.hide();
            }
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mPdLoading != null) {
                mPdLoading.hide();
            }
            MSToast.show("加载失败,请重试");
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load instead of proceeding.
            handler.cancel();
        }
    }

    @OnClick(R.id.btn_postal)
    public void postal() {
        if (Tools.isFastClick()) {
            return;
        }
        // Needs a process with an id, because the id names the folder ProcessPostalActivity saves
        // into.
        if (mProcess == null || mProcess.getId() == null) {
            return;
        }
        // shotActivityNoStatusBar captures this activity's screen, and start stores that bitmap
        // and passes on only a Uri.
        ProcessPostalActivity.start(mContext, ImageUtil.shotActivityNoStatusBar(mContext), mProcess.getId());
    }
}
