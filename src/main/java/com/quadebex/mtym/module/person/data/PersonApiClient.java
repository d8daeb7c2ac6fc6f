/*
 * Builds GET requests to hrUserinfos/getPersonInfo.action under ApiClient.IP and queues them on
 * the shared CallServer instance. All three methods set the same session, user and company headers
 * from App.EASEUSER, plus the jobnumber and kqtype parameters. Each then adds its own extras:
 * none, a year, or a page with a date range. The caller's NoHttpCallback is wrapped in an
 * OaCallBack, and the listener passes the parsed body to its run on success and to its onFailed on
 * failure. mClazz is given once at construction and fixes the type R that every body is parsed
 * into.
 */
package com.quadebex.mtym.module.person.data;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.http.nohttp.ApiClient;
import com.quadebex.mtym.common.http.nohttp.CallServer;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.http.nohttp.callback.OaCallBack;
import com.quadebex.mtym.common.http.nohttp.listener.DefaultResonseListener;
import com.quadebex.mtym.common.http.nohttp.request.JavaBeanRequest;
import com.quadebex.mtym.model.response.BaseResponse;

public class PersonApiClient<R extends BaseResponse> {

    /**
     * Class handed to every JavaBeanRequest so the response body is parsed into R.
     */
    private Class<R> mClazz;

    public PersonApiClient(Class<R> clazz) {
        mClazz = clazz;
    }

    /**
     * Sends only jobnumber and kqtype; the result reaches the caller only through noHttpCallback,
     * never as a return value.
     */
    public void getPersonData (String jobNumber, String type , NoHttpCallback<R> noHttpCallback) {
        String url = ApiClient.IP + "hrUserinfos/getPersonInfo.action";
        Request<R> request = new JavaBeanRequest<>(url, RequestMethod.GET, mClazz);
        // App.EASEUSER is read at call time, so a user must already be set; if it is null, this
        // line throws before anything is queued.
        request.addHeader("sessionid", App.EASEUSER.getSessionid());
        request.addHeader("userid", App.EASEUSER.getUserid());
        request.addHeader("companyid", App.EASEUSER.getCompanyid());
        request.add("jobnumber", jobNumber);
        request.add("kqtype", type);
        OaCallBack oaCallBack = new OaCallBack(noHttpCallback);

        CallServer.getInstance().add(request, new DefaultResonseListener<R>() {
            @Override
            public void onSucceed(int what, Response<R> response) {
                // response.get() is the body parsed into R, passed on unchanged.
                oaCallBack.run(response.get());
            }

            @Override
            public void onFailed(int what, Response<R> response) {
                oaCallBack.onFailed(response.get());
            }
        });
    }

    /**
     * Same query as getPersonData, with the year added under the key start.
     */
    public void getPersonDataWithYear (String jobNumber, String type , String year, NoHttpCallback<R> noHttpCallback) {
        String url = ApiClient.IP + "hrUserinfos/getPersonInfo.action";
        Request<R> request = new JavaBeanRequest<>(url, RequestMethod.GET, mClazz);
        request.addHeader("sessionid", App.EASEUSER.getSessionid());
        request.addHeader("userid", App.EASEUSER.getUserid());
        request.addHeader("companyid", App.EASEUSER.getCompanyid());
        request.add("jobnumber", jobNumber);
        request.add("kqtype", type);
        // The paged method below also uses start, but for the page index, so the server gets the
        // same key carrying a year here.
        request.add("start", year);
        OaCallBack oaCallBack = new OaCallBack(noHttpCallback);

        CallServer.getInstance().add(request, new DefaultResonseListener<R>() {
            @Override
            public void onSucceed(int what, Response<R> response) {
                oaCallBack.run(response.get());
            }

            @Override
            public void onFailed(int what, Response<R> response) {
                oaCallBack.onFailed(response.get());
            }
        });
    }

    /**
     * Sends the page index as start, the page size as count and the date range as fromDate and
     * toDate, each as given.
     */
    public void getPersonDataWithPage (String jobNumber, String type , int pageIndex, int pageSize,
            String fromDate, String toDate, NoHttpCallback<R> noHttpCallback) {
        String url = ApiClient.IP + "hrUserinfos/getPersonInfo.action";
        Request<R> request = new JavaBeanRequest<>(url, RequestMethod.GET, mClazz);
        request.addHeader("sessionid", App.EASEUSER.getSessionid());
        request.addHeader("userid", App.EASEUSER.getUserid());
        request.addHeader("companyid", App.EASEUSER.getCompanyid());
        request.add("jobnumber", jobNumber);
        request.add("kqtype", type);
        request.add("start", pageIndex);
        request.add("count", pageSize);
        request.add("fromDate", fromDate);
        request.add("toDate", toDate);
        OaCallBack oaCallBack = new OaCallBack(noHttpCallback);

        CallServer.getInstance().add(request, new DefaultResonseListener<R>() {
            @Override
            public void onSucceed(int what, Response<R> response) {
                oaCallBack.run(response.get());
            }

            @Override
            public void onFailed(int what, Response<R> response) {
                oaCallBack.onFailed(response.get());
            }
        });
    }
}
