package com.quadebex.mtym.module.chat;

import android.app.Activity;
import android.text.TextUtils;

import com.prilevex.AppContext;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.tools.MSToast;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.chat.db.UserDao;

import java.util.Hashtable;
import java.util.Map;

/**
 * Session-wide chat state: which chat is open, the contacts, and logging out when the server
 * rejects the session.
 */
public class DemoHelper {
    private static DemoHelper sInstance;
    private String mCurrentChatUsername;

    public static synchronized DemoHelper getInstance() {
        if (sInstance == null) {
            sInstance = new DemoHelper();
        }
        return sInstance;
    }

    /**
     * The user whose chat is on screen, null when none is.
     */
    public void setCurrentChatUsername(String username) {
        mCurrentChatUsername = username;
    }

    public void saveContact(EaseUser user) {
        UserDao.saveContact(user);
    }

    /**
     * The stored contacts by user id.
     */
    public Map<String, EaseUser> getContactList() {
        Hashtable<String, EaseUser> contacts = new Hashtable<>();
        for (EaseUser user : UserDao.getAllContact()) {
            if (user.getUserid() != null) {
                contacts.put(user.getUserid(), user);
            }
        }
        return contacts;
    }

    /**
     * Shows msg and goes back to the login screen. Replies to requests sent before the logout find
     * the session already dropped (App.exitLogin clears it) and change nothing.
     */
    public void logout(String msg) {
        Activity activity = AppContext.getCurrentActivity();
        if (activity == null || App.EASEUSER == null || TextUtils.isEmpty(App.EASEUSER.getSessionid())) {
            return;
        }
        MSToast.show(msg);
        App.exitLogin(activity);
    }
}
