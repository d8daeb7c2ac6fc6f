package com.quadebex.mtym.module.chat.parse;

import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.UserListResponse;
import com.quadebex.mtym.module.chat.db.UserDao;

/**
 * Finds a user's profile by their chat id: from the local contacts, or else (or when asked to
 * refresh) from the server, keeping what it returns.
 */
public class UserProfileManager {

    /**
     * The callback gets null when the user cannot be found.
     */
    public void getUser(String easeUserId, OnUserCallback callback, boolean refresh) {
        if (!refresh) {
            EaseUser user = UserDao.getUserByEid(easeUserId);
            if (user != null) {
                callback.onUser(user);
                return;
            }
        }
        NetApi.user.getUserinfoByHxuname(easeUserId, new NoHttpCallback<UserListResponse>() {
            @Override
            public void run(UserListResponse response) {
                EaseUser user = response.status == 0 && response.data != null && !response.data.isEmpty()
                        ? response.data.get(0) : null;
                if (user != null) {
                    UserDao.saveContact(user);
                }
                callback.onUser(user);
            }

            @Override
            public void onFailed(UserListResponse response) {
                callback.onUser(null);
            }
        });
    }

    public interface OnUserCallback {
        void onUser(EaseUser user);
    }
}
