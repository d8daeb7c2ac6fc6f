/*
 * Subclasses WebView, and each constructor forwards its arguments to the matching WebView
 * constructor with no further setup. A private helper enables JavaScript and installs a
 * WebViewClient whose page-finished callback has an empty body, so the client adds no behaviour
 * when a load completes.
 */
package com.quadebex.mtym.common.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class AutoHeightWebView extends WebView {
    public AutoHeightWebView(Context context) {
        super(context);
    }

    public AutoHeightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoHeightWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Available only from Lollipop onward, because the four-argument WebView constructor with
     * defStyleRes requires that level.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public AutoHeightWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public AutoHeightWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(context, attrs, defStyleAttr, privateBrowsing);
    }

    private void init() {
        WebSettings webSettings = getSettings();
        webSettings.setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }
        });
    }
}
