/*
 * Pages through the checked warnings for one type, 20 items per page. refresh resets to page 0 and
 * loadMore moves to the next page. Each request asks the server for offset page*20 and size 20,
 * then passes that page's items to the sender. Only the latest page is kept, and hasMore reports
 * another page when that page came back full. A failed request steps the page counter back, so a
 * retry loads the same page again.
 */
package com.quadebex.mtym.module.warning.has;

import android.util.Log;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.warning.bean.Warning;
import com.quadebex.mtym.module.warning.bean.WarningListResponse;

import java.util.ArrayList;
import java.util.List;

public class WarningHasContentDataSource implements IAsyncDataSource<List<Warning>> {
    private List<Warning> mEntityList = new ArrayList<>();
    /**
     * Zero-based page number; page 2 starts at item 40.
     */
    private int mPageIndex;
    private String mTypeId;

    @Override
    public RequestHandle refresh(final ResponseSender<List<Warning>> sender) throws Exception {
        mPageIndex = 0;
        return requestData(sender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(final ResponseSender<List<Warning>> sender) throws Exception {
        mPageIndex++;
        Log.i("refresh", "refresh>>>>>>>> = " + mPageIndex);
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // Example: a page of 20 items allows another loadMore, and 19 or fewer ends paging; a full
        // last page leads to one more request that returns empty.
        return mEntityList != null && mEntityList.size() >= 20;
    }

    private RequestHandle requestData(final ResponseSender<List<Warning>> sender, int pageIndex) {
        NetApi.warningCenter.getCheckedlist(mTypeId, pageIndex * 20, 20, new NoHttpCallback<WarningListResponse>() {
            @Override
            public void run(WarningListResponse data) {
                if (data != null) {
                    if (data.getStatus() == 0) {
                        // Holds only the latest page. When data is null, an empty list is sent
                        // and paging ends.
                        mEntityList = data.getData() != null ? data.getData() : new ArrayList<>();
                        sender.sendData(mEntityList);
                    } else {
                        // The increment is undone only if no later refresh or loadMore has changed
                        // the counter in the meantime; page 0 is never stepped below zero.
                        if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                        sender.sendError(new ApiException(data.getMsg()));
                    }
                } else {
                    if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(WarningListResponse data) {
                if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        return new ApiRequestHandle();
    }

    /**
     * The type id for the list; set it before refresh.
     */
    public void setRefresh(String ID) {
        mTypeId = ID;
    }


}
