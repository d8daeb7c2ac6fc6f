package com.quadebex.mtym.common.tools;

import android.content.Intent;
import android.text.TextUtils;

import com.quadebex.mtym.App;
import com.quadebex.mtym.common.constant.ConstantValue;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.http.nohttp.callback.NoHttpCallback;
import com.quadebex.mtym.common.utils.PreferenceUtils;
import com.quadebex.mtym.model.bean.ContactByLetter;
import com.quadebex.mtym.model.bean.ContactUpdateUser;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.response.ContactAllResponse;
import com.quadebex.mtym.model.response.ContactUpdateResponse;
import com.quadebex.mtym.module.chat.db.UserDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * The company contacts grouped by letter, as the contact tab and pickers show them. loadContact
 * fetches them all (user/getCompanyPersons, a page of PAGE_SIZE users at a time, until a page comes
 * back short) into UserDao; checkUpdateContact asks what changed since the last fetch
 * (user/updateCompanyPersons: data = changed or new users, data1 = ids of removed users, data2 =
 * the time to ask from next). Outcomes are broadcast within the app as
 * broadcast_action_load_contact_success / _failed and broadcast_action_contact_update.
 */
public class ContactManager {
    private static final String ACTION_LOAD_SUCCESS = "broadcast_action_load_contact_success";
    private static final String ACTION_LOAD_FAILED = "broadcast_action_load_contact_failed";
    private static final String ACTION_UPDATE = "broadcast_action_contact_update";
    private static final int PAGE_SIZE = 500;

    private static ContactManager sInstance;
    private ArrayList<ContactByLetter> mContactByLetter;
    private boolean mLoading;

    public static synchronized ContactManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContactManager();
        }
        return sInstance;
    }

    /**
     * The groups in memory, read from UserDao the first time; null while nothing is stored.
     */
    public ArrayList<ContactByLetter> getAllContactByLetter() {
        if (mContactByLetter == null) {
            ArrayList<EaseUser> users = UserDao.getAllContact();
            if (!users.isEmpty()) {
                mContactByLetter = ContactByLetter.groupByLetter(users);
            }
        }
        return mContactByLetter;
    }

    public boolean isLoading() {
        return mLoading;
    }

    /**
     * Forgets the groups in memory (on a change of company); the next read goes to UserDao.
     */
    public void clearData() {
        mContactByLetter = null;
    }

    public void loadContact() {
        if (mLoading || App.EASEUSER == null) {
            return;
        }
        mLoading = true;
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        loadPage(0, new ArrayList<>(), time);
    }

    private void loadPage(int start, ArrayList<EaseUser> users, String time) {
        NetApi.user.getCompanyPersons(start, PAGE_SIZE, new NoHttpCallback<ContactAllResponse>() {
            @Override
            public void run(ContactAllResponse response) {
                if (response.status != 0) {
                    onFailed(response);
                    return;
                }
                int count = 0;
                if (response.data != null) {
                    for (ContactByLetter group : response.data) {
                        if (group.users != null) {
                            users.addAll(group.users);
                            count += group.users.size();
                        }
                    }
                }
                if (count >= PAGE_SIZE) {
                    loadPage(start + count, users, time);
                    return;
                }
                UserDao.saveAllContact(users);
                setLastUpdateContactTime(time);
                mContactByLetter = ContactByLetter.groupByLetter(users);
                mLoading = false;
                broadcast(ACTION_LOAD_SUCCESS);
            }

            @Override
            public void onFailed(ContactAllResponse response) {
                mLoading = false;
                broadcast(ACTION_LOAD_FAILED);
            }
        });
    }

    /**
     * Brings the stored contacts up to date; with none stored yet it loads them all.
     */
    public void checkUpdateContact() {
        if (mLoading || App.EASEUSER == null) {
            return;
        }
        if (UserDao.getAllContact().isEmpty()) {
            loadContact();
            return;
        }
        NetApi.user.updateCompanyPersons(new NoHttpCallback<ContactUpdateResponse>() {
            @Override
            public void run(ContactUpdateResponse response) {
                if (response.status != 0) {
                    return;
                }
                boolean changed = false;
                if (response.data != null) {
                    for (ContactUpdateUser user : response.data) {
                        UserDao.saveContact(user.createUser(UserDao.getUserByUid(user.userid)));
                        changed = true;
                    }
                }
                if (response.data1 != null) {
                    for (String userid : response.data1) {
                        UserDao.deleteContact(userid);
                        changed = true;
                    }
                }
                if (!TextUtils.isEmpty(response.data2)) {
                    setLastUpdateContactTime(response.data2);
                }
                if (changed) {
                    mContactByLetter = ContactByLetter.groupByLetter(UserDao.getAllContact());
                    broadcast(ACTION_UPDATE);
                }
            }

            @Override
            public void onFailed(ContactUpdateResponse response) {
            }
        });
    }

    /**
     * Stored where CacheManager.getLastUpdateContactTime reads it.
     */
    private static void setLastUpdateContactTime(String time) {
        PreferenceUtils.putString(App.getInstance(), ConstantValue.LOGIN_CACHE, ConstantValue.UPDATE_CONTACT_TIME, time);
    }

    private static void broadcast(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(App.getInstance().getPackageName());
        App.getInstance().sendBroadcast(intent);
    }
}
