/*
 * Pages through the user's own submitted audit items, ten per request, for the MVC list helper.
 * refresh sets mPageIndex to 0 and loadMore increments it, and both then call requestData with
 * that page. The callback passes a good page to the sender and keeps it in entityList. hasMore
 * decides from entityList whether loadMore should run. A bad response or failure is reported to
 * the sender as an error.
 */
package com.quadebex.mtym.module.audit.data;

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

public class AuditMySubmitDataSource implements IAsyncDataSource<ArrayList<Supervise>> {

    private ArrayList<Supervise> entityList = new ArrayList<>();
    private int mPageIndex;

    @Override
    public RequestHandle refresh(ResponseSender<ArrayList<Supervise>> responseSender) throws Exception {
        mPageIndex = 0;
        return requestData(responseSender, mPageIndex);
    }

    @Override
    public boolean hasMore() {

        // The answer is based only on the last good page: exactly 10 or more items allows another
        // loadMore, and fewer ends paging.
        return entityList != null && entityList.size() >= 10;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<ArrayList<Supervise>> responseSender) throws Exception {
        ++mPageIndex;
        return requestData(responseSender, mPageIndex);
    }

    private RequestHandle requestData(ResponseSender<ArrayList<Supervise>> sender, int pageNum) {
        //请求10条数据
        String offset = String.valueOf(pageNum * 10);
        String count = String.valueOf(10);
        NetApi.audit.mySubmitAudit(offset, count,new NoHttpCallback<SuperviseResponse>() {
            @Override
            public void run(SuperviseResponse response) {

                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        // If the status is non-zero or data is null, an error is sent instead.
                        entityList = response.data;
                        sender.sendData(entityList);
                    } else {
                        // Rolls back a failed loadMore so it can be retried, but only if
                        // mPageIndex still names this page. If a refresh has since set it to 0, it
                        // is left alone.
                        if (pageNum > 0 && mPageIndex == pageNum) mPageIndex--;
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(SuperviseResponse entity) {
                // On failure this shows a toast and sends an error to the sender.
                MSToast.show(AppContext.getString(R.string.network_error));
                if (pageNum > 0 && mPageIndex == pageNum) mPageIndex--;
                // This error carries the same network-error text as the toast, while bad responses
                // carry the server-error text.
                sender.sendError(new ApiException(AppContext.getString(R.string.network_error)));
            }
        });
        // The handle returned here is created after the request starts and holds no link to it.
        return new ApiRequestHandle();
    }
}
