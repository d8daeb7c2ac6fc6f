/*
 * Loads supervision records from the hasdistributeSupervisions endpoint ten at a time for a list
 * that can be refreshed and paged. refresh and loadMore set the page index and then call
 * requestData. Its asynchronous callback stores the page and hands it to the ResponseSender. On a
 * failed call it rolls the index back and shows a network-error toast.
 */
package com.quadebex.mtym.module.supervise.data;

import android.util.Log;

import com.prilevex.AppContext;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.supervise.bean.Supervise;
import com.quadebex.mtym.module.supervise.bean.SuperviseResponse;

import java.util.ArrayList;

public class DistributedDataSource implements IAsyncDataSource<ArrayList<Supervise>> {
    /**
     * Holds only the latest page. If status is nonzero, the previous page stays here but is not
     * sent again.
     */
    ArrayList<Supervise> entityList = new ArrayList<>();
    /**
     * Zero-based page number shared by refresh, loadMore and the callbacks.
     */
    private int mPageIndex;

    @Override
    public RequestHandle refresh(ResponseSender<ArrayList<Supervise>> sender) throws Exception {

        mPageIndex = 0;

        return requestData(sender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<ArrayList<Supervise>> sender) throws Exception {

        // Advanced before the request and rolled back if the request fails.
        mPageIndex++;
        Log.i("refresh", "refresh>>>>>>>> = " + mPageIndex);
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // True when the last stored page had ten or more items, so a short page ends paging.
        return (entityList != null && entityList.size() >= 10);
    }

    private RequestHandle requestData(final ResponseSender<ArrayList<Supervise>> sender, final int pageIndex) {

        // The offset is the page times ten, so page 2 requests offset "20" with count "10".
        NetApi.supervision.hasdistributeSupervisions(String.valueOf(pageIndex * 10),
                String.valueOf(10), new NoHttpCallback<SuperviseResponse>() {
                    @Override
                    public void run(SuperviseResponse t) {
                        if (t != null) {

                            if (t.status == 0) {
                                entityList = t.data != null ? t.data : new ArrayList<Supervise>();
                                sender.sendData(entityList);
                            } else {
                                // Rolls back only for pages after 0, and only if no refresh or
                                // newer loadMore has moved the index since. A failed page 2
                                // returns the index to 1, so the next loadMore asks for page 2
                                // again.
                                if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                                sender.sendError(new ApiException("服务器错误，请稍后再试"));
                            }

                        } else {
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }
                    }

                    @Override
                    public void onFailed(SuperviseResponse t) {
                                // Shows a toast and passes the error to the sender.
                                MSToast.show(AppContext.getString(R.string.network_error));
                                // Same rollback rule as for a nonzero status.
                                if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                                sender.sendError(new ApiException(AppContext.getString(R.string.network_error)));
                    }
                });

        // The returned handle holds no reference to the queued call, so results reach the caller
        // only through the sender.
        return new ApiRequestHandle();
    }
}
