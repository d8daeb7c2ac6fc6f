/*
 * Runs the same check as OaCallBack, inside a listener. On success, a non-zero status message
 * containing "非法" while App.EASEUSER is set logs the user out and drops the result; otherwise the
 * body goes to the callback's run. Failures and finish events are forwarded unchanged.
 */
package com.quadebex.mtym.common.http.nohttp.listener;

import com.yanzhenjie.nohttp.rest.Response;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.chat.DemoHelper;

public class OaCallbackResponseListener<T extends BaseResponse> extends DefaultResonseListener<T> {

    private NoHttpCallback<T> mCallback;


    public OaCallbackResponseListener(NoHttpCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        BaseResponse baseResponse = response.get();
        // Unlike CallbackResponseListener, a null body is not turned into a failure here; run is
        // called with null.
        if (baseResponse != null) {
            if (baseResponse.status != 0 && App.EASEUSER != null) {
                if (baseResponse.msg != null && baseResponse.msg.contains("非法")) {
                    DemoHelper.getInstance().logout(App.getInstance().getString(R.string.login_expire));
                    return;
                }
            }
        }
        if (mCallback != null)
            ((NoHttpCallback) mCallback).run(baseResponse);
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        if (mCallback != null)
            mCallback.onFailed(response.get());
    }

    public void onFinish(int what) {
        if (mCallback != null)
            mCallback.onFinish(what);
    }


}
