/*
 * Feeds a paging list through the IAsyncDataSource contract: refresh restarts at page 0 and
 * loadMore moves to the next page. Both call requestData, which asks for ten punishments of
 * mDepartId starting at pageIndex * 10 and hands the page or an error to the sender. hasMore looks
 * only at the size of the page received last.
 */
package com.quadebex.mtym.module.assessment.all;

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
 * Pages the punishments of one department, ten per request. The department is set through
 * setRefresh before refreshing.
 */
public class AssessmentContentDataSource implements IAsyncDataSource<ArrayList<Punishment>> {
    private ArrayList<Punishment> entityList = new ArrayList<>();
    /**
     * Zero-based page number; the request offset is mPageIndex * 10, so page 2 asks from item 20.
     */
    private int mPageIndex;
    private String mDepartId;

    @Override
    public RequestHandle refresh(ResponseSender<ArrayList<Punishment>> sender) throws Exception {
        mPageIndex = 0;
        return requestData(sender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<ArrayList<Punishment>> sender) throws Exception {
        mPageIndex++;
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // A full page of 10 lets paging go on, and a page of 7 ends it. When the total is an exact
        // multiple of ten, one more request returns an empty page before paging stops.
        return entityList != null && entityList.size() >= 10;
    }

    private RequestHandle requestData(final ResponseSender<ArrayList<Punishment>> sender, int pageIndex) {
        NetApi.punishment.getPunishmentListsByDeptid(App.EASEUSER.getCompanyid(), mDepartId, pageIndex * 10, 10, "",
                new NoHttpCallback<PunishmentListResponse>() {
                    @Override
                    public void run(PunishmentListResponse t) {
                        // A null response, a non-zero status, null data and a transport failure
                        // all reach the sender as the same error message.
                        if (t != null) {
                            if (t.status == 0 && t.getData() != null) {
                                // Only the new page is kept and sent, not an accumulated list.
                                entityList = t.getData();
                                sender.sendData(entityList);
                            } else {
                                sender.sendError(new ApiException("服务器错误，请稍后再试"));
                            }
                        } else {
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }
                    }

                    @Override
                    public void onFailed(PunishmentListResponse t) {
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                });
        // The handle is returned right after the request is queued; the result arrives later
        // through the callback.
        return new ApiRequestHandle();
    }

    /**
     * Must be called before refresh; until then the department id is null.
     */
    public void setRefresh(String departId) {
        mDepartId = departId;
    }
}
