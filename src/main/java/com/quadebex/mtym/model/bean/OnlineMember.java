package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of viewMeeting/onlinePeople and offlinePeople: the names of the members in (or out of) a
 * meeting.
 */
public class OnlineMember extends BaseResponse {
    public List<String> data;

    public List<String> getData() {
        return data;
    }
}
