/*
 * Feeds warning search results to a list helper in the same way as the other search source. The
 * only difference is that 0 is passed as the second argument to the warning search call. refresh
 * uses whatever keywords setRefresh last stored and reports the reply through the sender as data
 * or an error. hasMore is always false, so a refresh is the only request made.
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

public class WarningSearchNotDataSource implements IAsyncDataSource<List<Warning>> {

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
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Warning>> sender) throws Exception {
        return null;
    }

    private RequestHandle requestData(final ResponseSender<List<Warning>> sender, String keywords) {
        // The call is asynchronous. The handle returned below is created before either callback
        // runs.
        NetApi.warningCenter.searchWarningList(keywords, 0, new NoHttpCallback<WarningListResponse>() {

            @Override
            public void onFailed(WarningListResponse data) {
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }

            @Override
            public void run(WarningListResponse data) {
                List<Warning> warningList = new ArrayList<>();
                if (data != null) {
                    if (data.getStatus() == 0) {
                        // A status-0 reply with a null list becomes an empty list, so sendData
                        // never receives null.
                        List<Warning> dataList = data.getData() != null ? data.getData() : warningList;
                        sender.sendData(dataList);
                    } else {
                        // Any non-zero status is reported as an error that carries the server's
                        // message.
                        sender.sendError(new ApiException(data.getMsg()));
                    }
                } else {
                    String errorMsg = "服务器错误，请稍后再试";
                    // A null reply is treated like a failed request, with the same fixed message
                    // as onFailed.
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
