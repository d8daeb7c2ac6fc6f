package com.quadebex.mtym.module.hrwarning.response;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.ArrayList;
import java.util.Map;

/**
 * Reply of one HR warning type's detail: plain rows whose columns depend on the type; the screen
 * maps each row onto the table bean of that type.
 */
public class HrWarningDetailResponse extends BaseResponse {

    private ArrayList<Map> data;

    public ArrayList<Map> getData() {
        return data;
    }

    public void setData(ArrayList<Map> data) {
        this.data = data;
    }
}
