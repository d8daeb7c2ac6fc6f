/*
 * Response holding a single approval-detail object in data, on top of the base response fields.
 */
package com.quadebex.mtym.module.approval.model.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.approval.model.bean.ApplyApprovalDetailData;

/**
 *  审核( 审批)详情
 */
public class ApplyApprovalDetailResponse extends BaseResponse {

    public ApplyApprovalDetailData data;
}
