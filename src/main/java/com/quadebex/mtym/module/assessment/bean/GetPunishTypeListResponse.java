/*
 * Response wrapper that adds a list of GetPunishType entries in data to the BaseResponse fields.
 */
package com.quadebex.mtym.module.assessment.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.ArrayList;

public class GetPunishTypeListResponse extends BaseResponse{
	
	private ArrayList<GetPunishType> data;

	public ArrayList<GetPunishType> getData() {
		return data;
	}

	public void setData(ArrayList<GetPunishType> data) {
		this.data = data;
	}
	
}
