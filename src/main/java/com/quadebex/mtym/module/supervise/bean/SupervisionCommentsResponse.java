/*
 * Wraps a List of SupervisionComments as the data of a BaseResponse, which ReplyDataSource reads.
 */
package com.quadebex.mtym.module.supervise.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class SupervisionCommentsResponse extends BaseResponse {
    public List<SupervisionComments> data;
}
