/*
 * BaseResponse subtype whose payload, data, is a list of Group entries.
 */
package com.quadebex.mtym.module.notice.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.notice.bean.Group;

import java.util.List;

public class GroupResponse extends BaseResponse {
    public List<Group> data;
}
