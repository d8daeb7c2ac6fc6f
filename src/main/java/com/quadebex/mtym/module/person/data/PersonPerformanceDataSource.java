package com.quadebex.mtym.module.person.data;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.person.performance.bean.HRPerformance;
import com.quadebex.mtym.module.person.performance.bean.HRPerformanceResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 考核绩效
 */
public class PersonPerformanceDataSource<R extends HRPerformanceResponse> implements IAsyncDataSource<R> {

    private String mJobNumber;
    private String mType;
    private String mYear;
    private String mFromDate = "";
    private String mToDate = "";
    private Class<R> mClazz;

    private int mPageIndex;
    /**
     * Holds the last non-empty record list. An empty result leaves the previous list in place.
     */
    private List<HRPerformance> mEntityList = new ArrayList<>();

    @Override
    public RequestHandle refresh(ResponseSender<R> sender) throws Exception {
        // A refresh restarts from the first page index.
        mPageIndex = 0;
        return requestData(sender);
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<R> sender) throws Exception {
        mPageIndex++;
        return null;
    }

    /**
     * Queries by year, or by the month range when either end of it is set. Status 0 is success;
     * any other status or a null body is sent as an error.
     */
    private RequestHandle requestData(final ResponseSender<R> sender) {
        PersonApiClient<R> personApiClient = new PersonApiClient<>(mClazz);

        NoHttpCallback<R> callback = new NoHttpCallback<R>() {

            @Override
            public void run(R response) {
                if (response != null) {
                    if (response.getStatus() == 0) {
                        // The cached list is replaced only when data is non-empty, but the
                        // response goes to sender either way.
                        if (response.getData() != null && response.getData().size() > 0) {
                            mEntityList.clear();
                            mEntityList.addAll(response.getData());
                        }
                        sender.sendData(response);
                    } else {
                        sender.sendError(new ApiException(response.getMsg()));
                    }
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(R response) {
                sender.sendError(new ApiException("服务器错误，请稍后再试"));
            }
        };
        if (mFromDate.isEmpty() && mToDate.isEmpty()) {
            personApiClient.getPersonDataWithYear(mJobNumber, mType, mYear, callback);
        } else {
            // The range goes by the paged form. There are no further pages, so the one page asks
            // for every record in the range.
            personApiClient.getPersonDataWithPage(mJobNumber, mType, mPageIndex, Integer.MAX_VALUE,
                    mFromDate, mToDate, callback);
        }
        return new ApiRequestHandle();
    }

    /**
     * Overload without a year. mYear keeps whatever an earlier call set, or null if none did.
     */
    public void setRefresh(String jobNumber, String type, Class<R> mClazz) {
        this.mJobNumber = jobNumber;
        this.mType = type;
        this.mClazz = mClazz;
    }

    /**
     * Sets the year that requestData sends as "start" when no month range is set.
     */
    public void setRefresh(String jobNumber, String type, String year, Class<R> mClazz) {
        this.mJobNumber = jobNumber;
        this.mType = type;
        this.mYear = year;
        this.mClazz = mClazz;
    }

    /**
     * Sets the month range (yyyyMM, an end not picked is empty) that requestData sends instead of
     * the year. Two empty ends query by the year again.
     */
    public void setRefresh(String jobNumber, String type, String fromDate, String toDate, Class<R> mClazz) {
        this.mJobNumber = jobNumber;
        this.mType = type;
        this.mFromDate = fromDate;
        this.mToDate = toDate;
        this.mClazz = mClazz;
    }
}
