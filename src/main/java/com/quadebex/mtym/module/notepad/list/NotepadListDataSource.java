/*
 * Fetches notebook lists from the server for the MVC refresh helper, with one request per refresh
 * or load-more call. mStart is sent as the start argument and mCount as the count, both as
 * strings; refresh resets mStart to 0 and loadMore raises it by one. Each successful reply
 * replaces mdata, which hasMore then checks against mCount.
 */
package com.quadebex.mtym.module.notepad.list;

import com.prilevex.AppContext;
import com.shizhefei.mvc.IAsyncDataSource;
import com.shizhefei.mvc.RequestHandle;
import com.shizhefei.mvc.ResponseSender;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.module.knowledge.net.ApiException;
import com.quadebex.mtym.module.knowledge.net.ApiRequestHandle;
import com.quadebex.mtym.module.notepad.bean.GeteNoteBooks;
import com.quadebex.mtym.module.notepad.bean.response.GeteNoteBooksResponse;

import java.util.ArrayList;
import java.util.List;

public class NotepadListDataSource implements IAsyncDataSource<List<GeteNoteBooks>> {

    private int mStart = 0;
    private int mCount = 10;
    private List<GeteNoteBooks> mdata = new ArrayList<GeteNoteBooks>();

    @Override
    public RequestHandle refresh(ResponseSender<List<GeteNoteBooks>> sender) throws Exception {
        mStart = 0;
        return requestData(sender);
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<GeteNoteBooks>> sender) throws Exception {
        mStart++;
        return requestData(sender);
    }

    @Override
    public boolean hasMore() {

        // More is assumed only when the last reply held at least mCount entries; with mCount 10, a
        // reply of 7 entries ends paging.
        if(mdata.size() >= mCount)
            return true;
        return false;
    }

    private RequestHandle requestData(final ResponseSender<List<GeteNoteBooks>> sender){
        // The request is asynchronous: the handle is returned at once, and the result reaches the
        // sender later through run or onFailed.
        NetApi.noteBook.geteNoteBooks("" + mStart, "" + mCount, new NoHttpCallback<GeteNoteBooksResponse>() {
            @Override
            public void run(GeteNoteBooksResponse response) {
                // A null reply is handled the same way as a non-zero status or missing data, by
                // sending an error.
                if (response != null) {
                    // If status isn't 0 or data is null, an error is sent.
                    if (response.status == 0 && response.data != null) {
                        mdata = response.data;
                        sender.sendData(mdata);
                    } else {
                        sender.sendError(new ApiException("服务器错误，请稍后再试"));
                    }
                } else {
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(GeteNoteBooksResponse response) {
                // A network failure shows a toast and also sends an error to the helper.
                MSToast.show(AppContext.getString(R.string.network_error));
                sender.sendError(new ApiException(AppContext.getString(R.string.network_error)));
            }
        });
        return new ApiRequestHandle();
    }

}
