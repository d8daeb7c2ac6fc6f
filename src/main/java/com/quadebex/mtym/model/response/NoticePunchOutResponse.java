/*
 * Carries a single NoticePunchOut object as its public payload field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.NoticePunchOut;

public class NoticePunchOutResponse extends BaseResponse {
    public NoticePunchOut data;
}
