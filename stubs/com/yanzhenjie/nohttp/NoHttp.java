// Replacement for the NoHttp library (com.yanzhenjie.nohttp): entry point, keeps the app context
// (its cache directory holds the bodies kept for CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE).
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public final class NoHttp {

    private static Context sContext;

    private NoHttp() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The context given to initialize, or null before it. */
    public static Context getContext() {
        return sContext;
    }

    /** A started queue that runs at most threadPoolSize requests at the same time. */
    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }
}
