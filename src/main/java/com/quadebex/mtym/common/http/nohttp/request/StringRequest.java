/*
 * NoHttp request that decodes the response body to a string, logs it together with the URL, and
 * returns the raw text as the result.
 */
package com.quadebex.mtym.common.http.nohttp.request;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;

public class StringRequest<T> extends RestRequest<String> {

    private String mUrl;
    private Class<T> mClazz;

    public StringRequest(String url,Class<T> cls) {
        this(url,RequestMethod.GET,cls);
    }

    public StringRequest(String url,RequestMethod requestMethod,Class<T> cls) {
        super(url,requestMethod);
        mUrl = url;
        mClazz=cls;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        // The helper is fully qualified because this class has the same simple name as NoHttp's
        // StringRequest.
        String json = com.yanzhenjie.nohttp.rest.StringRequest.parseResponseString(responseHeaders,responseBody);
        Logger.i("请求成功(JavaBeanRequest)：" + mUrl + "\n" + json);
        return json;
    }
}
