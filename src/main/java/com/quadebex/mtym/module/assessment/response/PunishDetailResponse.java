/*
 * Response holder that adds one PunishDetail object, read and replaced through getData and
 * setData, to the BaseResponse fields.
 */
package com.quadebex.mtym.module.assessment.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.assessment.bean.PunishDetail;

public class PunishDetailResponse extends BaseResponse{


    private PunishDetail data;

    public PunishDetail getData() {
        return data;
    }

    public void setData(PunishDetail data) {
        this.data = data;
    }
}
