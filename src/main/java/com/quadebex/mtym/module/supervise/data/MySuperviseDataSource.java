/*
 * Serves the mySupervisionsList endpoint page by page, ten records per page, to an
 * IAsyncDataSource consumer. refresh sets page 0 and loadMore the next page before requestData
 * fires the request. On status 0 the callback replaces entityList and sends it. Otherwise it sends
 * an ApiException and undoes the page advance, so a retry repeats the same page.
 */
package com.quadebex.mtym.module.supervise.data;

import android.util.Log;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.supervise.bean.Supervise;
import com.quadebex.mtym.module.supervise.bean.SuperviseResponse;

import java.util.ArrayList;

public class MySuperviseDataSource implements IAsyncDataSource<ArrayList<Supervise>> {
    /**
     * Holds just the last page. Null data counts as an empty page; a nonzero status keeps the
     * earlier page here and is sent as an error.
     */
    ArrayList<Supervise> entityList = new ArrayList<>();
    /**
     * Current zero-based page, which refresh resets and loadMore advances.
     */
    private int mPageIndex;

    @Override
    public RequestHandle refresh(ResponseSender<ArrayList<Supervise>> sender) throws Exception {

        mPageIndex = 0;

        return requestData(sender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<ArrayList<Supervise>> sender) throws Exception {

        // Incremented before the call and decremented when the call fails.
        mPageIndex++;
        Log.i("refresh", "refresh>>>>>>>> = " + mPageIndex);
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // Paging continues while the last good page came back full, with ten or more items.
        return (entityList != null && entityList.size() >= 10);
    }

    private RequestHandle requestData(final ResponseSender<ArrayList<Supervise>> sender, int pageIndex) {

        // The start offset is the page times ten, so page 1 requests "10" with count "10".
        NetApi.supervision.mySupervisionsList(String.valueOf(pageIndex * 10),
                String.valueOf(10), new NoHttpCallback<SuperviseResponse>() {
                    @Override
                    public void run(SuperviseResponse t) {
                        if (t != null) {
                            if (t.status == 0) {
                                entityList = t.data != null ? t.data : new ArrayList<Supervise>();
                                sender.sendData(entityList);
                            } else {
                                // Guarded rollback: it applies to pages above 0 only, and only
                                // when mPageIndex still equals this request's page, so a refresh
                                // issued in the meantime keeps its 0.
                                if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                                sender.sendError(new ApiException("服务器错误，请稍后再试"));
                            }
                        } else {
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }
                    }

                    // Failure is reported to the sender as an error, with no toast.
                    @Override
                    public void onFailed(SuperviseResponse t) {
                        // Network failures use the same fixed message as a bad status.
                        if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                });

        // Returned at once, and it holds no reference to the request.
        return new ApiRequestHandle();
    }
}
