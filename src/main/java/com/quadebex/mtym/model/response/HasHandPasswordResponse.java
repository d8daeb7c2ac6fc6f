/*
 * Carries a single public boolean payload, false until something sets it.
 */
package com.quadebex.mtym.model.response;

public class HasHandPasswordResponse extends BaseResponse {
    public boolean data;
}
