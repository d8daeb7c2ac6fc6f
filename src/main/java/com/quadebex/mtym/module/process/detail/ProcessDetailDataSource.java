/*
 * Loads one process detail asynchronously for a refresh-style MVC data source. setRefresh stores
 * the process id, refresh starts a network request for that id, and the callback later pushes
 * either the detail or an error into the sender. Paging is switched off: hasMore is false and
 * loadMore returns null. setRefresh must be called before refresh, or the request goes out with a
 * null id.
 */
package com.quadebex.mtym.module.process.detail;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.process.model.bean.ProcessDetail;
import com.quadebex.mtym.module.process.model.response.ProcessDetailResponse;

public class ProcessDetailDataSource implements IAsyncDataSource<ProcessDetail> {
    /**
     * Set only through setRefresh and read on each refresh. It is null until setRefresh is called.
     */
    private String mProcessId;

    @Override
    public RequestHandle refresh(ResponseSender<ProcessDetail> sender) throws Exception {
        return requestData(sender, mProcessId);
    }

    private RequestHandle requestData(final ResponseSender<ProcessDetail> sender, String processId) {
        // The request runs without waiting. The result reaches the sender only through this
        // callback, never through the handle returned below.
        NetApi.process.getProcessDetail(processId, new NoHttpCallback<ProcessDetailResponse>() {
            @Override
            public void run(ProcessDetailResponse response) {
                // Only a zero status with data delivers data; anything else is reported as an error.
                ProcessDetail processDetail = new ProcessDetail();
                if (response != null && response.status == 0 && response.getData() != null) {
                    processDetail = response.getData();
                    sender.sendData(processDetail);
                } else {
                    // A null response, a non-zero status or missing data is reported as an error.
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(ProcessDetailResponse response) {
                // The transport-failure path sends the same message as the bad-status path, so a
                // listener on the sender cannot tell the two cases apart.
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        // A fresh handle is built here with no reference to the request started above.
        return new ApiRequestHandle();
    }

    public void setRefresh(String processId) {
        mProcessId = processId;
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<ProcessDetail> sender) throws Exception {
        return null;
    }
}
