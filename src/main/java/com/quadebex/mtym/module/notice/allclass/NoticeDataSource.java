/*
 * Fetches notices of one type from NetApi, 15 at a time, for MVCUltraHelper's refresh and
 * load-more calls. mPageIndex tracks the last requested page and is stepped back when a request
 * fails. mEntityList holds only the most recent page, and hasMore reads its size to decide whether
 * paging goes on.
 */
package com.quadebex.mtym.module.notice.allclass;

import android.util.Log;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.bean.NoticeSystem;
import com.quadebex.mtym.model.response.NoticeSystemResponse;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;

import java.util.ArrayList;
import java.util.List;

public class NoticeDataSource implements IAsyncDataSource<List<NoticeSystem>> {

    private int mPageIndex;
    private String mTypeId;
    private List<NoticeSystem> mEntityList = new ArrayList<>();

    NoticeDataSource(String mTypeId) {
        this.mTypeId = mTypeId;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<NoticeSystem>> sender) throws Exception {
        mPageIndex = 0;
        return requestData(sender, 0);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<NoticeSystem>> sender) throws Exception {
        // For example, after page 0, the next loadMore requests page 1, which starts at offset 15.
        mPageIndex++;
        Log.i("refresh","refresh>>>>>>>> = "+mPageIndex);
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // A page with fewer than 15 items ends paging. Before any response arrives, the list is
        // empty, so this returns false.
        return mEntityList != null && mEntityList.size() >= 15;
    }

    private RequestHandle requestData(ResponseSender<List<NoticeSystem>> sender, int pageIndex) {
        // The offset is mPageIndex times 15 and the limit is 15; for example, page 2 requests
        // items 30 to 44.
        NetApi.notice.getNoticeListByType(mTypeId, mPageIndex * 15, 15, new NoHttpCallback<NoticeSystemResponse>() {
            @Override
            public void run(NoticeSystemResponse entity) {
                if (entity != null) {
                    if (entity.status == 0) {
                        // The list is cleared on every success, so the sender gets only this page;
                        // the fragment's data adapter does the appending.
                        mEntityList.clear();
                        if (entity.data != null)
                            mEntityList.addAll(entity.data);
                        sender.sendData(mEntityList);
                    } else {
                        // On an error status, a null response or a failure, a load-more rolls
                        // mPageIndex back to the previous page, so the next loadMore asks for the
                        // same page again. For example, a failed page 3 resets it to 2. A failed
                        // refresh keeps it at 0.
                        if (pageIndex > 0) mPageIndex = pageIndex - 1;
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                } else {
                    if (pageIndex > 0) mPageIndex = pageIndex - 1;
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(NoticeSystemResponse entity) {
                if (pageIndex > 0) mPageIndex = pageIndex - 1;
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        return new ApiRequestHandle();
    }

    /**
     * Replaces the type id that later requests use.
     */
    public void setRefresh(String aid) {
        mTypeId = aid;
    }
}
