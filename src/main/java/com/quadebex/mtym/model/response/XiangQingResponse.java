/*
 * Response carrying one XiangQing object in its public data field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.XiangQing;

public class XiangQingResponse extends BaseResponse {
    public XiangQing data;
}
