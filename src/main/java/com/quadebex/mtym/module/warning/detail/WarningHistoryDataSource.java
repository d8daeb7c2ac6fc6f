/*
 * Pages through the warning history for one index id, 20 items at a time, for an MVC helper.
 * refresh resets the page counter to 0, loadMore advances it, and requestData turns the page into
 * an offset and passes the response list, or an error, to the sender. mPageIndex is shared by
 * these calls. A failed request for a later page rolls the counter back, so the next loadMore asks
 * for the same page again. hasMore judges only from the last page received, and setRefresh picks
 * the id used by the following requests.
 */
package com.quadebex.mtym.module.warning.detail;

import android.util.Log;

import com.blankj.utilcode.util.ToastUtils;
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

public class WarningHistoryDataSource implements IAsyncDataSource<List<Warning>> {

    /**
     * Id sent with every request; it stays 0 until setRefresh is called.
     */
    private int mIndexId;

    /**
     * Holds only the most recently received page, not everything loaded so far, because each
     * successful response replaces it.
     */
    private List<Warning> mEntityList = new ArrayList<>();
    /**
     * Zero-based number of the latest page requested; the offset sent to the server is this value
     * times 20.
     */
    private int mPageIndex;

    @Override
    public RequestHandle refresh(ResponseSender<List<Warning>> sender) throws Exception {
        // Resetting here makes the next loadMore ask for page 1.
        mPageIndex = 0;

        return requestData(sender, 0);
    }


    @Override
    public RequestHandle loadMore(ResponseSender<List<Warning>> sender) throws Exception {
        // The counter moves before the request is sent, and the failure paths in requestData undo
        // it.
        mPageIndex++;
        Log.i("refresh", "refresh>>>>>>>> = " + mPageIndex);
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // Only a full last page suggests more: 20 items gives true and 13 gives false, so paging
        // stops after a short or empty page.
        return mEntityList != null && mEntityList.size() >= 20;
    }

    private RequestHandle requestData(final ResponseSender<List<Warning>> sender, int pageIndex) {

        // Offset is pageIndex times 20 with a limit of 20, so page 2 asks for items 40 to 59.
        NetApi.warningCenter.getWaringHistory(mIndexId, pageIndex * 20, 20, new NoHttpCallback<WarningListResponse>() {

            @Override
            public void run(WarningListResponse response) {
                if (response != null) {
                    if (response.getStatus() == 0) {
                        // When data is null, an empty list is sent and paging ends.
                        mEntityList = response.getData() != null ? response.getData() : new ArrayList<>();
                        sender.sendData(mEntityList);
                    } else {
                        // Rolls back only if no later refresh or loadMore has moved mPageIndex
                        // since, and never for page 0.
                        if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                        sender.sendError(new ApiException(response.getMsg()));
                    }
                } else {
                    if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(WarningListResponse response) {
                // A network failure gives a null response.
                String msg = response != null ? response.getMsg() : "服务器错误，请稍后再试";
                // Unlike the error branches in run, a failure also shows a toast before the error
                // is sent.
                ToastUtils.showShort(msg);
                if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex--;
                sender.sendError(new ApiException(msg));
            }
        });

        // The handle is created without any reference to the request above.
        return new ApiRequestHandle();
    }


    /**
     * Only stores the id; it neither resets paging nor starts a load.
     */
    public void setRefresh(int indexId) {
        mIndexId = indexId;
    }

}
