/*
 * Adds a public int status and one GetUserReddot object to the shared response type.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.GetUserReddot;

public class GetUserReddotResponse extends BaseResponse {
    public int status;
    public GetUserReddot data;
}
