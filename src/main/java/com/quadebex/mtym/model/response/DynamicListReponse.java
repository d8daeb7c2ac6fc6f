/*
 * Exposes a public list of Dynamic entries over the shared response type.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.Dynamic;

import java.util.ArrayList;

public class DynamicListReponse extends BaseResponse {
    public ArrayList<Dynamic> data;
}
