/*
 * Response holding one SupervisionDetail in a private field that is read or replaced only through
 * getData and setData.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.module.supervise.bean.SupervisionDetail;

public class SupervisionDetailResponse extends BaseResponse {
    private SupervisionDetail data;

    public SupervisionDetail getData() {
        return data;
    }

    public void setData(SupervisionDetail data) {
        this.data = data;
    }
}
