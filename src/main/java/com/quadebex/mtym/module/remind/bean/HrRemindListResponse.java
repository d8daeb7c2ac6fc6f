/*
 * Carries a list of HR notice messages as its data payload, alongside the status and message
 * fields from BaseResponse.
 */
package com.quadebex.mtym.module.remind.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.ArrayList;

/**
 * 获取HRnotice消息列表
 */

public class HrRemindListResponse extends BaseResponse{
    private ArrayList<HrRemindMsg> data;

    public ArrayList<HrRemindMsg> getData() {
        return data;
    }

    public void setData(ArrayList<HrRemindMsg> data) {
        this.data = data;
    }
}
