/*
 * Supplies warning search results to a list helper. refresh sends the stored keywords to the
 * warning search call, with 1 as its second argument, and reports the result through the sender as
 * either data or an error. setRefresh must store the keywords before refresh runs, because refresh
 * reads only that field. Paging is not offered, so each refresh replaces the whole result.
 */
package com.quadebex.mtym.module.warning.search;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.warning.bean.Warning;
import com.quadebex.mtym.module.warning.bean.WarningListResponse;

import java.util.ArrayList;
import java.util.List;

public class WarningSearchHasDataSource implements IAsyncDataSource<List<Warning>> {

    /**
     * Set by setRefresh and read by the next refresh. It stays null until setRefresh is first
     * called.
     */
    private String mKeywords;

    @Override
    public RequestHandle refresh(final ResponseSender<List<Warning>> sender) throws Exception {
        return requestData(sender, mKeywords);
    }

    @Override
    public boolean hasMore() {
        // Always false, so the helper has no further page to request through loadMore.
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Warning>> sender) throws Exception {
        return null;
    }

    private RequestHandle requestData(final ResponseSender<List<Warning>> sender, String keywords) {
        // The search runs asynchronously. The handle below is returned at once, before either
        // callback fires.
        NetApi.warningCenter.searchWarningList(keywords, 1, new NoHttpCallback<WarningListResponse>() {

            @Override
            public void onFailed(WarningListResponse data) {
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }

            @Override
            public void run(WarningListResponse data) {
                List<Warning> warningList = new ArrayList<>();
                if (data != null) {
                    if (data.getStatus() == 0) {
                        // A status-0 reply with a null list is turned into an empty list, so
                        // sendData never receives null.
                        List<Warning> dataList = data.getData() != null ? data.getData() : warningList;
                        sender.sendData(dataList);
                    } else {
                        // Any non-zero status becomes an error that carries the server's own
                        // message.
                        sender.sendError(new ApiException(data.getMsg()));
                    }
                } else {
                    String errorMsg = "服务器错误，请稍后再试";
                    sender.sendError(new ApiException(errorMsg));
                }
            }
        });
        return new ApiRequestHandle();
    }

    public void setRefresh(String keywords) {
        mKeywords = keywords;
    }

}
