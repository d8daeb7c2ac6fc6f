/*
 * Holds a list of MatterType entries as the data payload of a response, adding only this field and
 * its accessors to BaseResponse.
 */
package com.quadebex.mtym.module.statement.model.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.statement.model.bean.MatterType;

import java.util.List;

public class MatterTypeResponse extends BaseResponse {

    private List<MatterType> data;

    public List<MatterType> getData() {
        return data;
    }

    public void setData(List<MatterType> data) {
        this.data = data;
    }
}
