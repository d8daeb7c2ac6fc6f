/*
 * Shows a mail web page in an X5 WebView, logging in by building a login URL from the name and
 * password passed in the launching intent, and adds voice reading of opened messages. When a page
 * finishes loading, injected JavaScript counts elements with class 'qm_frame readmail' and reports
 * back through the "comjs" bridge; a positive count makes the page send its full HTML back, which
 * getReadContent trims to the message text for the voice button. A double tap sends the HTML the
 * same way but opens SpeechActivity with the text instead. The activity also routes file-upload
 * requests to a system picker, sends foreign links and downloads to other apps, and can unbind the
 * mailbox from the title bar.
 */
package com.quadebex.mtym.module.email;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.base.support.SpeechActivity;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.common.utils.ActivitysManager;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.common.widget.VoiceReadButton;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.UIHelper;

/**
 * 邮箱H5页面
 */
public class EmailWebX5Activity extends BaseActivity {
    /**
     * Hidden until the first page finishes loading, so the login page is never shown half-rendered
     * behind the progress overlay.
     */
    private WebView mWebView;
    private ProgressDialog mProgressDialog;
    private TitleBar mTitleBar;
    private GestureDetector mGestureDetector;
    private VoiceReadButton mVoiceReadButton;
    private View mVoiceReadLayout;
    /**
     * Request codes for startActivityForResult; onActivityResult uses them to tell the single-Uri
     * chooser path from the Uri-array path.
     */
    public static final int FILECHOOSER_RESULTCODE = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDORID_5 = 2;
    /**
     * Pending upload callbacks held between opening the picker and onActivityResult; each is
     * cleared after it is answered so the page gets one reply per request.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> mUploadMessageForAndroid5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // Precondition: the launching intent must carry extras with "name" and "pass", otherwise
        // bundle is null and getString throws.
        Bundle bundle = getIntent().getExtras();
        final String name = bundle.getString("name");
        final String pass = bundle.getString("pass");
        initTitleBar();
        mVoiceReadButton = findViewById(R.id.voice_read);
        mVoiceReadLayout = findViewById(R.id.voice_read_layout);
        mProgressDialog = findViewById(R.id.activity_progress);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        mWebView = findViewById(R.id.webview);
        mWebView.setVisibility(View.GONE);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(false);
        // Both values go through Uri.encode so characters like '&' or '=' in a name or password
        // cannot split the query into extra parameters.
        String path = Uri.encode(name) + "&pwd=" + Uri.encode(pass) + "&cus_domain=corp.example&f=xhtml&mss=1";
        String emailUrl = "https://m.exmail.qq.com/cgi-bin/login?uin=" + path;
        ComJsInterface cji = new ComJsInterface();
        // The name "comjs" must match the object name used in every injected javascript: URL below
        // (getClassNum, loadHtmlText, loadHtmlContent).
        mWebView.addJavascriptInterface(cji, "comjs");

        mWebView.loadUrl(emailUrl);
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.setWebChromeClient(new H5WebChromeClient());

        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        // Returning the detector's result lets a double tap be consumed while other touches still
        // reach the WebView for scrolling and clicks.
        mWebView.setOnTouchListener((v, event) -> mGestureDetector.onTouchEvent(event));
        // Downloads are not saved here; the URL is handed to whatever app handles ACTION_VIEW for
        // it, and the logged fields are only diagnostics.
        mWebView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) -> {
            MSLog.i("EmailWebX5Activity", "url=" + url);
            MSLog.i("EmailWebX5Activity", "userAgent=" + userAgent);
            MSLog.i("EmailWebX5Activity", "contentDisposition=" + contentDisposition);
            MSLog.i("EmailWebX5Activity", "mimetype=" + mimetype);
            MSLog.i("EmailWebX5Activity", "contentLength=" + contentLength);
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is none does it close the
        // activity, and any other key keeps the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        finish();
        return false;
    }

    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_webmail_titlebar);
        mTitleBar.setTitle("企业邮箱");
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightVisibility(View.VISIBLE);
        mTitleBar.setRightIcon_size( R.drawable.title_more);
        // The first right icon asks for confirmation before unbinding; only the positive button
        // calls unboundEmail, so cancelling leaves the binding as it is.
        mTitleBar.setRightClickListener(v1 ->
                new MaterialDialog.Builder(EmailWebX5Activity.this)
                .title(R.string.email_hint_title)
                .content(R.string.email_hint_logout)
                .positiveText(R.string.confirm)
                .negativeText(R.string.cancel)
                .onPositive((dialog1, which1) -> unboundEmail()).show()
        );
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        // The second right icon opens help for the "GROUP_MAIL" topic.
        mTitleBar.setRightClickListener2(v -> UIHelper.showHelp(EmailWebX5Activity.this, "GROUP_MAIL"));
    }

    private void unboundEmail() {
        // On status 0 the user is sent to EmailBoundActivity, the cached user's open flag is set
        // false, listeners are notified and the cache is saved before this screen closes; any
        // other status only shows the server message.
        NetApi.userMail.deleteMailInfo(new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                // status: 0为成功，其他为失败
                if (response.status != 0) {
                    MSToast.show(response.msg);
                }
                else {
                    MSToast.show(response.msg);
                    ActivitysManager.start(EmailWebX5Activity.this, EmailBoundActivity.class);
                    App.EASEUSER.setIsopen(false);
                    App.onUserChangeds();
                    CacheManager.saveUserCache(App.EASEUSER);
                    finish();
                }
            }

            @Override
            public void onFailed(BaseResponse response) {
                // Falls back to a fixed message when the failure has no response or no message, so
                // the toast is never given null.
                MSToast.show(response != null && response.msg != null ? response.msg : "解绑失败，请稍后重试");
            }
        });
    }

    /**
     * 根据H5界面获取邮件的文本信息
     * @param html 网页源码
     * @return 邮件文本信息
     */
    private String getReadContent(String html) {
        // Works on the plain text of the page, so every marker below is matched against visible
        // text, not tags.
        String text = Html.fromHtml(html).toString();
        MSLog.i("EmailWebX5Activity", "getReadContent text=" + text);
        String result;
        int startIndex, endIndex;
        // Empty text skips all trimming and returns "".
        if (text.length() > 0) {
            // Keeps the text between the end of the first "详情" and the first "下一封". Example:
            // "A详情BC下一封D" gives startIndex 1+2=3 and endIndex 5, so substring(3,5) is "BC". The +2
            // < length check stops a start past the end.
            if (text.contains("详情") && text.indexOf("详情") + 2 < text.length()) {
                startIndex =  text.indexOf("详情") + 2;
            } else {
                startIndex = 0;
            }
            if (text.contains("下一封")) {
                endIndex = text.indexOf("下一封");
            } else {
                // A missing "下一封" sets endIndex to 0, which can never exceed startIndex, so the
                // cut is skipped and the text stays whole.
                endIndex = 0;
            }
            MSLog.e("EmailWebX5Activity", "=============startIndex=" + startIndex + ", endIndex=" + endIndex + "=============");
            if (endIndex > startIndex) {
                text = text.substring(startIndex, endIndex);
            }
            // Drops everything from the last "退出" onward.
            if (text.contains("退出")) {
                text = text.substring(0, text.lastIndexOf("退出"));
            }
            // Keeps the text from the first "{}2" onward; the length check adds nothing because
            // contains already implies non-empty text.
            if (text.contains("{}2") && text.length() > 0) {
                text = text.substring(text.indexOf("{}2"));
            }
            // Ten escaped markers are tested in a fixed order; only the first one found is used,
            // and the text is cut to start at its last occurrence, not its first.
            if (text.contains("\u30100") || text.contains("\u30101") || text.contains("\u30102") || text.contains("\u30103")
                    || text.contains("\u30104") || text.contains("\u30105") || text.contains("\u30106") || text.contains("\u30107")
                    || text.contains("\u30108") || text.contains("\u30109")) {
                if (text.contains("\u30100")) {
                    text = text.substring(text.lastIndexOf("\u30100"));
                } else if (text.contains("\u30101")) {
                    text = text.substring(text.lastIndexOf("\u30101"));
                } else if (text.contains("\u30102")) {
                    text = text.substring(text.lastIndexOf("\u30102"));
                } else if (text.contains("\u30103")) {
                    text = text.substring(text.lastIndexOf("\u30103"));
                } else if (text.contains("\u30104")) {
                    text = text.substring(text.lastIndexOf("\u30104"));
                } else if (text.contains("\u30105")) {
                    text = text.substring(text.lastIndexOf("\u30105"));
                } else if (text.contains("\u30106")) {
                    text = text.substring(text.lastIndexOf("\u30106"));
                } else if (text.contains("\u30107")) {
                    text = text.substring(text.lastIndexOf("\u30107"));
                } else if (text.contains("\u30108")) {
                    text = text.substring(text.lastIndexOf("\u30108"));
                } else if (text.contains("\u30109")) {
                    text = text.substring(text.lastIndexOf("\u30109"));
                }
            }
            result = text;
            // Ends the result just after the last "】", dropping any trailing text; without one the
            // result is left as it is.
            if (result.contains("】")) {
                result = result.substring(0, result.lastIndexOf("】") + 1);
            }
        } else {
            result = "";
        }
        MSLog.i("EmailWebX5Activity", "getReadContent mailContent=" + result);
        return result;
    }

    private class H5WebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Hides the progress overlay through the handler once loading reaches 100, which may
            // come before or after onPageFinished hides it too.
            if(newProgress == 100){
                handler.sendEmptyMessage(1);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(view.getContext());
            dlg.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
            dlg.setCancelable(false);
            dlg.setIcon(R.drawable.ic_launcher);
            dlg.create().show();
            result.confirm();
            return true;
        }


        /**
         * These openFileChooser overloads serve the single-Uri upload callback; each ignores the
         * accept type and capture hints and always asks for images.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType ) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,String capture) {
            openFileChooserImpl(uploadMsg);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            openFileChooserImplForAndroid5(filePathCallback);
            return true;
        }
    }

    /**
     * Overwrites any earlier pending callback; starting a new chooser before the last one returns
     * leaves the earlier callback unanswered.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "打开"), FILECHOOSER_RESULTCODE);

    }

    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        mUploadMessageForAndroid5 = uploadMsg;
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");

        // Wrapped in ACTION_CHOOSER so the user can pick any app that can supply an openable
        // image.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

        startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDORID_5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A missing intent or any result other than RESULT_OK counts as cancelled: the legacy
        // callback gets null, the array callback an empty array.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDORID_5) {
            if (null == mUploadMessageForAndroid5) return;
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
    }



    private class CustomWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            if (!"m.exmail.qq.com".equals(uri.getHost())) {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                return true;
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            // Shows the WebView only after a page has fully loaded, then asks the page, through
            // the bridge, how many 'qm_frame readmail' elements it has, which tells whether a
            // message is open.
            mProgressDialog.hide();
            mWebView.setVisibility(View.VISIBLE);
            // The trailing void(0) keeps the javascript: URL from replacing the current page with
            // its return value.
            mWebView.loadUrl("javascript:comjs.getClassNum(document.getElementsByClassName" +
                               "('qm_frame readmail').length);void(0);");
        }
    }

    final class ComJsInterface {
        @JavascriptInterface
        public void loadHtmlContent(String value) {
            MSLog.e("EmailWebX5Activity", "loadHtmlContent");
            Bundle bundle = new Bundle();
            bundle.putString("mailContent", getReadContent(value));
            ActivitysManager.start(EmailWebX5Activity.this, SpeechActivity.class, bundle);
        }

        @JavascriptInterface
        public void loadHtmlText(String value) {
            MSLog.e("EmailWebX5Activity", "loadHtmlText");
            mVoiceReadButton.setReadString(getReadContent(value));
        }

        @JavascriptInterface
        public void getClassNum (int classNum) {
            if (classNum > 0) {
                runOnUiThread(() -> {
                    mWebView.loadUrl("javascript:comjs.loadHtmlText" +
                            "(document.documentElement.outerHTML);void(0);");
                    mVoiceReadLayout.setVisibility(View.VISIBLE);
                });

            } else {
                runOnUiThread(() -> mVoiceReadLayout.setVisibility(View.GONE));
            }
        }
    }

    /**
     * what 0 shows and what 1 hides the progress overlay; other values are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!Thread.currentThread().isInterrupted()) {
                switch (msg.what) {
                    case 0:
                        mProgressDialog.show();
                        break;
                    case 1:
                        mProgressDialog.hide();
                        break;
                }
            }
            super.handleMessage(msg);
        };
    };

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Sends the current page HTML to loadHtmlContent on every double tap, whether or not a
            // message is open.
            mWebView.loadUrl("javascript:comjs.loadHtmlContent(document.documentElement.outerHTML);void(0);");
            return super.onDoubleTap(e);
        }
    }

    @Override
    protected int getContentView() {
        // Layout must contain the webview, progress overlay, title bar and voice views looked up
        // in initView.
        return R.layout.email_web_x5_activity;
    }
}
