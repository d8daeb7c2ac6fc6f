/*
 * Response adding an AppVersion entity and a plain data string to BaseResponse.
 */
package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

/**
 * 类描述：apk最新版本里面包含response
 */

public class AppVersionResponse extends BaseResponse {
    public AppVersion entity;
    public String data;
}
