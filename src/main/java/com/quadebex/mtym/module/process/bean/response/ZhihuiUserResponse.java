/*
 * Wraps a list of ZhihuiUser records as the data payload of a BaseResponse. The list stays null
 * until it is set.
 */
package com.quadebex.mtym.module.process.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.process.bean.ZhihuiUser;

import java.util.ArrayList;

public class ZhihuiUserResponse extends BaseResponse {

    private ArrayList<ZhihuiUser> data;

    public ArrayList<ZhihuiUser> getData() {
        return data;
    }

    public void setData(ArrayList<ZhihuiUser> data) {
        this.data = data;
    }
}
