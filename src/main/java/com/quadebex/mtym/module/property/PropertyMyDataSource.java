package com.quadebex.mtym.module.property;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.property.bean.ProPertyListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the current user's property list for the MVC loader. The list from the latest good
 * response is kept.
 */
public class PropertyMyDataSource implements IAsyncDataSource<List<ProPertyListBean.DataBean>> {

    private int mPageIndex = 1;
    private String mParentId;
    private List<ProPertyListBean.DataBean> mEntityList = new ArrayList<>();


    @Override
    public RequestHandle refresh(ResponseSender<List<ProPertyListBean.DataBean>> sender) throws Exception {
        // Refresh always starts again from page 1.
        mPageIndex = 1;
        return requestData(sender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<ProPertyListBean.DataBean>> sender) throws Exception {
        mPageIndex++;
        return requestData(sender, mPageIndex);
    }

    @Override
    public boolean hasMore() {

        // The list request sends no page index, so one answer holds the whole list and there is
        // no further page to load.
        return false;
    }


    private RequestHandle requestData(final ResponseSender<List<ProPertyListBean.DataBean>> sender, int mPageIndex) {
        ApiClient.MyPropertyListRequest(new NoHttpCallback<ProPertyListBean>() {
            @Override
            public void run(ProPertyListBean bean) {
                // Only status 0 with non-null data replaces the kept list. Otherwise an error
                // is sent.
                if (bean.getStatus() == 0 && bean.getData() != null){
                    mEntityList = bean.getData();
                    sender.sendData(mEntityList);
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }

            }

            @Override
            public void onFailed(ProPertyListBean bean) {

                // Every failure reaches the caller as the same generic server error.
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        });

        return new ApiRequestHandle();
    }

    public void setRefresh(String parentId) {
        mParentId = parentId;
    }
}
