/*
 * Runs a keyword search for supervision questions and hands the result to the MVC helper through
 * its ResponseSender as one unpaged list. The caller stores the keyword with setRefresh, then
 * refresh passes it to requestData, which sends it to NetApi.supervision.searchSupervision and
 * turns the callback into sendData or sendError. Paging is off, since hasMore is false and
 * loadMore returns null.
 */
package com.quadebex.mtym.module.supervise.search;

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
import java.util.List;

/**
 * 按关键字搜索督办问题的数据源
 */

public class SearchAllQuestionDataSource implements IAsyncDataSource<List<Supervise>> {

    private String mParentId;

    private String mKeywords;

    /**
     * Returning false means the helper never asks for loadMore, so the null handle returned there
     * is not used for a request.
     */
    @Override
    public boolean hasMore() {
        // 搜索结果没有更多项
        return false;
    }

    @Override
    public RequestHandle refresh(ResponseSender<List<Supervise>> sender) throws Exception {
        return requestData(sender, mParentId, mKeywords);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<Supervise>> sender) throws Exception {
        return null;
    }

    /**
     * The value sent to searchSupervision is the third argument, which refresh fills with the
     * keyword. The handle is returned at once, before the callback arrives.
     */
    private RequestHandle requestData(final ResponseSender<List<Supervise>> sender, String moduleAuthId, String parentId) {
        NetApi.supervision.searchSupervision(parentId, new NoHttpCallback<SuperviseResponse>() {
            @Override
            public void onFailed(SuperviseResponse data) {
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }

            @Override
            public void run(SuperviseResponse data) {
                List<Supervise> list = new ArrayList<>();
                if (data != null) {
                    // A non-null reply with a nonzero status or null data still counts as success.
                    // For example, status 1 sends an empty list, so the screen shows zero results
                    // rather than an error.
                    if (data.status == 0 && data.data != null) {
                        list = data.data;
                    }
                    sender.sendData(list);
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }
        });
        return new ApiRequestHandle();
    }

    /**
     * Must run before refresh, because refresh reads mKeywords at the moment it is called.
     */
    public void setRefresh(String keywords) {
        mKeywords = keywords;
    }
}
