/*
 * Asks the server over HTTP to open a presentation call for participant selbemex.uuid and reports
 * the outcome through selbemex.listener; no media is handled here. makeCall stores selbemex and
 * posts the request. processAnswer reads the response and keeps the returned call_uuid. disconnect
 * posts a teardown for that uuid. All three share state, which moves from IDLE to CONNECTING and
 * then to CONNECTED or DISCONNECTED, and processAnswer checks it to tell whether sharing was
 * stopped while the request was pending.
 */
package com.selbemex;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.selbemex.callbacks.VCCallback;
import com.selbemex.utils.OkHttpUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 共享屏幕
 */
public class VCPresentation {
    private static final String TAG = "SELBEMEX";
    private SELBEMEX selbemex;
    /**
     * Stays null until a 200 answer is parsed; while it is empty, disconnect changes state but
     * posts no teardown.
     */
    private String callUUID = null;
    private SELBEMEX.State state = SELBEMEX.State.IDLE;

    /**
     * Only signals the presentation call over HTTP; no peer connection is opened here. This must
     * run before disconnect, which dereferences selbemex.
     */
    public void makeCall(SELBEMEX selbemex) {
        this.selbemex = selbemex;
        connect();
    }

    private void connect() {
        state = SELBEMEX.State.CONNECTING;
        JSONObject param = new JSONObject();
        try {
            param.put("call_type", "presentation");
            // The callback gets the HTTP status as objects[0] and the response body as objects[1].
            // A network failure reaches processAnswer with a status code of -1.
            sendRequest("participants/" + selbemex.uuid + "/calls","POST", param.toString(), null, objects -> processAnswer((int) objects[0],objects[1].toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private synchronized void processAnswer(int statusCode, String data) {
        // Any non-200 status ends the share as DISCONNECTED and passes the body or error text to
        // the listener unparsed.
        if (statusCode != 200){
            // 呼叫不成功
            state = SELBEMEX.State.DISCONNECTED;
            selbemex.listener.onPresentaionShareState(false,data);
            return;
        }
        boolean stopped = state.equals(SELBEMEX.State.DISCONNECTED);
        // Success is reported on any 200 unless sharing was already stopped, before the body is parsed.
        if (!stopped) selbemex.listener.onPresentaionShareState(true,"success");
        // If the body, or its nested result string, is not JSON, the error is only printed and
        // state and callUUID keep their values.
        try {
            JSONObject jsonObject = new JSONObject(data);
            String optString = jsonObject.optString("result");
            JSONObject object = new JSONObject(optString);
            callUUID = object.optString("call_uuid");
            // CONNECTED must be set before disconnect runs, because disconnect does nothing once
            // state is DISCONNECTED. Example: disconnect during the POST sets DISCONNECTED with
            // callUUID null, so no teardown is sent; the 200 then stores the uuid, sets CONNECTED,
            // and this disconnect call posts the teardown.
            state = SELBEMEX.State.CONNECTED;
            if (stopped) disconnect();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public synchronized void disconnect() {
        // When state is already DISCONNECTED, this call does nothing.
        if (!state.equals(SELBEMEX.State.DISCONNECTED)) {
            state = SELBEMEX.State.DISCONNECTED;
            //服务器断开
            if (selbemex.token != null && !TextUtils.isEmpty(callUUID)) {
                sendRequest("participants/" + selbemex.uuid + "/calls/" + callUUID + "/disconnect", "POST", "", null,objects -> {
                });
            }

        }
    }

    /**
     * Builds the URL from selbemex.getRequestURL and passes status code and body to callback. A
     * non-GET request sends the token and any non-empty owner as headers. It posts json when that
     * is non-null; otherwise it uploads a File or Bitmap given in file. When both json and file
     * are null, nothing is sent and callback never runs.
     */
    private void sendRequest(String request, String method, String json, Object file, VCCallback callback) {
        if (method == null) method = "POST";
        String url = selbemex.getRequestURL(request);
        Log.i(TAG, "sendRequest:" + request + "  url:" + url);
        if (method.equals("GET")) {
            Callback httpCallback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // GET failures are only logged; callback is not invoked.
                    Log.i(TAG, request + " request failed:" + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseStr = response.body().string();
                    callback.invoke(response.code(), responseStr);
                    Log.i(TAG, request + " request success:" + responseStr);
                }
            };
            OkHttpUtil.doGet(url, httpCallback);
        } else {
            Map<String, String> headers = new HashMap<>();
            if (selbemex.token != null) {
                headers.put("token", selbemex.token);
            }
            if (selbemex.owner != null && !"".equals(selbemex.owner)) {
                headers.put("Real-Owner", selbemex.owner);
            }
            Callback httpCallback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i(TAG, request + " request failed:" + e.toString());
                    callback.invoke(-1, e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String responseStr = response.body().string();
                    callback.invoke(response.code(), responseStr);
                    Log.i(TAG, request + " request success:" + responseStr);
                }
            };
            if (json != null) {
                OkHttpUtil.doPost(url, json, headers, httpCallback);
            } else {
                if (file != null) {
                    if (file instanceof File) {
                        OkHttpUtil.uploadFile(url, (File) file, headers, httpCallback);
                    } else if (file instanceof Bitmap) {
                        OkHttpUtil.uploadBitmap(url, (Bitmap) file, headers, httpCallback);
                    }
                }
            }
        }
    }
}
