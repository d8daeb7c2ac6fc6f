package com.quadebex.mtym.module.notice;

import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.response.UserListResponse;

/**
 * The people who have read the notice.
 */
public class PeopleReadFragment extends NoticePeopleFragment {

    public static PeopleReadFragment newInstance(String noticeId) {
        return withNoticeId(new PeopleReadFragment(), noticeId);
    }

    @Override
    protected void load(String noticeId, int start, int count, NoHttpCallback<UserListResponse> callback) {
        NetApi.notice.noticeReadedList(noticeId, start, count, callback);
    }
}
