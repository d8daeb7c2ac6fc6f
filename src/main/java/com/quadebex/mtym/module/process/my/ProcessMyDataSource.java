/*
 * Feeds pages of the user's created processes to the MVC helper, which calls refresh for page 1
 * and loadMore for later pages. Each call asks NetApi for 15 items filtered by the stored title
 * and reports the page, or an error, through the ResponseSender. Only the latest page is kept, and
 * hasMore judges from its size whether another page may follow.
 */
package com.quadebex.mtym.module.process.my;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.process.model.bean.Process;
import com.quadebex.mtym.module.process.model.response.ProcessListResponse;

import java.util.ArrayList;
import java.util.List;

public class ProcessMyDataSource implements IAsyncDataSource<List<Process>> {
	/**
	 * Page being requested, starting at 1. It is advanced before loadMore and rolled back when
	 * that load fails.
	 */
	private int mPageIndex = 1;
	/**
	 * Holds only the most recently received page, not the running total; it is replaced on every
	 * successful response.
	 */
	private List<Process> mEntityList = new ArrayList<>();

	@Override
	public RequestHandle refresh(ResponseSender<List<Process>> responseSender) throws Exception {
		mPageIndex = 1;
		return requestData(responseSender, mPageIndex);
	}

	@Override
	public RequestHandle loadMore(ResponseSender<List<Process>> responseSender) throws Exception {
		mPageIndex++;
		return requestData(responseSender, mPageIndex);
	}

	@Override
	public boolean hasMore() {
		// A full page means more may follow: 15 items gives true, while 14 or an empty page gives
		// false.
		return mEntityList != null && mEntityList.size() >= 15;
	}

	private RequestHandle requestData(final ResponseSender<List<Process>> sender, final int pageIndex) {
		// The page size passed here must match the 15 checked in hasMore, or paging would stop
		// early or run on.
		NetApi.process.getMyCreateProcessList(title, String.valueOf(pageIndex), String.valueOf(15), new NoHttpCallback<ProcessListResponse>() {
			@Override
			public void run(ProcessListResponse response) {
				if(response != null && response.status == 0) {
					// Null data is an empty page, so the previous page's list is not sent again. A
					// non-zero status is an error.
					mEntityList = response.getData() != null ? response.getData() : new ArrayList<Process>();
					sender.sendData(mEntityList);
				} else {
					// Undoes the loadMore increment so the next loadMore asks for the same page
					// again. It is skipped for page 1, and skipped when a refresh has already
					// reset mPageIndex to a different page.
					if (pageIndex > 1 && mPageIndex == pageIndex) mPageIndex--;
					sender.sendError(new ApiException("服务器错误，请稍后再试"));
				}
			}

			@Override
			public void onFailed(ProcessListResponse response) {
				if (pageIndex > 1 && mPageIndex == pageIndex) mPageIndex--;
				sender.sendError(new ApiException("服务器错误，请稍后再试"));
			}
		});
		return new ApiRequestHandle();
	}


	/**
	 * Title filter sent with every request. It stays null until setRefresh is called and applies
	 * from the next refresh or loadMore onward.
	 */
	private String title;
	public void setRefresh(String title) {
		this.title = title;
	}
}
