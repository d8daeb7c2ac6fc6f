/*
 * BaseResponse subtype whose payload, data, is a single GroupDetail.
 */
package com.quadebex.mtym.module.notice.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.notice.bean.GroupDetail;

public class GroupDetailResponse extends BaseResponse {
    public GroupDetail data;
}
