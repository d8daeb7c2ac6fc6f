/*
 * Supplies folder search results to the MVC helper. setRefresh stores the keyword, and each
 * refresh sends it to the notebook search call, answering the helper's sender with either a list
 * or an error. Only refresh is supported, because hasMore is always false.
 */
package com.quadebex.mtym.module.notepad.searchfloders;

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

public class NotepadSearchFoldersDataSource implements IAsyncDataSource<List<GeteNoteBooks>> {
    /**
     * Keyword for the next refresh; it stays null until setRefresh is called.
     */
    private String notebookname;

    @Override
    public RequestHandle refresh(ResponseSender<List<GeteNoteBooks>> response) throws Exception {
        return requestData(response, notebookname);
    }

    private RequestHandle requestData(final ResponseSender<List<GeteNoteBooks>> sender, String keyword) {
        // The request runs asynchronously, and the sender is answered later from one of the two
        // callbacks.
        NetApi.noteBook.seachNoteBook(keyword, new NoHttpCallback<GeteNoteBooksResponse>() {
            @Override
            public void run(GeteNoteBooksResponse data) {
                List<GeteNoteBooks> list = new ArrayList<>();
                if (data != null) {
                    // A reply with a nonzero status or null data still counts as success and sends
                    // an empty list, so for example status 1 shows no folders instead of an error.
                    if (data.status == 0 && data.data != null) {
                        list = data.data;
                    }
                    sender.sendData(list);
                } else {
                    // A null reply body is reported as a server error with a fixed message.
                    sender.sendError(new ApiException("服务器错误，请稍后再试"));
                }
            }

            @Override
            public void onFailed(GeteNoteBooksResponse data) {
                // A network failure shows a toast and is reported as an error.
                MSToast.show(AppContext.getString(R.string.network_error));
                sender.sendError(new ApiException(AppContext.getString(R.string.network_error)));
            }
        });
        return new ApiRequestHandle();
    }

    public void setRefresh(String refresh) {
        notebookname = refresh;
    }

    @Override
    public boolean hasMore() {
        // Always false, so the helper treats each refresh result as complete and loadMore is not
        // reached.
        return false;
    }

    @Override
    public RequestHandle loadMore(ResponseSender<List<GeteNoteBooks>> response) throws Exception {
        return null;
    }
}
