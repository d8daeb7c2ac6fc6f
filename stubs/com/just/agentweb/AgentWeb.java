// Replacement for the AgentWeb library (com.just.agentweb): builds a WebView into the given parent,
// loads the URL with extra headers and drives it (JS interfaces, JS calls, back, lifecycle).
package com.just.agentweb;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.LinkedHashMap;
import java.util.Map;

public class AgentWeb {

    private final WebView mWebView;
    private final Map<String, String> mHeaders;

    private AgentWeb(WebView webView, Map<String, String> headers) {
        mWebView = webView;
        mHeaders = headers;
    }

    public static CommonAgentBuilder with(Activity activity) {
        return new CommonAgentBuilder(activity);
    }

    /** Goes one page back if the WebView can; true when it did. */
    public boolean back() {
        // Only the page history is checked here. AgentWeb's own back handling first closes a page
        // video that is shown full screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle();
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder();
    }

    public JsEntraceAccess getJsEntraceAccess() {
        return new JsEntraceAccess();
    }

    public WebCreator getWebCreator() {
        return new WebCreator();
    }

    public UrlLoader getLoader() {
        return new UrlLoader();
    }

    public static class CommonAgentBuilder {
        private final Activity mActivity;
        private ViewGroup mParent;
        private ViewGroup.LayoutParams mLayoutParams;
        private AgentWebSettings mSettings;
        private WebViewClient mWebViewClient;
        private WebChromeClient mWebChromeClient;
        private final Map<String, String> mHeaders = new LinkedHashMap<>();

        CommonAgentBuilder(Activity activity) {
            mActivity = activity;
        }

        public CommonAgentBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            mParent = parent;
            mLayoutParams = layoutParams;
            return this;
        }

        /** No progress bar is drawn; the page shows as it loads. */
        public CommonAgentBuilder useDefaultIndicator() {
            return this;
        }

        public CommonAgentBuilder defaultProgressBarColor() {
            return this;
        }

        public CommonAgentBuilder setAgentWebSettings(AgentWebSettings settings) {
            mSettings = settings;
            return this;
        }

        public CommonAgentBuilder setWebViewClient(WebViewClient client) {
            mWebViewClient = client;
            return this;
        }

        public CommonAgentBuilder setWebChromeClient(WebChromeClient client) {
            mWebChromeClient = client;
            return this;
        }

        /** Permission prompts of the page go to the WebChromeClient; the interceptor is not consulted. */
        public CommonAgentBuilder setPermissionInterceptor(PermissionInterceptor interceptor) {
            return this;
        }

        /** A header sent with the page load of go(url). */
        public CommonAgentBuilder additionalHttpHeader(String name, String value) {
            mHeaders.put(name, value);
            return this;
        }

        public AgentWeb createAgentWeb() {
            WebView webView = new WebView(mActivity);
            (mSettings != null ? mSettings : new WebDefaultSettingsManager()).toSetting(webView);
            webView.setWebViewClient(mWebViewClient != null ? mWebViewClient : new WebViewClient());
            webView.setWebChromeClient(mWebChromeClient != null ? mWebChromeClient : new WebChromeClient());
            // The WebView goes straight into the parent with the given layout params. AgentWeb
            // instead wraps it in its own frame layout, which holds the progress bar and the error
            // page.
            mParent.addView(webView, mLayoutParams);
            return new AgentWeb(webView, mHeaders);
        }
    }

    /** The built AgentWeb, waiting for its URL. */
    public AgentWeb.PreAgentWeb ready() {
        return new PreAgentWeb();
    }

    public class PreAgentWeb {
        public AgentWeb go(String url) {
            mWebView.loadUrl(url, mHeaders);
            return AgentWeb.this;
        }
    }

    public class WebLifeCycle {
        public void onPause() {
            mWebView.onPause();
            mWebView.pauseTimers();
        }

        public void onResume() {
            mWebView.onResume();
            mWebView.resumeTimers();
        }

        public void onDestroy() {
            mWebView.stopLoading();
            if (mWebView.getParent() instanceof ViewGroup)
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
        }
    }

    public class JsInterfaceHolder {
        public JsInterfaceHolder addJavaObject(String name, Object object) {
            mWebView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class JsEntraceAccess {
        /** Runs js (a "javascript:" prefix is allowed) in the page. */
        public void callJs(String js) {
            mWebView.evaluateJavascript(js, null);
        }
    }

    public class WebCreator {
        public WebView get() {
            return mWebView;
        }
    }

    public class UrlLoader {
        public void reload() {
            mWebView.reload();
        }
    }
}
