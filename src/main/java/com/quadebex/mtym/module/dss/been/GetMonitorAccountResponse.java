/*
 * Response whose data field carries one monitoring account besides the base fields.
 */
package com.quadebex.mtym.module.dss.been;

import com.quadebex.mtym.model.response.BaseResponse;

public class GetMonitorAccountResponse extends BaseResponse {

    public GetMonitorAccount data;

}
