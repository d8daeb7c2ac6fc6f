/*
 * Wraps one HR notice detail as its data payload, on top of the shared BaseResponse fields.
 */
package com.quadebex.mtym.module.remind.bean;

import com.quadebex.mtym.model.response.BaseResponse;

public class HrRemindDetailResponse extends BaseResponse{
    private HrRemindDetail data;

    public HrRemindDetail getData() {
        return data;
    }

    public void setData(HrRemindDetail data) {
        this.data = data;
    }
}
