/*
 * Holds a list of ProcessDiscuss entries as the payload of a server response. The list may be null
 * when the server sends no data.
 */
package com.quadebex.mtym.module.process.model.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.process.model.bean.ProcessDiscuss;

import java.util.List;

public class ProcessDiscussResponse extends BaseResponse {
	private List<ProcessDiscuss> data;

	public List<ProcessDiscuss> getData() {
		return data;
	}

	public void setData(List<ProcessDiscuss> data) {
		this.data = data;
	}
}
