/*
 * Adapts the company file search endpoint to the async data-source contract that the MVC helper
 * uses. The caller stores a parent id and keywords with setRefresh, then refresh sends one search
 * request and delivers its outcome through the given sender. Results arrive as a single page, so
 * loading more is never offered.
 */
package com.quadebex.mtym.module.knowledge.company;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.bean.Knowledge;
import com.quadebex.mtym.module.knowledge.bean.response.KnowledgeResponse;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;

import java.util.ArrayList;
import java.util.List;

public class CompanySearchDataSource implements IAsyncDataSource<List<Knowledge>> {

    /**
     * Starts the search and returns at once; the callback later sends either a list or an error to
     * the sender. A response with nonzero status or null data still counts as success and sends an
     * empty list. A null response or a failed request sends a fixed server-error message.
     */
    private RequestHandle requestData(final ResponseSender<List<Knowledge>> sender, String parentId,
                                      String keywords) {
        NetApi.filecatalog.searchCompanyFileList(parentId, keywords,
                new NoHttpCallback<KnowledgeResponse>() {
                    @Override
                    public void run(KnowledgeResponse response) {
                        List<Knowledge> data = new ArrayList<>();
                        if (response != null) {
                            if (response.status == 0 && response.data != null) {
                                data = response.data;
                            }
                            sender.sendData(data);
                        } else {
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }
                    }

                    @Override
                    public void onFailed(KnowledgeResponse response) {
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                });
        return new ApiRequestHandle();
    }

    /**
     * Set by setRefresh; both stay null until it is called, and refresh passes them on unchanged.
     */
    private String mParentId;
    private String mKeywords;

    @Override
    public RequestHandle refresh(ResponseSender<List<Knowledge>> sender) throws Exception {
        return requestData(sender, mParentId, mKeywords);
    }

    public void setRefresh(String parentId, String keywords) {
        mParentId = parentId;
        mKeywords = keywords;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Knowledge>> sender) throws Exception {
        return null;
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
