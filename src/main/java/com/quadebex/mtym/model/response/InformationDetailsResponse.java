/*
 * Carries a single InformationDetails object as its public payload field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.InformationDetails;

//获取新闻资讯详情
public class InformationDetailsResponse extends BaseResponse {

    public InformationDetails data;

}
