/*
 * Response whose data field carries the list of followed monitor entries.
 */
package com.quadebex.mtym.module.dss.been;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.ArrayList;

public class GetMyCollectMonitor extends BaseResponse {

    public ArrayList<CollectMonitor> data;

}
