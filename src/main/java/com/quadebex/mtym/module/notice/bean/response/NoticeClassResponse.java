/*
 * BaseResponse subtype holding a NoticeClass list in a private data field, unlike its sibling
 * responses, so callers use getData and setData.
 */
package com.quadebex.mtym.module.notice.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.notice.bean.NoticeClass;

import java.util.ArrayList;

public class NoticeClassResponse extends BaseResponse {

    private ArrayList<NoticeClass> data;

    public ArrayList<NoticeClass> getData() {
        return data;
    }

    public void setData(ArrayList<NoticeClass> data) {
        this.data = data;
    }
}
