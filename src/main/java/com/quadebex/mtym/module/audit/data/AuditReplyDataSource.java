/*
 * Loads the whole reply list for one id in a single request, with no paging, for the MVC list
 * helper. setRefresh stores the id, and refresh sends it. A response with a non-zero status or
 * null data is delivered as an empty list. A null response or a failed call is delivered as an
 * error.
 */
package com.quadebex.mtym.module.audit.data;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.supervise.bean.SupervisionComments;
import com.quadebex.mtym.module.supervise.bean.SupervisionCommentsResponse;

import java.util.ArrayList;
import java.util.List;

public class AuditReplyDataSource implements IAsyncDataSource<List<SupervisionComments>> {

    /**
     * Set by setRefresh, and null until then; refresh passes it to the request unchanged.
     */
    private String mId;

    @Override
    public RequestHandle refresh(ResponseSender<List<SupervisionComments>> responseSender) throws Exception {
        return requestData(responseSender, mId);
    }

    @Override
    public boolean hasMore() {
        // Always false, because each refresh returns the full list.
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<SupervisionComments>> responseSender) throws Exception {
        // Returns null without sending a request or calling the sender.
        return null;
    }

    private RequestHandle requestData(ResponseSender<List<SupervisionComments>> sender, String id) {
        NetApi.auditComment.commentReplyList(id, new NoHttpCallback<SupervisionCommentsResponse>() {
            @Override
            public void run(SupervisionCommentsResponse response) {
                // Starting from an empty list means a response with a bad status still succeeds,
                // with no rows, instead of reporting an error.
                List<SupervisionComments> entityList = new ArrayList<>();

                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        entityList = response.data;
                    }
                    sender.sendData(entityList);
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(SupervisionCommentsResponse entity) {
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        // Returned while the request is still running, with no link to it.
        return new ApiRequestHandle();
    }

    public void setRefresh(String id) {
        mId = id;
    }
}
