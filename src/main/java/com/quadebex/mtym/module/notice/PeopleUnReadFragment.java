package com.quadebex.mtym.module.notice;

import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.response.UserListResponse;

/**
 * The people who have not read the notice yet.
 */
public class PeopleUnReadFragment extends NoticePeopleFragment {

    public static PeopleUnReadFragment newInstance(String noticeId) {
        return withNoticeId(new PeopleUnReadFragment(), noticeId);
    }

    @Override
    protected void load(String noticeId, int start, int count, NoHttpCallback<UserListResponse> callback) {
        NetApi.notice.noticeNotReadList(noticeId, start, count, callback);
    }
}
