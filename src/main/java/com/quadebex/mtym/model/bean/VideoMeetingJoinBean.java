package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

/**
 * Reply of viewMeeting/joinMeeting: the meeting to enter (room number, password, addresses),
 * handed on to the in-call screen.
 */
public class VideoMeetingJoinBean extends BaseResponse {
    public VideoListBean.DataBean data;

    public VideoListBean.DataBean getData() {
        return data;
    }
}
