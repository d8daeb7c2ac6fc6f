/*
 * Wraps a single SupervisionComments object as the data of a BaseResponse.
 */
package com.quadebex.mtym.module.supervise.bean;

import com.quadebex.mtym.model.response.BaseResponse;

public class SingleCommentResponse extends BaseResponse {
    public SupervisionComments data;
}
