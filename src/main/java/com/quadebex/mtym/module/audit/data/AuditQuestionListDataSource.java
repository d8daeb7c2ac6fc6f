/*
 * Pages through audit items filtered by a type id, twenty per request, for the MVC list helper.
 * setRefresh stores the type id, and every later refresh or loadMore sends it. refresh resets
 * mPageIndex to 0 and loadMore increments it before requestData turns the page into an item
 * offset. A good page replaces entityList and is sent on. Failures are sent as errors, and a
 * failed loadMore steps the index back.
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

public class AuditQuestionListDataSource implements IAsyncDataSource<ArrayList<Supervise>> {

    private ArrayList<Supervise> entityList = new ArrayList<>();
    /**
     * Null until setRefresh is called, and passed to the request unchanged.
     */
    private String mTypeId;
    private int mPageIndex;

    @Override
    public RequestHandle refresh(ResponseSender<ArrayList<Supervise>> responseSender) throws Exception {
        mPageIndex = 0;
        return requestData(responseSender, mPageIndex);
    }

    @Override
    public boolean hasMore() {

        // Page size here is 20. A last page of exactly 20 items allows loadMore, while 19 items
        // ends paging.
        return entityList != null && entityList.size() >= 20;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<ArrayList<Supervise>> responseSender) throws Exception {
        ++mPageIndex;
        return requestData(responseSender, mPageIndex);
    }

    private RequestHandle requestData(ResponseSender<ArrayList<Supervise>> sender, int pageNum) {
        //每次请求20条数据
        String offset = String.valueOf(pageNum * 20);
        String count = String.valueOf(20);
        NetApi.auditType.getAuditListByType(mTypeId, offset, count, new NoHttpCallback<SuperviseResponse>() {
            @Override
            public void run(SuperviseResponse response) {

                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        entityList = response.data;
                        sender.sendData(entityList);
                    } else {
                        // Non-zero status or null data is reported as an error and ends paging.
                        entityList = new ArrayList<>();
                        // Step back only for a loadMore page that is still current, so the next
                        // loadMore retries it. A refresh that reset the index is left untouched.
                        if (pageNum > 0 && mPageIndex == pageNum) mPageIndex--;
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(SuperviseResponse entity) {
                // A network failure rolls back the index but keeps entityList, so hasMore still
                // reflects the last good page.
                if (pageNum > 0 && mPageIndex == pageNum) mPageIndex--;
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        // The handle is created with no reference to the request; results come only through the
        // callback.
        return new ApiRequestHandle();
    }

    /**
     * Only stores the type id. The next refresh or loadMore reads it.
     */
    public void setRefresh(String typeId) {
        mTypeId = typeId;
    }
}
