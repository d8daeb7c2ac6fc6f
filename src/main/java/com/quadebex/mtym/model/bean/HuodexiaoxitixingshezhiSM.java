/*
 * BaseResponse subtype whose data field holds a list of HuodexinxiaoxitixingshezhiDataSM entries.
 */
package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.ArrayList;

public class HuodexiaoxitixingshezhiSM extends BaseResponse {
	public ArrayList<HuodexinxiaoxitixingshezhiDataSM> data;
}
