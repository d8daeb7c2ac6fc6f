package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

/**
 * Reply of viewMeeting/getWhiteList: the users who may be invited to video meetings.
 */
public class VideoContactWhiteListBean extends BaseResponse {
    public List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        public String userId;

        public String getUserId() {
            return userId;
        }
    }
}
