/*
 * Adapts NoHttp listener events to a NoHttpCallback. A parsed body goes to run, while a null body
 * or a failed request goes to onFailed, and onFinish is passed through with its what code. Before
 * run is called, a non-zero status seen while App.EASEUSER is set is checked for session messages
 * that log the user out instead.
 */
package com.quadebex.mtym.common.http.nohttp.listener;

import com.yanzhenjie.nohttp.rest.Response;
import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.chat.DemoHelper;

public class CallbackResponseListener<T extends BaseResponse> extends DefaultResonseListener<T> {

    private NoHttpCallback<T> mCallback;


    public CallbackResponseListener(NoHttpCallback<T> callback) {
        mCallback = callback;
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        BaseResponse baseResponse = response.get();
        // A successful response that parsed to null is reported to the callback as a failure with
        // a null argument.
        if (baseResponse == null) {
            if (mCallback != null)
                mCallback.onFailed(null);
        } else {
            if (baseResponse.status != 0 && App.EASEUSER != null) {
                if (baseResponse.msg != null) {
                    // "用户非法" logs out with the app's login-expired string, and "密码失效" logs out
                    // showing the server's own msg. In either case the callback gets no call, not
                    // even onFailed.
                    if (baseResponse.msg.contains("用户非法")) {
                        DemoHelper.getInstance().logout(App.getInstance().getString(R.string.login_expire));
                        return;
                    } else if (baseResponse.msg.contains("密码失效")) {
                        DemoHelper.getInstance().logout(baseResponse.msg);
                        return;
                    }
                }
            }
            if (mCallback != null)
                ((NoHttpCallback) mCallback).run(baseResponse);
        }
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
