/*
 * Loads Punishment records from NetApi and hands them to an async list controller through a
 * ResponseSender. A caller stores the id and keywords with setRefresh, and refresh then passes
 * them to requestData. requestData starts the request and returns at once. Its callback later
 * sends either a list or an ApiException. There is only one page, because hasMore always returns
 * false.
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

public class AssessmentSearchMyDataSource implements IAsyncDataSource<List<Punishment>> {
    /**
     * Both search values are null until setRefresh runs, and refresh reads them again on every
     * call.
     */
    private String mKeywords;
    private String id;

    @Override
    public RequestHandle refresh(ResponseSender<List<Punishment>> sender) throws Exception {
        // Uses the values stored by the latest setRefresh, so a new search needs setRefresh before
        // refresh.
        return requestData(sender,id,mKeywords);
    }
    /**
     * Asks for the first 20 records (offset 0). A reply with a nonzero status or no data still
     * sends an empty list, not an error. A null reply or a failed request is reported as a server
     * error.
     */
    private RequestHandle requestData(final ResponseSender<List<Punishment>> sender, final String id,final String keywords) {
        // The callback runs after this method has returned, so requestData itself never sends
        // data; only run or onFailed does.
        NetApi.punishment.getPunishmentListsofMe(id, 0, 20,keywords, new NoHttpCallback<PunishmentListResponse>() {
            @Override
            public void run(final PunishmentListResponse checkResponse) {
                ArrayList<Punishment> punishmentLists = new ArrayList<>();

                if (checkResponse != null) {
                    if (checkResponse.status == 0 && checkResponse.getData() != null) {
                        punishmentLists = checkResponse.getData();
                    }
                    sender.sendData(punishmentLists);
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(PunishmentListResponse checkResponse) {
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        return new ApiRequestHandle();
    }
    public void setRefresh(String keywords,String id) {
        this.mKeywords = keywords;
        this.id = id;

    }
    @Override
    public boolean hasMore() {
        // Reports a single page, so no records beyond the first 20 are offered.
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Punishment>> sender) throws Exception {
        return null;
    }

}
