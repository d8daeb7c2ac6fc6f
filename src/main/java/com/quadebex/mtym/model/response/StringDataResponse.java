/*
 * Response whose payload in data is a single plain string.
 */
package com.quadebex.mtym.model.response;

public class StringDataResponse extends BaseResponse {
    public String data;
}
