/*
 * Response shared by the approval list screens, where data holds Approval items and can be read
 * either directly or through the getter, as the two fragments here do.
 */
package com.quadebex.mtym.module.approval.model.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.approval.model.bean.Approval;

import java.util.ArrayList;

/**
 * 通用  审核 返回 响应
 */

public class ApprovalResponse extends BaseResponse {

    public ArrayList<Approval> data;

    public ArrayList<Approval> getData() {
        return data;
    }

    public void setData(ArrayList<Approval> data) {
        this.data = data;
    }
}
