/*
 * Response that adds a title and a list of Report entries to BaseResponse. Both public fields are
 * null until assigned.
 */
package com.quadebex.mtym.module.intelligentreport.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.intelligentreport.bean.Report;

import java.util.List;

public class ReportResponse extends BaseResponse {

    public String title;
    public List<Report> data;

}
