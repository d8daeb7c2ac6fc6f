/*
 * Reply wrapper adding a list of Recommend tags as data to BaseResponse; data stays null if never
 * set, and the getter returns the same list object.
 */
package com.quadebex.mtym.module.process.model.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.process.model.bean.Recommend;

import java.util.List;

/**
 * Reply of process/getSearchCommend: the recommended tags of the company.
 */
public class ProcessSearchRecommendResponse extends BaseResponse {

    private List<Recommend> data;

    public List<Recommend> getData() {
        return data;
    }

    public void setData(List<Recommend> data) {
        this.data = data;
    }
}
