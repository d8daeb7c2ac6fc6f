/*
 * Keeps one shared NoHttp request queue with ten worker threads behind a lazily created singleton,
 * and gives every added request a cancel sign so callers can cancel groups of requests later. The
 * sign comes from an instance field set by setSign. Requests added after a setSign call share that
 * sign until it changes, while requests tagged "load_contact_sign" always get that fixed string as
 * their sign instead.
 */
package com.quadebex.mtym.common.http.nohttp;

import android.util.Log;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class CallServer {
    private static CallServer sInstance;

    private RequestQueue mRequestQueue;
    /**
     * Cancel sign given to each added request that is not tagged "load_contact_sign"; it stays
     * null until setSign is called.
     */
    private Object sign;

    public void setSign(Object sign) {
        this.sign = sign;
    }

    private CallServer() {
        mRequestQueue = NoHttp.newRequestQueue(10);
    }

    public static synchronized CallServer getInstance() {
        if (sInstance == null) {
            synchronized (CallServer.class) {
                if (sInstance == null)
                    sInstance = new CallServer();
            }
        }
        return sInstance;
    }

    /**
     * Queues with 0 as the what code, so listeners cannot tell requests added this way apart by
     * what.
     */
    public <T> void add(Request<T> request, OnResponseListener<T> listener) {
        if ("load_contact_sign".equals(request.getTag())) {
            request.setCancelSign("load_contact_sign");
        } else {
            request.setCancelSign(sign);
        }
        Log.i("request", "add: " + sign);
        mRequestQueue.add(0, request, listener);
    }

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        if ("load_contact_sign".equals(request.getTag())) {
            request.setCancelSign("load_contact_sign");
        } else {
            request.setCancelSign(sign);
        }
        Log.i("request", "add: " + sign);
        mRequestQueue.add(what, request, listener);
    }

    /**
     * Pass the value that was given to setSign to cancel that group, or "load_contact_sign" to
     * cancel the contact requests.
     */
    public void cancelBySign(Object sign) {
        mRequestQueue.cancelBySign(sign);
    }

    public void cancelAll() {
        mRequestQueue.cancelAll();
    }

    public void stop() {
        mRequestQueue.stop();
    }


}
