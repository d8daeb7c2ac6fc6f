/*
 * Fetches the distributed-item search results for a list that has a single page. refresh sends the
 * keywords last stored by setRefresh to the search service. The callback turns a null response or
 * a failed call into an error, and every other response into a list, which may be empty.
 */
package com.quadebex.mtym.module.supervise.search;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.supervise.bean.Supervise;
import com.quadebex.mtym.module.supervise.bean.SuperviseResponse;

import java.util.ArrayList;
import java.util.List;

public class SearchDistributedDataSource implements IAsyncDataSource<List<Supervise>> {
    private String mKeywords;
    private String mParentId;


    @Override
    public RequestHandle refresh(final ResponseSender<List<Supervise>> sender) throws Exception {
        return requestData(sender,mParentId,mKeywords);
    }


    private RequestHandle requestData(final ResponseSender<List<Supervise>> sender,String parentId, String keywords) {

        // The reply arrives later through the callback, and the handle below is returned without
        // waiting for it.
        NetApi.supervision.searchhasdistributeSupervisions(keywords, new NoHttpCallback<SuperviseResponse>() {
            @Override
            public void run(SuperviseResponse response) {

                // Starting from an empty list means a reply with a non-zero status, or with null
                // data, still reaches sendData as an empty result rather than an error; for
                // example status 1 gives an empty list.
                List<Supervise> data = new ArrayList<>();
                if (response != null) {
                    if (response.status == 0) {
                        if (response.data != null){
                            data = response.data;
                        }

                    }
                    sender.sendData(data);
                } else {
                    // Of the responses that arrive here, only a null one is reported as an error.
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(SuperviseResponse response) {
                // A failed call reports the same fixed message as a null reply, so the list shows
                // a single kind of error.
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });


        // A fresh handle is built with no arguments, so it holds no reference to the network call
        // started above.
        return new ApiRequestHandle();
    }

    @Override
    public boolean hasMore() {
        // Always false, so every refresh result is treated as the whole list.
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Supervise>> sender) throws Exception {
        return null;
    }

    /**
     * Only stores the keywords; nothing is fetched until the next refresh call.
     */
    public void setRefresh(String keywords) {

        this.mKeywords = keywords;
    }
}
