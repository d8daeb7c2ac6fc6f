/*
 * Carries a single GetERPRemindCountData object as its public payload field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.GetERPRemindCountData;

public class GetERPRemindCountResponse extends BaseResponse {
    public GetERPRemindCountData data;
}
