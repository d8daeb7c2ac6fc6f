/*
 * Supplies pages of the current user's checked process list to a refresh/load-more helper. refresh
 * resets the page counter to 1 and loadMore advances it, and both then call requestData.
 * requestData asks NetApi for 15 items of that page with an empty title filter, then reports the
 * page or an error through the sender. The page counter is shared state: a failed load-more rolls
 * it back so the same page is asked for again, and the last page received is kept for hasMore.
 */
package com.quadebex.mtym.module.process.has;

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

public class ProcessAuditedDataSource implements IAsyncDataSource<List<Process>> {
    private List<Process> mEntityList;
    private String mParentId;
    /**
     * 1-based number of the last page requested; it is changed before the request starts, so it
     * already reads 3 while the third page is loading.
     */
    private int mPageIndex = 1;

    public ProcessAuditedDataSource() {
        mEntityList = new ArrayList<>();
    }

    @Override
    public RequestHandle refresh(final ResponseSender<List<Process>> sender) throws Exception {
        mPageIndex = 1;
        return requestData(sender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<Process>> sender) throws Exception {
        mPageIndex += 1;
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // A full page of 15 means another page may exist; a short page, e.g. 7 items, ends paging.
        // Before any response the list is empty, so this is false.
        return mEntityList != null && mEntityList.size() >= 15;
    }

    private RequestHandle requestData(final ResponseSender<List<Process>> sender, final int pageIndex) {

        NetApi.process.getMyCheckedProcessList("", pageIndex + "", 15 + "", new NoHttpCallback<ProcessListResponse>() {
            @Override
            public void run(ProcessListResponse response) {
                if (response != null && response.status == 0) {
                    // The previous page is replaced rather than appended; the fragment's
                    // adapter does the accumulating. Null data is an empty page, so the previous
                    // page is not sent again; a non-zero status is an error.
                    mEntityList = response.getData() != null ? response.getData() : new ArrayList<Process>();
                    sender.sendData(mEntityList);
                } else {
                    // Undo loadMore's increment only if no newer call has moved the counter: page
                    // 3 failing while the counter still reads 3 sets it to 2, so the next loadMore
                    // asks for page 3 again. Page 1 is never rolled back.
                    if (pageIndex > 1 && mPageIndex == pageIndex) mPageIndex--;
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }

            }

            @Override
            public void onFailed(ProcessListResponse response) {
                // Same rollback for a request that fails outright, so a failed load-more can be
                // retried for the same page.
                if (pageIndex > 1 && mPageIndex == pageIndex) mPageIndex--;
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        // The handle is built without any reference to the request started above.
        return new ApiRequestHandle();
    }

    public void setRefresh(String flag) {
        this.mParentId = flag;
    }
}
