/*
 * Response whose data field holds a single string value.
 */
package com.quadebex.mtym.model.response;

public class VarifyCodeResponse extends BaseResponse {
    public String data;
}
