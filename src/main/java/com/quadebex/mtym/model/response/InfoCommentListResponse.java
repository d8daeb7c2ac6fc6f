/*
 * Exposes a public list of InformationComment entries alongside the shared response fields.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.InformationComment;

import java.util.ArrayList;

public class InfoCommentListResponse extends BaseResponse {
    public ArrayList<InformationComment> data;
}
