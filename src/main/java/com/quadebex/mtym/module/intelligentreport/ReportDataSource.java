/*
 * Supplies report pages to an asynchronous list controller. refresh resets to page 0 and loadMore
 * moves to the next page. Both call requestData, which asks NetApi.bulletin for one page of 10 for
 * the report id and leaf flag stored by setRefresh. On success, the page replaces entityList and
 * is sent on. On any failure, the page index is stepped back and an ApiException goes to the
 * sender. hasMore reports whether the last page came back full.
 */
package com.quadebex.mtym.module.intelligentreport;

import com.prilevex.AppContext;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.module.intelligentreport.bean.Report;
import com.quadebex.mtym.module.intelligentreport.bean.response.ReportResponse;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;

import java.util.ArrayList;
import java.util.List;

public class ReportDataSource implements IAsyncDataSource<List<Report>> {

    private String mIsleaf;
    private String mReportId;
    /**
     * A page index starting at 0, not an item offset.
     */
    private int mStart = 0;
    private int mCount = 10;
    private List<Report> entityList = new ArrayList<>();


    @Override
    public RequestHandle refresh(ResponseSender<List<Report>> responseSender) throws Exception {
        mStart = 0;
        return requestData(responseSender, mReportId, mIsleaf);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Report>> responseSender) throws Exception {
        mStart++;
        return requestData(responseSender, mReportId, mIsleaf);
    }

    @Override
    public boolean hasMore() {
        // A page of 10 gives true and a page of 7 gives false. Before any load the list is empty,
        // so the result is false.
        return entityList.size() >= mCount;
    }


    private RequestHandle requestData(final ResponseSender<List<Report>> sender, String reportId, String isleaf) {
        // The page is captured so a callback can tell whether mStart is still the value it was
        // sent with.
        final int page = mStart;
        String pageNumber = String.valueOf(page);
        String pageSize = String.valueOf(mCount);
        NetApi.bulletin.getBulletins(reportId, isleaf, pageNumber, pageSize, new NoHttpCallback<ReportResponse>() {
                    @Override
                    public void run(ReportResponse response) {
                        if (response != null && response.status == 0 && response.data != null) {
                            // entityList holds only the latest page.
                            entityList = response.data;
                            sender.sendData(entityList);
                        } else {
                            // The index is rolled back only for a page after the first, and only
                            // when no later request has moved mStart; page 0 is never decremented.
                            if (page > 0 && mStart == page) {
                                mStart--;
                            }
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }
                    }

                    @Override
                    public void onFailed(ReportResponse reportResponse) {
                        // A toast is shown and the error is passed on to the sender.
                        MSToast.show(AppContext.getString(R.string.network_error));
                        if (page > 0 && mStart == page) {
                            mStart--;
                        }
                        sender.sendError(new ApiException(AppContext.getString(R.string.network_error)));
                    }
                }

        );
        // The network call is asynchronous; this handle returns before any callback runs.
        return new ApiRequestHandle();
    }

    /**
     * Only stores the ids; the next refresh or loadMore uses them. mStart is not reset here.
     */
    public void setRefresh(String reportId, String isleaf) {
        mReportId = reportId;
        mIsleaf = isleaf;


    }
}
