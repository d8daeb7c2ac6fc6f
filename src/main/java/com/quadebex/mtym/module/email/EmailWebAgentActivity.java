/*
 * Logs a webmail account into an AgentWeb view by building a login URL from the "name" and "pass"
 * intent extras, and offers read-aloud of the open message. After each page finishes loading,
 * injected JavaScript counts elements with class "qm_frame readmail" and reports the count to the
 * "comjs" bridge. A positive count triggers a second script that sends the page HTML to
 * loadHtmlText. There getReadContent trims it to the message text for the voice button. A double
 * tap sends the same HTML to loadHtmlContent, which opens SpeechActivity with the trimmed text.
 * Image pick requests from the page leave through chooser intents and come back in
 * onActivityResult. The title bar can unbind the mailbox on the server, which clears the user's
 * open flag, saves the user cache and starts EmailBoundActivity.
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
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.just.agentweb.AgentWeb;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.base.activity.BaseActivity;
import com.quadebex.mtym.base.support.SpeechActivity;
import com.quadebex.mtym.base.support.WebCustomSettings;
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

public class EmailWebAgentActivity extends BaseActivity {

    /**
     * Built in initView; the lifecycle hooks and onKeyDown still check it for null before
     * forwarding to it.
     */
    AgentWeb mAgentWeb;
    private TitleBar mTitleBar;
    private ProgressDialog mProgressDialog;
    /**
     * Holds the text to read; loadHtmlText sets it each time a page with a readable mail frame
     * loads.
     */
    VoiceReadButton mVoiceReadButton;
    private GestureDetector mGestureDetector;
    /**
     * Shown only when getClassNum reports at least one mail frame on the page, and hidden
     * otherwise.
     */
    View mVoiceReadLayout;
    private RelativeLayout mRlContainer;

    /**
     * Keeps the callback so onActivityResult can answer it, then asks for any openable image under
     * request code 1.
     */
    private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        EmailWebAgentActivity.this.startActivityForResult(Intent.createChooser(i, "打开"),
                FILECHOOSER_RESULTCODE);
    }

    // 上传文件回调
    private void openFileChooserImplForAndroid5(ValueCallback<Uri[]> uploadMsg) {
        // The callback is stored before the chooser starts, because the result only arrives later
        // in onActivityResult under request code 2.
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
    protected int getContentView() {
        return R.layout.email_web_agent_activity;
    }

    /**
     * Pending callbacks are set to null once answered, so each pick answers exactly one page
     * request. A later result with no pending callback is ignored.
     */
    public ValueCallback<Uri> mUploadMessage;
    public static final int FILECHOOSER_RESULTCODE = 1;

    public ValueCallback<Uri[]> mUploadMessageForAndroid5;
    public static final int FILECHOOSER_RESULTCODE_FOR_ANDORID_5 = 2;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled pick, or one that returns no intent, still calls onReceiveValue with null,
        // so the page is never left waiting.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage) {
                return;
            }

            Uri result = null;

            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }

            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDORID_5) {
            if (null == mUploadMessageForAndroid5) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            // The array-based callback gets an empty array rather than null when nothing was
            // picked.
            if (result != null) {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessageForAndroid5.onReceiveValue(new Uri[0]);
            }
            mUploadMessageForAndroid5 = null;
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        // The starting intent must carry extras with "name" and "pass"; both end up in the login
        // query string.
        Bundle bundle = getIntent().getExtras();
        String name = bundle.getString("name");
        String pass = bundle.getString("pass");
        // Uri.encode escapes the credentials so characters such as "&" or "=" cannot split the
        // query; for example "a&b" becomes "a%26b".
        String url = Uri.encode(name) + "&pwd=" + Uri.encode(pass) + "&cus_domain=corp.example&f=xhtml&mss=1";
        url = "https://m.exmail.qq.com/cgi-bin/login?uin="+url;
        initTitleBar();
        mVoiceReadButton = this.findViewById(R.id.voice_read);
        mVoiceReadLayout = this.findViewById(R.id.voice_read_layout);
        // The dialog stays up until either onPageFinished or a progress of 100 hides it.
        mProgressDialog = this.findViewById(R.id.activity_progress);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.show();
        mRlContainer = this.findViewById(R.id.rl_container);
        // The web view fills rl_container, since -1 is MATCH_PARENT for both width and height.
        this.mAgentWeb = AgentWeb.with(this)//
                .setAgentWebParent(mRlContainer,//
                        new RelativeLayout.LayoutParams(-1, -1))//
                .useDefaultIndicator()
                .defaultProgressBarColor()
                .setAgentWebSettings(new WebCustomSettings())
                .setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        Log.i("speech", "onPageFinished");
                        mProgressDialog.hide();

                        // Runs after every page load, not only the first. The count of mail frames
                        // is passed back through the "comjs" bridge to getClassNum, which decides
                        // whether read-aloud is offered.
                        mAgentWeb.getJsEntraceAccess().callJs("javascript:comjs.getClassNum(document.getElementsByClassName('qm_frame readmail').length);void(0);");

                    }
                })
                .setWebChromeClient(new H5WebChromeClient())//
                .createAgentWeb()//
                .ready()//
                .go(url);

        if (mAgentWeb != null) {
            mAgentWeb.getJsInterfaceHolder().addJavaObject("comjs", new Object() {
                @JavascriptInterface
                public void loadHtmlContent(String mailContent) {
                    MSLog.e("EmailWebAgentActivity","loadHtmlContent");
                    Bundle mBundle = new Bundle();
                    mBundle.putString("mailContent", getReadContent(mailContent));
                    ActivitysManager.start(EmailWebAgentActivity.this, SpeechActivity.class, mBundle);
                }

                @JavascriptInterface
                public void loadHtmlText(String mailContent) {
                    MSLog.e("EmailWebAgentActivity","loadHtmlText");
                    mVoiceReadButton.setReadString(getReadContent(mailContent));
                }

                @JavascriptInterface
                public void getClassNum(int length) {

                    // Bridge methods are not called on the UI thread, so the view changes and the
                    // follow-up script are posted through runOnUiThread. A count of 0 hides the
                    // voice controls.
                    if (length > 0) {
                        EmailWebAgentActivity.this.runOnUiThread(() -> {
                            // Makes the page send its whole HTML back to loadHtmlText, so the
                            // voice button gets the current message.
                            mAgentWeb.getJsEntraceAccess().callJs("javascript:comjs.loadHtmlText(document.documentElement.outerHTML);void(0);");
                            mVoiceReadLayout.setVisibility(View.VISIBLE);
                        });
                    } else {
                        EmailWebAgentActivity.this.runOnUiThread(() -> {
                            mVoiceReadLayout.setVisibility(View.GONE);
                        });
                    }
                }
            });
        }
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
        // The listener returns false, so the detector only watches for double taps and the web
        // view still handles every touch itself.
        mAgentWeb.getWebCreator().get().setOnTouchListener((v, event) -> {
            mGestureDetector.onTouchEvent(event);
            return false;
        });

    }


    // 从页面文本中截取用于朗读的邮件正文
    final String getReadContent(String content) {
        // Html.fromHtml drops the tags, leaving plain text that is cut down by fixed markers.
        // Empty text returns "".
        String text = Html.fromHtml(content).toString();
        MSLog.i("EmailWebAgentActivity", "getReadContent text=" + text);

        int textLength = text.length();
        String mailContent = "";

        if (textLength > 0) {
            int startIndex = 0;
            int endIndex = 0;
            // The start moves past the two-character marker "详情", but only if at least one
            // character follows it.
            if (text.contains("详情") && text.indexOf("详情") + 2 < textLength) {
                startIndex = text.indexOf("详情") + 2;
            }
            if (text.contains("下一封")) {
                endIndex = text.indexOf("下一封");
            }

            MSLog.e("EmailWebAgentActivity", "=============startIndex=" + startIndex + ", endIndex=" + endIndex + "=============");

            // Cuts only when the end marker lies after the start. Trace: "X详情Hello下一封Y" gives
            // start 3 and end 8, so the text becomes "Hello".
            if (endIndex > startIndex) {
                text = text.substring(startIndex, endIndex);
            }

            // Everything from the last "退出" onward is dropped.
            if (text.contains("退出")) {
                text = text.substring(0, text.lastIndexOf("退出"));
            }
            // When "{}" is present and "{}2" is found, text before "{}2" is dropped. Otherwise the
            // text is kept.
            if (text.contains("{}") && text.length() > 0) {
                startIndex = text.indexOf("{}2");
                if (startIndex >= 0) {
                    text = text.substring(startIndex);
                }
            }
            // The digits are tried in order 0 to 9, and the first digit that appears wins,
            // whatever its position. The text is then cut at the last "【" followed by that digit.
            // Trace: "【1a【0b【1c" contains "【0", so the result is "【0b【1c".
            if (text.contains("【0") || text.contains("【1") || text.contains("【2") || text.contains("【3") || text.contains("【4") || text.contains("【5") || text.contains("【6") || text.contains("【7") || text.contains("【8") || text.contains("【9")) {
                if (text.contains("【0")) {
                    startIndex = text.lastIndexOf("【0");
                    text = text.substring(startIndex);
                } else if (text.contains("【1")) {
                    startIndex = text.lastIndexOf("【1");
                    text = text.substring(startIndex);
                } else if (text.contains("【2")) {
                    startIndex = text.lastIndexOf("【2");
                    text = text.substring(startIndex);
                } else if (text.contains("【3")) {
                    startIndex = text.lastIndexOf("【3");
                    text = text.substring(startIndex);
                } else if (text.contains("【4")) {
                    startIndex = text.lastIndexOf("【4");
                    text = text.substring(startIndex);
                } else if (text.contains("【5")) {
                    startIndex = text.lastIndexOf("【5");
                    text = text.substring(startIndex);
                } else if (text.contains("【6")) {
                    startIndex = text.lastIndexOf("【6");
                    text = text.substring(startIndex);
                } else if (text.contains("【7")) {
                    startIndex = text.lastIndexOf("【7");
                    text = text.substring(startIndex);
                } else if (text.contains("【8")) {
                    startIndex = text.lastIndexOf("【8");
                    text = text.substring(startIndex);
                } else if (text.contains("【9")) {
                    startIndex = text.lastIndexOf("【9");
                    text = text.substring(startIndex);
                }
            }
            mailContent = text;
            // The end is cut just after the last "】", keeping the bracket itself.
            if (mailContent.contains("】")) {
                mailContent = mailContent.substring(0, mailContent.lastIndexOf("】") + 1);
            }
        }
        MSLog.i("EmailWebAgentActivity", "getReadContent mailContent=" + mailContent);

        return mailContent;
    }

    private void initTitleBar() {
        mTitleBar = this.findViewById(R.id.activity_webmail_titlebar);
        mTitleBar.setTitle("企业邮箱");
        mTitleBar.setLeftClickListener(v -> finish());
        mTitleBar.setRightVisibility(View.VISIBLE);
        mTitleBar.setRightIcon_size(R.drawable.title_more);
        // The more icon asks for confirmation first; only the positive button calls unboundEmail.
        mTitleBar.setRightClickListener(view -> {
            new MaterialDialog.Builder(EmailWebAgentActivity.this)
                    .title(R.string.email_hint_title)
                    .content(R.string.email_hint_logout)
                    .positiveText(R.string.confirm)
                    .negativeText(R.string.cancel)
                    .onPositive((dialog, which) -> unboundEmail()
                    ).show();
        });
        mTitleBar.setRightVisibility2(View.VISIBLE);
        mTitleBar.setRightIcon2(R.drawable.title_help);
        // The second icon opens help under the key "GROUP_MAIL".
        mTitleBar.setRightClickListener2(view -> UIHelper.showHelp(EmailWebAgentActivity.this, "GROUP_MAIL"));
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            // Each lifecycle hook forwards to AgentWeb's web lifecycle before calling the
            // superclass, so the web view pauses, resumes and is destroyed along with the
            // activity.
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();

    }

    @Override
    public void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first steps through the web view's history. The activity handles the key only
            // when there is no page to go back to.
            if (mAgentWeb != null && mAgentWeb.back()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private void unboundEmail() {
        NetApi.userMail.deleteMailInfo(new NoHttpCallback<BaseResponse>() {
            @Override
            public void onFailed(BaseResponse what) {
                // Falls back to a fixed message when the failure response or its msg is null.
                MSToast.show(what != null && what.msg != null ? what.msg : "解绑失败，请稍后重试");
            }

            @Override
            public void run(BaseResponse result) {
                // Any non-zero status shows the server message and leaves the account and screen
                // as they are.
                if (result.status != 0) {
                    MSToast.show(result.msg);
                    return;
                }
                MSToast.show(result.msg);
                ActivitysManager.start(EmailWebAgentActivity.this, EmailBoundActivity.class);
                // The open flag is cleared before the user cache is saved, so the saved user no
                // longer has the mailbox marked open.
                App.EASEUSER.setIsopen(false);
                App.onUserChangeds();
                CacheManager.saveUserCache(App.EASEUSER);
                finish();
            }
        });

    }

    private class H5WebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int progress) {
            // Progress 100 posts message 1 to handler, which hides the loading dialog on the
            // handler's thread.
            if (progress == 100) {
                handler.sendEmptyMessage(1);
            }
            super.onProgressChanged(webView, progress);

        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            // The native dialog only shows the message. result.confirm() is called at once, so the
            // page script continues without waiting for the user to tap.
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setTitle("提示").setMessage(message).setPositiveButton("确定", null);
            builder.setCancelable(false);
            builder.setIcon(R.drawable.ic_launcher);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the web view that the app owns this request and will answer
            // filePathCallback, which happens in onActivityResult.
            openFileChooserImplForAndroid5(filePathCallback);
            return true;
        }

        /**
         * Older WebView versions call these hidden openFileChooser methods by signature. All three
         * ignore the accept type and capture hints, so the chooser always limits the pick to
         * images.
         */
        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            openFileChooserImpl(uploadMsg);
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooserImpl(uploadMsg);
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            openFileChooserImpl(uploadMsg);
        }
    }

    /**
     * The Handler is built without an explicit Looper, so it runs on the thread that creates the
     * activity. Message 0 shows the loading dialog, 1 hides it, and anything else is ignored.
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
                    default:
                        break;
                }
            }
            super.handleMessage(msg);
        }
    };
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        @SuppressLint("JavascriptInterface")
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap asks the page for its full HTML through the bridge. The HTML arrives in
            // loadHtmlContent, which opens the speech screen.
            mAgentWeb.getJsEntraceAccess().callJs("javascript:comjs.loadHtmlContent(document.documentElement.outerHTML);void(0);");
            return super.onDoubleTap(e);
        }

    }
}
