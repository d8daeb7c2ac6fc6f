/*
 * Implements every NoHttp OnResponseListener event as a no-op, so subclasses override only the
 * events they handle.
 */
package com.quadebex.mtym.common.http.nohttp.listener;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

public class DefaultResonseListener<T> implements OnResponseListener<T> {

    public DefaultResonseListener() {
    }

    @Override
    public void onStart(int what) {

    }

    @Override
    public void onSucceed(int what, Response<T> response) {
    }

    @Override
    public void onFailed(int what, Response<T> response) {

    }

    @Override
    public void onFinish(int what) {

    }
}
