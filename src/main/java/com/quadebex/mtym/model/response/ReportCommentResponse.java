/*
 * Response whose payload is a list of ReportComment entries in data.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.ReportComment;

import java.util.ArrayList;

public class ReportCommentResponse extends BaseResponse {
    public ArrayList<ReportComment> data;
}
