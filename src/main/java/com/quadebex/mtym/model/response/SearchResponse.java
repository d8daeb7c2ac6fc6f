/*
 * Response whose data field holds a list of MeetingRoomsbean items.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.MeetingRoomsbean;

import java.util.ArrayList;

public class SearchResponse extends BaseResponse {
    public ArrayList<MeetingRoomsbean> data;
}
