/*
 * Response envelope over BaseResponse whose data field carries the Warning list; getData returns
 * null until set.
 */
package com.quadebex.mtym.module.warning.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class WarningListResponse extends BaseResponse {

    private List<Warning> data;

    public List<Warning> getData() {
        return data;
    }

    public void setData(List<Warning> data) {
        this.data = data;
    }
}
