// Replacement for the NoHttp library (com.yanzhenjie.nohttp.rest): one HTTP request, its parameters,
// headers, body and settings. RequestQueue runs it; subclasses turn the body into the result.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public abstract class Request<T> {

    private final String mUrl;
    private final RequestMethod mMethod;
    private final List<String[]> mParams = new ArrayList<>();
    private final Headers mHeaders = new Headers();
    private String mJsonBody;
    private CacheMode mCacheMode = CacheMode.DEFAULT;
    private Object mCancelSign;
    private Object mTag;
    private int mConnectTimeout = 10 * 1000;
    private int mReadTimeout = 10 * 1000;
    private volatile boolean mCanceled;

    public Request(String url, RequestMethod requestMethod) {
        mUrl = url;
        mMethod = requestMethod;
    }

    /** Called on the worker thread just before the request is sent. */
    public void onPreExecute() {
    }

    /** Turns the response into the result; an exception makes the request fail. */
    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception;

    /** A parameter: in the query for GET (or when a body is defined), else form-urlencoded in the body. A null value is left out. */
    public void add(String key, String value) {
        if (value != null)
            mParams.add(new String[]{key, value});
    }

    public void add(String key, int value) {
        add(key, Integer.toString(value));
    }

    public void add(String key, boolean value) {
        add(key, Boolean.toString(value));
    }

    /** Adds a header value; a null value is left out. */
    public void addHeader(String key, String value) {
        if (value != null)
            mHeaders.add(key, value);
    }

    public Headers getHeaders() {
        return mHeaders;
    }

    /** Sends json as the body (application/json unless a Content-Type header is set). */
    public void setDefineRequestBodyForJson(String json) {
        mJsonBody = json;
    }

    public void setCacheMode(CacheMode cacheMode) {
        mCacheMode = cacheMode;
    }

    public void setCancelSign(Object sign) {
        mCancelSign = sign;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public Object getTag() {
        return mTag;
    }

    public void setConnectTimeout(int connectTimeout) {
        mConnectTimeout = connectTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        mReadTimeout = readTimeout;
    }

    // ---- used by RequestQueue ----

    void cancel() {
        mCanceled = true;
    }

    boolean isCanceled() {
        return mCanceled;
    }

    RequestMethod method() {
        return mMethod;
    }

    CacheMode cacheMode() {
        return mCacheMode;
    }

    Object cancelSign() {
        return mCancelSign;
    }

    int connectTimeout() {
        return mConnectTimeout;
    }

    int readTimeout() {
        return mReadTimeout;
    }

    boolean paramsInBody() {
        return mMethod.allowRequestBody() && mJsonBody == null;
    }

    /** The URL, with the parameters in its query unless they go in the body. */
    String fullUrl() {
        if (paramsInBody() || mParams.isEmpty())
            return mUrl;
        return mUrl + (mUrl.indexOf('?') < 0 ? '?' : '&') + encodedParams();
    }

    /** The body to send, or null for none. */
    String body() {
        if (!mMethod.allowRequestBody())
            return null;
        return mJsonBody != null ? mJsonBody : encodedParams();
    }

    String bodyContentType() {
        return mJsonBody != null ? "application/json; charset=utf-8" : "application/x-www-form-urlencoded; charset=utf-8";
    }

    private String encodedParams() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] param : mParams) {
                if (sb.length() > 0)
                    sb.append('&');
                sb.append(URLEncoder.encode(param[0], "UTF-8")).append('=').append(URLEncoder.encode(param[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
