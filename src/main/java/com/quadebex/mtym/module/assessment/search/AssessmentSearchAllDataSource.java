/*
 * Fetches punishments for a department and keyword on behalf of the MVC refresh helper. setRefresh
 * stores the department id and keywords, and refresh reads them to call the punishment list API.
 * The callback turns the response into a list or an error through the sender.
 */
package com.quadebex.mtym.module.assessment.search;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.assessment.bean.Punishment;
import com.quadebex.mtym.module.assessment.response.PunishmentListResponse;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;

import java.util.ArrayList;
import java.util.List;

public class AssessmentSearchAllDataSource implements IAsyncDataSource<List<Punishment>> {

    private String mKeywords;
    private String mParentId;
    private String mDepartId;
    private int mPageIndex;
    /**
     * Sent as the company id with every request.
     */
    private String companyId = "1";
    private ArrayList<Punishment> entityList;

    @Override
    public RequestHandle refresh(ResponseSender<List<Punishment>> sender) throws Exception {
        return requestData(sender, mDepartId, mKeywords);
    }

    /**
     * Offset is mPageIndex * 20 with a page size of 20, so page index 0 asks for rows 0 to 19; the
     * returned ApiRequestHandle is a new object not tied to this call.
     */
    private RequestHandle requestData(final ResponseSender<List<Punishment>> sender, String departId, String keywords) {
        NetApi.punishment.getPunishmentListsByDeptid(companyId, departId, mPageIndex * 20, 20, keywords,
                new NoHttpCallback<PunishmentListResponse>() {
                    @Override
                    public void run(PunishmentListResponse t) {
                        // A null body counts as a server error; any non-null body, even one with a
                        // failing status, is delivered as data.
                        if (t != null) {
                            entityList = new ArrayList<>();
                            if (t.status == 0) {
                                if (t.getData() != null) {
                                    // A non-zero status or a missing list leaves entityList empty,
                                    // so no rows rather than an earlier list are sent below.
                                    entityList = t.getData();
                                }
                            }
                            sender.sendData(entityList);
                        } else {
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }
                    }

                    @Override
                    public void onFailed(PunishmentListResponse t) {
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
        });
        return new ApiRequestHandle();
    }

    /**
     * Must be called before refresh, because refresh uses whatever values were stored last.
     */
    public void setRefresh(String departId, String keywords) {
        mKeywords = keywords;
        mDepartId = departId;
    }

    @Override
    public boolean hasMore() {
        // False tells the helper there is no next page, so it only issues refresh requests.
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Punishment>> sender) throws Exception {
        return null;
    }
}
