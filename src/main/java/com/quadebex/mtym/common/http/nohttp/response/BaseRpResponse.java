package com.quadebex.mtym.common.http.nohttp.response;

import com.quadebex.mtym.model.response.BaseResponse;

/**
 * Response handed on by RpCallBack: the common envelope (status, msg).
 */
public class BaseRpResponse extends BaseResponse {
}
