/*
 * Exposes a public list of NoticeAtme entries over the shared response type.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.NoticeAtme;

import java.util.ArrayList;

public class NoticeAtmeResponse extends BaseResponse {
    public ArrayList<NoticeAtme> data;
}
