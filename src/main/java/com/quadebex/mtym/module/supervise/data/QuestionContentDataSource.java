/*
 * Lists supervision records of one type, twenty per page, from getSupervisionListByType.
 * setRefresh stores the type id that every later request sends. refresh and loadMore then set the
 * page index and call requestData. Its callback stores and sends the page, or reports an error and
 * rolls the index back.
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

public class QuestionContentDataSource implements IAsyncDataSource<ArrayList<Supervise>> {
    /**
     * Keeps only the latest page. Null data counts as an empty page; a nonzero status keeps the
     * previous one here and is sent as an error.
     */
    ArrayList<Supervise> entityList = new ArrayList<>();
    private int mPageIndex;
    /**
     * Type id passed with each request; it stays as set by setRefresh until changed.
     */
    private String mTypeId;

    @Override
    public RequestHandle refresh(ResponseSender<ArrayList<Supervise>> sender) throws Exception {

        mPageIndex = 0;

        return requestData(sender, mPageIndex);

    }

    @Override
    public RequestHandle loadMore(ResponseSender<ArrayList<Supervise>> sender) throws Exception {

        // Advanced before the request and rolled back when the request fails.
        mPageIndex++;
        Log.i("refresh", "refresh>>>>>>>> = " + mPageIndex);
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // The page size here is 20, so paging stops once a page brings fewer than 20 items.
        return (entityList != null && entityList.size() >= 20);
    }

    private RequestHandle requestData(final ResponseSender<ArrayList<Supervise>> sender, int pageIndex) {

        // The offset is the page times twenty, so page 2 sends offset "40" and count "20".
        NetApi.supervisionType.getSupervisionListByType(mTypeId, String.valueOf(pageIndex * 20),
                String.valueOf(20), new NoHttpCallback<SuperviseResponse>() {
                    @Override
                    public void run(SuperviseResponse t) {
                        if (t != null) {
                            if (t.status == 0) {
                                entityList = t.data != null ? t.data : new ArrayList<Supervise>();
                                sender.sendData(entityList);
                            } else {
                                // Only pages above 0 roll back, and only when no refresh or newer
                                // loadMore has changed mPageIndex since this request began.
                                if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                                sender.sendError(new ApiException("服务器错误，请稍后再试"));
                            }
                        } else {
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }

                    }

                    @Override
                    public void onFailed(SuperviseResponse t) {
                        // A failure is sent as the same fixed ApiException as a bad status, with
                        // the same rollback.
                        if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                });

        return new ApiRequestHandle();
    }

    /**
     * Call before refresh so the first request already carries the type id; this method does not
     * itself start a request.
     */
    public void setRefresh(String typeId) {
            mTypeId = typeId;
    }
}
