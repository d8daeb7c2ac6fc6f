/*
 * Searches published but undistributed policies, one page at a time, for a list controller. While
 * the search text set by setRefresh is empty, requestData answers at once with an empty list and
 * makes no request. Otherwise refresh resets mStart to 0 and loadMore increments it before the
 * request is sent. On a bad status or a failed request, the callback rolls mStart back so that a
 * retry asks for the same page again. entityList holds the last page received, and hasMore reports
 * whether that page was full.
 */
package com.quadebex.mtym.module.policy.data;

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
import com.quadebex.mtym.module.policy.bean.Policy;
import com.quadebex.mtym.module.policy.bean.response.PolicyResponse;

import java.util.ArrayList;
import java.util.List;

public class PolicyUnassignedDataSource implements IAsyncDataSource<List<Policy>> {
    private int mStart = 0;
    private int mCount = 20;
    private String mSearch = "";
    /**
     * The last page delivered, shared by the callback and hasMore; a response with null data
     * leaves it unchanged.
     */
    private List<Policy> entityList = new ArrayList<>();

    @Override
    public RequestHandle refresh(ResponseSender<List<Policy>> sender) throws Exception {
        mStart = 0;
        return requestData(sender);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Policy>> sender) throws Exception {
        mStart++;
        return requestData(sender);
    }

    @Override
    public boolean hasMore() {
        // A full page suggests more may follow. With mCount 20, a page of 20 gives true and a page
        // of 13 gives false.
        return entityList.size() >= mCount;
    }

    private RequestHandle requestData(final ResponseSender<List<Policy>> sender) {
        // Records the page this request was made for, so the callback can tell whether another
        // refresh or loadMore has moved mStart since.
        final int start = mStart;
        if ("".equals(mSearch)) {
            sender.sendData(new ArrayList<>());
        } else {
            NetApi.policy.getPublishNoDistributeList(String.valueOf(mStart), String.valueOf(mCount), mSearch, new NoHttpCallback<PolicyResponse>() {
                @Override
                public void run(PolicyResponse bean) {
                    if (bean != null && bean.status == 0) {
                        // On missing data, entityList keeps the previous page and that page is
                        // sent again. A non-zero status is an error.
                        if (bean.data != null)
                            entityList = bean.data;

                        sender.sendData(entityList);
                    } else {
                        // The step is undone only if mStart is still this request's page, and
                        // never from page 0. A failed loadMore from 1 to 2 puts mStart back to 1,
                        // while a failed refresh leaves it at 0.
                        if (start > 0 && mStart == start) mStart--;
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                }

                @Override
                public void onFailed(PolicyResponse bean) {
                    if (start > 0 && mStart == start) mStart--;
                    // Unlike a bad status, a failed request also shows a toast before the error is
                    // sent.
                    MSToast.show(AppContext.getString(R.string.network_error));
                    sender.sendError(new ApiException(AppContext.getString(R.string.network_error)));
                }
            });
        }
        return new ApiRequestHandle();
    }

    public void setRefresh(String text) {
        this.mSearch = text;
    }
}
