/*
 * Supplies search results for one folder to an MVC helper. setRefresh stores the folder id and
 * keywords, and refresh sends one search request with them. There is no paging: hasMore is false
 * and loadMore returns null.
 */
package com.quadebex.mtym.module.knowledge.personal;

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

public class PersonalSearchDataSource implements IAsyncDataSource<List<Knowledge>> {

    private String mParentId;
    private String mKeywords;

    /**
     * Must be called before refresh; the values persist for later refreshes.
     */
    public void setRefresh(String parentId, String keywords) {
        mParentId = parentId;
        mKeywords = keywords;
    }




    @Override
    public RequestHandle refresh(ResponseSender<List<Knowledge>> sender) throws Exception {
        return requestData(sender,mParentId,mKeywords);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Knowledge>> sender) throws Exception {
        return null;
    }

    @Override
    public boolean hasMore() {
        return false;
    }


    private RequestHandle requestData(final ResponseSender<List<Knowledge>> sender,
                                      final String parentId,
                                      String keywords){

        NetApi.indFilecatalog.searchPersonalFileList(parentId, keywords,new NoHttpCallback<KnowledgeResponse>() {

            @Override
            public void run(KnowledgeResponse result) {
                // The empty list is the fallback when status is non-zero or data is null, so those
                // cases reach the UI as an empty result, not as an error.
                List<Knowledge> knowledgeList = new ArrayList<>();
                if (result == null) {
                    // Only a null result or a failed request is reported as an error.
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                } else {
                    if (result.status == 0 && result.data != null) {
                        knowledgeList = result.data;
                    }
                    sender.sendData(knowledgeList);
                }
            }
            @Override
            public void onFailed(KnowledgeResponse result) {
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });

        // Returned right after the request is queued; results arrive later through sender.
        return new ApiRequestHandle();
    }









}
