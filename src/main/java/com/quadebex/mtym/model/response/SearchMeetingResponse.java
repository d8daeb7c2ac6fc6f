/*
 * Response carrying a list of SearchMeetingbean items in its data field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.SearchMeetingbean;

import java.util.ArrayList;

public class SearchMeetingResponse extends BaseResponse {
    public ArrayList<SearchMeetingbean> data;
}
