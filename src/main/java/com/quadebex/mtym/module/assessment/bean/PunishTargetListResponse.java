/*
 * Response wrapper that adds a list of PunishTarget entries in data to the BaseResponse fields.
 */
package com.quadebex.mtym.module.assessment.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.ArrayList;

public class PunishTargetListResponse extends BaseResponse {
	private ArrayList<PunishTarget> data;

	public ArrayList<PunishTarget> getData() {
		return data;
	}
	public void setData(ArrayList<PunishTarget> data) {
		this.data = data;
	}
}
