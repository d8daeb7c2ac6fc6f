/*
 * Pages the submitToMeSupervision endpoint ten records at a time for an IAsyncDataSource list.
 * refresh and loadMore set the page index before requestData sends the request. Any non-null
 * response is delivered as data, and a nonzero status or null data becomes an empty page. Only a
 * null response or a failed call rolls the index back and sends an error. A failed call also shows
 * a network-error toast.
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

public class SubmitToMeDataSource implements IAsyncDataSource<ArrayList<Supervise>> {
    /**
     * Only the newest page is kept. A nonzero status or null data sends an empty page.
     */
    ArrayList<Supervise> entityList = new ArrayList<>();
    /**
     * Zero-based page; multiplied by ten it gives the request offset.
     */
    private int mPageIndex;

    @Override
    public RequestHandle refresh(ResponseSender<ArrayList<Supervise>> sender) throws Exception {

        mPageIndex = 0;

        return requestData(sender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<ArrayList<Supervise>> sender) throws Exception {

        // Incremented before requesting and rolled back if the request fails.
        mPageIndex++;
        Log.i("refresh", "refresh>>>>>>>> = " + mPageIndex);
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // An error status stores an empty page, which also ends paging; otherwise ten or more
        // items keep paging open.
        return (entityList != null && entityList.size() >= 10);
    }

    private RequestHandle requestData(final ResponseSender<ArrayList<Supervise>> sender, final int pageIndex) {

        // Page 1 asks for offset "10" with count "10".
        NetApi.supervision.submitToMeSupervision(String.valueOf(pageIndex * 10),
                String.valueOf(10), new NoHttpCallback<SuperviseResponse>() {
                    @Override
                    public void run(SuperviseResponse t) {
                        if (t != null) {

                            if (t.status == 0 && t.data != null) {
                                entityList = t.data;
                            } else {
                                // A fresh empty list, so the sender gets no items and the index
                                // stays on the requested page.
                                entityList = new ArrayList<>();
                            }

                            sender.sendData(entityList);

                        } else {
                            // Rolls back only above page 0, and only if the index still matches
                            // this request, so a refresh issued meanwhile keeps its 0.
                            if (pageIndex > 0 && mPageIndex == pageIndex) {
                                mPageIndex--;
                            }
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }
                    }

                    @Override
                    public void onFailed(SuperviseResponse t) {
                        MSToast.show(AppContext.getString(R.string.network_error));
                        // Failure is also reported to the sender, not just shown as a toast.
                        if (pageIndex > 0 && mPageIndex == pageIndex) {
                            mPageIndex--;
                        }
                        // The exception carries the fixed message, not the network-error text used
                        // for the toast.
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                });

        // Not tied to the NoHttp call; results arrive through the sender.
        return new ApiRequestHandle();
    }
}
