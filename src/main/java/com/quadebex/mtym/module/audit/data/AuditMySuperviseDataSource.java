/*
 * Pages through the audit list assigned to the user, ten items per request, for the MVC list
 * helper. refresh starts from page 0 and loadMore moves one page on; requestData turns the page
 * number into an item offset and sends one request. A good page replaces entityList and goes to
 * the sender. Any other outcome goes to the sender as an error, with no toast in this source.
 */
package com.quadebex.mtym.module.audit.data;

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

public class AuditMySuperviseDataSource implements IAsyncDataSource<ArrayList<Supervise>> {

    private ArrayList<Supervise> entityList = new ArrayList<>();
    private int mPageIndex;

    @Override
    public RequestHandle refresh(ResponseSender<ArrayList<Supervise>> responseSender) throws Exception {
        mPageIndex = 0;
        return requestData(responseSender, mPageIndex);
    }

    @Override
    public boolean hasMore() {

        // Paging continues only while the latest good page held at least 10 items. For example, a
        // last page of 4 items makes this false.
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
        NetApi.audit.myAuditList(offset, count, new NoHttpCallback<SuperviseResponse>() {
            @Override
            public void run(SuperviseResponse response) {

                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        // A non-zero status or null data is reported as an error.
                        entityList = response.data;
                        sender.sendData(entityList);
                    } else {
                        // After a failed loadMore, the index steps back so the same page is
                        // requested next time. The pageNum > 0 check keeps a failed refresh at
                        // page 0 from going negative.
                        if (pageNum > 0 && mPageIndex == pageNum) mPageIndex--;
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(SuperviseResponse entity) {
                // A network failure rolls back the index like a bad response does, and sends the
                // same server-error text.
                if (pageNum > 0 && mPageIndex == pageNum) mPageIndex--;
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        // The handle is returned at once while the request continues; it is built with no
        // reference to that request.
        return new ApiRequestHandle();
    }
}
