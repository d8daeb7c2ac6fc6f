/*
 * Pages through the processes related to the current user, 15 at a time, for a list helper that
 * supports refresh and load-more. refresh resets to page 1 and loadMore moves to the next page,
 * and both go through requestData, which calls the network API with an empty title filter and
 * answers through the sender. When a load-more fails the page counter is rolled back. The latest
 * page is kept so that hasMore can tell whether another page may exist.
 */
package com.quadebex.mtym.module.process.withme;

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

public class ProcessWithMeDataSource implements IAsyncDataSource<List<Process>> {

    /**
     * One-based number of the most recently requested page.
     */
    private int mPageIndex = 1;
    /**
     * Holds only the latest page received, not everything loaded so far, because each successful
     * response replaces it.
     */
    private List<Process> mEntityList = new ArrayList<>();
    private String mParentId;

    @Override
    public RequestHandle refresh(ResponseSender<List<Process>> sender) throws Exception {
        mPageIndex = 1;
        return requestData(sender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Process>> sender) throws Exception {
        mPageIndex++;
        return requestData(sender, mPageIndex);
    }

    // 是否还有更多数据
    @Override
    public boolean hasMore() {
        // True when the last page was full: a page of 15 gives true and a page of 7 gives false.
        // Before any response the list is empty, so the result is false.
        return mEntityList != null && mEntityList.size() >= 15;
    }

    private RequestHandle requestData(final ResponseSender<List<Process>> sender, final int index) {
        NetApi.process.getRelatedToMeProcessList("", index, 15,
                new NoHttpCallback<ProcessListResponse>() {
                    @Override
                    public void run(ProcessListResponse response) {
                        // A non-zero status is an error. Null data counts as an empty page.
                        if (response.status != 0) {
                            // Undoes the loadMore increment so the next attempt asks for the same
                            // page again, for example from 3 back to 2. It is skipped if a refresh
                            // has reset the counter in the meantime, and it never goes below 1.
                            if (index > 1 && mPageIndex == index) mPageIndex--;
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                            return;
                        }
                        mEntityList = response.getData() != null ? response.getData() : new ArrayList<Process>();
                        sender.sendData(mEntityList);
                    }

                    @Override
                    public void onFailed(ProcessListResponse response) {
                        if (index > 1 && mPageIndex == index) mPageIndex--;
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                });
        // Returned at once, while the result arrives later through the sender.
        return new ApiRequestHandle();
    }

    public void setRefresh(String parentId) {
        mParentId = parentId;
    }
}
