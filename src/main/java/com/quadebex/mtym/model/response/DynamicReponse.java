/*
 * Has the same shape as DynamicListReponse: one public list of Dynamic entries.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.Dynamic;

import java.util.ArrayList;

public class DynamicReponse extends BaseResponse {
    public ArrayList<Dynamic> data;
}
