/*
 * Supplies the pages of processes waiting for the user's check to the MVC list helper. refresh
 * resets the page counter to 1 and loadMore advances it, and both pass the page to requestData,
 * which asks the server for 15 items with an empty title filter. The callback hands each page to
 * the ResponseSender, and hasMore decides from the size of the last page. On failure the counter
 * is stepped back so the same page is asked for again.
 */
package com.quadebex.mtym.module.process.not;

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

/**
 *
 *         我的未审核
 */
public class ProcessUnauditedDataSource implements IAsyncDataSource<List<Process>> {
    /**
     * One-based number of the page most recently requested; refresh sets it to 1 and loadMore
     * increments it before the request starts.
     */
    private int mPageIndex = 1;
    private List<Process> mEntityList = new ArrayList<>();
    private String mParentId;

    @Override
    public RequestHandle refresh(final ResponseSender responseSender) throws Exception {
        mPageIndex = 1;
        return requestData(responseSender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender responseSender) throws Exception {
        ++mPageIndex;
        return requestData(responseSender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // A full page suggests more may follow: a last page of 15 gives true, a page of 7 gives
        // false. If the final page holds exactly 15, one more request is made and it returns an
        // empty page.
        return mEntityList != null && mEntityList.size() >= 15;
    }

    private RequestHandle requestData(final ResponseSender responseSender, final int page_index) {
        // The callback runs later, so this method returns before any data arrives. page_index is
        // captured so the callback can tell whether mPageIndex has moved on since this request.
        NetApi.process.getMyNeedToCheckProcessList("","" + page_index, "" + 15, new NoHttpCallback<ProcessListResponse>() {
            @Override
            public void run(ProcessListResponse processListResponse) {
                if (processListResponse != null && processListResponse.status == 0) {
                    // mEntityList holds only the most recent page and is replaced, not
                    // appended. Null data counts as an empty page.
                    mEntityList = processListResponse.getData() != null
                            ? processListResponse.getData() : new ArrayList<Process>();
                    responseSender.sendData(mEntityList);
                } else {
                    // A null response or a non-zero status is reported as an error and does not
                    // send data.
                    if (page_index > 1 && mPageIndex == page_index) mPageIndex--;
                    responseSender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(ProcessListResponse processListResponse) {
                // Transport failures use the same rollback and error message as a bad status.
                if (page_index > 1 && mPageIndex == page_index) mPageIndex--;
                responseSender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        // This handle is built without any reference to the request started above.
        return new ApiRequestHandle();
    }

    public void setRefresh(String id) {
        mParentId = id;
    }

}
