/*
 * Shows one web page in an in-app WebView under a title bar, with an optional subtitle on the
 * title bar's right. The static show method packs the URL, title and subtitle into a Bundle, and
 * initView reads them back under the same keys, so the keys in both places must stay identical.
 * When App.EASEUSER is set, the URL goes through replaceUrlTag and the user's session, user and
 * company ids go as headers on the first load. A progress dialog covers each page load, JavaScript
 * alerts become confirm popups, and console output goes to logcat.
 */
package com.quadebex.mtym.base.support;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.lxj.xpopup.XPopup;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.WebViewReplaceTagUtil;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

import java.util.HashMap;
import java.util.Map;

public class WebActivity extends BxySwipeBackActivity {


    /**
     * A subTitleSize of zero or below is stored as 0, which initTitleBar reads as "keep the
     * default size"; for example -5 becomes 0. The object is handed to
     * ActivitysManager.startObject without any check.
     */
    public static void show(Object baseActivity, String web_url, String web_title, String subTitle, int subTitleSize) {
        Bundle bundle = new Bundle();
        bundle.putString("web_url", web_url);
        bundle.putString("web_title", web_title);
        bundle.putString("web_sub_title", subTitle);
        bundle.putInt("web_sub_title_size", subTitleSize <= 0 ? 0 : subTitleSize);
        ActivitysManager.startObject(baseActivity, WebActivity.class, bundle);
    }

    /**
     * The three bound views are assigned by WebActivity_ViewBinding from ids in
     * R.layout.activity_web. initView dereferences them, so binding must be done before it runs.
     */
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;

    @BindView(R.id.web_view)
    WebView mWebView;

    @BindView(R.id.title)
    TitleBar mTitleBar;

    private String mWebUrl;
    private String mWebTitle;
    private String mWebSubTitle;
    private int mWebSubTitleSize;
    /**
     * Created once in initView and reused for every JavaScript alert the page raises.
     */
    private XPopup.Builder mAlertBuilder;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        mWebTitle = getIntent().getStringExtra("web_title");
        mWebSubTitle = getIntent().getStringExtra("web_sub_title");
        // Falls back to 0, the "no custom size" value, when the extra is absent.
        mWebSubTitleSize = getIntent().getIntExtra("web_sub_title_size", 0);
        mWebUrl = getIntent().getStringExtra("web_url");

        // The tag replacement needs both a logged-in user and a URL; otherwise the URL from the
        // extras is loaded as given.
        if (null != App.EASEUSER && mWebUrl != null) {
            mWebUrl = WebViewReplaceTagUtil.replaceUrlTag(mWebUrl);
        }

        initTitleBar();
        mProgressDialog.setMessage(getString(R.string.loading));
        // Shown before loading starts, so the dialog stays up until the first onPageFinished hides
        // it.
        mProgressDialog.show();

        //确认框
        mAlertBuilder = new XPopup.Builder(this);
        // Touches outside the popup do not close it, so the page's JsResult is settled only by one
        // of the popup's buttons.
        mAlertBuilder.dismissOnTouchOutside(false);

        WebSettings mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setDomStorageEnabled(true);
        // With no user the map stays empty and the page loads without these headers. The map is
        // attached only to this loadUrl call.
        Map<String, String> headerMap = new HashMap<>();
        if (null != App.EASEUSER) {
            headerMap.put("sessionid", App.EASEUSER.getSessionid());
            headerMap.put("userid", App.EASEUSER.getUserid());
            headerMap.put("companyid", App.EASEUSER.getCompanyid());
        }
        mWebView.loadUrl(mWebUrl, headerMap);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The null check guards callbacks that could arrive after the bound views are
                // cleared.
                if (mProgressDialog != null) {
                    mProgressDialog.show();
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                super.onPageFinished(view, url);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                mAlertBuilder.asConfirm(getString(R.string.toast_title), message, getString(R.string.cancel), getString(R.string.confirm), () -> {
                    result.confirm();
                }, () -> {
                    result.cancel();
                }, true).show();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Maps each console level to the matching Log priority, with the message passed as
                // the log tag and the source id as the text. Levels not listed are dropped.
                // Returning true marks every message as handled.
                switch (consoleMessage.messageLevel()) {
                    case DEBUG:
                        Log.d(consoleMessage.message(), consoleMessage.sourceId());
                        break;
                    case ERROR:
                        Log.e(consoleMessage.message(), consoleMessage.sourceId());
                        break;
                    case TIP:
                        Log.i(consoleMessage.message(), consoleMessage.sourceId());
                        break;
                    case LOG:
                        Log.v(consoleMessage.message(), consoleMessage.sourceId());
                        break;
                    case WARNING:
                        Log.w(consoleMessage.message(), consoleMessage.sourceId());
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    /**
     * The title is always set, and the left button closes the activity. The subtitle text and its
     * size are applied only when the extras gave a non-empty text or a non-zero size.
     */
    private void initTitleBar() {
        mTitleBar.setTitle(mWebTitle);
        mTitleBar.setLeftClickListener(v -> finish());
        if (!TextUtils.isEmpty(mWebSubTitle)) {
            mTitleBar.setTitleRightText(mWebSubTitle);
        }
        if (mWebSubTitleSize != 0) {
            mTitleBar.setTitleRightTextSize(mWebSubTitleSize);
        }
    }

    @Override
    protected int getContentView() {
        // This layout must contain the title, web_view and progress_dialog ids, because the
        // binding requires all three.
        return R.layout.activity_web;
    }

}
