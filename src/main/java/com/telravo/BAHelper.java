package com.telravo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAUser;
import com.bellelin.basdk.databases.BADataHelper;
import com.blankj.utilcode.util.SPUtils;
import com.quadebex.mtym.App;
import com.quadebex.mtym.common.constant.ConstantValue;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.widget.ProgressDialog;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.module.chat.db.UserDao;
import com.quadebex.mtym.module.main.MainActivity;
import com.telravo.config.BALoginInfos;
import com.telravo.util.BAStaticPath;

/**
 * Joins the OA log-in and the IM session: after the OA log-in it logs the user in to IM (account =
 * job number); when IM answers (loginOKII, handled by LoginActivity) startMain opens the main screen.
 */
public class BAHelper {

    private static BAHelper instance;

    public static synchronized BAHelper getInstance() {
        if (instance == null) {
            instance = new BAHelper();
        }
        return instance;
    }

    /**
     * Logs App.EASEUSER in to IM. The progress dialog stays shown until startMain or the
     * loginFailed broadcast.
     */
    public void BALogin(Activity activity, ProgressDialog progressDialog) {
        // the IM folders (photos, attachments, records) that the chat screens write to
        BAStaticPath.getInstance().init(activity.getApplicationContext());
        BALoginInfos loginInfos = BALoginInfos.getInstance();
        loginInfos.setAccount(App.EASEUSER.getJobnumber());
        loginInfos.setPassword(App.EASEUSER.getPassword());
        loginInfos.save();
        BAIM.getInstance().login(activity, loginInfos.getAddress(), loginInfos.getPort(), loginInfos.getDomain(),
                loginInfos.getAccount(), loginInfos.getPassword(), loginInfos.getSMSCode());
    }

    /**
     * Keeps the logged-in user for the next start and opens the main screen as the only screen.
     */
    public void startMain(Context context, ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.hide();
        }
        CacheManager.saveUserCache(App.EASEUSER);
        CacheManager.setLoginCompanyId(App.EASEUSER.getCompanyid());
        CacheManager.setLoginCompanyName(App.EASEUSER.getCompanyname());
        SPUtils.getInstance().put(ConstantValue.RE_LOGIN_VERSION_NAME, false);
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * The IM user of the colleague with this OA user id (IM account = job number); null if unknown.
     */
    public static BAUser getUserByEaseUserId(Context context, String userId) {
        EaseUser user = UserDao.getUserByUid(userId);
        return user == null ? null : BADataHelper.getUserByLogin(context, user.getJobnumber());
    }
}
