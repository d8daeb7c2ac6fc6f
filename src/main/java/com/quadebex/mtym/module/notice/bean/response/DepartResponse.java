/*
 * BaseResponse subtype whose payload, data, is a list of Depart entries.
 */
package com.quadebex.mtym.module.notice.bean.response;

import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.notice.bean.Depart;

import java.util.List;

public class DepartResponse extends BaseResponse {
    public List<Depart> data;
}
