/*
 * Exposes a public list of SettingList entries over the shared response type.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.SettingList;

import java.util.ArrayList;

public class MySeetingListResponse extends BaseResponse {
    public ArrayList<SettingList> data;
}
