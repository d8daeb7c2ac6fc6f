/*
 * Serializable holder for two string fields, zjname and zjsort. It is the element type of
 * PolicyJobRankResponse.data.
 */
package com.quadebex.mtym.module.policy.bean;

import java.io.Serializable;

public class JobRank implements Serializable {
	private String zjname;
	private String zjsort;

	public String getZjname() {
		return zjname;
	}

	public void setZjname(String zjname) {
		this.zjname = zjname;
	}

	public String getZjsort() {
		return zjsort;
	}

	public void setZjsort(String zjsort) {
		this.zjsort = zjsort;
	}
}
