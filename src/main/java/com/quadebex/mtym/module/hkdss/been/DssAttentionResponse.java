/*
 * Extends BaseResponse with a data field carrying a list of DssAttention items.
 */
package com.quadebex.mtym.module.hkdss.been;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class DssAttentionResponse extends BaseResponse {

	private List<DssAttention> data;

	public List<DssAttention> getData() {
		return data;
	}

	public void setData(List<DssAttention> data) {
		this.data = data;
	}
}
