/*
 * Fetches supervision items that match a keyword, in a single page, for an MVC helper. setRefresh
 * stores the keyword, and refresh sends it through NetApi and reports the response back through
 * the sender. hasMore is always false and loadMore returns null, so there is no paging.
 */
package com.quadebex.mtym.module.supervise.search;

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
import java.util.List;

public class SearchMySuperviseDataSource implements IAsyncDataSource<List<Supervise>> {

    private String mParentId;
    /**
     * Set only by setRefresh; refresh sends whatever is stored, which is null if setRefresh was
     * never called.
     */
    private String mKeywords;

    @Override
    public boolean hasMore() {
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
     * A non-null response always sends a list. A nonzero status or null data sends an empty list,
     * so the count shows 0. A null response sends an error. A network failure shows a toast
     * and sends an error.
     */
    private RequestHandle requestData(final ResponseSender<List<Supervise>> sender, String parentId, String keyword) {

        // The request is asynchronous: the handle is returned at once, and the list or error
        // arrives later in run or onFailed.
        NetApi.supervision.searchMySupervisionsList(keyword, new NoHttpCallback<SuperviseResponse>() {
            @Override
            public void run(SuperviseResponse object) {
                List<Supervise> list = new ArrayList<>();
                if (object != null) {
                    if (object.status == 0 && object.data != null) {
                        list = object.data;
                    }
                    sender.sendData(list);
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(SuperviseResponse object) {
                // The user sees the same network error text that is passed to the helper as the
                // error message.
                MSToast.show(AppContext.getString(R.string.network_error));
                sender.sendError(new ApiException(AppContext.getString(R.string.network_error)));
            }
        });

        return new ApiRequestHandle();
    }


    /**
     * 设置搜索关键字，用于刷新
     */
    public void setRefresh(String keyword) {
        this.mKeywords = keyword;
    }

}
