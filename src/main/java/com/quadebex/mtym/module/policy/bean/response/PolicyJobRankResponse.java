/*
 * Response wrapper whose data field is a list of JobRank entries.
 */
package com.quadebex.mtym.module.policy.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.policy.bean.JobRank;

import java.util.List;

public class PolicyJobRankResponse extends BaseResponse {
	public List<JobRank> data;
}
