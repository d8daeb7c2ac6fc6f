/*
 * Response whose data field holds a list of ApplyLaunch entries, on top of the base response
 * fields.
 */
package com.quadebex.mtym.module.approval.model.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.approval.model.bean.ApplyLaunch;

import java.util.ArrayList;

public class ApplyLaunchResponse extends BaseResponse {

    public ArrayList<ApplyLaunch> data;
}
