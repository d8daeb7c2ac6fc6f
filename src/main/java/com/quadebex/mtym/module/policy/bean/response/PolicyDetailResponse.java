/*
 * Response wrapper carrying a single Policy in data, on top of the BaseResponse fields.
 */
package com.quadebex.mtym.module.policy.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.policy.bean.Policy;

public class PolicyDetailResponse extends BaseResponse {
	public Policy data;
}
