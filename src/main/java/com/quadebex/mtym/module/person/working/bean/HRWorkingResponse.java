/*
 * Response body extending BaseResponse whose data field holds the list of HRWorking records, read
 * and written through a plain getter and setter.
 */
package com.quadebex.mtym.module.person.working.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class HRWorkingResponse extends BaseResponse {

    private List<HRWorking> data;

    public List<HRWorking> getData() {
        return data;
    }

    public void setData(List<HRWorking> data) {
        this.data = data;
    }
}
