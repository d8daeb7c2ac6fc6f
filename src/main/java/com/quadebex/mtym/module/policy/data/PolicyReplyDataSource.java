/*
 * Pages the replies to one policy comment for a list controller. refresh resets mStart to 0 and
 * loadMore increments it, and both call requestData with mCount and the id last given to
 * setRefresh. The callback turns a null response or a failed request into an error. Otherwise it
 * sends the returned list, or an empty list when the status is non-zero or the data is missing.
 * hasMore returns false in every case, so callers are told there is never a further page.
 */
package com.quadebex.mtym.module.policy.data;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.policy.bean.PolicyComment;
import com.quadebex.mtym.module.policy.bean.response.PolicyCommentResponse;

import java.util.ArrayList;
import java.util.List;

public class PolicyReplyDataSource implements IAsyncDataSource<List<PolicyComment>> {
    private String mId;
    private int mStart = 0;
    private int mCount = 10;

    @Override
    public RequestHandle refresh(ResponseSender<List<PolicyComment>> sender) throws Exception {
        mStart = 0;
        return requestData(sender, mId);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<PolicyComment>> sender) throws Exception {
        // mStart grows by one per call, not by mCount. After a refresh sends "0", the first
        // loadMore sends "1" and the next sends "2".
        mStart++;
        return requestData(sender, mId);
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    private RequestHandle requestData(final ResponseSender<List<PolicyComment>> sender, String id) {
        NetApi.policyComment.policyCommentReplyList(String.valueOf(mStart), String.valueOf(mCount), id, new NoHttpCallback<PolicyCommentResponse>() {
            @Override
            public void run(PolicyCommentResponse bean) {
                List<PolicyComment> data = new ArrayList<>();
                if (bean != null) {
                    // A non-zero status is not reported as an error here: the sender gets an empty
                    // list, as it does when data is null.
                    if (bean.status == 0 && bean.data != null) {
                        data = bean.data;
                    }
                    sender.sendData(data);
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(PolicyCommentResponse bean) {
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        return new ApiRequestHandle();
    }

    /**
     * This only stores the id for later requests and fetches nothing; it must be called before
     * refresh, since mId starts as null.
     */
    public void setRefresh(String id) {
        this.mId = id;
    }
}
