/*
 * Wraps the token reply: status and msg from BaseResponse, and data holding the access_token
 * string, null until set.
 */
package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

/**
 * Reply of the travel platform's token address.
 */
public class TravelTokenBean extends BaseResponse {
    public DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String access_token;

        public String getAccess_token() {
            return access_token;
        }
    }
}
