/*
 * Response that names its Yijianfankui payload entity rather than data.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.Yijianfankui;

public class YijianfankuiDM extends BaseResponse {
    public Yijianfankui entity;
}
