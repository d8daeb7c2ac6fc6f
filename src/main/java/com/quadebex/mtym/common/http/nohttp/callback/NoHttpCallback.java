/*
 * Abstract result callback: run gets a parsed response, onFailed gets a failure, and onFinish does
 * nothing unless overridden.
 */
package com.quadebex.mtym.common.http.nohttp.callback;

public abstract class NoHttpCallback<R> {

    public abstract void run(R response);

    public abstract void onFailed(R response);

    public void onFinish(int what) {

    }

}
