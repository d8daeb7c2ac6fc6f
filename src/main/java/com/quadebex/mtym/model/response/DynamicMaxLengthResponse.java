/*
 * Carries a single DynamicMaxLength object as its public payload field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.DynamicMaxLength;

public class DynamicMaxLengthResponse extends BaseResponse {
    public DynamicMaxLength data;
}
