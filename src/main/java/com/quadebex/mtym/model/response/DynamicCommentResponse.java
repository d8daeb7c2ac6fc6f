/*
 * Carries a single DynamicComment object as its public payload field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.DynamicComment;

public class DynamicCommentResponse extends BaseResponse {
    public DynamicComment data;
}
