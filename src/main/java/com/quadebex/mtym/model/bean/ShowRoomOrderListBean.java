/*
 * Response wrapper whose data list of showroom orders stays null until assigned.
 */
package com.quadebex.mtym.model.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.List;

public class ShowRoomOrderListBean extends BaseResponse {
    public List<ShowRoomOrderBean> data;
}
