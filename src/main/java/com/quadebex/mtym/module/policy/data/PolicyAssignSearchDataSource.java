/*
 * Pages policy search results by content text, ten at a time, through
 * NetApi.policy.policyListByContent. setRefresh stores a department id and the search text.
 * refresh() restarts at page 0 and loadMore() goes to the next page, both through requestData. An
 * empty search string short-circuits to an empty list with no request. refresh and loadMore pass
 * mDeptid to requestData, but the request sends only the page, size and search text.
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

public class PolicyAssignSearchDataSource implements IAsyncDataSource<List<Policy>> {

	private String mDeptid;
	private int mStart = 0;
	private int mCount = 10;
	/**
	 * Starts empty, so until setRefresh supplies text, every refresh answers with an empty list.
	 */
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

	private RequestHandle requestData(final ResponseSender<List<Policy>> sender, String deptid) {
		// Snapshot of the page for this call. On failure it is compared with mStart to see whether
		// mStart moved in the meantime.
		final int start = mStart;
		if ("".equals(mSearch)) {
			// This branch leaves entityList untouched, so hasMore still reflects the previous
			// network page.
			sender.sendData(new ArrayList<>());
		} else {
			NetApi.policy.policyListByContent(String.valueOf(mStart), String.valueOf(mCount), mSearch, new NoHttpCallback<PolicyResponse>() {
				@Override
				public void run(PolicyResponse response) {
					// A null response or a non-zero status becomes an error. Otherwise only non-null data
					// replaces entityList.
					if (response != null && response.status == 0) {
						if (response.data != null) {
							entityList = response.data;
						}
						sender.sendData(entityList);
					} else {
						// Steps mStart back one when a loadMore page fails and no later call
						// changed it. Page 0 stays put.
						if (start > 0 && mStart == start) mStart--;
						sender.sendError(new ApiException("\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"));
					}
				}

				@Override
				public void onFailed(PolicyResponse result) {
					if (start > 0 && mStart == start) mStart--;
					sender.sendError(new ApiException("\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"));

				}
			});
		}
		return new ApiRequestHandle();
	}

	@Override
	public boolean hasMore() {
		// A full page of 10 means more may follow.
		return entityList.size() >= mCount;
	}

	public void setRefresh(String deptid, String s) {
		mDeptid = deptid;
		mSearch = s;
	}
}
