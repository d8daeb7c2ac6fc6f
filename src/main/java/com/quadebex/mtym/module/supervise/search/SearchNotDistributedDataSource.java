/*
 * Supplies search results for the not-distributed supervision list to an asynchronous MVC helper.
 * setRefresh stores the keywords, and refresh sends them to the search endpoint. The endpoint's
 * callback later pushes either a list or an error through the ResponseSender. Results come as a
 * single page, because paging is switched off. setRefresh must be called before refresh; otherwise
 * the last stored keywords are sent, which start out as null.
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

public class SearchNotDistributedDataSource implements IAsyncDataSource<List<Supervise>> {

    private String mParentId;
    private String mKeywords;

    @Override
    public RequestHandle refresh(ResponseSender<List<Supervise>> sender) throws Exception {
        return requestData(sender, mParentId, mKeywords);
    }

    private RequestHandle requestData(final ResponseSender<List<Supervise>> sender, String parentId, String keywords) {
        // The call returns at once, and the result arrives through this callback after requestData
        // has already returned.
        NetApi.supervision.searchhasNotdistributeSupervisions(keywords, new NoHttpCallback<SuperviseResponse>() {
            @Override
            public void onFailed(SuperviseResponse response) {
                // A failed request becomes an ApiException with a fixed message for the helper to
                // show.
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }

            @Override
            public void run(SuperviseResponse response) {
                if (response != null) {
                    // A non-zero status or missing data is sent as an empty list, so the screen
                    // shows zero results rather than an error; for example, status 1 yields an
                    // empty list.
                    List<Supervise> result = response.status == 0 && response.data != null ? response.data : new ArrayList<>();
                    sender.sendData(result);
                } else {
                    // Of the responses that arrive here, only a null one is reported as an error.
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }
        });
        // A fresh handle is returned immediately, before any response has arrived.
        return new ApiRequestHandle();
    }

    public void setRefresh(String keywords) {
        this.mKeywords = keywords;
    }

    @Override
    public boolean hasMore() {
        // Since there is never a further page, loadMore is not expected to run.
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Supervise>> sender) throws Exception {
        return null;
    }
}
