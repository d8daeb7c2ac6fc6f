/*
 * Exposes a public list of GetHtmlplunginListData entries alongside the shared response fields.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.GetHtmlplunginListData;

import java.util.ArrayList;

public class GetHtmlplunginListResponse extends BaseResponse {
    public ArrayList<GetHtmlplunginListData> data;
}
