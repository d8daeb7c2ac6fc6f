/*
 * Exposes a single public String payload alongside the shared response fields.
 */
package com.quadebex.mtym.model.response;

public class CurrenttimeResponse extends BaseResponse {
    public String data;
}
