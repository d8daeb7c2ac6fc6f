/*
 * Pages the comments of one policy, ten per page, for a list view. setRefresh stores the policy
 * id. refresh() resets the page to 0 and first notifies an optional OnRefreshListener, while
 * loadMore() moves to the next page. Both call requestData, which sends the page and size as
 * strings to NetApi.policyComment.policyCommentList. Unlike the other data sources shown, there is
 * no empty-search check, so every call sends a request. hasMore() is true when the last page was
 * full.
 */
package com.quadebex.mtym.module.policy.data;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.policy.bean.PolicyComment;
import com.quadebex.mtym.module.policy.bean.response.PolicyCommentResponse;

import java.util.ArrayList;
import java.util.List;

public class PolicyAssignDetailDataSource implements IAsyncDataSource<List<PolicyComment>> {

	private String mPolicyId;
	private int mStart = 0;
	/**
	 * Page size, and also the threshold that hasMore compares the last page against.
	 */
	private int mCount = 10;
	private List<PolicyComment> entityList = new ArrayList<>();

	@Override
	public RequestHandle refresh(final ResponseSender<List<PolicyComment>> sender) throws Exception {
		mStart = 0;
		// The listener runs synchronously before the request is sent, on every refresh.
		if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh();
		}
		return requestData(sender);
	}

	@Override
	public RequestHandle loadMore(final ResponseSender<List<PolicyComment>> sender) throws Exception {
		mStart++;
		return requestData(sender);
	}

	private RequestHandle requestData(final ResponseSender<List<PolicyComment>> sender) {
		// Remembers the page this request targets, so a late failure only undoes its own
		// increment.
		final int start = mStart;
		NetApi.policyComment.policyCommentList(String.valueOf(mStart), String.valueOf(mCount), mPolicyId, new NoHttpCallback<PolicyCommentResponse>() {
			@Override
			public void run(PolicyCommentResponse response) {
				// A null response or a non-zero status becomes an error. Otherwise only non-null
				// data replaces entityList, and the previous list is resent.
				if (response != null && response.status == 0) {
					if (response.data != null) {
						entityList = response.data;
					}
					sender.sendData(entityList);
				} else {
					// Rolls back to the previous page only if this was a loadMore and mStart has
					// not moved since. Example: page 2 failing restores mStart to 1.
					if (start > 0 && mStart == start) mStart--;
					sender.sendError(new ApiException("\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"));
				}
			}

			@Override
			public void onFailed(PolicyCommentResponse result) {
				if (start > 0 && mStart == start) mStart--;
				sender.sendError(new ApiException("\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"));
			}
		});
		return new ApiRequestHandle();
	}

	@Override
	public boolean hasMore() {
		// With mCount 10, a last page of 10 comments allows another loadMore; 9 or fewer stops it.
		return entityList.size() >= mCount;
	}

	public void setRefresh(String policyId) {
		mPolicyId = policyId;
	}

	/**
	 * Optional; refresh() checks for null before calling it.
	 */
	private OnRefreshListener mOnRefreshListener;

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		mOnRefreshListener = refreshListener;
	}

	public interface OnRefreshListener {
		void onRefresh();
	}
}
