/*
 * Pages the user's sent notices from NetApi.notice, 15 per request, turning each page index into
 * an item offset. refresh restarts at page 0, and loadMore asks for the page after the last one
 * that loaded. The callback keeps only the latest page in mEntityList and advances mPageIndex only
 * on a status-0 reply. hasMore reads that same list, so it reflects the most recent page alone.
 */
package com.quadebex.mtym.module.notice.mynotice;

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

public class MyNoticeDataSource implements IAsyncDataSource<List<NoticeSystem>> {

    /**
     * Index of the last page that loaded successfully; loadMore requests one past it.
     */
    private int mPageIndex;
    private static final int PAGE_SIZE = 15;
    private List<NoticeSystem> mEntityList = new ArrayList<>();
    @Override
    public RequestHandle refresh(ResponseSender<List<NoticeSystem>> sender) throws Exception {
        mPageIndex = 0;
        return requestData(sender, 0);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<NoticeSystem>> sender) throws Exception {
        Log.i("refresh", "refresh>>>>>>>> = "+(mPageIndex + 1));
        return requestData(sender, mPageIndex + 1);
    }

    @Override
    public boolean hasMore() {
        // True when the latest page came back full: 15 items means another page may exist, while 7
        // means the end was reached.
        return mEntityList != null && mEntityList.size() >= PAGE_SIZE;
    }

    private RequestHandle requestData(final ResponseSender<List<NoticeSystem>> sender, final int pageIndex) {
        // The offset is pageIndex times PAGE_SIZE, so page 2 asks for 15 items starting at item
        // 30.
        NetApi.notice.getUsersendNotice(pageIndex * PAGE_SIZE, PAGE_SIZE, new NoHttpCallback<NoticeSystemResponse>() {
            @Override
            public void run(NoticeSystemResponse value) {
                if (value == null) {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    return;
                }
                // The list is cleared and refilled only on status 0. Any other status sends an
                // error.
                if (value.status == 0) {
                    // Set only here, so a failed loadMore leaves the index alone and the next
                    // loadMore asks for the same page again.
                    mPageIndex = pageIndex;
                    mEntityList.clear();
                    if (value.data != null){
                        mEntityList.addAll(value.data);
                    }
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    return;
                }
                // The same list instance is sent on every success and is cleared again on the next
                // successful page.
                sender.sendData(mEntityList);
            }
            @Override
            public void onFailed(NoticeSystemResponse value) {
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        return new ApiRequestHandle();
    }
}
