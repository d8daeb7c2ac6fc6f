/*
 * Carries three public payloads: one EaseUser, a list of EaseUser entries and one LoginSwitch
 * object.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.LoginSwitch;

import java.util.ArrayList;

public class LoginSwitchResponse extends BaseResponse {
    public EaseUser data;
    public ArrayList<EaseUser> data2;//企业
    public LoginSwitch data1;
}
