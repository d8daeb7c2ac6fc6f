/*
 * Carries one Dynamic object plus a public int, data1, beside the shared response fields.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.Dynamic;

public class DynamicResponse extends BaseResponse {

    public Dynamic data;
    public int data1;
}
