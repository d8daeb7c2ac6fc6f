/*
 * Carries a single InformationComment object as its public payload field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.InformationComment;

public class InfoCommentResponse extends BaseResponse {
    public InformationComment data;
}
