/*
 * Shows a mail web client inside a WebView, logs in with an account and password passed as extras,
 * and adds read-aloud features on top of the loaded pages. Page-finished and double-tap events
 * inject JavaScript that calls back into the bridge registered as "comjs", which sends the page
 * HTML to getReadText. The extracted text then goes either to the voice button or to
 * SpeechActivity. File-chooser callbacks are held in fields between starting the picker and
 * onActivityResult. A title-bar action unbinds the mailbox through the server and then leaves for
 * the binding screen.
 */
package com.quadebex.mtym.module.email;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.afollestad.materialdialogs.MaterialDialog;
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
 * The layout is supplied through getContentView, and BaseActivity is relied on to inflate it
 * before onCreate's body runs findViewById.
 */
public class EmailWebActivity extends BaseActivity {

    private TitleBar        mTitleBar;
    private WebView         mWebView;
    private VoiceReadButton mVoiceReadButton;
    /**
     * Container for the read-aloud button, shown only after a page reports a reading-view element
     * through getClassNum.
     */
    private View            mVoiceReadLayout;
    private ProgressDialog  mProgressDialog;

    private GestureDetector mGestureDetector;

    /**
     * Stores the account under "name" and the password under "pass". onCreate reads back the same
     * two keys, so the keys must match on both sides.
     */
    public static void show(Object activity, String url, String password) {
        Bundle bundle = new Bundle();
        bundle.putString("name", url);
        bundle.putString("pass", password);
        ActivitysManager.startObject(activity, EmailWebActivity.class, bundle);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the activity was started through show. Without extras, getExtras returns null
        // and the next line throws.
        Bundle bundleParams = this.getIntent().getExtras();
        initView(bundleParams.getString("name"), bundleParams.getString("pass"));
    }

    @SuppressLint("JavascriptInterface")
    private void initView(String url, String password) {
        initTitleBar();

        mVoiceReadButton = (VoiceReadButton) findViewById(R.id.voice_read);

        mVoiceReadLayout = findViewById(R.id.voice_read_layout);

        mProgressDialog = (ProgressDialog) findViewById(R.id.activity_progress);
        mProgressDialog.setMessage(getString(R.string.loading));
        // The loading dialog stays up until either onPageFinished or a progress of 100 hides it.
        mProgressDialog.show();

        mWebView = (WebView) findViewById(R.id.webview);
        // Kept hidden until the first onPageFinished, so the half-loaded login page is not shown.
        mWebView.setVisibility(View.GONE);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setUseWideViewPort(false);
        //使用企业邮箱账号登录
        url = Uri.encode(url) + "&pwd=" + Uri.encode(password) + "&cus_domain=company.example&f=xhtml&mss=1";
        // The encoded account becomes the value of the uin parameter, and the rest of the string
        // follows it as extra query parameters.
        url = "https://m.exmail.qq.com/cgi-bin/login?uin=" + url;
        ComJsInterface comJsInterface = new ComJsInterface();
        // The name "comjs" must match every javascript: URL below, because those URLs call this
        // object's methods from the page.
        mWebView.addJavascriptInterface(comJsInterface, "comjs");
        // 加载url
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new CustomWebViewClient());
        mWebView.setWebChromeClient(new H5WebChromeClient());
		//处理webView双击事件
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        // The listener returns the detector's result, so events the detector reports as handled do
        // not reach the WebView's own touch handling.
        mWebView.setOnTouchListener((v, event) -> mGestureDetector.onTouchEvent(event));
        // 下载链接交给系统处理
        mWebView.setDownloadListener((String url1, String userAgent, String contentDisposition, String mimetype, long contentLength) -> {
            MSLog.i("tag", "url=" + url1);
            MSLog.i("tag", "userAgent=" + userAgent);
            MSLog.i("tag", "contentDisposition=" + contentDisposition);
            MSLog.i("tag", "mimetype=" + mimetype);
            MSLog.i("tag", "contentLength=" + contentLength);
            Uri uri = Uri.parse(url1);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  //调用系统程序去下载
            startActivity(intent);
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history. Only when there is no history left does it close
        // the activity, and the second branch consumes the key so super never sees it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebView != null && mWebView.canGoBack())) {
            mWebView.goBack();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Bridge exposed to page JavaScript. Its methods run on a WebView worker thread, which is why
     * getClassNum posts its view changes with runOnUiThread.
     */
    final class ComJsInterface {

        @JavascriptInterface
        public void loadHtmlContent(String html) {
            MSLog.e("EmailWebActivity", "loadHtmlContent");
            Bundle bundle = new Bundle();
            String readText = getReadText(html);
            bundle.putString("mailContent", readText);
            ActivitysManager.start(EmailWebActivity.this, SpeechActivity.class, bundle);
        }

        @JavascriptInterface
        public void loadHtmlText(String html) {
            MSLog.e("EmailWebActivity", "loadHtmlText");
            String readText = getReadText(html);
            mVoiceReadButton.setReadString(readText);
        }

        @JavascriptInterface
        public void getClassNum(int count) {
            if (count > 0) {
                runOnUiThread(() -> {
                    getActivity().mWebView.loadUrl("javascript:comjs.loadHtmlText(document.documentElement.outerHTML);void(0);");
                    getActivity().mVoiceReadLayout.setVisibility(View.VISIBLE);
                });
            } else {
                runOnUiThread(() -> getActivity().mVoiceReadLayout.setVisibility(View.GONE));
            }
        }
        private EmailWebActivity getActivity() {
            return EmailWebActivity.this;
        }
    }

    private class CustomWebViewClient extends WebViewClient {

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
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mProgressDialog.hide();
            mWebView.setVisibility(View.VISIBLE);
            mWebView.loadUrl("javascript:comjs.getClassNum(document.getElementsByClassName('qm_frame readmail').length);void(0);");
        }
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @SuppressLint("JavascriptInterface")
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            mWebView.loadUrl("javascript:comjs.loadHtmlContent(document.documentElement.outerHTML);void(0);");
            return super.onDoubleTap(e);
        }
    }

    /**
     * Left button closes the screen, the first right button asks for confirmation before
     * unboundEmail, and the second right button opens the "GROUP_MAIL" help page.
     */
    private void initTitleBar() {
        mTitleBar = (TitleBar) findViewById(R.id.activity_webmail_titlebar);
        mTitleBar.setTitle("企业邮箱");
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightVisibility(View.VISIBLE);
        mTitleBar.setRightIcon(R.drawable.icon_emil_unbind_black);
        mTitleBar.setRightClickListener(v -> {
            new MaterialDialog.Builder(EmailWebActivity.this)
                    .title(R.string.email_hint_title)
                    .content(R.string.email_hint_logout)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive((dialog, which) -> unboundEmail())
                    .show();
        });
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        mTitleBar.setRightClickListener2(v -> {
            UIHelper.showHelp(EmailWebActivity.this, "GROUP_MAIL");
        });
    }

    /**
     * A status of 0 means success. Any other status shows the server message and leaves the user
     * logged in here. On success, the binding screen opens and the isopen flag is cleared,
     * broadcast and saved to the cache before this activity finishes.
     */
    private void unboundEmail() {
        NetApi.userMail.deleteMailInfo(new NoHttpCallback<BaseResponse>() {
            @Override
            public void run(BaseResponse response) {
                if (response.status != 0) {
                    MSToast.show(response.msg);
                    return;
                }
                MSToast.show(response.msg);
                ActivitysManager.start(EmailWebActivity.this, EmailBoundActivity.class);
                App.EASEUSER.setIsopen(false);
                App.onUserChangeds();
                CacheManager.saveUserCache(App.EASEUSER);
                EmailWebActivity.this.finish();
            }

            @Override
            public void onFailed(BaseResponse baseResponse) {
                // Falls back to a fixed message when there is no response or no message, so the
                // toast never receives null.
                MSToast.show(baseResponse != null && baseResponse.msg != null ? baseResponse.msg : "解绑失败，请稍后重试");
            }
        });
    }

    private class H5WebChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Sends what=1 to the handler, which hides the loading dialog. This overlaps with
            // onPageFinished, and whichever runs first hides it.
            if (newProgress == 100) {
                handler.sendEmptyMessage(1);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            AlertDialog.Builder buider = new AlertDialog.Builder(view.getContext());
            buider.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
            buider.setCancelable(false);
            buider.setIcon(R.drawable.ic_launcher);
            buider.create().show();
            result.confirm();
            return true;
        }

        //android 5.0+
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            openFileChooserImplForAndroid5(filePathCallback);
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile) {
            openFileChooserImpl(uploadFile);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }
    }

    /**
     * Strips page text down to the part to read aloud by trimming around fixed markers, and
     * returns "" for empty text. Trace for "A详情B{}C【1】D】E下一封F退出G": the steps give "B{}C…", then
     * cut at the last 退出, then "C【1】D】E下一封F", then "C【1】D】E". The result is "【1】D】", with the tail
     * after the last 】 dropped.
     */
    private String getReadText(String html) {
        String text = Html.fromHtml(html).toString();
        String readText = "";
        if (!TextUtils.isEmpty(text)) {
            if (text.contains("详情")) {
                // Drops everything up to and including the first 详情. If that marker ends the text,
                // the text is kept whole, because substring would leave nothing.
                int indexOf = text.indexOf("详情") + 2;
                if (indexOf < text.length()) {
                    text = text.substring(indexOf);
                }
            }
            if (text.contains("退出")) {
                // Keeps only what comes before the last 退出. Unlike the forward cuts, this has no
                // length guard, because an index before the end is always valid here.
                int indexOf = text.lastIndexOf("退出");
                text = text.substring(0,indexOf);
            }
            if (text.contains("{}")) {
                int indexOf = text.indexOf("{}") + 2;
                if (indexOf < text.length()) {
                    text = text.substring(indexOf);
                }
            }
            if (text.contains("下一封")) {
                int indexOf = text.lastIndexOf("下一封");
                text = text.substring(0,indexOf);
            }
            boolean hasNumberMark = false;
            // Digits are tried from 0 to 9, so the lowest digit present wins even if a higher one
            // appears earlier. For that digit, the last occurrence is the starting point.
            if (text.contains("【0")) {
                hasNumberMark = true;
                readText = text.substring(text.lastIndexOf("【0"));
            } else if (text.contains("【1")) {
                hasNumberMark = true;
                readText = text.substring(text.lastIndexOf("【1"));
            } else if (text.contains("【2")) {
                hasNumberMark = true;
                readText = text.substring(text.lastIndexOf("【2"));
            } else if (text.contains("【3")) {
                hasNumberMark = true;
                readText = text.substring(text.lastIndexOf("【3"));
            } else if (text.contains("【4")) {
                hasNumberMark = true;
                readText = text.substring(text.lastIndexOf("【4"));
            } else if (text.contains("【5")) {
                hasNumberMark = true;
                readText = text.substring(text.lastIndexOf("【5"));
            } else if (text.contains("【6")) {
                hasNumberMark = true;
                readText = text.substring(text.lastIndexOf("【6"));
            } else if (text.contains("【7")) {
                hasNumberMark = true;
                readText = text.substring(text.lastIndexOf("【7"));
            } else if (text.contains("【8")) {
                hasNumberMark = true;
                readText = text.substring(text.lastIndexOf("【8"));
            } else if (text.contains("【9")) {
                hasNumberMark = true;
                readText = text.substring(text.lastIndexOf("【9"));
            } else {
                readText = text;
            }
            // Trims after the last 】 only when there are at least two of them. With a single 】 the
            // text is left as it is, so a lone bracket pair is not cut short.
            if (hasNumberMark) {
                if (readText.contains("】")) {
                    int indexOf = readText.lastIndexOf("】");
                    String substring = readText.substring(0, indexOf);
                    if (substring.contains("】")) {
                        MSLog.e("EmailWebActivity", "getReadText 至少包含两个\"】\"");
                        readText = readText.substring(0, readText.lastIndexOf("】") + 1);
                    }
                }
            }
        }

        return readText;
    }

    /**
     * Pending WebView callbacks are held here between starting the picker and onActivityResult.
     * The two request codes tell the two paths apart.
     */
    public  ValueCallback<Uri>     mUploadMessage;
    public  ValueCallback<Uri[]>   mUploadMessageForAndroid5;
    public static final int FILECHOOSER_RESULTCODE             = 1;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDORID_5 = 2;

    /**
     * Single-Uri path for the openFileChooser overloads. It limits the picker to openable images.
     */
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
     * Wraps the image picker in an explicit ACTION_CHOOSER titled "Image Chooser", using the
     * array-callback path from onShowFileChooser.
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
        // A cancelled or empty result delivers null. The field is cleared afterwards so a later
        // result cannot reach a callback that was already answered.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;

        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDORID_5) {
            if (null == mUploadMessageForAndroid5) return;
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                // On cancel the Android 5+ callback gets an empty array rather than null.
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    // 根据消息显示或隐藏加载框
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
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Layout that must contain every id looked up in initView and initTitleBar.
     */
    @Override protected int getContentView() {
        return R.layout.email_web_activity;
    }
}
