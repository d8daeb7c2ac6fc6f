// Replacement for the NoHttp library (com.yanzhenjie.nohttp.rest): runs requests over HttpURLConnection
// on a pool of background threads and hands the results to the listener on the main thread.
package com.yanzhenjie.nohttp.rest;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each added request goes into mRequests, then onStart is posted to the main thread and the work
 * to the pool. The worker sends the request, posts onSucceed or onFailed followed by onFinish, and
 * drops the request from mRequests. Cancelling sets a flag that every posted step checks, so a
 * request cancelled before its result is delivered gets no further callbacks. The constructor
 * already starts the threads, unlike the library's RequestQueue, which runs nothing until start()
 * is called.
 */
public class RequestQueue {

    /** Kept bodies when NoHttp was not initialized (no cache directory). */
    private static final Map<String, Object[]> MEMORY_CACHE = new ConcurrentHashMap<>();

    private final ExecutorService mExecutor;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final List<Request<?>> mRequests = new ArrayList<>();

    public RequestQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize, runnable -> {
            Thread thread = new Thread(runnable, "NoHttp");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        if (mExecutor.isShutdown())
            return;
        synchronized (mRequests) {
            mRequests.add(request);
        }
        mMainHandler.post(() -> {
            if (!request.isCanceled())
                listener.onStart(what);
        });
        mExecutor.execute(() -> {
            try {
                if (request.isCanceled())
                    return;
                Response<T> response = execute(request);
                mMainHandler.post(() -> {
                    if (request.isCanceled())
                        return;
                    if (response != null)
                        listener.onSucceed(what, response);
                    else
                        listener.onFailed(what, new Response<>(null));
                    listener.onFinish(what);
                });
            } finally {
                synchronized (mRequests) {
                    mRequests.remove(request);
                }
            }
        });
    }

    /** Cancels the waiting and running requests whose cancel sign is sign: their listeners hear no more. */
    public void cancelBySign(Object sign) {
        synchronized (mRequests) {
            for (Request<?> request : mRequests) {
                if (request.cancelSign() == sign)
                    request.cancel();
            }
        }
    }

    public void cancelAll() {
        synchronized (mRequests) {
            for (Request<?> request : mRequests)
                request.cancel();
        }
    }

    /** Cancels everything and ends the threads; requests added later are not run. */
    public void stop() {
        cancelAll();
        mExecutor.shutdownNow();
    }

    /** Sends the request; the parsed response, or null when it failed. */
    private <T> Response<T> execute(Request<T> request) {
        request.onPreExecute();
        String url = request.fullUrl();
        String body = request.body();
        String cacheKey = request.method() + " " + url + (body == null ? "" : "\n" + body);
        boolean useCache = request.cacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE;
        Headers headers = new Headers();
        byte[] data;
        try {
            data = connect(request, url, body, headers);
            if (useCache)
                writeCache(cacheKey, headers.getContentType(), data);
        } catch (IOException e) {
            Object[] cached = useCache ? readCache(cacheKey) : null;
            if (cached == null) {
                Log.w("NoHttp", "request failed: " + url, e);
                return null;
            }
            headers.clear();
            if (cached[0] != null)
                headers.add("Content-Type", (String) cached[0]);
            data = (byte[]) cached[1];
        }
        try {
            return new Response<>(request.parseResponse(headers, data));
        } catch (Exception e) {
            Log.w("NoHttp", "parse failed: " + url, e);
            return null;
        }
    }

    private static byte[] connect(Request<?> request, String url, String body, Headers responseHeaders) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(request.method().name());
            connection.setConnectTimeout(request.connectTimeout());
            connection.setReadTimeout(request.readTimeout());
            for (Map.Entry<String, List<String>> header : request.getHeaders().entrySet()) {
                for (String value : header.getValue())
                    connection.addRequestProperty(header.getKey(), value);
            }
            if (body != null) {
                if (!request.getHeaders().containsKey("Content-Type"))
                    connection.setRequestProperty("Content-Type", request.bodyContentType());
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(bytes.length);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            int code = connection.getResponseCode();
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null)
                    responseHeaders.put(header.getKey(), new ArrayList<>(header.getValue()));
            }
            if (code >= 400)
                throw new IOException("HTTP " + code);
            try (InputStream stream = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = stream.read(buffer)) != -1)
                    out.write(buffer, 0, n);
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }

    private static File cacheFile(String key) {
        if (NoHttp.getContext() == null)
            return null;
        File dir = new File(NoHttp.getContext().getCacheDir(), "nohttp");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + Integer.toHexString(key.length()));
    }

    private static void writeCache(String key, String contentType, byte[] data) {
        File file = cacheFile(key);
        if (file == null) {
            MEMORY_CACHE.put(key, new Object[]{contentType, data});
            return;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeUTF(key);
            out.writeUTF(contentType == null ? "" : contentType);
            out.writeInt(data.length);
            out.write(data);
        } catch (IOException e) {
            Logger.e("cache write failed: " + e);
        }
    }

    /** {contentType, body} kept for key, or null. */
    private static Object[] readCache(String key) {
        File file = cacheFile(key);
        if (file == null)
            return MEMORY_CACHE.get(key);
        if (!file.isFile())
            return null;
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            if (!key.equals(in.readUTF()))
                return null;
            String contentType = in.readUTF();
            byte[] data = new byte[in.readInt()];
            in.readFully(data);
            return new Object[]{contentType.isEmpty() ? null : contentType, data};
        } catch (IOException e) {
            return null;
        }
    }
}
