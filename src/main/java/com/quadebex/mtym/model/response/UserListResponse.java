/*
 * Response whose data field holds a list of EaseUser entries.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.EaseUser;

import java.util.ArrayList;

public class UserListResponse extends BaseResponse {
    public ArrayList<EaseUser> data;
}
