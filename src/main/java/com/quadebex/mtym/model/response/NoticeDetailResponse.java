/*
 * Carries a single Noticedetail object as its public payload field.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.Noticedetail;

public class NoticeDetailResponse extends BaseResponse {
    public Noticedetail data;
}
