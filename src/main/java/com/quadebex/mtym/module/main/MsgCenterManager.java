package com.quadebex.mtym.module.main;

import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.response.BaseResponse;

/**
 * The message centre: marks the messages of a module read when the user opens that module.
 */
public class MsgCenterManager {

    private static MsgCenterManager instance;

    public static synchronized MsgCenterManager getInstance() {
        if (instance == null) {
            instance = new MsgCenterManager();
        }
        return instance;
    }

    /**
     * @param moduleCode code of the module (work app) whose messages were read
     * @param callback   may be null
     */
    public void setMsgToRead(String moduleCode, NoHttpCallback<BaseResponse> callback) {
        NetApi.msgcenter.setMsgToRead(moduleCode, callback);
    }
}
