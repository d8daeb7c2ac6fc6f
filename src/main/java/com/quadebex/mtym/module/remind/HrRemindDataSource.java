/*
 * Supplies pages of HR reminder messages of one type to an asynchronous list controller. refresh
 * resets to page 0 and loadMore advances the page; both go through requestData, which asks
 * NetApi.hrNotice for 20 items starting at page * 20. The callback stores the returned page in
 * entityList and hands it to the sender, or sends an ApiException on any error. hasMore reads that
 * same stored list, so it reflects only the most recent page.
 */
package com.quadebex.mtym.module.remind;

import android.util.Log;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.remind.bean.HrRemindListResponse;
import com.quadebex.mtym.module.remind.bean.HrRemindMsg;

import java.util.ArrayList;

/**
 * @Description: 提醒
 */
public class HrRemindDataSource implements IAsyncDataSource<ArrayList<HrRemindMsg>> {

    /**
     * Holds only the last page received, not an accumulation of pages; hasMore depends on its
     * size.
     */
    ArrayList<HrRemindMsg> entityList = new ArrayList<>();
    private String type;
    /**
     * Zero-based page number from which the request offset is derived.
     */
    private int mPageIndex;

    public HrRemindDataSource(String type){
        this.type = type;
    }

    @Override
    public RequestHandle refresh(ResponseSender<ArrayList<HrRemindMsg>> sender) throws Exception {
        mPageIndex = 0;
        return requestData(sender,mPageIndex);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<ArrayList<HrRemindMsg>> sender) throws Exception {
        // The page is advanced before the request, so the first loadMore after refresh fetches
        // page 1 at offset 20.
        mPageIndex++;
        Log.i("refresh", "refresh>>>>>>>> = " + mPageIndex);
        return requestData(sender,mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // A full page of 20 means another may exist: 20 items gives true, 19 gives false.
        return entityList != null && entityList.size() >= 20;
    }


    /**
     * 请求远处数据
     */
    private RequestHandle requestData(final ResponseSender<ArrayList<HrRemindMsg>> sender,final int page) {
        // Offset is page * 20 with a page size of 20, so page 2 requests items 40 through 59.
        NetApi.hrNotice.getHRNoticelist(App.EASEUSER.getUserid(), type, page * 20, 20, new NoHttpCallback<HrRemindListResponse>() {
            @Override
            public void run(HrRemindListResponse response) {
                if (response != null) {
                    if (response.status == 0) {
                        if (response.getData() != null) {
                            entityList = response.getData();
                        }
                        sender.sendData(entityList);
                    } else {
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }

                } else {
                    // A null response is reported as an error, as is a non-zero status.
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(HrRemindListResponse response) {
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });
        return new ApiRequestHandle();
    }
}
