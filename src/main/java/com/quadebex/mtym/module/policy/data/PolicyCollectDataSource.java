/*
 * Pages the list returned by NetApi.policy.getPublishCollectList, filtered by a search string, ten
 * per page. refresh() resets to page 0 and loadMore() advances one page. Both route through
 * requestData, which sends an empty list without a request while the search text is empty. A
 * non-zero status is reported to the sender with a fixed message. A failed request also shows a
 * toast with the network_error string. hasMore() compares the size of the last page with the page
 * size.
 */
package com.quadebex.mtym.module.policy.data;

import com.prilevex.AppContext;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.policy.bean.Policy;
import com.quadebex.mtym.module.policy.bean.response.PolicyResponse;

import java.util.ArrayList;
import java.util.List;

public class PolicyCollectDataSource implements IAsyncDataSource<List<Policy>> {

	private int mStart = 0;
	private int mCount = 10;
	/**
	 * Set by setRefresh. While it stays empty, requestData answers with an empty list and sends
	 * nothing.
	 */
	private String mSearch = "";
	private List<Policy> entityList = new ArrayList<>();

	@Override
	public RequestHandle refresh(final ResponseSender<List<Policy>> sender) throws Exception {
		mStart = 0;
		return requestData(sender);
	}

	@Override
	public RequestHandle loadMore(final ResponseSender<List<Policy>> sender) throws Exception {
		mStart++;
		return requestData(sender);
	}

	private RequestHandle requestData(final ResponseSender<List<Policy>> sender) {
		// The page this call asks for, kept so a failure can undo only its own loadMore step.
		final int start = mStart;
		if ("".equals(mSearch)) {
			sender.sendData(new ArrayList<>());
		} else {
			NetApi.policy.getPublishCollectList(String.valueOf(mStart), String.valueOf(mCount), mSearch, new NoHttpCallback<PolicyResponse>() {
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
						// Only a loadMore page whose index is still current is rolled back.
						// Example: page 1 failing returns mStart to 0.
						if (start > 0 && mStart == start) mStart--;
						sender.sendError(new ApiException("\u670d\u52a1\u5668\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5"));
					}
				}

				@Override
				public void onFailed(PolicyResponse result) {
					if (start > 0 && mStart == start) mStart--;
					// A failed request is shown to the user as a toast and reported to the sender.
					MSToast.show(AppContext.getString(com.quadebex.mtym.R.string.network_error));
					// The same network_error text goes to both the toast and the ApiException, so
					// the list's error state matches the toast.
					sender.sendError(new ApiException(AppContext.getString(com.quadebex.mtym.R.string.network_error)));
				}
			});
		}
		return new ApiRequestHandle();
	}

	@Override
	public boolean hasMore() {
		// A page of 10 means there may be more; fewer ends loading.
		return entityList.size() >= mCount;
	}

	public void setRefresh(String s) {
		mSearch = s;
	}
}
