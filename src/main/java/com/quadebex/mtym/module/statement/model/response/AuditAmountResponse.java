/*
 * Holds a list of FillAmount records as the data payload of a response, adding only this field and
 * its accessors to BaseResponse.
 */
package com.quadebex.mtym.module.statement.model.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.statement.model.bean.FillAmount;

import java.util.List;

public class AuditAmountResponse extends BaseResponse {


    private List<FillAmount>data;

    public List<FillAmount> getData() {
        return data;
    }

    public void setData(List<FillAmount> data) {
        this.data = data;
    }
}
