/*
 * Fetches search results for supervision items submitted to the current user, for use by an
 * asynchronous MVC helper. setRefresh stores the keywords, and refresh passes them to the search
 * endpoint. The endpoint's callback then delivers a list or an error through the ResponseSender.
 * All results arrive in one page with no paging. The keywords must be set before refresh is
 * called, or the previous value, initially null, is used.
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

public class SearchSubmitToMeDataSource implements IAsyncDataSource<List<Supervise>> {

    private String mParentId;
    private String mKeywords;

    @Override
    public RequestHandle refresh(ResponseSender<List<Supervise>> sender) throws Exception {
        return requestData(sender, mParentId, mKeywords);
    }

    private RequestHandle requestData(final ResponseSender<List<Supervise>> sender, String parentId, String keywords) {
        // Returns without waiting; the callback runs later, after requestData has returned.
        NetApi.supervision.searchsubmitToMeSupervision(keywords, new NoHttpCallback<SuperviseResponse>() {
            @Override
            public void onFailed(SuperviseResponse response) {
                // A failed request is reported as an ApiException carrying a fixed message.
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }

            @Override
            public void run(SuperviseResponse response) {
                if (response != null) {
                    // Status 0 with data passes the list through. Any other status, or null data,
                    // sends an empty list; for example, status 2 shows zero results.
                    List<Supervise> result = response.status == 0 && response.data != null ? response.data : new ArrayList<>();
                    sender.sendData(result);
                } else {
                    // Of the responses that arrive here, an error is sent only for a null one.
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }
        });
        // The handle is returned immediately, while the request is still pending.
        return new ApiRequestHandle();
    }

    public void setRefresh(String keywords) {
        this.mKeywords = keywords;
    }

    @Override
    public boolean hasMore() {
        // There is only one page, so loadMore is not expected to be called.
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Supervise>> sender) throws Exception {
        return null;
    }

}
