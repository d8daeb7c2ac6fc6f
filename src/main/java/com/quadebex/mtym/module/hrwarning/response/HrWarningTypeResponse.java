/*
 * Carries the warning-type list in data. HrWarningRequest checks this against the status and msg
 * that come from BaseResponse.
 */
package com.quadebex.mtym.module.hrwarning.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.hrwarning.bean.AlertType;

import java.util.List;

/**
 * Reply of the HR warning type list.
 */
public class HrWarningTypeResponse extends BaseResponse {

    private List<AlertType> data;

    public List<AlertType> getData() {
        return data;
    }

    public void setData(List<AlertType> data) {
        this.data = data;
    }
}
