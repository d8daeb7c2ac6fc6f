/*
 * Response holder that pairs the shared BaseResponse fields with an ArrayList of Depart items in
 * data, which stays null until set.
 */
package com.quadebex.mtym.module.assessment.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.notice.bean.Depart;

import java.util.ArrayList;

public class DepartListResponse extends BaseResponse{

    private ArrayList<Depart> data;

    public ArrayList<Depart> getData() {
        return data;
    }

    public void setData(ArrayList<Depart> data) {
        this.data = data;
    }
}
