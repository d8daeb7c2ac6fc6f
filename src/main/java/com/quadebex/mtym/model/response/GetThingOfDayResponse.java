/*
 * Carries a single CalendarDay object as its public payload field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.CalendarDay;

public class GetThingOfDayResponse extends BaseResponse {
    public CalendarDay data;
}
