/*
 * Holds a single ProcessDetail as the payload of a server response, alongside whatever status
 * fields BaseResponse contributes.
 */
package com.quadebex.mtym.module.process.model.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.process.model.bean.ProcessDetail;

public class ProcessDetailResponse extends BaseResponse {
	private ProcessDetail data;

	public ProcessDetail getData() {
		return data;
	}

	public void setData(ProcessDetail data) {
		this.data = data;
	}
}
