/*
 * Hosts a web page in a WebView and links its script to native features. The page calls
 * IMClient.function with a JSON command. The fragment then runs the matching action, such as
 * picking contacts or dates, getting a location, opening a page, restyling the title bar or
 * downloading a file. It hands the result back by loading "javascript:" plus the stored
 * callbackFun name. webID carries the page's request id into each result. File inputs park a
 * ValueCallback in uploadCallbackArray or uploadCallback, which the bottom popup and
 * onActivityResult later settle. setHomePage and setOriginalTitleName must run before the view is
 * created, because onViewCreated reads them to load the page.
 */
package com.telravo.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telravo.base.BABaseFragment;
import com.telravo.config.BALoginInfos;
import com.telravo.data.BAAppData;
import com.telravo.data.BAAppItemData;
import com.telravo.ui.activity.BAAttachDetailActivity;
import com.telravo.ui.activity.BAPhotoViewActivity;
import com.telravo.ui.activity.BAContactFriendListUserActivity;
import com.telravo.ui.activity.BAWebActivity;
import com.telravo.util.BADateUtil;
import com.telravo.util.BADownPicUtil;
import com.telravo.util.BAStaticPath;
import com.telravo.util.BAUtil;
import com.telravo.util.Glide4Engine;
import com.telravo.widget.BABottomPushPopupWindow;
import com.telravo.widget.BATimeSelector;
import com.google.gson.Gson;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAAttach;
import com.bellelin.basdk.data.BAOrganize;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.bellelin.basdk.utilites.encrypt.BAAES256;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.listener.PermissionListener;
import com.quadebex.mtym.common.utils.PermissionUtils;
import com.quadebex.mtym.common.widget.TitleBar;
import com.quadebex.mtym.module.main.MainActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * WebView 容器，用于需要访问 webview 页面的地方
 */
@SuppressLint("SetJavaScriptEnabled")
public class BAWebFragment extends BABaseFragment implements DownloadListener,AMapLocationListener {
    /**
     * INTENT_KEY_URL is written by doWebInNewWindow to open a child page. INTENT_KEY_CLOSE_PARAMS
     * is read back in resultOpenNewWindow from that child's result.
     */
    public static final String INTENT_KEY_URL = "HomeUrl";
    public static final String INTENT_KEY_TITLE = "Title";
    public static final String INTENT_KEY_CLOSE_PARAMS = "CloseParams";
    /**
     * These are the keys of each entry in the JSON array that a contact or org selection sends to
     * the page callback.
     */
    public static final String SELECT_RESULT_ITEM_ID = "empid";
    public static final String SELECT_RESULT_ITEM_NAME = "empname";
    public static final String SELECT_RESULT_ITEM_TYPE = "emptype";
    private WebView webView;
    /**
     * These are localized error pages under the assets root, chosen by isZh. They are loaded when
     * there is no network at start or when a load fails.
     */
    private static final String LOCAL_FAILED_HTML_FILE = "telravo_error.html";
    private static final String LOCAL_FAILED_HTML_FILE_EN = "telravo_error_en.html";
    private static final String LOCAL_ASSETS_PATH = "file:///android_asset/";
    /**
     * The URL may contain a "[token]" placeholder, which initWeb replaces before the first load.
     */
    private String homePageUrl = "";
    /* the page shown, whose script may ask for the user's info only on the IM web server */
    private volatile String pageUrl;
    private TitleBar mTitleBar;
    /**
     * This holds the first parameter of the page's closeWindow command and is exposed through
     * getCloseParams.
     */
    private String closeParams;
    /**
     * The JS function name taken from the "callback" key of each bridge call. doCallBack(String)
     * invokes it once and then clears it. A second result without a new bridge call is dropped,
     * and a newer bridge call overwrites the name before an older result arrives.
     */
    private String callbackFun;
    /**
     * It starts true and follows onHiddenChanged. The loading dialog in onPageStarted is shown
     * only while this is false.
     */
    private boolean isHide = true;
    /**
     * getLocation sets it to true. onLocationChanged clears it under a lock, so each request gets
     * at most one reply.
     */
    private boolean startLocate;
    /**
     * This is the page-supplied request id. It is echoed back under "id" in selection, date,
     * location and user-info results so the page can match the reply.
     */
    private String webID;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationClientOption;
    private static final String TEST_PATH = "telravo5_web_js.html";
    private String failedUrl;
    private String originalTitleName;
    /**
     * A file input from the page parks one of these: the array form on the newer chooser path, the
     * single Uri form on the older openFileChooser path. Every settle path passes a value or null
     * and then clears the field.
     */
    private ValueCallback<Uri[]> uploadCallbackArray;
    private ValueCallback<Uri> uploadCallback;
    private LayoutInflater inflater;
    private BABottomPushPopupWindow selectPopupWindow;
    private BABottomPushPopupWindow addContactPopupWindow;
    /**
     * It starts true. It becomes false once the overflow menu built by showPopupWindow2 contains a
     * "panFileUpload" item, and after that onShowFileChooser shows the file option.
     */
    private boolean isHideFileUpload = true;
    private boolean isHideBackBtn;
    /**
     * This is where the camera is told to write the photo. It is set by the photo option and
     * consumed by resultUploadPhoto.
     */
    private String capturePath;
    /**
     * These are request codes for startActivityForResult, routed back in onActivityResult.
     */
    public final static int ACTION_SELECT_CONTACT = 1;
    public final static int ACTION_START_NEW_WINDOW = 2;
    public final static int ACTION_TAKE_PHOTO = 3;
    public final static int ACTION_SELECT_IMAGE = 4;
    public final static int ACTION_SELECT_FILE = 5;
    public final static int ACTION_SELECT_MULTI_IMAGE = 6;
    public final static int ACTION_SELECT_ORG = 7;
    /**
     * These values are written under emptype: 1 for users and 2 for organizations.
     */
    public final static int SELECT_RESULT_TYPE_USER = 1;
    public final static int SELECT_RESULT_TYPE_ORG = 2;
    public final static int SELECT_RESULT_TYPE_GROUP = 4;
    private static final int CODE_PHOTO = 11;
    String TAG = "WebFragment";
    private OnArticleMenuClickListener menuClickListener;

    public String getCloseParams() {
        return closeParams;
    }

    /**
     * Each request code goes to its handler, and codes not listed are ignored. Image and file
     * picks share the single Uri path, and the multi-pick path uses the Matisse result list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ACTION_SELECT_CONTACT:
                resultSelectContacts(resultCode, data);
                break;
            case ACTION_START_NEW_WINDOW:
                resultOpenNewWindow(resultCode, data);
                break;
            case ACTION_TAKE_PHOTO:
                resultUploadPhoto(resultCode);
                break;
            case ACTION_SELECT_IMAGE:
                resultUploadFile(resultCode, data);
                break;
            case ACTION_SELECT_FILE:
                resultUploadFile(resultCode, data);
                break;
            case ACTION_SELECT_MULTI_IMAGE:
                // With no data, the Uri[] handler still settles a pending callback with null
                // whenever the result is not RESULT_OK.
                if (data == null) {
                    resultUploadFile(resultCode, (Uri[]) null);
                    break;
                }
                // The array is sized from the pick count and then filled by toArray. For example,
                // picking two items gives a Uri[2] that is handed to the page.
                Uri[] uris = new Uri[Matisse.obtainResult(data).size()];
                resultUploadFile(resultCode, Matisse.obtainResult(data).toArray(uris));
                break;
            case ACTION_SELECT_ORG:
                resultSelectOrg(resultCode, data);
                break;
        }
    }

    /**
     * 处理拍照的结果上传
     *
     * @param resultCode
     */
    private void resultUploadPhoto(int resultCode) {
        // On cancel, the waiting callback is answered with null, which ends the page's chooser
        // request.
        if (resultCode != Activity.RESULT_OK) {
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(null);
                uploadCallbackArray = null;
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
            return;
        }
        // The path is cleared before any check, so a stale path can't be reused by a later camera
        // result.
        String path = capturePath;
        capturePath = null;
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File f = new File(path);
        if (!f.exists())
            return;
        if (uploadCallbackArray != null) {
            // BAUtil.getUri turns the saved file into a Uri. The array callback gets a one-element
            // array and the older callback gets the Uri itself.
            Uri[] uris = new Uri[]{BAUtil.getUri(getContext(), f)};
            uploadCallbackArray.onReceiveValue(uris);
            uploadCallbackArray = null;
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(BAUtil.getUri(getContext(), f));
            uploadCallback = null;
        }
    }

    private void resultUploadFile(int resultCode, Intent data) {
        // After a non-OK result both callbacks are already null, so the code below only acts on
        // RESULT_OK with data.
        if (resultCode != Activity.RESULT_OK) {
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(null);
                uploadCallbackArray = null;
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
        }
        if (data == null)
            return;
        if (uploadCallbackArray != null) {
            // Only the single Uri from getData is forwarded, wrapped in a one-element array for
            // the newer callback.
            Uri[] uris = new Uri[]{data.getData()};
            uploadCallbackArray.onReceiveValue(uris);
            uploadCallbackArray = null;
        } else if (uploadCallback != null) {
            uploadCallback.onReceiveValue(data.getData());
            uploadCallback = null;
        }
    }

    private void resultUploadFile(int resultCode, Uri[] uris) {
        // The cancel branch does not return. After it runs, both callbacks are null, so the rest
        // does nothing.
        if (resultCode != Activity.RESULT_OK) {
            if (uploadCallbackArray != null) {
                uploadCallbackArray.onReceiveValue(null);
                uploadCallbackArray = null;
            } else if (uploadCallback != null) {
                uploadCallback.onReceiveValue(null);
                uploadCallback = null;
            }
        }
        if (uris == null || uris.length == 0) {
            return;
        }
        if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(uris);
            uploadCallbackArray = null;
        } else if (uploadCallback != null) {
            // The older single-Uri callback gets only the first pick. If three images are chosen,
            // only uris[0] reaches the page.
            uploadCallback.onReceiveValue(uris[0]);
            uploadCallback = null;
        }
    }

    private void resultOpenNewWindow(int resultCode, Intent data) {
        // The child web page's close parameter, set by its own closeWindow command, is passed to
        // the callback that was stored when openInNewWindow was called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String closeParams = data.getStringExtra(INTENT_KEY_CLOSE_PARAMS);
        doCallBack(closeParams);
    }

    private void resultSelectContacts(int resultCode, Intent data) {
        // "selectResult" holds comma-separated user ids and "selectOrgResult" holds org ids. Each
        // id is looked up locally, and unknown ids are dropped. For example, "u1,u2" with only u1
        // known gives [{emptype:1, empid:"u1", empname:...}, {id: webID}].
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        String resultIDs = data.getStringExtra("selectResult");
        if (resultIDs != null) {
            String[] split = resultIDs.split(",");
            for (String id : split) {
                try {
                    BAUser userByID = BADataHelper.getUserByID(getActivity(), id);
                    if (userByID != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(SELECT_RESULT_ITEM_TYPE, SELECT_RESULT_TYPE_USER);
                        jsonObject.put(SELECT_RESULT_ITEM_ID, id);
                        jsonObject.put(SELECT_RESULT_ITEM_NAME, userByID.getName());
                        jsonArray.put(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        String orgIDs = data.getStringExtra("selectOrgResult");
        if (orgIDs != null) {
            String[] split = orgIDs.split(",");
            for (String id : split) {
                try {
                    BAOrganize organize = BADataHelper.getOrgByOrgID(getActivity(), id);
                    if (organize != null) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put(SELECT_RESULT_ITEM_TYPE, SELECT_RESULT_TYPE_ORG);
                        jsonObject.put(SELECT_RESULT_ITEM_ID, id);
                        jsonObject.put(SELECT_RESULT_ITEM_NAME, organize.getName());
                        jsonArray.put(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // The trailing object carries the request id. It is appended even when nothing was chosen,
        // so an empty pick still reaches the page as [{"id": webID}].
        try {
            JSONObject object = new JSONObject();
            object.put("id", webID);
            jsonArray.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String callbackData = jsonArray.toString();
        doCallBack(callbackData);
    }

    private void resultSelectOrg(int resultCode, Intent data) {
        // Here "selectResult" is treated as one org id, not a list. The entry's empid comes from
        // the found org's getID, not from the raw extra.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String resultIDs = data.getStringExtra("selectResult");
        if (resultIDs == null) {
            return;
        }
        BAOrganize organize = BADataHelper.getOrgByOrgID(getContext(), resultIDs);
        if (organize == null) {
            return;
        }
        Log.i("jjjjjj", "resultSelectOrg: " + organize.getName());
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(SELECT_RESULT_ITEM_TYPE, SELECT_RESULT_TYPE_ORG);
            jsonObject.put(SELECT_RESULT_ITEM_ID, organize.getID());
            jsonObject.put(SELECT_RESULT_ITEM_NAME, organize.getName());
            jsonArray.put(jsonObject);
            JSONObject object = new JSONObject();
            object.put("id", webID);
            jsonArray.put(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String callbackData = jsonArray.toString();
        doCallBack(callbackData);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must contain R.id.web_view and R.id.title_bar, which onViewCreated looks up.
        return inflater.inflate(R.layout.activity_web, container, false);
    }

    @Override
    public void onViewCreated(@NotNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView = view.findViewById(R.id.web_view);
        mTitleBar = view.findViewById(R.id.title_bar);
        // The default left button steps back through the page history and finishes the activity
        // only when there is no history. A page's setNavigationBar left menu replaces this
        // listener.
        mTitleBar.setLeftClickListener(view1 -> {
            if (webView.canGoBack()){
                webView.goBack();
            } else {
                if (getActivity() != null)
                    getActivity().finish();
            }
        });
        if (!TextUtils.isEmpty(originalTitleName)) {
            mTitleBar.setTitle(originalTitleName);
        }
        // Loading starts only here, so homePageUrl and the title must already be set.
        initWeb();
    }

    public void initWeb() {
        // The token is fetched only when the URL has the placeholder and passes
        // BAUtil.isWebServerUrl. String.replace swaps every occurrence, so "...?t=[token]" becomes
        // "...?t=abc". An empty token leaves the placeholder in the URL that gets loaded.
        if (!TextUtils.isEmpty(homePageUrl) && homePageUrl.contains("[token]") && BAUtil.isWebServerUrl(homePageUrl)) {
            new AsyncTask<Void, Void, Void>() {

                @Override
                protected Void doInBackground(Void... params) {
                    String webToken = BAUtil.getTokenFormServer();
                    if (!TextUtils.isEmpty(webToken))
                        homePageUrl = homePageUrl.replace("[token]", webToken);
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    initWebView();
                }
            }.execute();
        } else
            initWebView();
    }

    private void initWebView() {
        // The token task can finish after onDestroy has cleared webView, so a null view ends setup
        // here.
        if(this.webView == null)return;
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        // 设置缓存
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);
        webView.getSettings().setAllowFileAccess(true);
        // File URLs may not read other file URLs or any other origin, while plain file access
        // stays allowed.
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        String orginUa = webView.getSettings().getUserAgentString();
        // A marker word is added to the user agent, matching the image-view bridge command name,
        // so page script can detect it in navigator.userAgent.
        webView.getSettings().setUserAgentString(orginUa + " dealImgByMobile");
        // This exposes JsObject to page script as window.IMClient. Only its @JavascriptInterface
        // method, function, is callable from script.
        webView.addJavascriptInterface(new JsObject(), "IMClient");
        //加载网页
        if(com.bellelin.basdk.utilites.BAUtil.isNetworkAvailable(getContext())) {
            // pageUrl is set before loading so getUserInfo has a value before onPageStarted first
            // fires.
            pageUrl = homePageUrl;
            webView.loadUrl(homePageUrl);
        }else{
            //加载本地html
            if(isZh(getContext())){
                webView.loadUrl(LOCAL_ASSETS_PATH+LOCAL_FAILED_HTML_FILE);
            }else{
                webView.loadUrl(LOCAL_ASSETS_PATH+LOCAL_FAILED_HTML_FILE_EN);
            }
        }
        //设置Web视图

        webView.setDownloadListener(this);
        webView.setWebChromeClient(new WebClient(getContext()));
        // A long press on an image, or on an image link, opens the save dialog. Returning true
        // consumes every long press, images or not.
        webView.setOnLongClickListener((View v) -> {
            WebView.HitTestResult result = webView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                    result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                // 获取图片的路径
                String saveImgUrl = result.getExtra();
                showBottomDialog(saveImgUrl);
            }

            return true;
        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each navigation updates pageUrl. This is what getUserInfo checks before it
                // replies.
                pageUrl = url;
                if (!isHide && BAIM.getInstance().isOnline()) {
                    getWaitingDialog().show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("wtai://wp/mc;")) {// 拨打电话
                    Uri uri = Uri.parse(url.replace("wtai://wp/mc;", "tel:"));
                    Intent it = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(it);
                    return true;
                } else if (url.startsWith("sms:")) {// 短信
                    Intent it = new Intent();
                    it.setAction(Intent.ACTION_SENDTO);
                    // replace swaps every "sms" in the URL, so "sms:123" becomes "smsto:123".
                    it.setData(Uri.parse(url.replace("sms", "smsto")));
                    startActivity(it);
                    return true;
                } else if (url.startsWith("mailto:")) {// 发送邮件
                    Intent it = new Intent(Intent.ACTION_SENDTO);
                    it.setData(Uri.parse(url));
                    // Only the mail intent catches a missing handler app.
                    try {
                        startActivity(it);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    // Returning false lets the WebView load every other URL itself.
                    return false;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The loading dialog that onPageStarted may have shown is closed here.
                if (getWaitingDialog() != null)
                    getWaitingDialog().dismiss();
                if (!url.equals(homePageUrl)) {
                    TextUtils.isEmpty(failedUrl);
                }

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // The failing URL is kept. The page is swapped for the localized error page, and
                // the title is reset to the application name.
                failedUrl = failingUrl;
                if (isZh(getContext())){
                    webView.loadUrl(LOCAL_ASSETS_PATH+LOCAL_FAILED_HTML_FILE);
                }else{
                    webView.loadUrl(LOCAL_ASSETS_PATH+LOCAL_FAILED_HTML_FILE_EN);
                }
                mTitleBar.setTitle(getResources().getString(R.string.im_navigation_application));
                getWaitingDialog().dismiss();

            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }


        });
    }

    public void hideBackBtn(boolean value) {
        this.isHideBackBtn = value;
    }

    /**
     * This must be called before the view is created, since initWeb reads it.
     */
    public void setHomePage(String homePage) {
        this.homePageUrl = homePage;
    }

    /**
     * 设置标题栏显示文字
     *
     * @param originalTitleName
     */
    public void setOriginalTitleName(String originalTitleName) {
        this.originalTitleName = originalTitleName;
    }

    public void doCallBack(final String params) {
        // The work is posted to the UI thread because bridge calls arrive on a background thread
        // and the WebView must be used on the main thread.
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String callbackArg = params;
                if (TextUtils.isEmpty(callbackArg)) {
                    callbackArg = "";
                } else {
                    // A non-empty argument becomes one single-quoted JS string. Backslashes are
                    // doubled first so the backslashes added before quotes aren't doubled again.
                    // For example, it's becomes 'it\'s', and an empty value calls fn().
                    callbackArg = "'" + callbackArg.replace("\\", "\\\\").replace("'", "\\'") + "'";
                }
                if (!TextUtils.isEmpty(callbackFun)) {
                    webView.loadUrl("javascript:" + callbackFun + "(" + callbackArg + ")");
                    // Clearing the name makes each stored callback fire at most once.
                    callbackFun = null;
                }
            }
        });
    }

    /**
     * This runs a title-bar menu item's own callback, not callbackFun.
     */
    public void doCallBack(final BAAppItemData callbackConfig) {
        if (getActivity() == null)
            return;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<String> callbackdata = callbackConfig.getCallbackdata();
                StringBuffer sb = new StringBuffer();
                int size = callbackdata.size();
                // The items are joined with commas as the JS argument list, each inserted as-is,
                // so each must already be a JS literal. For example, ["1","'a'"] gives fn(1,'a').
                for (int b = 0; b < size; b++) {
                    sb.append(callbackdata.get(b));
                    if (b != size - 1)
                        sb.append(",");
                }

                webView.loadUrl("javascript:" + callbackConfig.getCallback() + "(" + sb.toString() + ")");
                // For the "closeWindow" item, the activity finishes 500 ms after the script call
                // is issued, which leaves time for the page call to run.
                if("closeWindow".equals(callbackConfig.getCallback())){
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if(getActivity()!=null)
                                getActivity().finish();
                        }
                    }, 500);
                }
            }
        });
    }


    /**
     * This handles the page's file-input requests through a bottom popup built once in the
     * constructor. The popup offers camera, gallery via Matisse, file picker and cancel. Each
     * choice starts an activity whose result settles the pending upload callback.
     */
    private class WebClient extends WebChromeClient {
        /**
         * It stays true unless an option that starts a picker sets it to false before dismissing.
         * In that case the dismiss listener does not answer the callback with null. It is reset to
         * true after every dismiss.
         */
        private boolean isUserCancel = true;
        private TextView photo;
        private TextView photoSelect;
        private TextView fileSelect;
        private TextView cancel;
        public WebClient(Context context) {
            selectPopupWindow = new BABottomPushPopupWindow(context);
            View view = selectPopupWindow.initView(R.layout.im_popup_menu_two_select_item);
            photo = view.findViewById(R.id.tv_operation_item1);
            photoSelect = view.findViewById(R.id.tv_operation_item2);
            fileSelect = view.findViewById(R.id.tv_operation_item3);
            cancel = view.findViewById(R.id.tv_cancel_item);
            photo.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
            photoSelect.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
            fileSelect.setTextColor(getResources().getColor(R.color.colorPopupItemEnable));
            cancel.setTextColor(getResources().getColor(R.color.colorPopupItemConfirm));
            fileSelect.setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_divider_3).setVisibility(View.VISIBLE);
            photo.setText(R.string.im_text_take_photo);
            photo.setTextSize(16);
            photoSelect.setText(R.string.im_text_select_image);
            cancel.setText(R.string.im_text_cancel);
            fileSelect.setText(R.string.im_text_select_file);
            // The file option ends up INVISIBLE. onShowFileChooser makes it visible only when
            // isHideFileUpload is false.
            fileSelect.setVisibility(View.INVISIBLE);

            selectPopupWindow.setOnDismissListener(new PopupWindow
                    .OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Closing the popup any other way, such as with cancel or onStop, ends the
                    // page's request with null.
                    if (isUserCancel) {
                        if (uploadCallbackArray != null) {
                            uploadCallbackArray.onReceiveValue(null);
                            uploadCallbackArray = null;
                        } else if (uploadCallback != null) {
                            uploadCallback.onReceiveValue(null);
                            uploadCallback = null;
                        }
                    }
                    isUserCancel = true;
                }
            });
            photo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    try {
                        // Without camera permission, the permission is requested and the popup
                        // stays open, so the option can be tapped again once it is granted.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                        } else {
                            Intent getImageByCaptrue = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            File captureFile = BAUtil.createCaptureFile();
                            getImageByCaptrue.putExtra(MediaStore.EXTRA_OUTPUT,
                                    BAUtil.getUri(getContext(), captureFile));
                            startActivityForResult(getImageByCaptrue, ACTION_TAKE_PHOTO);
                            // The path is stored right after launch. The result comes back later
                            // on the main thread and reads it in resultUploadPhoto.
                            capturePath = captureFile.getAbsolutePath();
                            isUserCancel = false;
                            selectPopupWindow.dismiss();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            photoSelect.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // If storage read permission is granted, the Matisse picker opens. If it is
                    // denied, resultUploadPhoto with RESULT_CANCELED answers the page with null.
                    PermissionUtils.requestPermission(getContext(), new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                            pickImage();
                        }

                        @Override
                        public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {
                            resultUploadPhoto(Activity.RESULT_CANCELED);
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE);
                    // The popup closes at once without cancelling, because the permission callback
                    // settles the upload later.
                    isUserCancel = false;
                    selectPopupWindow.dismiss();
                }
            });
            fileSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The system picker accepts any openable type. Its single Uri result comes
                    // back under ACTION_SELECT_FILE.
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    try {
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.im_text_select_file)),
                                ACTION_SELECT_FILE);
                    } catch (ActivityNotFoundException e) {
                        BAUtil.showToast(getActivity(), R.string.im_can_not_find_file_manager);
                    }
                    isUserCancel = false;
                    selectPopupWindow.dismiss();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    selectPopupWindow.dismiss();

                }
            });
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // At 100 percent a broadcast with this action is sent through the hosting activity.
            if (newProgress == 100) {
                Intent intent = new Intent("com.bellelin.imm.loadingPageOK");
                getActivity().sendBroadcast(intent);
            }
        }

        /**
         * Older WebView versions call these hidden openFileChooser overloads. They park the
         * single-Uri callback and show the same popup.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType) {
            uploadCallback = uploadMsg;
            selectPopupWindow.show(getActivity());
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            uploadCallback = uploadMsg;
            selectPopupWindow.show(getActivity());
        }

        @SuppressWarnings("unused")
        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            uploadCallback = uploadMsg;
            selectPopupWindow.show(getActivity());
        }

        @SuppressLint("NewApi")
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                FileChooserParams fileChooserParams) {
            // The array callback is parked before the popup shows. Returning true tells the
            // WebView the app will answer it.
            uploadCallbackArray = filePathCallback;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                boolean capture = fileChooserParams.isCaptureEnabled();
                // In capture mode the gallery option is hidden, leaving the camera. These
                // visibility changes carry over to later requests, and the file option stays shown
                // once enabled.
                if (capture) {
                    photoSelect.setVisibility(View.GONE);
                    selectPopupWindow.show(getActivity());
                } else {
                    photoSelect.setVisibility(View.VISIBLE);
                    if (!isHideFileUpload)
                        fileSelect.setVisibility(View.VISIBLE);
                    selectPopupWindow.show(getActivity());
                }
            }
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * The single bridge method expects JSON like
     * {"fun":"getLocation","params":["loc1"],"callback":"onLoc"}. The named action runs, and its
     * result later comes back as onLoc('{...,"id":"loc1"}').
     */
    private class JsObject {

        private final static String JSON_KEY_FUN = "fun";
        private final static String JSON_KEY_CALLBACK = "callback";
        private final static String JSON_KEY_PARAMS = "params";
        private static final String JSON_KEY_LONGITUDE = "longitude";
        private static final String JSON_KEY_LATITUDE = "latitude";
        private static final String JSON_KEY_ADDRESS = "address";
        private static final String JSON_KEY_ACCURACY = "accuracy";
        private static final String JSON_KEY_ID = "id";

        private final static String JSON_KEY_ACCOUNT = "account";
        private final static String JSON_KEY_SSID = "ssid";
        private final static String JSON_KEY_PASSWORD = "password";
        private final static String JSON_KEY_TIMESTAMP = "timestamp";

        private final static String FUN_OPEN_GZH = "startGzh";//调用开公众号聊天窗口
        private final static String FUN_START_HEALTH_CENTER = "startHealthCenter";//启动健康中心
        private final static String FUN_TO_OFFICIAL_DETAIL = "showServiceAccDetail";//跳转公众号详情
        private final static String FUN_GET_WALK_VALUE = "getWalkValue";//获取今日运动量
        private final static String FUN_OPEN_VIDEO = "liveBroadcast";//启动视频直播
        /* 关闭当前界面 */
        private static final String FUN_CLOSE_WINDOW = "closeWindow";
        /* 在新页面打开 */
        private static final String FUN_OPEN_IN_NEW_WINDOW = "openInNewWindow";
        /* 调用通讯录控件 */
        private static final String FUN_SELECT_CONTACTS = "selectContacts";
        /* 刷新Webview */
        private static final String FUN_REFRESH_WEB = "refreshWebview";
        /* 获取地理位置 */
        private static final String FUN_GET_LOCATION = "getLocation";
        /* 日历事件 */
        private static final String FUN_SELECT_DATE = "selectDate";
        /* 查看图片 */
        private static final String FUN_VIEW_IMAGE = "dealImgByMobile";
        /* 获取用户信息 */
        private static final String FUN_GET_USER_INFO = "getUserInfo";
        /* 设置导航栏信息 */
        private static final String FUN_SET_NAVIGATION_BAR = "setNavigationBar";
        /* 1.商城：跳转APP首页 */
        private static final String FUN_TO_ROOT = "popToRootWindow";
        /* 2.开始聊天2.1开始会议 */
        private static final String FUN_OPEN_MEETING = "startAVMeeting";
        /* 下载文件 */
        private static final String FUN_DOWNLOAD_FILE = "downloadFile";
        /* 营销：公众号-shareMenu*/
        private static final String FUN_GZH_RIGHT = "startShareMenu";

        @JavascriptInterface
        public void function(String js) {
            // The WebView calls this on a background thread, so helpers that touch views post to
            // the UI thread.
            Log.i(TAG, "JavascriptInterface function: " + js);
            try {
                JSONTokener tokener = new JSONTokener(js);
                JSONObject jsonObject = (JSONObject) tokener.nextValue();
                // All three keys are required. A missing or mistyped one throws, the exception is
                // caught below, and the command is ignored. An unknown fun still overwrites
                // callbackFun.
                String action = jsonObject.getString(JSON_KEY_FUN);
                JSONArray jsonParams = jsonObject.getJSONArray(JSON_KEY_PARAMS);
                callbackFun = jsonObject.getString(JSON_KEY_CALLBACK);
                switch (action) {
                    case FUN_GZH_RIGHT:
                        if(menuClickListener!=null){
                            // The first parameter object's "shared_url" goes to the listener, and
                            // only if one was set through setMenuClickListener.
                            JSONObject jsonObject1 = jsonParams.getJSONObject(0);
                            String shared_url = jsonObject1.getString("shared_url");
                            menuClickListener.onMenuClick(shared_url);
                        }
                        break;
                    case FUN_OPEN_MEETING:
                        break;
                    case FUN_GET_WALK_VALUE:
                        // The int "sendtemp" is read with a default of 0 and returned as one
                        // string argument. For example, 1234 is sent as callback('1234,1').
                        SharedPreferences sp = getContext().getSharedPreferences("com.bellelin.imm", Context.MODE_PRIVATE);
                        int sendtemp = sp.getInt("sendtemp", 0);
                        doCallBack(String.valueOf(sendtemp)+",1");
                        break;
                    case FUN_TO_ROOT:
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        startActivity(intent);
                        break;
                    case FUN_OPEN_GZH:
                        break;
                    case FUN_OPEN_VIDEO:
                        break;
                    case FUN_TO_OFFICIAL_DETAIL:
                        break;
                    case FUN_OPEN_IN_NEW_WINDOW:
                        doWebInNewWindow(jsonParams);
                        break;
                    case FUN_SELECT_CONTACTS:
                        selectContacts(jsonParams);
                        break;
                    case FUN_REFRESH_WEB:
                        refreshWebview();
                        break;
                    case FUN_CLOSE_WINDOW:
                        closeWindow(jsonParams);
                        break;
                    case FUN_GET_USER_INFO:
                        getUserInfo(jsonParams);
                        break;
                    case FUN_GET_LOCATION:
                        getLocation(jsonParams);
                        break;
                    case FUN_SELECT_DATE:
                        selectDate(jsonParams);
                        break;
                    case FUN_VIEW_IMAGE:
                        Intent photoViewIntent = new Intent(getActivity(), BAPhotoViewActivity.class);
                        photoViewIntent.putExtra("webUrl",true);
                        // params[0] is an array of image URLs and params[1] is a zero-based index,
                        // sent as a one-based page. For example, [["a","b"],1] opens on page 2.
                        photoViewIntent.putExtra("current_page", jsonParams.getInt(1) + 1);
                        ArrayList<String> stringArrayList = new ArrayList<>();
                        JSONArray jsonArray = jsonParams.getJSONArray(0);
                        for (int g = 0; g < jsonArray.length(); g++) {
                            stringArrayList.add(jsonArray.getString(g));
                        }
                        photoViewIntent.putStringArrayListExtra("source_image", stringArrayList);
                        startActivity(photoViewIntent);
                        break;
                    case FUN_START_HEALTH_CENTER://启动健康中心
                        // The health center command is answered with "1" at once.
                        doCallBack("1");
                        break;
                    case FUN_SET_NAVIGATION_BAR://设置导航栏
                            setTitleBar(jsonParams);
                        break;
                    case FUN_DOWNLOAD_FILE:
                        downloadFile(jsonParams);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The parameters are [url, name, size]. A size that is not a number throws
         * NumberFormatException, which this method does not catch but the outer catch in function
         * does.
         */
        private void downloadFile(JSONArray jsonParams) {
            try {
                String shared_url = jsonParams.getString(0);
                String fileName = jsonParams.getString(1);
                String fileSize = jsonParams.getString(2);
                long l = Long.valueOf(fileSize).longValue();
                // The empty user agent makes onDownloadStart use the file name given here as-is.
                onDownloadStart(shared_url,"","",fileName,l);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        /**
         * 调用日期选择
         *
         * @param jsonParams
         */
        private void selectDate(JSONArray jsonParams) {
            try {
                // The id is optional at params[1]. params[0] picks the format: "0" for time only,
                // "1" for date only, anything else for date and time.
                webID = jsonParams.getString(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                String cropType = jsonParams.getString(0);
                BATimeSelector.FORMAT format;
                if (cropType.equalsIgnoreCase("0"))
                    format = BATimeSelector.FORMAT.TIME;
                else if (cropType.equalsIgnoreCase("1"))
                    format = BATimeSelector.FORMAT.DATE;
                else
                    format = BATimeSelector.FORMAT.DATE_TIME;
                BATimeSelector timeSelector = new BATimeSelector(getActivity(), format, new BATimeSelector.ResultHandler() {
                    @Override
                    public void handle(String dateText) {
                        // The picked text is parsed with the same format and returned as
                        // {"timestamp": millis, "id": webID}. webID is read when the user picks,
                        // not when the selector opens.
                        long dateTime = BADateUtil.strDateToLong(dateText, format.value);
                        JSONObject result = new JSONObject();
                        try {
                            result.put(JSON_KEY_TIMESTAMP, dateTime);
                            result.put(JSON_KEY_ID, webID);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        doCallBack(result.toString());
                    }
                }, BATimeSelector.StringToDate("1900-01-01 00:00", BATimeSelector.FORMAT.DATE_TIME.value), BATimeSelector.StringToDate("2099-12-31 23:59", BATimeSelector.FORMAT.DATE_TIME.value));
                timeSelector.show();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        /**
         * 获取当前位置
         *
         * @param jsonParams
         */
        private void getLocation(JSONArray jsonParams) {
            try {
                // The id sits at params[0]. The flag is set before the async start, so
                // onLocationChanged accepts the first fix.
                webID = jsonParams.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            startLocate = true;
            startLocate();
        }

        private void getUserInfo(JSONArray jsonParams) {
            // It replies only while the current page passes BAUtil.isWebServerUrl. Otherwise it
            // returns with no reply, and callbackFun stays set for the next doCallBack.
            if (!BAUtil.isWebServerUrl(pageUrl)) {
                return;
            }
            try {
                webID = jsonParams.getString(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                JSONObject result = new JSONObject();
                result.put(JSON_KEY_ACCOUNT, BALoginInfos.getInstance().getAccount());
                result.put(JSON_KEY_SSID, BALoginInfos.getInstance().getSsid());
                // The password goes through BAAES256.encryptPwd before it enters the result. The
                // account and ssid are sent as stored.
                result.put(JSON_KEY_PASSWORD, BAAES256.encryptPwd(BALoginInfos.getInstance().getPassword()));
                result.put(JSON_KEY_ID, webID);
                doCallBack(result.toString());
                // The id is cleared after the reply so it isn't echoed into a later result.
                webID = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void refreshWebview() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // This reloads homePageUrl, with the token already swapped in if initWeb
                    // fetched one, not the current page.
                    webView.loadUrl(homePageUrl);
                }
            });
        }

        /**
         * 关闭当前窗口
         *
         * @param jsonParams
         */
        private void closeWindow(JSONArray jsonParams) {
            try {
                // A missing parameter is logged and the window still closes. The value is kept for
                // getCloseParams.
                closeParams = jsonParams.getString(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            getActivity().finish();
        }

        /**
         * 在新的页面打开网页
         *
         * @param params
         */
        private void doWebInNewWindow(JSONArray params) {
            try {
                // The URL opens in a new BAWebActivity. On return, resultOpenNewWindow hands its
                // CloseParams to the callback. The id at params[1] is optional.
                String url = params.getString(0);
                Intent intent = new Intent(getActivity(), BAWebActivity.class);
                intent.putExtra(INTENT_KEY_URL, url);
                startActivityForResult(intent, ACTION_START_NEW_WINDOW);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                webID = params.getString(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void selectContacts(JSONArray jsonParams) {
            try {
                // The id is optional at params[1]. A missing one leaves the previous webID in
                // place.
                webID = jsonParams.getString(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // users and departments (select mode 3), handed back to the page in resultSelectContacts
            startActivityForResult(new Intent(getActivity(), BAContactFriendListUserActivity.class).putExtra("selectMode", 3).putExtra("contactType", 2)
                    .putExtra("groupName", getString(R.string.process_discuss_select_user)), ACTION_SELECT_CONTACT);
        }

        private void selectNoticeTo(JSONArray jsonParams) {
        }
    }

    /**
     * 选择文件或者图片
     */
    private void pickImage() {
        // The picker allows up to three items of any MIME type with numbered selection and no
        // in-picker camera. Results come back under ACTION_SELECT_MULTI_IMAGE.
        Matisse.from(BAWebFragment.this)
                .choose(MimeType.ofAll())
                .countable(true)
                .maxSelectable(3)
                .capture(false)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(ACTION_SELECT_MULTI_IMAGE);
    }

    /**
     * 开始定位
     */
    private void startLocate() {
        // initLoc runs on a background thread, and the fix arrives later in onLocationChanged.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                initLoc();
                return null;
            }
        }.execute();
    }

    private void initLoc() {
        // The client and its options are created once and reused by later requests.
        if (null == locationClient) {
            locationClient = new AMapLocationClient(getActivity());
        }
        //设置定位参数
        if (null == locationClientOption) {
            locationClientOption = new AMapLocationClientOption();

            // The location is a one-shot, high-accuracy fix that uses the latest result, includes
            // an address and rejects mock locations.
            locationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置返回地址信息
            locationClientOption.setNeedAddress(true);
            //设置只定位一次
            locationClientOption.setOnceLocation(true);
            locationClientOption.setOnceLocationLatest(true);
            //设置开启wifi扫描
            locationClientOption.setWifiActiveScan(true);
            //设置不允许模拟位置
            locationClientOption.setMockEnable(false);
            //设置定位间隔,单位毫秒
            locationClientOption.setInterval(2000);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationClientOption);
        }

        //设置定位回调监听
        locationClient.setLocationListener(this);
        locationClient.startLocation();//启动定位
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 means success. Any other code sends latitude 0, longitude 0, address "" and
        // accuracy -1, so the page can detect failure from accuracy -1.
        if (aMapLocation == null) return;
        JSONObject result = new JSONObject();
            double latitude = aMapLocation.getLatitude();
            double longitude = aMapLocation.getLongitude();
            float accuracy = aMapLocation.getAccuracy();
            String address = aMapLocation.getAddress();
            try {
                result.put(JsObject.JSON_KEY_ID, webID);
                if (aMapLocation.getErrorCode() == 0) {
                    result.put(JsObject.JSON_KEY_LATITUDE, latitude);
                    result.put(JsObject.JSON_KEY_LONGITUDE, longitude);
                    result.put(JsObject.JSON_KEY_ADDRESS, address);
                    result.put(JsObject.JSON_KEY_ACCURACY, accuracy);
                } else {
                    result.put(JsObject.JSON_KEY_LATITUDE, 0);
                    result.put(JsObject.JSON_KEY_LONGITUDE, 0);
                    result.put(JsObject.JSON_KEY_ADDRESS, "");
                    result.put(JsObject.JSON_KEY_ACCURACY, -1);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The lock is the fragment itself. The first fix while startLocate is true replies and
            // unregisters. Later fixes find the flag false and send nothing.
            synchronized (this) {
                if (startLocate) {
                    locationClient.unRegisterLocationListener(this);
                    doCallBack(result.toString());
                }
                startLocate = false;
            }

        }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This feeds isHide, which onPageStarted checks before showing the loading dialog.
        this.isHide = hidden;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            BAAttach attach = new BAAttach();
            // downloadFile passes the file name in place of the MIME type, with an empty user agent
            String fileName = TextUtils.isEmpty(userAgent) ? mimetype : URLUtil.guessFileName(url, contentDisposition, mimetype);
            attach.setName(fileName);
            attach.setId("ID_APP");
            attach.setSize(contentLength);
            String path = BAStaticPath.DOWNLOAD_FOLDER+fileName;
            attach.setPath(path);
            File file = new File(path);
            // Status 1 marks a file already in the download folder under that name. Status 0 marks
            // one not yet downloaded. The URL rides along as extra data.
            if (file.exists()) {
                attach.setStatus(1);
            } else {
                attach.setStatus(0);
            }
            attach.setExtraData(url);
            Intent intent = new Intent(getContext(), BAAttachDetailActivity.class);
            intent.putExtra("attach", attach);
            startActivity(intent);
        }catch (Exception e){
            BAUtil.showToast(getContext(), R.string.im_text_download_failed);
            e.printStackTrace();
        }

    }
    private void setTitleBar(JSONArray jsonParams){
        // This runs on the UI thread. params[0] is a JSON string parsed by Gson into BAAppData.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Gson gson = new Gson();
                BAAppData data= null;
                try {
                    data = gson.fromJson(jsonParams.getString(0), BAAppData.class);
                    if(data.isHidden()) {
                        mTitleBar.setVisibility(View.GONE);
                    }else{
                        mTitleBar.setVisibility(View.VISIBLE);
                    }
                    // The title is set whether or not the bar is hidden.
                    mTitleBar.setTitle(data.getTitle());
                    if (!TextUtils.isEmpty(data.getBackgroundcolor())) {
                        try {
                            // The color is parsed with Color.parseColor, for example "#3366FF". A
                            // value it can't parse leaves the background unchanged.
                            mTitleBar.setBackgroundColor(Color.parseColor(data.getBackgroundcolor()));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                    }
                    setLeftMenu(data);
                    setRightMenu(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The first left item replaces the back button action with its own callback, so back no longer
     * steps through page history. A second item's name goes to setCloseBtn.
     */
    private void setLeftMenu(BAAppData listAppData){
        List<BAAppItemData> leftList = listAppData.getLeftMenu();
        if(leftList==null||leftList.size()==0)return;
        setBackBtn(leftList.get(0));
        if(leftList.size()>1){
            setCloseBtn(leftList.get(1).getName());
        }
    }

    private void setCloseBtn(String name){

    }
    private void setRightMenu(BAAppData listAppData){
        //右侧菜单事件
        List<BAAppItemData> itemDataList = listAppData.getRightMenu();
        if(itemDataList==null||itemDataList.size()==0)return;
        // For a single item: with no icon its name is shown as text. Otherwise "more_nav.png" maps
        // to the menu icon, "add_nav.png" to the add icon, and any other name to a default icon.
        // Tapping it runs the item's callback. Two or more items go to the overflow menu.
        if(itemDataList.size() == 1){
            String iconName = itemDataList.get(0).getIcon();
            if(TextUtils.isEmpty(iconName)){
                mTitleBar.setRightText(itemDataList.get(0).getName());
            }else{
                if(iconName.equalsIgnoreCase("more_nav.png")){
                    mTitleBar.setRightIcon(R.drawable.im_official_menu);
                }else if(iconName.equalsIgnoreCase("add_nav.png")){
                    mTitleBar.setRightIcon(R.drawable.im_recent_menu_add_no);
                }else{
                    mTitleBar.setRightIcon(R.drawable.im_chat_title_user_info);
                }
            }
            mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
                @Override
                public void onClick(View v) {
                    doCallBack(itemDataList.get(0));
                }
            });

        }else{
            setRightMoreMenu(itemDataList);
        }
    }
    private void setBackBtn(final BAAppItemData data){
        mTitleBar.setLeftClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                doCallBack(data);
            }
        });
    }

    private Drawable setIconColor(){
        Drawable icon = getActivity().getResources().getDrawable(R.drawable.icon_back_white);
        icon = DrawableCompat.wrap(icon);
        DrawableCompat.setTintList(icon, ColorStateList.valueOf(Color.parseColor("#ffffff")));
        return icon;
    }

    private void setRightMoreMenu(final List<BAAppItemData> dataList){
        // The menu icon opens a dropdown listing every item.
        mTitleBar.setRightIcon(R.drawable.im_official_menu);
        mTitleBar.setRightClickListener(new TitleBar.TitleOnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow2(mTitleBar,dataList);
            }
        });
    }

    /**
     * One row is added per item, and a tap runs that item's callback and closes the dropdown. The
     * check that enables file upload runs only here, when the user opens the menu.
     */
    private void showPopupWindow2(View v, List<BAAppItemData> dataList) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.im_popup_menu_app_add_free, null);
        LinearLayout mLLRoot = contentView.findViewById(R.id.rootView);
        PopupWindow mPopupWindow = new PopupWindow(
                contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);

        for (BAAppItemData baAppItemData : dataList) {
            if (baAppItemData.getCallback().equals("panFileUpload")) {
                isHideFileUpload = false;
            }
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.im_popup_menu_app_add_free_item, null);
            TextView appName = cell.findViewById(R.id.tv_item);
            appName.setText(baAppItemData.getName());
            mLLRoot.addView(cell);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doCallBack(baAppItemData);
                    mPopupWindow.dismiss();
                }
            });
        }
        mPopupWindow.setTouchable(true);

        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        // A background drawable is set so outside touches dismiss the focusable popup. The window
        // is dimmed to 0.8 while it shows and restored to 1 on dismiss.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.showAsDropDown(v);
        backgroundAlpha(0.8f);
    }

    /**
     * 设置窗口透明度
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // The dim flag is set, and then the window alpha is changed. A value of 1 restores full
        // opacity.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().setAttributes(lp);
    }

    private String getFileNameFromUrl(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String filePath = (String) msg.obj;
            String filePathTemp[] = filePath.split("/");
            String fileName = filePathTemp[filePathTemp.length - 1];
            getContext().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + filePath)));
            Toast.makeText(getContext(), getString(R.string.im_text_save_ok), Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onStop() {
        if(selectPopupWindow!=null) {
            selectPopupWindow.dismiss();
        }
        if(addContactPopupWindow!=null) {
            addContactPopupWindow.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The location client is stopped and released. The WebView is removed from its parent
        // before destroy, and both fields are nulled so later calls such as initWebView see null.
        super.onDestroy();
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup)webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * The startShareMenu command calls onMenuClick with the page's "shared_url".
     */
    public interface OnArticleMenuClickListener {
        void onMenuClick(String url);
    }

    public void setMenuClickListener(OnArticleMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    //获取应用的语言
    public static boolean isZh(Context context) {
        // The check tests the language code's ending, so "zh" gives true and "en" gives false.
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }
    private void showBottomDialog(String url){
        // This is a bottom-anchored, full-width dialog with save and cancel options for the
        // long-pressed image URL.
        Dialog bottomDialog = new Dialog(getContext(),R.style.MyDialogStyle);
        View contentView = View.inflate(getContext(),R.layout.dialog_photo_view_action,null);
        bottomDialog.setContentView(contentView);
        Window window = bottomDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.Animations_BottomPush);
        window.setLayout(-1, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvSave = bottomDialog.findViewById(R.id.tv_save_photo);
        TextView tvCancel = bottomDialog.findViewById(R.id.tv_cancel);
        bottomDialog.show();
        tvSave.setOnClickListener((view) -> {
            // BADownPicUtil reports the saved path to this listener, which forwards it to handler
            // for the main-thread work.
            BADownPicUtil.DownFinishListener listener = savePath -> {
                Message message = Message.obtain();
                message.obj = savePath;
                handler.sendMessage(message);
            };
            BADownPicUtil.downPic(url, listener);
            bottomDialog.dismiss();

        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

    }
}
