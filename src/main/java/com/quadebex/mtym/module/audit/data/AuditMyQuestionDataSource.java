/*
 * Pages through the items returned by the submit-to-me audit request, ten per request, for the MVC
 * list helper. refresh restarts at page 0, and loadMore advances mPageIndex. Each call sends one
 * request, and its callback gives the sender either data or an error. entityList keeps only the
 * most recent page, and hasMore answers from its size. On a network failure, a toast is shown as
 * well as the error being sent.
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

public class AuditMyQuestionDataSource implements IAsyncDataSource<ArrayList<Supervise>> {

    private ArrayList<Supervise> entityList = new ArrayList<>();
    private int mPageIndex;

    @Override
    public RequestHandle refresh(ResponseSender<ArrayList<Supervise>> responseSender) throws Exception {
        mPageIndex = 0;
        return requestData(responseSender, mPageIndex);
    }

    @Override
    public boolean hasMore() {

        // A full page of ten means more may follow. For example, a page of 10 allows loadMore,
        // while a page of 7 ends paging. An error leaves entityList as it was.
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
        NetApi.audit.submitToMeAudit(offset, count, new NoHttpCallback<SuperviseResponse>() {
            @Override
            public void run(SuperviseResponse response) {

                if (response != null) {
                    if (response.status == 0 && response.data != null) {
                        // On a non-zero status or null data, an error is reported to the
                        // sender instead.
                        entityList = response.data;
                        sender.sendData(entityList);
                    } else {
                        // A failed loadMore rolls the index back so the next loadMore asks for the
                        // same page again. The equality check skips the rollback if a refresh has
                        // reset the index in the meantime. Example: loadMore moves the index to 3,
                        // the request fails, the index returns to 2, and the next loadMore retries
                        // page 3.
                        if (pageNum > 0 && mPageIndex == pageNum) mPageIndex--;
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                } else {
                    //返回为空说明没有请求到数据，一般为异常
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(SuperviseResponse entity) {
                MSToast.show(AppContext.getString(R.string.network_error));
                if (pageNum > 0 && mPageIndex == pageNum) mPageIndex--;
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        // The handle is built with no reference to the request just started, and the result
        // arrives later through the callback.
        return new ApiRequestHandle();
    }
}
