/*
 * Runs a one-shot keyword search over the user's notices and delivers all matches as a single
 * list, with no paging. setRefresh must store the keywords before refresh sends the request. A
 * status-0 reply with data delivers those items, any other reply delivers an empty list, and a
 * null reply or a failed request sends an error.
 */
package com.quadebex.mtym.module.notice.mynotice;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.MSLog;
import com.quadebex.mtym.model.bean.NoticeSystem;
import com.quadebex.mtym.model.response.NoticeSystemResponse;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;

import java.util.ArrayList;
import java.util.List;

public class MyNoticeSearchDataSource implements IAsyncDataSource<List<NoticeSystem>> {
    /**
     * Keywords for the next refresh, set through setRefresh; null until it is first called.
     */
    private String mKeywords;

    @Override
    public RequestHandle refresh(ResponseSender<List<NoticeSystem>> sender) throws Exception {
        return requestData(sender, mKeywords);
    }

    @Override
    public boolean hasMore() {
        // Results arrive as one list, so no further page is ever reported.
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<NoticeSystem>> sender) throws Exception {
        return null;
    }

    private RequestHandle requestData(final ResponseSender<List<NoticeSystem>> sender, String keywords) {
        MSLog.i("DataSource", "keywords");
        NetApi.notice.searchNoticeByTitleAndUserid(keywords, new NoHttpCallback<NoticeSystemResponse>() {
            @Override
            public void run(NoticeSystemResponse value) {
                // Starting from an empty list means a non-zero status or missing data delivers
                // zero rows instead of an error.
                List<NoticeSystem> list = new ArrayList<>();
                if (value == null) {
                    MSLog.i("DataSource", "失败了");
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    return;
                }
                if (value.status == 0 && value.data != null) {
                    // The response's own list is handed to the sender without being placed in a
                    // new list.
                    list = value.data;
                }
                sender.sendData(list);
            }

            @Override
            public void onFailed(NoticeSystemResponse value) {
                MSLog.i("DataSource", "失败了");
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        return new ApiRequestHandle();
    }
    public void setRefresh(String mKeywords){
        this.mKeywords = mKeywords;
    }
}
