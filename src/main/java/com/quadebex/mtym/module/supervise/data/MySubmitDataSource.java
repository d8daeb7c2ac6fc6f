/*
 * Fetches the mySubmitSupervisions list in pages of ten for a pull-to-refresh list. refresh
 * restarts at page 0, loadMore moves to the next page, and both go through requestData. Its
 * callback replaces the stored page on success. On a nonzero status or a network failure it
 * reports an error and steps the index back so the page can be asked for again.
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

public class MySubmitDataSource implements IAsyncDataSource<ArrayList<Supervise>> {
    /**
     * Keeps only the most recent page. A nonzero status is reported as an error and leaves the
     * earlier page here; null data counts as an empty page.
     */
    ArrayList<Supervise> entityList = new ArrayList<>();
    /**
     * Zero-based page number; the request offset is this value times ten.
     */
    private int mPageIndex;

    @Override
    public RequestHandle refresh(ResponseSender<ArrayList<Supervise>> sender) throws Exception {

        mPageIndex = 0;

        return requestData(sender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<ArrayList<Supervise>> sender) throws Exception {

        // The index moves forward before the request and is moved back when the request fails.
        mPageIndex++;
        Log.i("refresh", "refresh>>>>>>>> = " + mPageIndex);
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // Ten or more items in the last successful page means another page may exist; nine or
        // fewer ends loading.
        return (entityList != null && entityList.size() >= 10);
    }

    private RequestHandle requestData(final ResponseSender<ArrayList<Supervise>> sender, int pageIndex) {

        // Page 3 becomes offset "30" with count "10".
        NetApi.supervision.mySubmitSupervisions(String.valueOf(pageIndex * 10),
                String.valueOf(10), new NoHttpCallback<SuperviseResponse>() {
                    @Override
                    public void run(SuperviseResponse t) {
                        if (t != null) {

                            if (t.status == 0) {
                                entityList = t.data != null ? t.data : new ArrayList<Supervise>();
                                sender.sendData(entityList);
                            } else {
                                // Page 0 is never rolled back. The check on mPageIndex skips the
                                // rollback when a refresh reset the index while this request was
                                // in flight.
                                if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                                sender.sendError(new ApiException("服务器错误，请稍后再试"));
                            }

                        } else {
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }
                    }

                    @Override
                    public void onFailed(SuperviseResponse t) {
                        // A toast is shown and the sender receives an error.
                        MSToast.show(AppContext.getString(R.string.network_error));
                        // Same guarded rollback before the error is sent.
                        if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                        sender.sendError(new ApiException(AppContext.getString(R.string.network_error)));
                    }
                });

        // The handle is not linked to the NoHttp call; data and errors arrive later through the
        // sender.
        return new ApiRequestHandle();
    }
}
