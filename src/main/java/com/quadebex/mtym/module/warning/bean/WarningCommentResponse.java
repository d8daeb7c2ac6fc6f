/*
 * Response envelope over BaseResponse whose data field carries the WarningComment list; getData
 * returns null until set.
 */
package com.quadebex.mtym.module.warning.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class WarningCommentResponse extends BaseResponse {
    private List<WarningComment> data;

    public List<WarningComment> getData() {
        return data;
    }

    public void setData(List<WarningComment> data) {
        this.data = data;
    }
}
