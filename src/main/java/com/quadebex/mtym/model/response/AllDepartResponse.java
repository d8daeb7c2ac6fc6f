/*
 * Wraps a public list of Depart entries in the shared response type.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.module.notice.bean.Depart;

import java.util.ArrayList;

public class AllDepartResponse extends BaseResponse {
    public ArrayList<Depart> data;
}
