/*
 * Runs a presentation call whose content goes up as still images instead of a media stream.
 * makeCall posts participants/{uuid}/calls with call_type presentation; processAnswer stores
 * call_uuid and reports the share state, and disconnect posts the matching disconnect request.
 * sendPresentationImage uploads a File or Bitmap to the presentation path without looking at the
 * call state. processAnswer and disconnect are synchronized on the instance, so the stop check and
 * state change in one cannot interleave with the other.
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

public class VCPresentationJPEG {


    private static final String TAG = "SELBEMEX";

    /**
     * Set by makeCall; sendRequest reads it for the URL, token and owner, so nothing can be sent
     * before makeCall.
     */
    private SELBEMEX selbemex;
    /**
     * From call_uuid in the reply; disconnect posts its request only when this is non-empty.
     */
    private String callUUID = null;
    /**
     * Starts IDLE, so disconnect works after makeCall even if no answer came; selbemex is still
     * needed, so makeCall must run first.
     */
    private SELBEMEX.State state = SELBEMEX.State.IDLE;

    public void makeCall(SELBEMEX selbemex){
        this.selbemex = selbemex;
        connect();
    }

    /**
     * CONNECTING is set before the POST, so a disconnect during the request marks DISCONNECTED and
     * processAnswer notices it.
     */
    private void connect() {
        state = SELBEMEX.State.CONNECTING;

        JSONObject object = new JSONObject();
        try {
            object.put("call_type","presentation");
            String request = "participants/" + selbemex.uuid + "/calls";
            // The JSON goes as param, so a network failure comes back as code -1 and processAnswer
            // reports failure.
            sendRequest(request, "POST", object.toString(), null, new VCCallback() {
                @Override
                public void invoke(Object... args) {
                    processAnswer((int)args[0],args[1].toString());
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: disconnect runs while the POST is pending, so state is DISCONNECTED and stopped is
     * true. No success is reported, callUUID is parsed, state becomes CONNECTED, and disconnect
     * then posts the disconnect request with that uuid.
     */
    private synchronized void processAnswer(int code,String response) {
        if (code == 200) {
            boolean stopped = state.equals(SELBEMEX.State.DISCONNECTED);
            // Success is reported as soon as the code is 200, unless sharing was already stopped,
            // before call_uuid is parsed. If parsing fails, state stays CONNECTING and callUUID
            // stays null.
            if (!stopped) selbemex.listener.onPresentaionShareState(true,"success");
            try {
                JSONObject object = new JSONObject(response);
                String result = object.optString("result");
                object = new JSONObject(result);
                callUUID = object.optString("call_uuid");
                state = SELBEMEX.State.CONNECTED;
                if (stopped) disconnect();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // Any non-200 code, including -1 for a network failure, ends the call as DISCONNECTED
            // with the body or error text.
            state = SELBEMEX.State.DISCONNECTED;
            selbemex.listener.onPresentaionShareState(false,response);
        }

    }

    /**
     * Acts only once, because later calls find DISCONNECTED. The empty-string param routes the
     * request through the body branch, where a network failure reaches the ignored callback.
     */
    public synchronized void disconnect() {
        if (!state.equals(SELBEMEX.State.DISCONNECTED)) {
            state = SELBEMEX.State.DISCONNECTED;
            if (selbemex.token == null || TextUtils.isEmpty(callUUID)){
                //如果没有token，则不用请求 disconnect 接口， 因为没有callUUID
            }else {
                String request = "participants/" + selbemex.uuid + "/calls/" + callUUID + "/disconnect";
                sendRequest(request, "POST", "", null, new VCCallback() {
                    @Override
                    public void invoke(Object... args) {
                        //do nothing
                    }
                });
            }
        }
    }


    /**
     * Only an existing file is sent; there is no state check, and the reply is ignored.
     */
    public void sendPresentationImage(File image){
        if (image != null && image.exists()){
            String request = "presentation";
            sendRequest(request, "POST", null, image, new VCCallback() {
                @Override
                public void invoke(Object... args) {

                }
            });
        }
    }

    /**
     * A non-null bitmap is uploaded the same way, whatever the call state, and the reply is
     * ignored.
     */
    public void sendPresentationImage(Bitmap bitmap){
        if (bitmap != null){
            String request = "presentation";
            sendRequest(request, "POST", null, bitmap, new VCCallback() {
                @Override
                public void invoke(Object... args) {

                }
            });
        }
    }

    //call REST API
    private void sendRequest(final String request, String method, String param, Object image, final VCCallback callback) {
        // A null method falls back to POST.
        if (method == null) {
            method = "POST";
        }
        // Unlike the WebRTC classes, this class uses getRequestURL.
        String url = selbemex.getRequestURL(request);

        Log.i(TAG, "sendRequest:" + request + "  url:" + url);
        if (method.equals("GET")) {
            OkHttpUtil.doGet(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i(TAG, request + " request failed:" + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read first, and the callback gets (code, body) for any status.
                    String data = response.body().string();
                    callback.invoke(response.code(), data);
                    Log.i(TAG, request + " request success:" + data);
                }
            });
        } else {
            Map<String, String> headersMap = new HashMap<String, String>();
            // POSTs and uploads carry token when present and Real-Owner when owner is non-empty.
            if (selbemex.token != null) {
                headersMap.put("token", selbemex.token);
            }
            if (selbemex.owner != null && !"".equals(selbemex.owner)) {
                headersMap.put("Real-Owner", selbemex.owner);
            }

            if (param != null) {
                OkHttpUtil.doPost(url, param, headersMap, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i(TAG, request + " request failed:" + e.toString());
                        // The failure is turned into code -1 so the caller's non-200 handling
                        // covers it.
                        callback.invoke(-1, e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String data = response.body().string();
                        callback.invoke(response.code(), data);
                        Log.i(TAG, request + " request success:" + data);
                    }
                });
            } else {

                // With no param and no image, or an image that is neither File nor Bitmap, nothing
                // is sent and the callback never runs.
                if (image != null){
                    if (image instanceof File){
                        OkHttpUtil.uploadFile(url, (File) image, headersMap, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                // Upload failures are only logged.
                                Log.i(TAG, request + " request failed:" + e.toString());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String data = response.body().string();
                                callback.invoke(response.code(), data);
                                Log.i(TAG, request + " request success:" + data);
                            }
                        });
                    }else if (image instanceof Bitmap){
                        OkHttpUtil.uploadBitmap(url, (Bitmap) image, headersMap, new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                Log.i(TAG, request + " request failed:" + e.toString());
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                String data = response.body().string();
                                callback.invoke(response.code(), data);
                                Log.i(TAG, request + " request success:" + data);
                            }
                        });
                    }

                }

            }
        }
    }


}
