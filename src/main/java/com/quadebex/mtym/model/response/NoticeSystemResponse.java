/*
 * Exposes a public list of NoticeSystem entries over the shared response type.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.NoticeSystem;

import java.util.ArrayList;

public class NoticeSystemResponse extends BaseResponse {
    public ArrayList<NoticeSystem> data;
}
