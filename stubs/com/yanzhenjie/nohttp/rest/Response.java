// Replacement for the NoHttp library (com.yanzhenjie.nohttp.rest): the outcome of one request.
package com.yanzhenjie.nohttp.rest;

public class Response<T> {

    private final T mResult;

    Response(T result) {
        mResult = result;
    }

    /** The parsed result; null when the request failed. */
    public T get() {
        return mResult;
    }
}
