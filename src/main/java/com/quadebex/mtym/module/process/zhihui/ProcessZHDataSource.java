/*
 * Supplies pages of process items to an asynchronous list helper. refresh restarts at page 1,
 * loadMore asks for the next page, and hasMore reports whether another page may exist. Both go
 * through requestData, which asks NetApi for a page of 15 items with an empty search key and hands
 * the outcome to the sender from the callback. The page counter moves before each request and is
 * rolled back when a later page fails, so a retry asks for the same page again.
 */
package com.quadebex.mtym.module.process.zhihui;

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

public class ProcessZHDataSource implements IAsyncDataSource<List<Process>> {

    private String mParentId;
    private int mPageIndex = 1;
    /**
     * Holds only the last page received, not the growing list; the receiving adapter accumulates
     * pages.
     */
    private List<Process> mEntityList = new ArrayList<>();

    @Override
    public RequestHandle refresh(ResponseSender<List<Process>> sender) throws Exception {
        mPageIndex = 1;
        return requestData(sender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Process>> sender) throws Exception {
        // Incremented before the request; the callbacks undo this if the request fails.
        mPageIndex++;
        return requestData(sender, mPageIndex);
    }

    /**
     * Because mEntityList is the last page only, a second page of 7 items makes this false even
     * after a full first page.
     */
    @Override
    public boolean hasMore() {
        // a full page of 15 items means more may follow
        return mEntityList != null && mEntityList.size() >= 15;
    }

    private RequestHandle requestData(ResponseSender<List<Process>> sender, final int pageIndex) {
        NetApi.processNotify.getNotifyProcessList("", String.valueOf(pageIndex), String.valueOf(15), new NoHttpCallback<ProcessListResponse>() {
            @Override
            public void run(ProcessListResponse result) {
                // A non-zero status is an error. Null data counts as an empty page, so the last
                // received list is not sent again.
                if (result.status != 0) {
                    // Rolls back only when this response is for the page still current and beyond
                    // the first. If page 3 fails while mPageIndex is 3, it drops to 2, so the next
                    // loadMore asks for 3 again.
                    if (pageIndex > 1 && mPageIndex == pageIndex) mPageIndex--;
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    return;
                }
                mEntityList = result.getData() != null ? result.getData() : new ArrayList<Process>();
                sender.sendData(mEntityList);
            }

            @Override
            public void onFailed(ProcessListResponse result) {
                // Same rollback as the error-status branch above.
                if (pageIndex > 1 && mPageIndex == pageIndex) mPageIndex--;
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        return new ApiRequestHandle();
    }

    public void setRefresh(String parentId) {
        this.mParentId = parentId;
    }
}
