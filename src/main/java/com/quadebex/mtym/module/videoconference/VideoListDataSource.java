/*
 * Supplies the video meeting list to a paging list controller, fifteen meetings per page. refresh
 * resets to page 0 and loadMore advances the page. Both go through requestData, which queries the
 * server and answers through the sender with either data or an error. mPageIndex and mEntityList
 * are shared between these calls and the network callbacks; the list holds only the latest page
 * and decides hasMore.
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

/** 视频会议列表数据提供者 */
public class VideoListDataSource implements IAsyncDataSource<List<VideoListBean.DataBean>> {
  private int mPageIndex = 0;
  private List<VideoListBean.DataBean> mEntityList = new ArrayList<>();

  @Override
  public RequestHandle refresh(final ResponseSender<List<VideoListBean.DataBean>> sender)
      throws Exception {
    // Clearing first makes hasMore report false while the refresh is still in flight.
    mEntityList.clear();
    mPageIndex = 0;
    return requestData(sender, mPageIndex);
  }

  @Override
  public RequestHandle loadMore(final ResponseSender<List<VideoListBean.DataBean>> sender)
      throws Exception {
    mPageIndex++;
    return requestData(sender, mPageIndex);
  }

  @Override
  public boolean hasMore() {
    // The 15 must equal the page size sent in requestData. A full page of 15 means more may
    // follow, while a page of 7 ends paging.
    return mEntityList != null && mEntityList.size() >= 15;
  }

  private RequestHandle requestData(
      final ResponseSender<List<VideoListBean.DataBean>> sender, int pageIndex) {
    NetApi.viewMeeting.queryMeeting(String.valueOf(pageIndex), String.valueOf(15),
        new NoHttpCallback<VideoListBean>() {
          @Override
          public void run(VideoListBean bean) {
            if (bean != null) {
              if (bean.status == 0) {
                // The list is replaced with this page rather than appended to, so each sendData
                // carries a single page and hasMore judges that page alone. Null data counts as an
                // empty page.
                mEntityList = bean.getData() != null ? bean.getData() : new ArrayList<>();
              } else {
                // On a non-zero status the message is shown and an empty page is sent, which ends
                // paging.
                ToastUtils.showShort(bean.msg);
                mEntityList = new ArrayList<>();
              }
              sender.sendData(mEntityList);
            } else {
              // A failed page is undone so the next loadMore asks for it again: if page 2 fails,
              // the index returns to 1 and the next loadMore requests 2. Page 0 is never
              // decremented. The check against mPageIndex leaves the index alone if a refresh or
              // another loadMore has moved it in the meantime.
              if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex = pageIndex - 1;
              sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
          }
          @Override
          public void onFailed(VideoListBean bean) {
            // Same rollback as above, here when the request itself fails.
            if (pageIndex > 0 && mPageIndex == pageIndex) mPageIndex = pageIndex - 1;
            sender.sendError(new ApiException("服务器错误，请稍后再试"));
          }
        });
    return new ApiRequestHandle();
  }
  public void setRefresh(String parentId) {
    mParentId = parentId;
  }

  private String mParentId;
}
