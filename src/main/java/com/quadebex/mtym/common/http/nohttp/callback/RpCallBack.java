/*
 * Forwards run and onFailed unchanged to the wrapped callback for BaseRpResponse results, and does
 * nothing when that callback is null.
 */
package com.quadebex.mtym.common.http.nohttp.callback;

import com.quadebex.mtym.common.http.nohttp.response.BaseRpResponse;

public class RpCallBack extends NoHttpCallback<BaseRpResponse> {

    private NoHttpCallback<BaseRpResponse> mCallback;

    public RpCallBack(NoHttpCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void run(BaseRpResponse response){
        if (mCallback!=null)
            mCallback.run(response);
    }

    public void onFailed(BaseRpResponse response){
        if (mCallback!=null)
            mCallback.onFailed(response);
    }

}
