/*
 * Carries one VideoListBean.DataBean record as a response payload on top of what BaseResponse
 * provides.
 */
package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

public class VideoDataBean extends BaseResponse {

   private VideoListBean.DataBean data;

    public VideoListBean.DataBean getData() {
        return data;
    }

    public void setData(VideoListBean.DataBean data) {
        this.data = data;
    }
}
