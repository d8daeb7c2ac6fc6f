/*
 * Supplies search results to the search screen's MVC helper. setRefresh stores a parent id and a
 * search name, and refresh sends both to the bulletin search call. The callback then passes the
 * resulting list, or an error, to the sender. There is no paging: hasMore is always false.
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

public class ReportSearchDataSource implements IAsyncDataSource<List<Report>> {

    /**
     * Both fields are set by setRefresh, and refresh uses whatever values were stored last.
     */
    private String mId;
    private String mName;

    @Override
    public RequestHandle refresh(ResponseSender<List<Report>> sender) throws Exception {
        return requestData(sender, mId, mName);
    }

    /**
     * Returns a new ApiRequestHandle at once; the result arrives later through the callback's
     * sender.
     */
    private RequestHandle requestData(final ResponseSender<List<Report>> sender, String parentkey, String fileParentkey) {
        NetApi.bulletin.seachBulletin(parentkey, fileParentkey, new NoHttpCallback<ReportResponse>() {
            @Override
            public void onFailed(ReportResponse bulletResponse) {
                // A failure both shows a network_error toast and sends an ApiException with the
                // same text to the helper.
                MSToast.show(AppContext.getString(R.string.network_error));
                sender.sendError(new ApiException(AppContext.getString(R.string.network_error)));
            }

            @Override
            public void run(ReportResponse bulletResponse) {
                List<Report> tempDailyList = new ArrayList<>();
                // A non-null reply with a non-zero status or null data still sends an empty list
                // rather than an error. Only a null reply becomes an error.
                if (bulletResponse != null) {
                    if (bulletResponse.status == 0 && bulletResponse.data != null) {
                        tempDailyList = bulletResponse.data;
                    }
                    sender.sendData(tempDailyList);
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }
        });
        return new ApiRequestHandle();
    }

    /**
     * 如果有分页就是true，没有分页就是false, 下面方法能调用
     */
    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Report>> sender) throws Exception {
        return null;
    }

    /**
     * The argument order is id first, then name, stored in mId and mName.
     */
    public void setRefresh(String id, String name) {
        this.mName = name;
        this.mId = id;
    }
}
