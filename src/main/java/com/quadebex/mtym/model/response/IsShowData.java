/*
 * Extends the shared response type and carries a single public boolean payload.
 */
package com.quadebex.mtym.model.response;

public class IsShowData extends BaseResponse {

    public boolean data;
}
