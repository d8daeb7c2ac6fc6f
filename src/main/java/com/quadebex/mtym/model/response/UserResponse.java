/*
 * Response carrying one EaseUser in its public data field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.EaseUser;

public class UserResponse extends BaseResponse {
    public EaseUser data;
}
