/*
 * Carries a single MyCanJia object as its public payload field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.MyCanJia;

public class MyCanJiaResponse extends BaseResponse {
    public MyCanJia data;
}
