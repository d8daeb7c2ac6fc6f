/*
 * Shows a report page in a WebView, with its title taken from the launch extras, and can read the
 * page's paragraphs aloud. Text is pulled by injecting script that passes the document's outer
 * HTML to the "android_html" bridge. The bridge joins the text of every <p> element, one per line.
 * mFabType, set just before each injection, picks what happens next: FAB_TYPE_ONE reads the text
 * in this screen through SpeechViewHelper, and FAB_TYPE_TWO hands it to SpeechActivity.
 * isFromOutside records that handoff, so the next play tap or resume re-extracts the text and
 * restarts local reading instead of resuming. The lifecycle methods pause, resume and release the
 * helper.
 */
package com.quadebex.mtym.module.intelligentreport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.cpacm.FloatingMusicMenu;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.support.BxySwipeBackActivity;
import com.quadebex.mtym.base.support.SpeechActivity;
import com.quadebex.mtym.common.tools.HtmlTool;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.SpeechViewHelper;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.common.widget.VoiceReadButton;

import org.jsoup.select.Elements;

/**
 *@Description 公告详情页面
 */
public class ReportDetailActivity extends BxySwipeBackActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.progress_dialog)
    ProgressDialog mProgressDialog;
    @BindView(R.id.voice_read)
    VoiceReadButton mVoiceReadButton;
    @BindView(R.id.fab_container)
    FloatingMusicMenu mFabContainer;
    @BindView(R.id.fab_play)
    FloatingActionButton mFabPlay;
    @BindView(R.id.fab_play_outside)
    FloatingActionButton mFabPlayOutside;
    private String mWebTitle;
    private String mWebUrl;

    private String mContent;
    private SpeechViewHelper mSpeechViewHelper;

    /**
     * True after the text was handed to SpeechActivity; cleared when local reading restarts.
     */
    private boolean isFromOutside;

    /**
     * -1 matches neither branch, so an extraction in that state only stores mContent.
     */
    private int mFabType = -1;
    private static final int FAB_TYPE_ONE = 0;  // 悬浮播放按钮
    private static final int FAB_TYPE_TWO = 1;  // 跳转到语音页面按钮

    /**
     * The keys must match the ones read in initView.
     */
    public static void startReportDetailActivity(Activity activity, String url, String title) {
        Bundle bundle = new Bundle();

        bundle.putString("web_url", url);
        bundle.putString("web_title", title);

        ActivitysManager.start(activity, ReportDetailActivity.class, bundle);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void initView() {
        mWebTitle = getIntent().getStringExtra("web_title");
        mWebUrl = getIntent().getStringExtra("web_url");

        initTitleBar();

        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);

        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not start.
        mWebView.setOnLongClickListener(v -> true);
        mWebView.loadUrl(mWebUrl);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView wView, String url, Bitmap facIcon) {
                if (mProgressDialog != null) {
                    mProgressDialog.show();
                }
                super.onPageStarted(wView, url, facIcon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgressDialog != null) {
                    mProgressDialog.hide();
                }
                // The speech buttons appear only once a page has finished loading.
                if (mFabContainer != null) {
                    mFabContainer.setVisibility(View.VISIBLE);
                }
                super.onPageFinished(view, url);
            }
        });

        /**
         * 获取html中的文本内容
         */
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void getBody(String html) {
                String bodyHtml = html;
                // outerHTML of the root element starts with "<html", so in this flow the markup is
                // always wrapped.
                if (!html.toLowerCase().startsWith("<body>")) {
                    bodyHtml = "<body>" + html + "</body>";
                }

                Elements elements = HtmlTool.getElements(bodyHtml, "p");

                StringBuilder sb = new StringBuilder();
                // Two paragraphs "A" and "B" give "A\nB\n"; a page with no <p> elements gives an
                // empty string and the method returns early.
                for (int i = 0; i < elements.size(); i++) {
                    sb.append(elements.get(i).text());
                    sb.append("\n");
                }

                mContent = sb.toString();
                if (TextUtils.isEmpty(mContent)) {
                    return;
                }
                switch (mFabType) {
                    case FAB_TYPE_ONE:
                        Log.i("speech", "Report 设置朗读内容");
                        mSpeechViewHelper.setContent(mContent);
                        mSpeechViewHelper.start();
                        break;
                    case FAB_TYPE_TWO:
                        isFromOutside = true;
                        // Local reading is stopped so the two screens do not speak at once.
                        if (mSpeechViewHelper.isStarted) {
                            mSpeechViewHelper.stop();
                        }
                        SpeechActivity.showSpeech(mContext, mContent);
                        break;
                }
            }
        }, "android_html");

        // Uses whatever mFabType is current, so this button alone does not choose local or
        // handed-off reading.
        mVoiceReadButton.setOnClickListener(v -> {
            if (mWebView != null) {
                // Appending void(0) keeps the javascript: URL's result from replacing the page.
                mWebView.loadUrl("javascript:android_html.getBody(document.documentElement.outerHTML);void(0);");
            }
        });

        // The helper is created here; the bridge reaches it only after a click, which comes after
        // this line.
        mSpeechViewHelper = new SpeechViewHelper(mContext, mFabContainer, mFabPlay);
        mFabPlay.setOnClickListener(v -> {
            Log.i("speech", "Report isStarted=" + mSpeechViewHelper.isStarted + ", isPaused=" + mSpeechViewHelper.isPaused);
            // After a handoff, a tap re-extracts the text and starts reading it here instead of
            // toggling the old state.
            if (isFromOutside && mWebView != null) {
                Log.i("speech", "Report restart");
                isFromOutside = false;
                mFabType = FAB_TYPE_ONE;
                mWebView.loadUrl("javascript:android_html.getBody(document.documentElement.outerHTML);void(0);");
                return;
            }
            if (mSpeechViewHelper.isStarted) {
                if (mSpeechViewHelper.isPaused) {
                    Log.i("speech", "Report resume");
                    mSpeechViewHelper.resume();
                } else {
                    Log.i("speech", "Report pause");
                    mSpeechViewHelper.pause();
                }
            } else {
                if (mWebView != null) {
                    mFabType = FAB_TYPE_ONE;
                    mWebView.loadUrl("javascript:android_html.getBody(document.documentElement.outerHTML);void(0);");
                }
            }
        });

        mFabPlayOutside.setOnClickListener(v -> {
            if (mWebView != null) {
                mFabType = FAB_TYPE_TWO;
                mWebView.loadUrl("javascript:android_html.getBody(document.documentElement.outerHTML);void(0);");
            }
        });
    }

    private void initTitleBar() {
        mTitleBar.setTitle(mWebTitle);

        mTitleBar.setLeftClickListener(v -> finish());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading is resumed only if it was started and paused; after a handoff, the text is
        // extracted and started again instead.
        if (mSpeechViewHelper.isStarted && mSpeechViewHelper.isPaused) {
            if (isFromOutside && mWebView != null) {
                Log.i("speech", "Report onResume restart");
                isFromOutside = false;
                mFabType = FAB_TYPE_ONE;
                mWebView.loadUrl("javascript:android_html.getBody(document.documentElement.outerHTML);void(0);");
                return;
            }
            mSpeechViewHelper.resume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mSpeechViewHelper.isStarted) {
            // Pausing is skipped when the text was handed to SpeechActivity.
            if (!isFromOutside) {
                mSpeechViewHelper.pause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSpeechViewHelper.destroy();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_report_detils;
    }

}
