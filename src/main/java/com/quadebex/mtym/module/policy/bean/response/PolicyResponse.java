/*
 * Response wrapper whose data is a list of Policy items. The policy data sources read its status
 * and data.
 */
package com.quadebex.mtym.module.policy.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.policy.bean.Policy;

import java.util.List;

public class PolicyResponse extends BaseResponse {
	public List<Policy> data;
}
