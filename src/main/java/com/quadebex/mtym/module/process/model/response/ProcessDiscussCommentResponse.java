/*
 * Holds a single DiscussReply as the payload of a server response, alongside whatever status
 * fields BaseResponse contributes.
 */
package com.quadebex.mtym.module.process.model.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.process.model.bean.DiscussReply;

public class ProcessDiscussCommentResponse extends BaseResponse {
	private DiscussReply data;

	public DiscussReply getData() {
		return data;
	}

	public void setData(DiscussReply data) {
		this.data = data;
	}
}
