/*
 * Response carrying one ReportDetail in its public data field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.ReportDetail;

public class ReportDetailResponse extends BaseResponse {
    public ReportDetail data;
}
