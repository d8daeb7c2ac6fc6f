/*
 * Exposes a public list of CalendarDay entries over the shared response type.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.CalendarDay;

import java.util.ArrayList;

public class GetThingOfCalendarResponse extends BaseResponse {
    public ArrayList<CalendarDay> data;
}
