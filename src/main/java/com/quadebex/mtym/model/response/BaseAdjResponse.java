/*
 * Adds a public int result and a String message to the shared response type.
 */
package com.quadebex.mtym.model.response;

public class BaseAdjResponse extends BaseResponse {
    public int result;
    public String message;
}
