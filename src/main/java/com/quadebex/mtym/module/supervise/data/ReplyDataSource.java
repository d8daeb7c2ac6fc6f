/*
 * Loads the reply comments for one id in a single request from commentReplyList, with no paging.
 * setRefresh stores the id, and refresh sends it through requestData. The callback then delivers a
 * list to the ResponseSender.
 */
package com.quadebex.mtym.module.supervise.data;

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

public class ReplyDataSource implements IAsyncDataSource<List<SupervisionComments>> {

    /**
     * Id whose replies are listed, as set by setRefresh.
     */
    private String mId;

    @Override
    public RequestHandle refresh(ResponseSender<List<SupervisionComments>> sender) throws Exception {

        return requestData(sender, mId);
    }

    private RequestHandle requestData(final ResponseSender<List<SupervisionComments>> sender, String id) {

        NetApi.supervisionComment.commentReplyList(id,
                new NoHttpCallback<SupervisionCommentsResponse>() {
                    @Override
                    public void run(SupervisionCommentsResponse t) {
                        // Starts empty, so a nonzero status or null data still sends an empty list
                        // instead of an error.
                        List<SupervisionComments> list = new ArrayList<>();
                        if (t != null) {

                            if (t.status == 0) {
                                if (t.data != null) {
                                    list = t.data;
                                }
                            }

                            sender.sendData(list);

                        } else {
                            // Only a null response or a failed call reaches the sender as an
                            // error.
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }
                    }

                    @Override
                    public void onFailed(SupervisionCommentsResponse t) {
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                });

        return new ApiRequestHandle();
    }

    /**
     * Takes effect on the next refresh; it does not start a request.
     */
    public void setRefresh(String id) {
        mId = id;
    }

    @Override
    public boolean hasMore() {
        // Always false, because the whole reply list arrives in the refresh response.
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<SupervisionComments>> sender) throws Exception {
        return null;
    }

}
