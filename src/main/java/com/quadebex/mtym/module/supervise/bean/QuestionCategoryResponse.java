/*
 * Wraps a list of QuestionCategory items as the data of a BaseResponse.
 */
package com.quadebex.mtym.module.supervise.bean;

import com.quadebex.mtym.model.response.BaseResponse;

import java.util.ArrayList;

public class QuestionCategoryResponse extends BaseResponse {
    public ArrayList<QuestionCategory> data;
}
