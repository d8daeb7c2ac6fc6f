package com.quadebex.mtym.module.notice;

import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.response.UserListResponse;

/**
 * The people the notice was sent to.
 */
public class PeopleAllSendFragment extends NoticePeopleFragment {

    public static PeopleAllSendFragment newInstance(String noticeId) {
        return withNoticeId(new PeopleAllSendFragment(), noticeId);
    }

    @Override
    protected void load(String noticeId, int start, int count, NoHttpCallback<UserListResponse> callback) {
        NetApi.notice.countSendPerson(noticeId, start, count, callback);
    }
}
