/*
 * Pages a department's policy list for a list view through IAsyncDataSource. refresh() resets the
 * page index to 0, and loadMore() advances it by one. Both go through requestData, which asks
 * NetApi.policy.getPublishByDeptList for mCount items. setRefresh should supply the department id
 * and search string first: while the search is empty, no request is made and an empty list is
 * sent. hasMore() judges from the size of the last page received.
 */
package com.quadebex.mtym.module.policy.data;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.policy.bean.Policy;
import com.quadebex.mtym.module.policy.bean.response.PolicyResponse;

import java.util.ArrayList;
import java.util.List;

public class PolicyAssignDataSource implements IAsyncDataSource<List<Policy>> {

	private String mDeptid;
	/**
	 * Page index, not an item offset. loadMore adds 1, and the value is sent as is together with
	 * mCount.
	 */
	private int mStart = 0;
	private int mCount = 20;
	private String mSearch = "";
	private List<Policy> entityList = new ArrayList<>();

	@Override
	public RequestHandle refresh(final ResponseSender<List<Policy>> sender) throws Exception {
		mStart = 0;
		return requestData(sender, mDeptid);
	}

	@Override
	public RequestHandle loadMore(final ResponseSender<List<Policy>> sender) throws Exception {
		mStart++;
		return requestData(sender, mDeptid);
	}

	@Override
	public boolean hasMore() {
		// True when the last page was full. With mCount 20, a page of 20 means more may follow,
		// while a page of 7 ends paging. The empty-search branch leaves entityList unchanged, so
		// it reflects the last network result.
		return entityList.size() >= mCount;
	}

	private RequestHandle requestData(final ResponseSender<List<Policy>> sender, String deptid) {
		// Captures the page this request was made for, so the failure paths undo only their own
		// increment.
		final int start = mStart;
		if ("".equals(mSearch)) {
			sender.sendData(new ArrayList<>());
		} else {
			NetApi.policy.getPublishByDeptList(deptid, mStart, mCount, mSearch, new NoHttpCallback<PolicyResponse>() {
				@Override
				public void run(PolicyResponse response) {
					// A non-zero status becomes an error. Otherwise only non-null data replaces
					// entityList; without data the previous list is sent again.
					if (response.status != 0) {
						// Undoes loadMore's increment if no newer call has changed mStart.
						// Example: page 3 fails, mStart goes back to 2, and the next loadMore
						// retries page 3. Page 0 is never rolled back.
						if (start > 0 && mStart == start) mStart--;
						sender.sendError(new ApiException("\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"));
						return;
					}
					if (response.data != null) {
						entityList = response.data;
					}
					sender.sendData(entityList);
				}

				@Override
				public void onFailed(PolicyResponse result) {
					if (start > 0 && mStart == start) mStart--;
					sender.sendError(new ApiException("\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"));
				}
			});
		}
		// Returned immediately; the result arrives later through sender.
		return new ApiRequestHandle();
	}

	public void setRefresh(String deptid, String s) {
		mDeptid = deptid;
		mSearch = s;
	}
}
