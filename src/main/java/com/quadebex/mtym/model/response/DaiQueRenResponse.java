/*
 * Exposes a public list of DaiQueRenBean entries on top of the shared response type.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.DaiQueRenBean;

import java.util.ArrayList;

public class DaiQueRenResponse extends BaseResponse {
    public ArrayList<DaiQueRenBean> data;
}
