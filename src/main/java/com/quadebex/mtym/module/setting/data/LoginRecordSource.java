/*
 * Pages login records from the server for an IAsyncDataSource. refresh resets mStart to 0, and
 * loadMore advances it by one before each request. On any failure the index is stepped back, so
 * the next call asks for the same value again. Each successful response replaces the stored list,
 * and hasMore judges from that list alone.
 */
package com.quadebex.mtym.module.setting.data;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.setting.bean.LoginRecord;
import com.quadebex.mtym.module.setting.bean.response.LoginRecordResponse;

import java.util.ArrayList;
import java.util.List;

public class LoginRecordSource implements IAsyncDataSource<List<LoginRecord>> {
    /**
     * Sent with mCount to getLoginLogs; it moves by one per request rather than by mCount.
     */
    private int mStart = 0;
    /**
     * Requested size per call, also the threshold hasMore compares against.
     */
    private int mCount = 10;
    /**
     * Holds only the most recently received list, not every row loaded so far.
     */
    private List<LoginRecord> entityList = new ArrayList<>();

    @Override
    public RequestHandle refresh(ResponseSender<List<LoginRecord>> sender) throws Exception {
        mStart = 0;
        return requestData(sender);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<LoginRecord>> sender) throws Exception {
        mStart++;
        return requestData(sender);
    }

    @Override
    public boolean hasMore() {
        // A full list implies more may follow: 10 of 10 gives true, 7 gives false. If the last
        // list is exactly full, one more loadMore is needed to reach a shorter one.
        return entityList.size() >= mCount;
    }

    private RequestHandle requestData(ResponseSender<List<LoginRecord>> sender) {

        NetApi.user.getLoginLogs(mStart, mCount, new NoHttpCallback<LoginRecordResponse>() {
            @Override
            public void run(LoginRecordResponse response) {
                if (response != null) {
                    // On a non-zero status or null data, an error is reported and the last
                    // received list is kept, so hasMore answers from that list.
                    if (response.status == 0 && response.data != null) {
                        entityList = response.data;
                        sender.sendData(entityList);
                    } else {
                        // Undoes the loadMore increment so a retry uses the same index; at 0 there
                        // is nothing to undo.
                        if (mStart > 0) mStart--;
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }

                } else {
                    if (mStart > 0) mStart--;
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(LoginRecordResponse response) {
                if (mStart > 0) mStart--;
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });

        // Returned immediately while the request is still running; the result reaches the sender
        // later through the callback.
        return new ApiRequestHandle();
    }
}
