/*
 * Holds a list of Process entries as the response payload; the data sources and search screens in
 * this module read it through getData.
 */
package com.quadebex.mtym.module.process.model.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.process.model.bean.Process;

import java.util.List;

public class ProcessListResponse extends BaseResponse {
	private List<Process> data;

	public List<Process> getData() {
		return data;
	}

	public void setData(List<Process> data) {
		this.data = data;
	}
}
