/*
 * Exposes a public list of InfoType entries over the shared response type.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.InfoType;

import java.util.ArrayList;

public class InfoTypeResponse extends BaseResponse {
    public ArrayList<InfoType> data;
}
