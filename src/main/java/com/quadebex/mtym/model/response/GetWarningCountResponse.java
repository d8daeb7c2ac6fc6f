/*
 * Carries a single GetWarningCountData object as its public payload field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.GetWarningCountData;

public class GetWarningCountResponse extends BaseResponse {
    public GetWarningCountData data;
}
