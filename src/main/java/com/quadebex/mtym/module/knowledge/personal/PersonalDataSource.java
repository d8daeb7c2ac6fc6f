/*
 * Supplies one personal catalog's child list to the MVC helper as a single page. setRefresh stores
 * the parent id that each later refresh fetches through NetApi.indFilecatalog. The result goes
 * back through the ResponseSender either as a list or as an ApiException. Paging is off: loadMore
 * returns null and hasMore is false.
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

public class PersonalDataSource implements IAsyncDataSource<List<Knowledge>> {

    /**
     * Null until setRefresh is called; refresh sends whatever value is current at that time.
     */
    private String mParentId;

    @Override
    public RequestHandle refresh(ResponseSender<List<Knowledge>> sender) throws Exception {
        return requestData(sender, mParentId);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Knowledge>> sender) throws Exception {
        return null;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    private RequestHandle requestData(ResponseSender<List<Knowledge>> sender, String parentId) {
        NetApi.indFilecatalog
                .getPersonalFileList(parentId, new NoHttpCallback<KnowledgeResponse>() {
                    @Override
                    public void run(KnowledgeResponse data) {
                        List<Knowledge> knowledgeList = new ArrayList<>();
                        // Only a missing response is an error; a response with a nonzero status or
                        // no data list is sent as an empty list.
                        if (data != null) {
                            if (data.status == 0 && data.data != null) {
                                knowledgeList = data.data;
                            }
                            sender.sendData(knowledgeList);
                        } else {
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }
                    }

                    @Override
                    public void onFailed(KnowledgeResponse data) {
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));

                    }
                });
        // Returned at once, before either callback runs.
        return new ApiRequestHandle();
    }

    public void setRefresh(String parentId) {
        mParentId = parentId;
    }
}
