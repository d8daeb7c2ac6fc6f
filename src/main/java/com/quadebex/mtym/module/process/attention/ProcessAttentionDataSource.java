/*
 * Supplies paged lists of processes to the MVC helper. refresh resets the page to 1 and loadMore
 * advances it, and both hand off to requestData, which asks NetApi.processAttention for 15 items
 * of that page with an empty search text. The callback stores the received page in mEntityList,
 * which hasMore reads to decide whether another page may follow. On a bad status or a failed
 * request, the page counter is stepped back so that the next loadMore asks for the same page
 * again.
 */
package com.quadebex.mtym.module.process.attention;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.process.model.bean.Process;
import com.quadebex.mtym.module.process.model.response.ProcessListResponse;

import java.util.ArrayList;
import java.util.List;

public class ProcessAttentionDataSource implements IAsyncDataSource<List<Process>> {
    private int mPageIndex = 1;
    private List<Process> mEntityList = new ArrayList<>();
    private String mParentId;

    @Override
    public RequestHandle refresh(final ResponseSender<List<Process>> s) throws Exception {
        mPageIndex = 1;
        return requestData(s, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<Process>> s) throws Exception {
        mPageIndex++;
        return requestData(s, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // Only the last received page counts: 15 items means more may follow, while 14 or fewer
        // (or an empty page) ends paging.
        return mEntityList != null && mEntityList.size() >= 15;
    }

    private RequestHandle requestData(final ResponseSender<List<Process>> sender, final int pageIndex) {
        NetApi.processAttention.listProcessAttention("", String.valueOf(pageIndex), String.valueOf(15), new NoHttpCallback<ProcessListResponse>() {
            @Override
            public void run(ProcessListResponse response) {
                if (response != null && response.status == 0) {
                    // Null data counts as an empty page, so the previous page is not sent again.
                    mEntityList = response.getData() != null ? response.getData() : new ArrayList<Process>();
                    sender.sendData(mEntityList);
                } else {
                    // Rolls back only if no later refresh or loadMore has moved mPageIndex since
                    // this request started, and never below page 1. For example, a failed page 3
                    // with mPageIndex still 3 resets it to 2.
                    if (pageIndex > 1 && mPageIndex == pageIndex) mPageIndex--;
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(ProcessListResponse response) {
                if (pageIndex > 1 && mPageIndex == pageIndex) mPageIndex--;
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        // The returned handle is built without any reference to the request started above.
        return new ApiRequestHandle();
    }

    public void setRefresh(String parentId) {
        mParentId = parentId;
    }
}
