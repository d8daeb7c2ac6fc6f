/*
 * Response wrapper whose data field carries a list of PolicyComment items alongside the inherited
 * BaseResponse fields.
 */
package com.quadebex.mtym.module.policy.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.policy.bean.PolicyComment;

import java.util.List;

public class PolicyCommentResponse extends BaseResponse {
	public List<PolicyComment> data;
}
