/*
 * Response whose data field holds a list of WorkReportDepartment entries, one per element.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.WorkReportDepartment;

import java.util.ArrayList;

public class WorkReportDepartmentResponse extends BaseResponse {
    public ArrayList<WorkReportDepartment> data;
}
