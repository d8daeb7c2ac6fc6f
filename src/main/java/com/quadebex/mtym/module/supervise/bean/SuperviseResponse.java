/*
 * Wraps a list of Supervise records as the data of a BaseResponse.
 */
package com.quadebex.mtym.module.supervise.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.ArrayList;

public class SuperviseResponse extends BaseResponse {
    public ArrayList<Supervise> data;
}
