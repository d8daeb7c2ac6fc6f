/*
 * Runs a keyword search over audit items through NetApi.audit.searchAudit and hands the resulting
 * Supervise list to a ResponseSender from the shizhefei MVC library. setRefresh only stores the
 * keywords in a field, and refresh reads that field, so the keywords must be set before refresh or
 * the search is sent with null. The request is asynchronous: refresh returns a new
 * ApiRequestHandle at once, and the callback later sends either data or an error.
 */
package com.quadebex.mtym.module.audit.data;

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

public class SearchAuditAllQuestionDataSource implements IAsyncDataSource<List<Supervise>> {
    /**
     * Search text for the next refresh; null until setRefresh is called.
     */
    private String mKeywords;

    @Override
    public RequestHandle refresh(ResponseSender<List<Supervise>> sender) throws Exception {
        return requestData(sender, mKeywords);
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Supervise>> sender) throws Exception {
        return null;
    }

    private RequestHandle requestData(final ResponseSender<List<Supervise>> sender, String keywords) {
        NetApi.audit.searchAudit(keywords, new NoHttpCallback<SuperviseResponse>() {
            @Override
            public void run(SuperviseResponse superviseResponse) {
                // Starts empty, so a response with a nonzero status or null data is delivered as
                // an empty list, not as an error.
                List<Supervise> datas = new ArrayList<>();
                if (superviseResponse != null) {
                    if (superviseResponse.status == 0 && superviseResponse.data != null) {
                        datas = superviseResponse.data;

                    }
                    sender.sendData(datas);
                } else {
                    // Of the responses that arrive here, only a null one is reported to the sender as an error.
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(SuperviseResponse response) {
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });

        return new ApiRequestHandle();
    }

    public void setRefresh(String keywords) {
        mKeywords = keywords;
    }
}
