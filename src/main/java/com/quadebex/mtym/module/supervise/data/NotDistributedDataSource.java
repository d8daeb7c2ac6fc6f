/*
 * Pages supervision records from the hasNotdistributeSupervisions endpoint in blocks of ten. The
 * page index is shared between refresh, loadMore and the asynchronous callback built in
 * requestData. The caller changes the index before the request. The callback restores it if the
 * server answers with a nonzero status or the call fails, so the next loadMore requests the same
 * page. No toast is shown on failure.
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

public class NotDistributedDataSource implements IAsyncDataSource<ArrayList<Supervise>> {
    /**
     * Only the newest page lives here. Null data counts as an empty page; a nonzero status keeps
     * the previous page here and is sent as an error.
     */
    ArrayList<Supervise> entityList = new ArrayList<>();
    /**
     * Page number starting at 0, multiplied by ten to get the request offset.
     */
    private int mPageIndex;

    @Override
    public RequestHandle refresh(ResponseSender<ArrayList<Supervise>> sender) throws Exception {

        mPageIndex = 0;

        return requestData(sender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<ArrayList<Supervise>> sender) throws Exception {

        // Moves to the next page before requesting and is restored if the request fails.
        mPageIndex++;
        Log.i("refresh", "refresh>>>>>>>> = " + mPageIndex);
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // A page of fewer than ten items means the end has been reached.
        return (entityList != null && entityList.size() >= 10);
    }

    private RequestHandle requestData(final ResponseSender<ArrayList<Supervise>> sender, int pageIndex) {

        // For example, page 4 sends offset "40" and count "10".
        NetApi.supervision.hasNotdistributeSupervisions(String.valueOf(pageIndex * 10),
                String.valueOf(10), new NoHttpCallback<SuperviseResponse>() {
                    @Override
                    public void run(SuperviseResponse t) {
                        if (t != null) {

                            if (t.status == 0) {
                                entityList = t.data != null ? t.data : new ArrayList<Supervise>();
                                sender.sendData(entityList);
                            } else {
                                // The index is lowered only if it is above 0 and still equals this
                                // request's page, so an overlapping refresh is not undone.
                                if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                                sender.sendError(new ApiException("服务器错误，请稍后再试"));
                            }

                        } else {
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }
                    }

                    // Failure is reported to the sender as an error.
                    @Override
                    public void onFailed(SuperviseResponse t) {
                        // Rolled back under the same guard as for a nonzero status.
                        if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                });

        // Created independently of the network call, which completes later through the callback.
        return new ApiRequestHandle();
    }
}
