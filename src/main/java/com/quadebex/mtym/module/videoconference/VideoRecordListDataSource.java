/*
 * Supplies pages of meeting history to the MVC refresh helper. refresh restarts at page 0 and
 * loadMore advances mPageIndex; both request 15 entries for that page from the network API. The
 * callback stores the returned page in mEntityList and sends it, or sends an error. hasMore then
 * judges from that last page's size whether to offer another load.
 */
package com.quadebex.mtym.module.videoconference;

import com.blankj.utilcode.util.ToastUtils;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.bean.VideoListBean;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;

import java.util.ArrayList;
import java.util.List;

public class VideoRecordListDataSource implements IAsyncDataSource<List<VideoListBean.DataBean>> {

    private int mPageIndex = 0;
    private String mParentId;

    private List<VideoListBean.DataBean> mEntityList = new ArrayList<>();

    @Override
    public RequestHandle refresh(ResponseSender<List<VideoListBean.DataBean>> responseSender) throws Exception {
        mPageIndex = 0;
        return requestData(responseSender, mPageIndex);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<VideoListBean.DataBean>> responseSender) throws Exception {
        mPageIndex++;
        return requestData(responseSender, mPageIndex);
    }

    @Override
    public boolean hasMore() {
        // A full page of 15 means more may follow. A page of 9 ends paging, and so does a non-zero
        // status, since it leaves an empty list.
        return mEntityList != null && mEntityList.size() >= 15;
    }

    private RequestHandle requestData(ResponseSender<List<VideoListBean.DataBean>> sender, int pageIndex) {
        NetApi.viewMeeting.queryMeetingLog(String.valueOf(pageIndex),
                String.valueOf(15), new NoHttpCallback<VideoListBean>() {
                    @Override
                    public void run(VideoListBean entity) {
                        if (entity != null) {
                            if (entity.status == 0) {
                                // mEntityList holds only the latest page, and the fragment
                                // does the appending. A null data field or a non-zero status
                                // counts as an empty page.
                                mEntityList = entity.getData() != null ? entity.getData() : new ArrayList<>();
                            } else {
                                mEntityList = new ArrayList<>();
                                ToastUtils.showShort(entity.msg);
                            }
                            sender.sendData(mEntityList);
                        } else {
                            // On a null response the counter steps back, so the next loadMore asks
                            // for the same page again. The mPageIndex check leaves the counter
                            // alone if a later request has already moved it. Page 0 is never
                            // decremented.
                            if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex = pageIndex - 1;
                            sender.sendError(new ApiException("服务器错误，请稍后再试"));
                        }
                    }

                    @Override
                    public void onFailed(VideoListBean entity) {
                        if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex = pageIndex - 1;
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                });
        return new ApiRequestHandle();
    }

    public void setRefresh(String parentId) {
        mParentId = parentId;
    }

}
