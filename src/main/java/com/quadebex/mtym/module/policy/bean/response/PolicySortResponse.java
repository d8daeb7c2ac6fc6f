/*
 * Response wrapper whose data field holds a list of PolicySort entries besides the BaseResponse
 * fields.
 */
package com.quadebex.mtym.module.policy.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.policy.bean.PolicySort;

import java.util.List;

public class PolicySortResponse extends BaseResponse {
	public List<PolicySort> data;
}
