/*
 * Loads one person-info response of type R for the MVC helper in a single request. refresh calls
 * PersonApiClient.getPersonData with the job number, type and class stored by setRefresh, and the
 * callback turns the result into sendData or sendError. setRefresh must therefore be called before
 * refresh. There is no paging, because hasMore is always false.
 */
package com.quadebex.mtym.module.person.data;

import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.response.BaseResponse;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;

public class PersonBaseDataSource<R extends BaseResponse> implements IAsyncDataSource<R> {

    private String mJobNumber;
    private String mType;

    private Class<R> mClazz;

    @Override
    public RequestHandle refresh(ResponseSender<R> sender) throws Exception {
        return requestData(sender);
    }

    @Override
    public boolean hasMore() {
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<R> sender) throws Exception {
        return null;
    }

    /**
     * Status 0 sends the whole response as data, and any other status sends the server's msg as an
     * error. A null body or a failed request both send the same fixed server-error message.
     */
    private RequestHandle requestData(final ResponseSender<R> sender) {
        PersonApiClient<R> personApiClient = new PersonApiClient<>(mClazz);

        personApiClient.getPersonData(mJobNumber, mType, new NoHttpCallback<R>() {

            @Override
            public void run(R response) {
                if (response != null) {
                    if (response.getStatus() == 0) {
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
        });
        // Returned as soon as the request is queued; results arrive later through sender.
        return new ApiRequestHandle();
    }

    public void setRefresh(String jobNumber, String type, Class<R> mClazz) {
        this.mJobNumber = jobNumber;
        this.mType = type;
        this.mClazz = mClazz;
    }
}
