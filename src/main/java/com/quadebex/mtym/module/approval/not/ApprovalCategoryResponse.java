/*
 * Response for the category list: BaseResponse's status and message plus the ApprovalCategory rows
 * read by ApprovalCategory2Fragment.loadData.
 */
package com.quadebex.mtym.module.approval.not;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class ApprovalCategoryResponse extends BaseResponse {

    private List<ApprovalCategory> data;

    public List<ApprovalCategory> getData() {
        return data;
    }

    public void setData(List<ApprovalCategory> data) {
        this.data = data;
    }
}
