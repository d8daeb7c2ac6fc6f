/*
 * Feeds the warning-type list to the shizhefei MVC helper. refresh asks NetApi for the list and
 * answers through the ResponseSender, either with the list or with an ApiException that carries a
 * message. loadMore repeats refresh, and hasMore always returns false.
 */
package com.quadebex.mtym.module.hrwarning.request;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.hrwarning.bean.AlertType;
import com.quadebex.mtym.module.hrwarning.response.HrWarningTypeResponse;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the HR warning types with their counts; the list comes in one piece, so there is no paging.
 */
public class HrWarningRequest implements IAsyncDataSource<List<AlertType>> {

    @Override
    public RequestHandle refresh(final ResponseSender<List<AlertType>> sender) throws Exception {
        NetApi.hrWarningType.getHrWarningTypeList(new NoHttpCallback<HrWarningTypeResponse>() {
            @Override
            public void run(HrWarningTypeResponse data) {
                // A null reply counts as a server fault. Status 0 means success, and any other
                // status passes on the server's own msg.
                if (data == null) {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                } else if (data.getStatus() == 0) {
                    // A missing data array becomes an empty list, so a successful reply never
                    // hands the receiver null.
                    sender.sendData(data.getData() != null ? data.getData() : new ArrayList<>());
                } else {
                    sender.sendError(new ApiException(data.getMsg()));
                }
            }

            @Override
            public void onFailed(HrWarningTypeResponse data) {
                sender.sendError(new ApiException("网络错误"));
            }
        });
        // The handle is returned at once, before the callback runs; the result reaches the helper
        // later through sender.
        return new ApiRequestHandle();
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<AlertType>> sender) throws Exception {
        // Calling this sends the whole list again; it does not append a further page.
        return refresh(sender);
    }

    @Override
    public boolean hasMore() {
        return false;
    }
}
