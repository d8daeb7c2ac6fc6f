/*
 * Response whose data field holds a list of WorkReport entries.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.WorkReport;

import java.util.ArrayList;

public class WorkReportResponse extends BaseResponse {
    public ArrayList<WorkReport> data;
}
