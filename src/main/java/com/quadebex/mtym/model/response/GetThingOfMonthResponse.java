/*
 * Carries a single GetThingOfMonthData object as its public payload field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.GetThingOfMonthData;

public class GetThingOfMonthResponse extends BaseResponse {
    public GetThingOfMonthData data;
}
