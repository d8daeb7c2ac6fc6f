/*
 * Hosts an online customer-service web page in a WebView, shows a loading indicator until the page
 * is ready, and routes the page's file-upload requests to the system content picker. initView
 * configures and loads the WebView. H5WebViewClient keeps link navigation inside the view and
 * hides the loader when a page finishes, while H5WebChromeClient also hides it at 100% progress
 * and shows JavaScript alerts as native dialogs. A file request stores its callback in one of two
 * fields and launches an image picker with a matching request code; onActivityResult answers that
 * stored callback once and then clears it. The back key walks the WebView history before leaving
 * the screen.
 */
package com.quadebex.mtym.module.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.common.utils.StatusBarManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * 类描述：在线客服
 */

public class FeedbackKefuActivity extends BaseActivity {
    private WebView mWebView;
    /**
     * Pending callback for the single-Uri file request path. It is set by openFileChooserImpl,
     * then answered and cleared in onActivityResult under FILECHOOSER_RESULTCODE.
     */
    public ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback for the onShowFileChooser path, which expects an array of Uris. It is
     * answered and cleared under FILECHOOSER_RESULTCODE_FOR_ANDORID_5.
     */
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    private ProgressDialog mPdLoading;
    /**
     * Request codes passed to startActivityForResult so onActivityResult can tell which callback
     * field to answer; the two values must stay different.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDORID_5 = 2;
    private TitleBar mTitleBar;

    /**
     * Main-thread handler that toggles the loading dialog: what 0 shows it, what 1 hides it, and
     * any other value is ignored. In this class only what 1 is sent, from onProgressChanged.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        mPdLoading.show();
                        break;
                    case 1:
                        mPdLoading.hide();
                        break;
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBar();
        initView();
    }

    @SuppressLint("NewApi")
    private void initView() {
        StatusBarManager.initImmersionBar(this, true);
        // 进度
        mPdLoading = (ProgressDialog) findViewById(R.id.activity_progress);
        mPdLoading.setMessage(getString(R.string.loading));

        // The loader is shown at once and is hidden later by onPageFinished or by the handler at
        // 100% progress, whichever comes first.
        mPdLoading.show();
        mWebView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript and DOM storage are enabled so the chat page can run. The app cache is off
        // and the cache mode is LOAD_NO_CACHE, so every load goes to the network.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAllowFileAccess(true);   // 文件选择
        // setMixedContentMode exists only from Lollipop (API 21). Compatibility mode lets a secure
        // page load some insecure subresources instead of blocking all of them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // URL地址
        mWebView.loadUrl("https://kefu.easemob.com/webim/im.html?tenantId=TENANT_ID");

        // These two clients supply the in-view navigation, loader hiding, alert dialogs and file
        // picking described below.
        mWebView.setWebViewClient(new H5WebViewClient());

        mWebView.setWebChromeClient(new H5WebChromeClient());
    }

    /**
     * Keeps navigation inside this WebView and reveals the view once a page has finished loading.
     */
    private class H5WebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is loaded into the same view and true is returned, which marks the
            // navigation as handled here, so links never open an external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, including later navigations, so the loader is hidden
            // and the view is shown each time.
            mPdLoading.hide();
            mWebView.setVisibility(View.VISIBLE);
        }
    }

    private class H5WebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Only exactly 100 sends message 1 to hide the loader; intermediate progress values
            // leave the loader as it is.
            if (newProgress == 100) {
                handler.sendEmptyMessage(1);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final
        JsResult result) {
            // The page's message is shown in a dialog that cannot be cancelled and has a single
            // confirm button with no listener.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext())
                    .setTitle("提示").setMessage(message)
                    .setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_launcher);
            builder.create().show();
            // confirm() is called right after the dialog is shown, not when the button is pressed,
            // so the page's script continues without waiting. Returning true tells the WebView the
            // alert was handled, so it shows no default dialog.
            result.confirm();
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }

        /**
         * Returning true means this activity takes charge of filePathCallback and must answer it
         * later, which onActivityResult does. fileChooserParams is not read.
         */
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {

            openFileChooserImplForAndroid5(filePathCallback);
            return true;
        }
    }

    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(
                Intent.createChooser(i, "打开"),
                FILECHOOSER_RESULTCODE);
    }

    /**
     * Same picker request as openFileChooserImpl, but the chooser intent is built explicitly
     * through EXTRA_INTENT and EXTRA_TITLE and a separate request code is used.
     */
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDORID_5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Each branch returns early when no callback is pending for its request code.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            // A cancelled pick or a missing result intent yields null. The null is still passed
            // on, so the page learns that no file was chosen.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDORID_5) {
            if (null == mUploadMessageForAndroid5) return;
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null
                    : intent.getData();
            // The array callback never receives null here: a pick becomes a one-element array and
            // a cancel becomes an empty array. Only the single Uri from getData is used.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            // Clearing the field after replying keeps the same callback from being answered twice.
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the WebView history while there is history; otherwise default
        // handling runs and the screen closes.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_feedback_kefu_titlebar);
        mTitleBar.setTitle("在线客服");
        // The title bar's left button closes the screen without any web-history check.
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_feedback_kefu;
    }
}
