/*
 * Supplies pages of process discussions, fifteen per page, to an async list framework for the
 * parent id set through setRefresh. refresh restarts at page one, and loadMore advances the page
 * counter before it makes the request. A failed page rolls the counter back, so the next loadMore
 * asks for that page again. Each success replaces the held list with just that page, which hasMore
 * then inspects.
 */
package com.quadebex.mtym.module.process.discuss;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.process.model.bean.ProcessDiscuss;
import com.quadebex.mtym.module.process.model.response.ProcessDiscussResponse;

import java.util.ArrayList;
import java.util.List;

public class ProcessDiscussDataSource implements IAsyncDataSource<List<ProcessDiscuss>> {
  private int mPageIndex = 1;
  private List<ProcessDiscuss> mEntityList = new ArrayList<>();
  private String mParentId;

  @Override
  public RequestHandle refresh(ResponseSender<List<ProcessDiscuss>> sender) throws Exception {
    mPageIndex = 1;
    return requestData(sender, mPageIndex);
  }

  @Override
  public RequestHandle loadMore(ResponseSender<List<ProcessDiscuss>> sender) throws Exception {

    // Incremented before the request so that the callback can compare it with the page it asked
    // for.
    mPageIndex++;
    return requestData(sender, mPageIndex);
  }

  @Override
  public boolean hasMore() {
    // A full page of 15 means more may follow; a shorter page, including an empty one, ends
    // paging.
    if (mEntityList == null || mEntityList.size() < 15) {
      return false;
    }
    return true;
  }

  private RequestHandle requestData(final ResponseSender<List<ProcessDiscuss>> sender,
      final int pageIndex) {
    NetApi.processDiscuss.getDiscussList(String.valueOf(pageIndex), String.valueOf(15),
        mParentId, new NoHttpCallback<ProcessDiscussResponse>() {
          @Override
          public void run(ProcessDiscussResponse response) {
            if (response != null && response.status == 0) {
              // Null data is an empty page, so the previous page is not sent again. A nonzero
              // status is an error.
              mEntityList = response.getData() != null ? response.getData()
                  : new ArrayList<ProcessDiscuss>();
              sender.sendData(mEntityList);
            } else {
              // Rolls the counter back only if no newer request has moved it, and page 1 never
              // drops below 1. For example, loadMore asks for page 3 and it fails, so the counter
              // returns to 2 and the next loadMore retries page 3.
              if (pageIndex > 1 && mPageIndex == pageIndex) mPageIndex--;
              sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
          }

          @Override
          public void onFailed(ProcessDiscussResponse response) {
            if (pageIndex > 1 && mPageIndex == pageIndex) mPageIndex--;
            sender.sendError(new ApiException("服务器错误，请稍后再试"));
          }
        });
    return new ApiRequestHandle();
  }

  /**
   * Call this before refresh, because requests pass mParentId as it stands, which is null until
   * set.
   */
  public void setRefresh(String parentId) {
    mParentId = parentId;
  }
}
