/*
 * Loads the replies to one warning comment for a refresh-driven list. setRefresh stores the
 * comment id, and refresh requests the reply list for that id. The callback then turns the
 * response into either a list or an error for the sender. Paging is off, so the whole list arrives
 * in one request.
 */
package com.quadebex.mtym.module.warning.detail;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.warning.bean.WarningComment;
import com.quadebex.mtym.module.warning.bean.WarningCommentResponse;

import java.util.ArrayList;
import java.util.List;

public class WarningReplyDataSource implements IAsyncDataSource<List<WarningComment>> {
    /**
     * The id sent with each request; set it through setRefresh before refresh, or the request goes
     * out with null.
     */
    private String mId;


    @Override
    public RequestHandle refresh(final ResponseSender<List<WarningComment>> sender) throws Exception {
        return requestData(sender, mId);
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    private RequestHandle requestData(final ResponseSender<List<WarningComment>> sender, String id) {
        NetApi.warningCenterComment.commentReplyList(id, new NoHttpCallback<WarningCommentResponse>() {


            @Override
            public void run(WarningCommentResponse data) {

                List<WarningComment> entities = new ArrayList<>();
                if (data != null) {
                    // Status 0 means success; a success with no data still sends an empty list, so
                    // the view gets an empty result rather than an error.
                    if (data.getStatus() == 0) {
                        if (data.getData() != null) {
                            entities.addAll(data.getData());
                        }
                        sender.sendData(entities);
                    } else {
                        // A non-zero status passes the server's own message through as the error
                        // text.
                        sender.sendError(new ApiException(data.getMsg()));
                    }
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }

            }

            @Override
            public void onFailed(WarningCommentResponse data) {
                // A failed request and a null response both end in the same fixed error text, so
                // the user sees the same message for either.
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        return new ApiRequestHandle();
    }

    public void setRefresh(String id) {
        mId = id;
    }


    @Override
    public RequestHandle loadMore(ResponseSender<List<WarningComment>> sender) throws Exception {
        return null;
    }
}
