/*
 * Builds the whole screen in initView, which BxySwipeBackActivity calls after binding. The title
 * bar's left button closes the screen, a progress dialog is shown at once, and a WebView with
 * JavaScript and DOM storage loads the URL passed as the "load_url" intent extra.
 */
package com.quadebex.mtym.base.support;

import android.annotation.SuppressLint;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadebex.mtym.R;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;

/**
 * Online preview of a file: shows the page at the extra "load_url".
 */
public class PreviewActivity extends BxySwipeBackActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_preview;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        TitleBar titleBar = findViewById(R.id.title);
        titleBar.setTitle(R.string.start_preview_title);
        titleBar.setLeftClickListener(v -> finish());

        ProgressDialog progressDialog = findViewById(R.id.progress_dialog);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The dialog was shown before loading began and is hidden here, once the WebView
                // reports the page finished.
                progressDialog.hide();
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("load_url"));
    }
}
