/*
 * Lets callers receive lifecycle events of any Activity without subclassing it, by attaching an
 * invisible listener fragment to that Activity and forwarding the fragment's own lifecycle calls
 * to stored callbacks. Each public setter goes through getFragmentListener, which reuses the
 * fragment already attached under TAG, or one whose add is still queued, or else adds a new one.
 * The support-library manager is used for a FragmentActivity and the platform manager otherwise,
 * so the two fragment classes mirror each other behind the ListenerFragment interface. Callbacks
 * live only in fragment fields.
 */
package com.quadebex.mtym.common.utils;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public final class ActivityUtils {

    /**
     * Not instantiable; all access goes through the static setters.
     */
    private ActivityUtils(){}

    /**
     * Tag under which the listener fragment is added and later found, so each Activity carries at
     * most one fragment that this lookup reuses.
     */
    private static final String TAG = "ActivityUtils";

    // Fragments whose add has been committed but not yet run, so the tag lookup cannot find them.
    private static final Map<Activity, WeakReference<ListenerFragment>> PENDING = new WeakHashMap<>();

    /**
     * Each setter replaces the callback held for that event, so an Activity has at most one
     * callback per event; passing null clears it.
     */
    public static void setCreatListener(Activity activity, Callback call) {
        getFragmentListener(activity).setCallCreate(call);
    }

    public static void setStartListener(Activity activity, Callback call) {
        getFragmentListener(activity).setCallStart(call);
    }

    public static void setResumeListener(Activity activity, Callback call) {
        getFragmentListener(activity).setCallResume(call);
    }

    public static void setPauseListener(Activity activity, Callback call) {
        getFragmentListener(activity).setCallPause(call);
    }

    public static void setStopListener(Activity activity, Callback call) {
        getFragmentListener(activity).setCallStop(call);
    }

    public static void setDestroyListener(Activity activity, Callback call) {
        getFragmentListener(activity).setCallDestroy(call);
    }

    /**
     * 获取（不存在时添加）用于监听宿主生命周期的无界面 Fragment
     */
    private static ListenerFragment getFragmentListener(Activity activity) {
        ListenerFragment fragment;
        // A FragmentActivity gets the support fragment through its support manager; any other
        // Activity gets the platform fragment.
        if (activity instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            // Finds the fragment only after its add transaction has actually executed, not merely
            // been committed.
            fragment = (ListenerFragmentV4) supportFragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                // Covers repeated calls before the queued add runs. For example, setCreatListener
                // then setResumeListener in one pass: the first adds and records a fragment, the
                // second misses the tag but gets that same fragment here, so both callbacks land
                // on one instance.
                fragment = pendingFragment(activity);
            }
            if (fragment == null) {
                fragment = new ListenerFragmentV4();
                // The commit is queued, not run immediately, and is allowed even after the
                // Activity saved its state.
                supportFragmentManager.beginTransaction().add(((ListenerFragmentV4) fragment), TAG).commitAllowingStateLoss();
                // Remembered so the next call finds this instance before the transaction runs.
                PENDING.put(activity, new WeakReference<ListenerFragment>(fragment));
            }
        } else {
            android.app.FragmentManager fragmentManager = activity.getFragmentManager();
            fragment = (ListenerFragmentApp) fragmentManager.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = pendingFragment(activity);
            }
            if (fragment == null) {
                fragment = new ListenerFragmentApp();
                fragmentManager.beginTransaction().add(((ListenerFragmentApp) fragment), TAG).commitAllowingStateLoss();
                PENDING.put(activity, new WeakReference<ListenerFragment>(fragment));
            }
        }
        return fragment;
    }

    /**
     * Returns null when the Activity has no entry or the fragment has already been collected.
     */
    private static ListenerFragment pendingFragment(Activity activity) {
        WeakReference<ListenerFragment> ref = PENDING.get(activity);
        return ref == null ? null : ref.get();
    }

    /**
     * The bundle is the fragment's savedInstanceState for the create event and null for every
     * other event.
     */
    public interface Callback {
        void onCall(Bundle bundle);
    }

    /**
     * Common type that lets getFragmentListener return either fragment kind and the setters stay
     * the same.
     */
    public interface ListenerFragment {

        void setCallCreate(Callback call);

        void setCallStart(Callback call);

        void setCallStop(Callback call);

        void setCallResume(Callback call);

        void setCallPause(Callback call);

        void setCallDestroy(Callback call);
    }

    /**
     * Platform-fragment variant. Create, start and resume callbacks run after super; pause, stop
     * and destroy callbacks run before super. A fragment the system recreates with its Activity
     * starts with every callback null.
     */
    public static final class ListenerFragmentApp extends Fragment implements ListenerFragment {

        private Callback callCreate;
        private Callback callStart;
        private Callback callStop;
        private Callback callResume;
        private Callback callPause;
        private Callback callDestroy;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callCreate != null) {
                // savedInstanceState is null on a first creation and non-null when the fragment is
                // being restored.
                callCreate.onCall(savedInstanceState);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (callStart != null) {
                callStart.onCall(null);
            }
        }

        @Override
        public void onStop() {
            if (callStop != null) {
                callStop.onCall(null);
            }
            super.onStop();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (callResume != null) {
                callResume.onCall(null);
            }
        }

        @Override
        public void onPause() {
            if (callPause != null) {
                callPause.onCall(null);
            }
            super.onPause();
        }

        @Override
        public void onDestroy() {
            if (callDestroy != null) {
                callDestroy.onCall(null);
            }
            super.onDestroy();
        }

        /**
         * Getters are not on the interface, so they are reachable only through the concrete class.
         */
        public Callback getCallCreate() {
            return callCreate;
        }

        @Override
        public void setCallCreate(Callback callCreate) {
            this.callCreate = callCreate;
        }

        public Callback getCallStart() {
            return callStart;
        }

        @Override
        public void setCallStart(Callback callStart) {
            this.callStart = callStart;
        }

        public Callback getCallStop() {
            return callStop;
        }

        @Override
        public void setCallStop(Callback callStop) {
            this.callStop = callStop;
        }

        public Callback getCallResume() {
            return callResume;
        }

        @Override
        public void setCallResume(Callback callResume) {
            this.callResume = callResume;
        }

        public Callback getCallPause() {
            return callPause;
        }

        @Override
        public void setCallPause(Callback callPause) {
            this.callPause = callPause;
        }

        public Callback getCallDestroy() {
            return callDestroy;
        }

        @Override
        public void setCallDestroy(Callback callDestroy) {
            this.callDestroy = callDestroy;
        }
    }


    /**
     * Support-library counterpart of ListenerFragmentApp with the same callback order relative to
     * super.
     */
    public static final class ListenerFragmentV4 extends android.support.v4.app.Fragment implements ListenerFragment {

        private Callback callCreate;
        private Callback callStart;
        private Callback callStop;
        private Callback callResume;
        private Callback callPause;
        private Callback callDestroy;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (callCreate != null) {
                // Receives savedInstanceState, which is null on a first creation.
                callCreate.onCall(savedInstanceState);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            if (callStart != null) {
                callStart.onCall(null);
            }
        }

        @Override
        public void onStop() {
            // Runs before super.onStop, while the fragment is still in its started state.
            if (callStop != null) {
                callStop.onCall(null);
            }
            super.onStop();
        }

        @Override
        public void onResume() {
            super.onResume();
            if (callResume != null) {
                callResume.onCall(null);
            }
        }

        @Override
        public void onPause() {
            if (callPause != null) {
                callPause.onCall(null);
            }
            super.onPause();
        }

        @Override
        public void onDestroy() {
            // Runs before super.onDestroy, so the callback sees the fragment not yet destroyed.
            if (callDestroy != null) {
                callDestroy.onCall(null);
            }
            super.onDestroy();
        }

        public Callback getCallCreate() {
            return callCreate;
        }

        @Override
        public void setCallCreate(Callback callCreate) {
            this.callCreate = callCreate;
        }

        public Callback getCallStart() {
            return callStart;
        }

        @Override
        public void setCallStart(Callback callStart) {
            this.callStart = callStart;
        }

        public Callback getCallStop() {
            return callStop;
        }

        @Override
        public void setCallStop(Callback callStop) {
            this.callStop = callStop;
        }

        public Callback getCallResume() {
            return callResume;
        }

        @Override
        public void setCallResume(Callback callResume) {
            this.callResume = callResume;
        }

        public Callback getCallPause() {
            return callPause;
        }

        @Override
        public void setCallPause(Callback callPause) {
            this.callPause = callPause;
        }

        public Callback getCallDestroy() {
            return callDestroy;
        }

        @Override
        public void setCallDestroy(Callback callDestroy) {
            this.callDestroy = callDestroy;
        }
    }

}
