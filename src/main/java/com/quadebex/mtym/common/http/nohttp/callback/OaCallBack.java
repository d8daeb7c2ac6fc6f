/*
 * Wraps another NoHttpCallback and passes results through to it. The one exception is a response
 * with a non-zero status whose msg contains "非法" while App.EASEUSER is set: that triggers
 * DemoHelper's logout with the login-expired string and is not forwarded.
 */
package com.quadebex.mtym.common.http.nohttp.callback;

import com.quadebex.mtym.App;
import com.quadebex.mtym.R;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.chat.DemoHelper;

public class OaCallBack extends NoHttpCallback<BaseResponse> {

    private NoHttpCallback<BaseResponse> mCallback;

    public OaCallBack(NoHttpCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void run(BaseResponse response) {
        // A null response skips the check and still reaches the wrapped callback as null.
        if (response != null) {
            if (response.status != 0 && App.EASEUSER != null) {
                if (response.msg != null && response.msg.contains("非法")) {
                    DemoHelper.getInstance().logout(App.getInstance().getString(R.string.login_expire));
                    return;
                }
            }
        }
        if (mCallback != null)
            mCallback.run(response);
    }

    public void onFailed(BaseResponse response) {
        if (mCallback != null)
            mCallback.onFailed(response);
    }

}
