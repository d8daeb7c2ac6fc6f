/*
 * Reacts to the authorization result: both outcomes report the status to the listener, and a
 * refusal also schedules one delayed error report followed by a disconnect on the SDK's handler.
 */
package com.selbemex;

import com.selbemex.entities.ErrorCode;
import com.selbemex.utils.VCUtil;

class SELBEMEXAuthorizeCallback implements VCUtil.AuthorizeCallBack{
    final SELBEMEX selbemex;

    SELBEMEXAuthorizeCallback(SELBEMEX selbemex){
        this.selbemex = selbemex;
    }
    @Override
    public void authorized() {
        //授权通过
        selbemex.listener.onAuthorizationStatus(true);
    }

    @Override
    public void unauthorized() {
        //授权不通过
        selbemex.listener.onAuthorizationStatus(false);
        //默认30分钟强制断开
        selbemex.mHandler.postDelayed(()->{
            selbemex.listener.onError(ErrorCode.unauthorized,"sdk is unauthorized, the 30-minute experience is over.");
            selbemex.disconnect();
        },1000*60*30);

    }
}
