/*
 * Sets up the application process and holds login state shared across screens. onCreate records
 * the instance, initializes the utility, HTTP, config, app info, context and image-loader
 * libraries, builds a storage root under the app's external files directory with image and sound
 * folders, then restores the cached user and permissions. The static user fields and the keyed
 * listener map can be read and changed from anywhere, and exitLogin clears most of that state
 * before returning to the login screen. The IAppConfig methods give the database layer its entity
 * classes and version.
 */
package com.quadebex.mtym;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bellelin.basdk.BAIM;
import com.blankj.utilcode.util.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prilevex.AppContext;
import com.prilevex.IAppConfig;
import com.prilevex.db.DataAccess;
import com.quadebex.mtym.common.db.model.CalendarMemoDBModel;
import com.quadebex.mtym.common.db.model.CalendarTaskDBModel;
import com.quadebex.mtym.common.db.model.DynamicsDBModel;
import com.quadebex.mtym.common.db.model.ReportCaoGaoDBModel;
import com.quadebex.mtym.common.db.model.ReportContactsDBModel;
import com.quadebex.mtym.common.db.model.ReportDBModel;
import com.quadebex.mtym.common.db.model.ReportFuJianDBModel;
import com.quadebex.mtym.common.db.model.UserDBModel;
import com.quadebex.mtym.common.http.nohttp.NetApi;
import com.quadebex.mtym.common.interfaces.IUserChanged;
import com.quadebex.mtym.common.tools.CacheManager;
import com.quadebex.mtym.common.utils.AppInfo;
import com.quadebex.mtym.common.utils.ConfigWrapper;
import com.quadebex.mtym.model.bean.EaseUser;
import com.quadebex.mtym.model.bean.GetThingOfMonthDataItem;
import com.quadebex.mtym.model.bean.LoginSwitch;
import com.quadebex.mtym.module.login.LoginActivity;
import com.selbemex.registration.VCRegistrationUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The application: sets up the libraries at start and holds the logged-in user.
 */
public class App extends Application implements IAppConfig {

    /**
     * The logged-in user, restored from the cache at start; null before any login.
     */
    public static EaseUser EASEUSER;
    /**
     * Restored from the cache in onCreate and set back to null by exitLogin.
     */
    public static LoginSwitch APPJurisdiction;
    /**
     * The companies of the user.
     */
    public static ArrayList<EaseUser> USER_LIST = new ArrayList<>();
    public static boolean isLogout;

    /**
     * Set at the start of onCreate, so getInstance returns null before then.
     */
    private static App instance;
    /**
     * Keyed by the caller's key: adding under a key already present replaces that listener, and
     * listeners are told in insertion order. Every access synchronizes on the map itself.
     */
    private static final Map<String, IUserChanged> userChangedListeners = new LinkedHashMap<>();
    /**
     * Always ends with the file separator and is null until onCreate runs.
     */
    private static String rootDirPath;

    private boolean tbsdkInit;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        Utils.init(this);
        NoHttp.initialize(this);
        ConfigWrapper.initialize(this);
        AppInfo.init(this);
        AppContext.init(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));

        // The root ends with a separator, so the image and sound paths can append to it directly,
        // e.g. root + "image" + separator.
        rootDirPath = new File(getExternalFilesDir(null), "mtym").getAbsolutePath() + File.separator;
        // mkdirs also creates the missing root; its result is ignored, so folders that already
        // exist are fine.
        new File(getImageDirPath()).mkdirs();
        new File(getSoundDirPath()).mkdirs();

        // Read after the folders exist. It stays null if no user was cached.
        EASEUSER = CacheManager.getUserCache();
        APPJurisdiction = CacheManager.getUserJurisdiction();
    }

    public static boolean isUserNull(Context context) {
        return EASEUSER == null;
    }

    public static String getRootDirPath() {
        return rootDirPath;
    }

    public static String getImageDirPath() {
        return rootDirPath + "image" + File.separator;
    }

    public static String getSoundDirPath() {
        return rootDirPath + "sound" + File.separator;
    }

    public static void addChangeListener(IUserChanged listener, String key) {
        synchronized (userChangedListeners) {
            userChangedListeners.put(key, listener);
        }
    }

    public static void removeChangeListener(String key) {
        synchronized (userChangedListeners) {
            userChangedListeners.remove(key);
        }
    }

    /**
     * Tells every registered listener that the user's data changed.
     */
    public static void onUserChangeds() {
        ArrayList<IUserChanged> listeners;
        // The listeners are copied under the lock and called outside it, so a listener can add or
        // remove listeners while it runs without changing the list being walked.
        synchronized (userChangedListeners) {
            listeners = new ArrayList<>(userChangedListeners.values());
        }
        for (IUserChanged listener : listeners) {
            listener.userInfoChanged();
        }
    }

    /**
     * Logs out on the server and from IM, forgets the session (the user stays offered on the login
     * screen) and opens the login screen as the only screen.
     */
    public static void exitLogin(Activity activity) {
        if (EASEUSER != null) {
            // With a null callback the server's answer is not observed.
            NetApi.user.logout(EASEUSER.getUserid(), null);
            // Only the session id is blanked. The user stays cached and EASEUSER stays non-null,
            // so isUserNull still returns false after logout.
            EASEUSER.setSessionid("");
            CacheManager.saveUserCache(EASEUSER);
        }
        BAIM.getInstance().logout();
        VCRegistrationUtil.logout(activity);
        APPJurisdiction = null;
        USER_LIST.clear();
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK empties the back stack, so the login screen starts a fresh task
        // as its only activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public boolean isTBSDKInit() {
        return tbsdkInit;
    }

    /**
     * Starts loading the X5 web core; isTBSDKInit turns true once it is ready.
     */
    public void initTBSDK() {
        // This call is asynchronous. tbsdkInit stays false until onViewInitFinished reports
        // success, and a failed load leaves it false.
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean ok) {
                tbsdkInit = ok;
            }
        });
    }

    @Override
    public Class<?>[] getDBEntityClasses() {
        // A new array is built on each call, so a caller may change it without affecting later
        // calls.
        return new Class<?>[]{UserDBModel.class, DynamicsDBModel.class, CalendarMemoDBModel.class,
                CalendarTaskDBModel.class, ReportDBModel.class, ReportCaoGaoDBModel.class,
                ReportContactsDBModel.class, ReportFuJianDBModel.class, GetThingOfMonthDataItem.class};
    }

    @Override
    public int getDbVersion() {
        // No upgrade listener is supplied, so raising this number comes with no migration steps
        // from this class.
        return 1;
    }

    @Override
    public DataAccess.DbUpgradeListener getDbUpgradeListener() {
        return null;
    }

    @Override
    public int getServiceMetadataResourceId() {
        return 0;
    }
}
