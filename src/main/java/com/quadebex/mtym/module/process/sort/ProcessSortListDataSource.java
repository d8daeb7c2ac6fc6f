/*
 * Supplies pages of process records to the list helper's refresh and load-more calls, keeping the
 * filter set by setRefresh and a one-based page counter. refresh resets the page to 1 and loadMore
 * advances it. Both go through requestData, which queries the user-related process list when no
 * Recommend is set and the tag search otherwise. Each callback sends only the newest page to the
 * sender, and the size of that page decides hasMore. When a load-more fails, the counter steps
 * back so the same page is asked for again. setRefresh must run before the first refresh for the
 * filter to apply.
 */
package com.quadebex.mtym.module.process.sort;

import android.util.Log;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.response.ProcessSortListResponse;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.process.model.bean.Recommend;

import java.util.ArrayList;
import java.util.List;

public class ProcessSortListDataSource implements IAsyncDataSource<List<ProcessSortListResponse.DataBean>> {

    /**
     * These filter values go with every request; a null recommend selects the keyword endpoint.
     */
    private String keyWord, deptId;
    private Recommend recommend;
    /**
     * The page number is one-based, and each request reads it at call time.
     */
    private int mPageIndex;
    /**
     * Holds only the last page received, not the accumulated list.
     */
    private List<ProcessSortListResponse.DataBean> mEntityList = new ArrayList<>();

    @Override
    public RequestHandle refresh(ResponseSender<List<ProcessSortListResponse.DataBean>> sender) throws Exception {
        mPageIndex = 1;
        return requestData(sender);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<ProcessSortListResponse.DataBean>> sender) throws Exception {
        mPageIndex += 1;
        Log.i("refresh", "refresh>>>>>>>> = " + mPageIndex);
        return requestData(sender);
    }

    @Override
    public boolean hasMore() {
        // A page of 20 or more items counts as full, so another page is assumed; a shorter or
        // empty page ends paging.
        return mEntityList != null && mEntityList.size() >= 20;
    }

    private RequestHandle requestData(ResponseSender<List<ProcessSortListResponse.DataBean>> sender) {
        if (recommend == null) {
            keywordSearch(sender);
        } else {
            tagIdSearch(sender);
        }
        // The returned handle is newly created and is not linked to the network call started
        // above.
        return new ApiRequestHandle();
    }

    private void keywordSearch(ResponseSender<List<ProcessSortListResponse.DataBean>> sender) {
        // Captures the page this request asks for, so the callback can tell whether the counter
        // has moved since.
        final int pageIndex = mPageIndex;
        NetApi.process.getRelatedToMeProcessList(App.EASEUSER.getCompanyid(), App.EASEUSER.getUserid(), mPageIndex,
                keyWord, deptId, new NoHttpCallback<ProcessSortListResponse>() {
                    @Override
                    public void onFailed(ProcessSortListResponse response) {
                        // Rollback example: loadMore moved the page to 3 and the request fails, so
                        // the counter returns to 2 and the next loadMore asks for 3 again. Page 1
                        // is never rolled back, and neither is a counter that a later refresh or
                        // loadMore has already changed.
                        if (pageIndex > 1 && mPageIndex == pageIndex) mPageIndex--;
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }

                    @Override
                    public void run(ProcessSortListResponse response) {
                        if (response != null) {
                            if (response.getStatus() == 0) {
                                // Null data counts as an empty page, so the previous page is not sent again.
                                mEntityList = response.getData() != null ? response.getData()
                                        : new ArrayList<ProcessSortListResponse.DataBean>();
                                // The sender gets this page alone; the receiving side decides
                                // whether to replace or append.
                                sender.sendData(mEntityList);
                            } else {
                                // A non-zero status rolls the page back as in onFailed and passes
                                // on the server's message.
                                if (pageIndex > 1 && mPageIndex == pageIndex) mPageIndex--;
                                sender.sendError(new ApiException(response.getMsg()));
                            }
                        } else {
                            // A null response sends the fixed error message and leaves the page
                            // counter as it is.
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }
                    }
                });
    }

    private void tagIdSearch(ResponseSender<List<ProcessSortListResponse.DataBean>> sender) {
        // Page capture and rollback work as in keywordSearch; only the endpoint and its tag type
        // and id arguments differ.
        final int pageIndex = mPageIndex;
        NetApi.process.searchProcessList(keyWord, deptId, recommend.getTagType(), recommend.getId(), mPageIndex,
                new NoHttpCallback<ProcessSortListResponse>() {
                    @Override
                    public void onFailed(ProcessSortListResponse response) {
                        if (pageIndex > 1 && mPageIndex == pageIndex) mPageIndex--;
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }

                    @Override
                    public void run(ProcessSortListResponse response) {
                        if (response != null) {
                            if (response.getStatus() == 0) {
                                // Null data counts as an empty page, so the previous page is not sent again.
                                mEntityList = response.getData() != null ? response.getData()
                                        : new ArrayList<ProcessSortListResponse.DataBean>();
                                sender.sendData(mEntityList);
                            } else {
                                if (pageIndex > 1 && mPageIndex == pageIndex) mPageIndex--;
                                sender.sendError(new ApiException(response.getMsg()));
                            }
                        } else {
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }
                    }
                });
    }

    public void setRefresh(String keyword, String deptId) {
        setRefresh(keyword, deptId, null);
    }

    /**
     * Only stores the filter; nothing is requested until refresh or loadMore runs.
     */
    public void setRefresh(String keyword, String deptId, Recommend recommend) {
        this.keyWord = keyword;
        this.deptId = deptId;
        this.recommend = recommend;
    }
}
