/*
 * Keeps process-wide static state: the Application, the current Activity, a stack of open
 * activities, a storage resolver and shared UI options. init must run first, with an Application
 * that also implements IAppConfig. It prepares storage, registers entity classes, opens the
 * database, queues a cleanup script and loads service metadata. Screens report themselves through
 * enter, pushActivity and popActivity. getContext and getString read whatever activity enter last
 * recorded.
 */
package com.prilevex;

import android.app.Activity;
import android.app.Application;

import com.prilevex.db.Database;
import com.prilevex.db.EntityRepository;
import com.prilevex.eventing.DirectionDispatcher;
import com.prilevex.filetransfer.SysDownloadingFileDB;
import com.prilevex.scripts.ClearIncompleteDownloadings;
import com.prilevex.service.ServiceMetadata;
import com.prilevex.storage.DefaultStorageResolver;
import com.prilevex.storage.StorageResolver;
import com.prilevex.task.ScriptTask;
import com.prilevex.task.TaskPool;

import java.util.ArrayList;
import java.util.Stack;

/**
 * <h1>App应用程序上下文</h1>
 *
 */
public class AppContext {

    /**
     * Created lazily by the first pushActivity, so it stays null until then and every reader
     * checks for null.
     */
    private static Stack<Activity> activityStack;

    private static Activity currentActivity;

    private static boolean _isConductorModeEnabled;

    private static StorageResolver storageResolver = new DefaultStorageResolver();

    private static AppOptions options = new AppOptions();

    public static Application _application;

    public static StorageResolver getStorageResolver() {
        return storageResolver;
    }

    public static Application getApplication() {
        return _application;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Sets the activity that getContext and getString use, then makes DirectionDispatcher
     * invalidate its state so nothing computed for the previous activity is reused.
     */
    public static void enter(Activity activity) {
        AppContext.currentActivity = activity;
        DirectionDispatcher.getInstance().invalidateState();
    }

    public static Activity getContext() {
        return currentActivity;
    }

    public static boolean isConductorModeEnabled() {
        return _isConductorModeEnabled;
    }

    public static void setIsConductorModeEnabled(boolean enabled) {
        _isConductorModeEnabled = enabled;
    }

    public static AppOptions options() {
        return options;
    }

    public static void init(IAppConfig appConfig) {
        // The cast requires the config object to be the Application subclass itself; any other
        // implementation fails here with ClassCastException.
        _application = (Application) appConfig;

        // Any exception while creating storage directories is swallowed, so init continues even
        // when they could not be made.
        checkStartAppCriteria();

        ArrayList<Class<?>> entityClasses = new ArrayList<Class<?>>();
        // The framework's own entity always comes first, ahead of the app's entities; a null array
        // from the config simply adds nothing.
        entityClasses.add(SysDownloadingFileDB.class);

        Class<?>[] entities = appConfig.getDBEntityClasses();
        if (entities != null) {
            for (Class<?> clazz : entities)
                entityClasses.add(clazz);
        }
        Class<?>[] classArray = new Class<?>[entityClasses.size()];
        entityClasses.toArray(classArray);

        // Entities are registered before Database.open, so the open call already knows every table
        // class.
        EntityRepository.register(classArray);
        Database.open(_application, appConfig.getDbVersion(), appConfig.getDbUpgradeListener());

        // The cleanup script goes onto the concurrent pool after the database is open and runs
        // asynchronously, so init does not wait for it.
        TaskPool.obtainConcurrent().addTask(
                new ScriptTask(new ClearIncompleteDownloadings())
        );

        int metadataId = appConfig.getServiceMetadataResourceId();
        Class<?> rClass = null;
        try {
            // Looks up the generated string-resource class in the Application's own package; if it
            // is absent, the stack trace is printed and rClass stays null.
            rClass = Class.forName(_application.getClass().getPackage().getName() + ".R$string");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Metadata is registered only when both a positive resource id and the string class exist;
        // otherwise the step is skipped silently.
        if (metadataId > 0 && rClass != null) {
            ServiceMetadata.register(_application.getResources().openRawResource(metadataId), rClass);
        }
    }

    private static void checkStartAppCriteria() {
        try {
            getStorageResolver().ensureDirectoriesExist();
        } catch (Exception e) {
        }
    }

    public static String getString(int res) {
        // Resolves the string through the current activity, so this throws NullPointerException
        // before enter has been called.
        return getContext().getResources().getString(res);
    }

    public static void pushActivity(Activity activity) {
        if (activityStack == null)
            activityStack = new Stack<Activity>();
        activityStack.add(activity);
    }

    public static Activity getLastActivity() {
        if (activityStack == null || activityStack.isEmpty())
            return null;

        // Returns the most recently pushed activity without removing it.
        return activityStack.lastElement();
    }

    public static void popActivity(Activity activity) {
        if (activityStack == null || activityStack.isEmpty())
            return;

        if (activity == null)
            return;

        // Removes the first element equal to the argument; an activity that was never pushed
        // leaves the stack unchanged.
        activityStack.remove(activity);
    }

    public static void finishAllActivity() {
        if (activityStack == null || activityStack.isEmpty())
            return;

        // Each pass pops the top activity before finishing it, so the stack shrinks by one each
        // time and the most recent activity is finished first.
        while (activityStack.size() > 0) {
            Activity act = getLastActivity();
            if (act == null)
                break;

            AppContext.popActivity(act);
            act.finish();
        }

    }
}
