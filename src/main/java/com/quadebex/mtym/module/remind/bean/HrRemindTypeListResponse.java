/*
 * Carries the HR notice categories as its data payload; getData returns the same list reference
 * that setData stored.
 */
package com.quadebex.mtym.module.remind.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.ArrayList;

/**
 * 获取HRnotice消息分类
 */
public class HrRemindTypeListResponse extends BaseResponse {
    private ArrayList<HrRemindType> data;

    public ArrayList<HrRemindType> getData() {
        return data;
    }

    public void setData(ArrayList<HrRemindType> data) {
        this.data = data;
    }
}
