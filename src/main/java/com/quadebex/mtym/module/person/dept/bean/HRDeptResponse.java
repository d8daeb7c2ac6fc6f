/*
 * Response body type that adds a data list of HRDeptPositionChange entries to whatever
 * BaseResponse carries.
 */
package com.quadebex.mtym.module.person.dept.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class HRDeptResponse extends BaseResponse {

    private List<HRDeptPositionChange> data;

    public List<HRDeptPositionChange> getData() {
        return data;
    }

    public void setData(List<HRDeptPositionChange> data) {
        this.data = data;
    }
}
