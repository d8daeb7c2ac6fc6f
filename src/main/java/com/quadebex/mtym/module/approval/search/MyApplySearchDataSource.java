/*
 * Supplies pages of the user's applications that match a keyword to the MVC helper. refresh
 * requests page 0 and loadMore requests the next page. Both go through requestData, which asks
 * NetApi for 20 items starting at pageIndex * 20 and, from the callback, sends either the list or
 * an error to the sender. The keyword must be set with setRefresh before refresh. The last list
 * received is kept in entityList, and that list decides hasMore.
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

public class MyApplySearchDataSource implements IAsyncDataSource<List<Approval>> {

    /**
     * Zero-based page number. refresh resets it, and loadMore advances it before it requests.
     */
    private int mPageIndex;
    private String mKeyword;

    private List<Approval> entityList = new ArrayList<>();

    @Override
    public RequestHandle refresh(ResponseSender<List<Approval>> sender) throws Exception {
        mPageIndex = 0;
        return requestData(sender, 0);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Approval>> sender) throws Exception {
        mPageIndex++;
        Log.i("refresh", "load more>>>>>>>> = " + mPageIndex);
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // This is true only when the latest list has at least 20 entries, that is a full page.
        return entityList != null && entityList.size() >= 20;
    }

    private RequestHandle requestData(ResponseSender<List<Approval>> sender, int pageIndex) {
        // The offset is the page number times the page size of 20; for example, page 2 asks for 20
        // items starting at 40.
        NetApi.apply.getMyApplyList(pageIndex * 20, 20, mKeyword, new NoHttpCallback<ApprovalResponse>() {
            @Override
            public void run(ApprovalResponse response) {
                if (response != null) {
                    if (response.getStatus() == 0) {
                        // Null data yields an empty list.
                        if (response.getData() != null) {
                            entityList = response.getData();
                        } else {
                            entityList = new ArrayList<>();
                        }
                        sender.sendData(entityList);
                    } else {
                        // A non-zero status passes the server's own message on as the error.
                        sender.sendError(new ApiException(response.getMsg()));
                    }
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(ApprovalResponse response) {
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        // Returned at once; the result reaches the helper later through the sender.
        return new ApiRequestHandle();
    }

    public void setRefresh(String keyword) {
        mKeyword = keyword;
    }
}
