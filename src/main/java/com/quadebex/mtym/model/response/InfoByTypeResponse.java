/*
 * Carries two public lists of InfoByTypeData, data and data1, beside the shared response fields.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.InfoByTypeData;

import java.util.ArrayList;

public class InfoByTypeResponse extends BaseResponse {

    public ArrayList<InfoByTypeData> data;
    public ArrayList<InfoByTypeData> data1;//无图的
}
