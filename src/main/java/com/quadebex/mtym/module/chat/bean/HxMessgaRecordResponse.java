/*
 * Response type whose data field carries a list of HxMessage records, on top of what BaseResponse
 * holds.
 */
package com.quadebex.mtym.module.chat.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class HxMessgaRecordResponse extends BaseResponse {

    public List<HxMessage> getData() {
        return data;
    }

    public void setData(List<HxMessage> data) {
        this.data = data;
    }

    public List<HxMessage> data;
}
