package com.selbemex.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * The SDK's HTTP calls, asynchronous on one shared client: the callback runs on the client's
 * thread with whatever status the server answered.
 */
public class OkHttpUtil {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType JPEG = MediaType.parse("image/jpeg");
    private static OkHttpClient client = newClient();

    private static OkHttpClient newClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .build();
    }

    /**
     * A fresh client: calls in flight on the old one are cancelled and its connections dropped.
     */
    public static synchronized void resetClient() {
        OkHttpClient old = client;
        client = newClient();
        old.dispatcher().cancelAll();
        old.connectionPool().evictAll();
    }

    public static void doGet(String url, Callback callback) {
        doGet(url, null, callback);
    }

    public static void doGet(String url, Map<String, String> headers, Callback callback) {
        send(url, headers, null, callback);
    }

    /**
     * Posts a JSON body.
     */
    public static void doPost(String url, String json, Map<String, String> headers, Callback callback) {
        send(url, headers, RequestBody.create(JSON, json), callback);
    }

    /**
     * Posts the parameters form-encoded; none gives an empty form.
     */
    public static void doPost(String url, Map<String, String> params, Map<String, String> headers, Callback callback) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        send(url, headers, form.build(), callback);
    }

    public static void uploadFile(String url, File file, Map<String, String> headers, Callback callback) {
        upload(url, file.getName(), RequestBody.create(JPEG, file), headers, callback);
    }

    public static void uploadBitmap(String url, Bitmap bitmap, Map<String, String> headers, Callback callback) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        upload(url, "presentation.jpeg", RequestBody.create(JPEG, out.toByteArray()), headers, callback);
    }

    private static void upload(String url, String name, RequestBody data, Map<String, String> headers, Callback callback) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", name, data).build();
        send(url, headers, body, callback);
    }

    /**
     * GETs without a body, else POSTs it. A URL that is not one (as with no server address set) is
     * reported to the callback as a failure.
     */
    private static void send(String url, Map<String, String> headers, RequestBody body, Callback callback) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            callback.onFailure(null, new IOException("not a URL: " + url));
            return;
        }
        Request.Builder builder = new Request.Builder().url(parsed);
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.entrySet()) {
                if (e.getValue() != null) {
                    builder.header(e.getKey(), e.getValue());
                }
            }
        }
        if (body != null) {
            builder.post(body);
        }
        OkHttpClient c;
        synchronized (OkHttpUtil.class) {
            c = client;
        }
        c.newCall(builder.build()).enqueue(callback);
    }
}
