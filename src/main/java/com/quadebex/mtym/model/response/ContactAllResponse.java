/*
 * Exposes a public list of ContactByLetter entries on top of the shared response type.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.ContactByLetter;

import java.util.ArrayList;

public class ContactAllResponse extends BaseResponse {
    public ArrayList<ContactByLetter> data;
}
