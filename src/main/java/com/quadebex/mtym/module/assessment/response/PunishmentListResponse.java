/*
 * Response holder for a punishment list: BaseResponse fields plus an ArrayList of Punishment in
 * data, which AssessmentSearchAllDataSource reads only after seeing status 0.
 */
package com.quadebex.mtym.module.assessment.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.assessment.bean.Punishment;

import java.util.ArrayList;

/**
 * <pre>
 *     describe : 罚款列表成功的Response
 * </pre>
 */

public class PunishmentListResponse extends BaseResponse {

    private ArrayList<Punishment> data;

    public ArrayList<Punishment> getData() {
        return data;
    }

    public void setData(ArrayList<Punishment> data) {
        this.data = data;
    }
}
