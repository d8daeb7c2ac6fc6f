package com.telravo.av.util;

import com.alibaba.fastjson.JSONObject;

import okhttp3.Call;

/**
 * Http请求返回数据 json类型接口
 */
public interface TBHttpJsonResponse {
    /**
     * The Call is passed back so one handler can tell which request finished.
     */
    void onFailure(Call call, Exception exception);
    void onSuccess(Call call, JSONObject response);
}
