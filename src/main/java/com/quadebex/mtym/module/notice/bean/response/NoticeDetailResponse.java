/*
 * Extends the shared NoticeDetailResponse of the same name with a ProcessFlowData payload, data2.
 */
package com.quadebex.mtym.module.notice.bean.response;

import com.quadebex.mtym.module.notice.bean.ProcessFlowData;

public class NoticeDetailResponse extends com.quadebex.mtym.model.response.NoticeDetailResponse {
    public ProcessFlowData data2;
}
