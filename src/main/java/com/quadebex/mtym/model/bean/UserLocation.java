/*
 * Response wrapper whose payload is a single string in data, null until set.
 */
package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

public class UserLocation extends BaseResponse {
    public String data;

}
