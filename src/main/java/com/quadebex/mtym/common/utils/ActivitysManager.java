/*
 * Central helper for opening activities and tracking open ones. All start overloads for an
 * Activity or a support Fragment funnel into the seven-argument start, which chooses startActivity
 * or startActivityForResult and an optional transition. The startObject variants dispatch on the
 * runtime type of their first argument. Separate static hooks, meant to be called from each
 * Activity's onCreate/onDestory and onResume/onPause, maintain ACTIVITY_LIST and
 * FRONT_ACTIVITY_COUNT, which finishAll, getCurrentActivity and appIsFront then read.
 */
package com.quadebex.mtym.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * desc   : Activity管理类
 */
public class ActivitysManager {

    /**
     * 前台存在的Activity数量
     */
    public static int FRONT_ACTIVITY_COUNT;

    /**
     * Activities in creation order; null until the first onCreate and again after finishAll.
     */
    public static ArrayList<Activity> ACTIVITY_LIST;

    /**
     * Sentinel meaning no result is wanted, so plain startActivity is used.
     */
    public static final int REQUEST_CODE_INVALID = -1;

    /**
     * Fragment overloads pass a null activity so the fragment branch of the full start runs.
     */
    public static void start(Fragment fragment, Class<?> actClass) {
        start(null, fragment, actClass, null, REQUEST_CODE_INVALID, 0, 0);
    }

    public static void start(Fragment fragment, Class<?> actClass, Bundle bundle) {
        start(null, fragment, actClass, bundle, REQUEST_CODE_INVALID, 0, 0);
    }

    public static void start(Fragment fragment, Class<?> actClass, int requestCode) {
        start(null, fragment, actClass, null, requestCode, 0, 0);
    }

    public static void start(Fragment fragment, Class<?> actClass, Bundle bundle, int requestCode) {
        start(null, fragment, actClass, bundle, requestCode, 0, 0);
    }

    /**
     * Activity overloads; enter and exit animations of 0 mean the default transition is kept.
     */
    public static void start(Activity activity, Class<?> actClass) {
        start(activity, null, actClass, null, REQUEST_CODE_INVALID, 0, 0);
    }

    public static void start(Activity activity, Class<?> actClass, Bundle bundle) {
        start(activity, null, actClass, bundle, REQUEST_CODE_INVALID, 0, 0);
    }

    public static void start(Activity activity, Class<?> actClass, int requestCode) {
        start(activity, null, actClass, null, requestCode, 0, 0);
    }

    public static void start(Activity activity, Class<?> actClass, Bundle bundle, int requestCode) {
        start(activity, null, actClass, bundle, requestCode, 0, 0);
    }

    public static void start(Activity activity, Class<?> actClass, int enterAnim, int exitAnim) {
        start(activity, null, actClass, null, REQUEST_CODE_INVALID, enterAnim, exitAnim);
    }

    public static void start(Activity activity, Class<?> actClass, Bundle bundle, int enterAnim, int exitAnim) {
        start(activity, null, actClass, bundle, REQUEST_CODE_INVALID, enterAnim, exitAnim);
    }

    public static void start(Activity activity, Class<?> actClass, int requestCode, int enterAnim, int exitAnim) {
        start(activity, null, actClass, null, requestCode, enterAnim, exitAnim);
    }

    public static void start(Activity activity, Class<?> actClass, Bundle bundle, int requestCode, int enterAnim, int exitAnim) {
        start(activity, null, actClass, bundle, requestCode, enterAnim, exitAnim);
    }

    /**
     * Starts from any Context with no request code and no transition; a null context does nothing.
     */
    public static void start(Context context, Class<?> actClass) {
        if (null != context) {
            context.startActivity(new Intent(context, actClass));
        }
    }

    public static void start(Context context, Class<?> actClass, Bundle bundle) {
        if (null != context) {
            Intent intent = new Intent(context, actClass);
            if (bundle != null) intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * @param activity    the terminal of the current activity.
     * @param fragment    会使fragment操作该方法时传递进来
     * @param actClass    跳转页面
     * @param bundle      跳转时传递的参数
     * @param requestCode 回调码
     * @param enterAnim   跳转进入时的动画
     * @param exitAnim    跳转退出时的动画
     */
    public static void start(Activity activity, Fragment fragment, Class<?> actClass, Bundle bundle, int requestCode, int enterAnim, int exitAnim) {
        // An Activity takes precedence over a fragment. For example, start(activity, Detail.class,
        // 5) gives requestCode 5, which is not -1, so startActivityForResult runs.
        if (activity != null) {
            final Intent intent = new Intent(activity, actClass);
            if (bundle != null) intent.putExtras(bundle);
            if (REQUEST_CODE_INVALID == requestCode) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
            // Overrides only when at least one animation is set, so (anim, 0) still applies the
            // enter animation.
            if (enterAnim != 0 || exitAnim != 0) {
                activity.overridePendingTransition(enterAnim, exitAnim);
            }
        } else if (fragment != null) {
            // A detached fragment has no Activity, and then nothing is started.
            final Activity fragmentActivity = fragment.getActivity();
            if (fragmentActivity != null) {
                final Intent intent = new Intent(fragmentActivity, actClass);
                if (bundle != null) intent.putExtras(bundle);
                if (REQUEST_CODE_INVALID == requestCode) {
                    // Starting through the fragment routes a requested result to the fragment's
                    // own onActivityResult.
                    fragment.startActivity(intent);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
                if (enterAnim != 0 || exitAnim != 0) {
                    fragmentActivity.overridePendingTransition(enterAnim, exitAnim);
                }
            }
        }
    }

    /**
     * Objects that are neither an Activity nor a support Fragment are ignored here.
     */
    public static void startObject(final Object t, Class<?> actClass) {
        if (null != t) {
            if (t instanceof Activity) {
                start(((Activity) t), actClass);
            } else if (t instanceof Fragment) {
                start(((Fragment) t), actClass);
            }
        }
    }

    /**
     * Any non-Activity is cast to a support Fragment, so t must be one of those two types.
     */
    public static void startObject(final Object t, Class<?> actClass, int requestCode) {
        if (null != t) {
            if (t instanceof Activity) {
                start(((Activity) t), actClass, requestCode);
            } else {
                start(((Fragment) t), actClass, requestCode);
            }
        }
    }

    public static void startObject(final Object t, Class<?> actClass, Bundle bundle) {
        if (null != t) {
            if (t instanceof Activity) {
                start(((Activity) t), actClass, bundle);
            } else {
                start(((Fragment) t), actClass, bundle);
            }
        }
    }

    public static void startObject(final Object t, Class<?> actClass, Bundle bundle, int requestCode) {
        if (null != t) {
            if (t instanceof Activity) {
                start(((Activity) t), actClass, bundle, requestCode);
            } else {
                start(((Fragment) t), actClass, bundle, requestCode);
            }
        }
    }


    /**
     * Paired with onPause so the count equals activities currently between resume and pause.
     */
    public static void onResume(Activity activity) {
        FRONT_ACTIVITY_COUNT += 1;
    }

    public static void onPause(Activity activity) {
        FRONT_ACTIVITY_COUNT -= 1;
    }


    /**
     * Creates the list lazily; the contains check prevents an Activity from being added twice.
     */
    public static void onCreate(Activity activity) {
        if (null == ACTIVITY_LIST) ACTIVITY_LIST = new ArrayList<>();
        if (!ACTIVITY_LIST.contains(activity)) ACTIVITY_LIST.add(activity);
    }

    /**
     * Tolerates a null list, as after finishAll.
     */
    public static void onDestory(Activity activity) {
        if (null != ACTIVITY_LIST && ACTIVITY_LIST.contains(activity)) {
            ACTIVITY_LIST.remove(activity);
        }
    }

    /**
     * finish all activity when app exited
     */
    public static void finishAll() {
        // finish() is called on each entry before the list is cleared and set to null; the next
        // onCreate starts a fresh list.
        if (null != ACTIVITY_LIST && !ACTIVITY_LIST.isEmpty()) {
            int size = ACTIVITY_LIST.size();
            for (int i = 0; i < size; i++) {
                ACTIVITY_LIST.get(i).finish();
            }
            ACTIVITY_LIST.clear();
            ACTIVITY_LIST = null;
        }
    }

    /**
     * @return true if App is not in background.
     */
    public static boolean appIsFront() {
        // True when at least one activity is between resume and pause.
        return FRONT_ACTIVITY_COUNT > 0;
    }

    /**
     * Returns the most recently added Activity still listed, or null if none.
     */
    public static Activity getCurrentActivity() {
        if (null != ACTIVITY_LIST && !ACTIVITY_LIST.isEmpty()) {
            return ACTIVITY_LIST.get(ACTIVITY_LIST.size() - 1);
        }
        return null;
    }

}
