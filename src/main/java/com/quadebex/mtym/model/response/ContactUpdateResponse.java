/*
 * Carries three public payloads beside the shared response fields: a ContactUpdateUser list, a
 * string list and one string.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.ContactUpdateUser;

import java.util.ArrayList;

public class ContactUpdateResponse extends BaseResponse {
    public ArrayList<ContactUpdateUser> data;
    public ArrayList<String> data1;
    public String data2;
}
