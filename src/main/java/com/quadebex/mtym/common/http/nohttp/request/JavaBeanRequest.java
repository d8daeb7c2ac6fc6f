/*
 * NoHttp request that decodes the response body to a string, logs it together with the URL, and
 * parses it with fastjson into the class given at construction.
 */
package com.quadebex.mtym.common.http.nohttp.request;

import com.alibaba.fastjson.JSON;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.RestRequest;

public class JavaBeanRequest<T> extends RestRequest<T> {

    private String mUrl;
    private Class<T> mClazz;

    public JavaBeanRequest(String url,Class<T> cls) {
        this(url,RequestMethod.GET,cls);
    }

    public JavaBeanRequest(String url,RequestMethod requestMethod,Class<T> cls) {
        super(url,requestMethod);
        mUrl = url;
        mClazz=cls;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public T parseResponse(Headers responseHeaders, byte[] responseBody) throws Exception {
        // Decoding uses NoHttp's own StringRequest helper, not the class of the same name in this
        // package.
        String json = com.yanzhenjie.nohttp.rest.StringRequest.parseResponseString(responseHeaders,responseBody);
        Logger.i("请求成功(JavaBeanRequest)：" + mUrl + "\n" + json);
        // Any exception thrown while parsing propagates out of parseResponse.
        return JSON.parseObject(json,mClazz);
    }
}
