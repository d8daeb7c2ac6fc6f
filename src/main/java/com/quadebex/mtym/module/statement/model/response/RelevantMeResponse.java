/*
 * Carries two separate payloads on top of BaseResponse: a list of RelevantMe entries in data and a
 * list of RelevantMeType entries in data1.
 */
package com.quadebex.mtym.module.statement.model.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.statement.model.bean.RelevantMe;
import com.quadebex.mtym.module.statement.model.bean.RelevantMeType;

import java.util.List;

public class RelevantMeResponse extends BaseResponse {

    private List<RelevantMe> data;
    /**
     * Set and read apart from data through its own accessors, so either list can be null while the
     * other is filled.
     */
    private List<RelevantMeType> data1;


    public List<RelevantMe> getData() {
        return data;
    }

    public void setData(List<RelevantMe> data) {
        this.data = data;
    }

    public List<RelevantMeType> getData1() {
        return data1;
    }

    public void setData1(List<RelevantMeType> data1) {
        this.data1 = data1;
    }
}
