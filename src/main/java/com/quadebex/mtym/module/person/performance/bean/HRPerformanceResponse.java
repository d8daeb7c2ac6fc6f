/*
 * Adds the list of HRPerformance rows to the shared BaseResponse fields. The fragment treats a
 * null list as no rows.
 */
package com.quadebex.mtym.module.person.performance.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class HRPerformanceResponse extends BaseResponse {

    private List<HRPerformance> data;

    public List<HRPerformance> getData() {
        return data;
    }

    public void setData(List<HRPerformance> data) {
        this.data = data;
    }
}
