// Replacement for the NoHttp library (com.yanzhenjie.nohttp.rest): base of the app's own requests.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

public abstract class RestRequest<T> extends Request<T> {

    public RestRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }
}
