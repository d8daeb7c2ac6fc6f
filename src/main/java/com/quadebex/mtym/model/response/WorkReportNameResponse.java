/*
 * Response whose data field holds a list of WorkReportName entries.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.WorkReportName;

import java.util.ArrayList;

public class WorkReportNameResponse extends BaseResponse {
    public ArrayList<WorkReportName> data;
}
