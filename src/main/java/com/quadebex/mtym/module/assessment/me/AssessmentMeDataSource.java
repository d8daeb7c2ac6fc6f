/*
 * Supplies pages of the current user's penalty records to a list controller that refreshes and
 * loads more. refresh resets to page 0, and loadMore moves to the next page. Both request ten
 * records starting at page times ten, and the callback either sends the returned list or reports
 * an error. Only the most recently received page is kept in entityList, and its size decides
 * whether more pages are expected.
 */
package com.quadebex.mtym.module.assessment.me;

import android.util.Log;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.assessment.bean.Punishment;
import com.quadebex.mtym.module.assessment.response.PunishmentListResponse;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;

import java.util.ArrayList;

/**
 * 我的考核请求数据
 */

public class AssessmentMeDataSource implements IAsyncDataSource<ArrayList<Punishment>> {
    /**
     * Zero-based page number; the request offset is this value times the page size of ten.
     */
    private int mPageIndex;
    ArrayList<Punishment> entityList = new ArrayList<>();

    @Override
    public RequestHandle refresh(ResponseSender<ArrayList<Punishment>> sender) throws Exception {
        mPageIndex = 0;
        return requestData(sender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<ArrayList<Punishment>> sender) throws Exception {
        // Incremented before the request, so the first loadMore after a refresh asks for page 1,
        // which is offset 10.
        mPageIndex++;
        Log.i("refresh", "refresh>>>>>>>> = " + mPageIndex);
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // A full page of ten suggests another page may follow; a short page of, say, 7 ends
        // paging. The list starts empty, so before any response this reports false.
        return entityList.size() >= 10;
    }

    private RequestHandle requestData(final ResponseSender<ArrayList<Punishment>> sender, int pageIndex) {
        //发送请求
        NetApi.punishment.getPunishmentListsofMe(App.EASEUSER.getUserid(), pageIndex * 10, 10, "", new NoHttpCallback<PunishmentListResponse>() {
            @Override
            public void run(PunishmentListResponse response) {
                // A null response is reported as an error. Otherwise the list is replaced and sent
                // only when status is 0 and data is present; any other result is reported as an error.
                if (response != null) {
                    if (response.status == 0 && response.getData() != null) {
                        entityList = response.getData();
                        sender.sendData(entityList);
                    } else {
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(PunishmentListResponse response) {
                // Transport failures surface with the same generic message as a bad status or a
                // missing body.
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });

        // The handle is returned at once, and the response arrives later through the callback.
        return new ApiRequestHandle();
    }
}
