/*
 * Paged data source for approval search. refresh starts again at page 0 and loadMore moves one
 * page forward. Both call getMyApplyApproval with offset pageIndex*20, page size 20, the keyword
 * from setRefresh and an empty string on each side of it. Outcomes go back through the
 * ResponseSender, and the latest list is kept for hasMore.
 */
package com.quadebex.mtym.module.approval.search;

import android.util.Log;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.approval.model.bean.Approval;
import com.quadebex.mtym.module.approval.model.response.ApprovalResponse;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;

import java.util.ArrayList;
import java.util.List;

public class ApprovalSearchDataSource implements IAsyncDataSource<List<Approval>> {

    /**
     * Zero-based page; for example page 3 requests items from offset 60.
     */
    private int mPageIndex;
    /**
     * Null until setRefresh runs; every later request reads it.
     */
    private String mKeyword;

    /**
     * Empty at start, so hasMore stays false until a full page arrives.
     */
    private List<Approval> entityList = new ArrayList<>();


    @Override
    public RequestHandle refresh(ResponseSender<List<Approval>> sender) throws Exception {
        mPageIndex = 0;
        return requestData(sender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Approval>> sender) throws Exception {
        // Advanced before the request, so the first loadMore after a refresh asks for offset 20.
        mPageIndex++;
        Log.i("refresh", "load more>>>>>>>> = " + mPageIndex);
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // More pages are reported when the last list held a full page of 20 items or more.
        return entityList != null && entityList.size() >= 20;
    }

    private RequestHandle requestData(final ResponseSender<List<Approval>> sender, final int pageIndex) {
        NetApi.apply.getMyApplyApproval(pageIndex * 20, 20, "", mKeyword, "", new NoHttpCallback<ApprovalResponse>() {
            @Override
            public void onFailed(ApprovalResponse response) {
                // Transport failure is reported with a fixed server-error message.
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }

            @Override
            public void run(ApprovalResponse response) {
                if (response != null) {
                    // Only status 0 counts as success; other statuses forward the server's message
                    // as the error.
                    if (response.getStatus() == 0) {
                        if (response.getData() != null) {
                            // A null data field yields an empty list.
                            entityList = response.getData();
                        } else {
                            entityList = new ArrayList<>();
                        }
                        // The list kept for hasMore is the same one sent to the screen.
                        sender.sendData(entityList);
                    } else {
                        sender.sendError(new ApiException(response.getMsg()));
                    }
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }
        });

        // A handle is returned right away; data arrives later through the callback.
        return new ApiRequestHandle();
    }

    /**
     * Only records the keyword; the request waits for refresh or loadMore.
     */
    public void setRefresh(String key) {
        this.mKeyword = key;
    }
}
