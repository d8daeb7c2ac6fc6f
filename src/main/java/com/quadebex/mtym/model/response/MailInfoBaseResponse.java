/*
 * Carries a single MailInfo object as its public payload field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.MailInfo;

public class MailInfoBaseResponse extends BaseResponse {

    public MailInfo data;
}
