/*
 * Response carrying a list of ApplyCreate entries in data, plus a separate string in data1, on the
 * base response.
 */
package com.quadebex.mtym.module.approval.model.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.approval.model.bean.ApplyCreate;

import java.util.ArrayList;

public class ApplyCreateResponse extends BaseResponse {

    public String data1;

    public ArrayList<ApplyCreate> data;
}
