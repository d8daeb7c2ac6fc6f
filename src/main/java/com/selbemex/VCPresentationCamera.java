/*
 * Shares a camera as a WebRTC presentation stream in two steps. makeCall sets state ACTIVE and
 * opens peer connection pcID with no config. sendPresentationCamera then captures the given camera
 * source, hands the stream id to the CameraListener, adds it to the connection and creates an
 * offer. As in the bitmap variant, the offer is posted to "calls" only after ICE gathering reports
 * COMPLETE, which sets CONNECTING and makes a new offer. The answer is set remotely and
 * acknowledged, and a 200 ack sets CONNECTED and applies the presentation bandwidth and fps.
 * disconnect, the answer handler and the ack callback all check state so that work arriving after
 * a stop is dropped or torn down.
 */
package com.selbemex;

import android.text.TextUtils;
import android.util.Log;

import com.selbemex.callbacks.VCCallback;
import com.selbemex.listeners.PCListener;
import com.selbemex.utils.OkHttpUtil;
import com.selbemex.webrtc.RTCManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VCPresentationCamera {
    private static final String TAG = "SELBEMEX";

    private SELBEMEX selbemex;
    private SELBEMEX.State state;

    /**
     * Peer connection id passed to every RTCManager call here; VCPresentationBitmap uses the same
     * value 1.
     */
    private int pcID = 1;
    /**
     * Null until capture succeeds; disconnect passes it to mediaStreamRelease even if it is still
     * null.
     */
    String localStream = null;
    /**
     * Must be set through setCameraListener before capture succeeds, because the success callback
     * calls it without a null check.
     */
    private CameraListener listener;

    /**
     * All four flags stay false, so the capture takes no audio and each offer asks the far end for
     * neither audio nor video.
     */
    private boolean audioSource = false;
    private boolean videoSource = false;
    private boolean recvAudio = false;
    private boolean recvVideo = false;


    /**
     * Filled from the "calls" answer; the ack and disconnect URLs are built from it.
     */
    String callUUID = null;
    String remoteSdp = "";
    String localSdp = "";

    /**
     * Opens only the peer connection; no media is captured until sendPresentationCamera is called.
     */
    public void makeCall(SELBEMEX selbemex) {
        this.state = SELBEMEX.State.ACTIVE;
        this.selbemex = selbemex;
        connect();

    }

    public void sendPresentationCamera(String sourceId) {
        // Each call starts a new capture and a new offer, without checking for a stream from an
        // earlier call.
        getMedia(sourceId);
    }

    void connect() {
        // No config is passed, so selbemex.stuns is not used here, unlike in VCPresentationBitmap.
        RTCManager.getInstance().peerConnectionInit(null, pcID, pcListener);
    }

    void disconnect() {
        // A server teardown is posted only when leaving a live state with callUUID known; a
        // pending answer is torn down in processAnswer.
        if (!state.equals(SELBEMEX.State.DISCONNECTED)) {
            state = SELBEMEX.State.DISCONNECTED;
            //服务器断开
            if (selbemex.token != null && !TextUtils.isEmpty(callUUID)) {
                sendRequest("calls/" + callUUID + "/disconnect", "POST", null, null, objects -> {
                });
            }

        }
        // Media release and connection close run on every call, even when state was already
        // DISCONNECTED.
        RTCManager.getInstance().mediaStreamRelease(localStream);
        RTCManager.getInstance().peerConnectionClose(pcID);
    }

    private void getMedia(String sourceId) {
        Map<String, Object> param = new HashMap<>();
        param.put("audio", audioSource);
        param.put("video", videoSource);

        Map<String, Object> video = new HashMap<>();
        Map<String, Object> mandatory = new HashMap<>();
        // Capture size and fps come from prefs, with mediaSource "cameraPresentation" selecting
        // camera capture.
        mandatory.put("width", selbemex.prefs.getVideoPresentationWidthCapture());
        mandatory.put("height", selbemex.prefs.getVideoPresentationHeightCapture());
        mandatory.put("fps", selbemex.prefs.getFpsPresentationCapture());
        mandatory.put("mediaSource", "cameraPresentation");
        video.put("mandatory", mandatory);
        // sourceId picks which camera is captured, and is passed through unchanged.
        video.put("sourceId", sourceId);

        // 用摄像头共享的配置替换之前的video项
        param.remove("video");
        param.put("video", video);

        // On success objects[0] is the stream id. A capture failure makes no offer and is
        // reported to the listener.
        RTCManager.getInstance().getUserMedia(param, objects -> {
            localStream = objects[0].toString();
            listener.onLocalStream(localStream);
            RTCManager.getInstance().peerConnectionAddStream(localStream, pcID);
            pcCreateOffer();

        }, objects -> {
            selbemex.listener.onPresentaionShareState(false, "getUserMedia error");
        });
    }

    private void pcCreateOffer() {
        HashMap<String, String> mediaConstraints = new HashMap<>();
        mediaConstraints.put("OfferToReceiveAudio", recvAudio ? "true" : "false");
        mediaConstraints.put("OfferToReceiveVideo", recvVideo ? "true" : "false");
        RTCManager.getInstance().peerConnectionCreateOffer(pcID, mediaConstraints, args -> {
            // Assumes args[0] is a map with an "sdp" entry; there is no type check here.
            String sdp = (String) ((HashMap) args[0]).get("sdp");
            pcOfferCreated(sdp);
        });
    }

    private void pcOfferCreated(String sdp) {
        Log.i(TAG, "pcOfferCreated:" + sdp);
        // SSRC lines are rewritten before codec payloads are unified, and the local description
        // gets the result of both steps.
        sdp = SDPTransform.modifySdpScreenSendSsrcLines(sdp);

        sdp = mutateOfferSDP(sdp);

        Log.i(TAG, "mutateOfferSDP:" + sdp);

        HashMap<String, String> sdpMap = new HashMap<>();
        sdpMap.put("type", "offer");
        sdpMap.put("sdp", sdp);
        RTCManager.getInstance().peerConnectionSetLocalDescription(sdpMap, pcID, args -> Log.i(TAG, "set Local Description " + (boolean) args[0]));

        // The offer made after capture finds state ACTIVE, so it is only set locally. The offer
        // made when gathering reaches COMPLETE finds CONNECTING and is posted.
        if (state.equals(SELBEMEX.State.CONNECTING)) {
            localSdp = sdp;
            JSONObject param = new JSONObject();
            try {
                param.put("call_type", "WEBRTC");
                // The content line goes only into the posted copy; localSdp and the local
                // description do not have it.
                param.put("sdp", sdp+"a=content:slides\r\n");
                // 添加字段，是否是推流
                param.put("present", "send");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendRequest("calls", "POST", null, param.toString(), objects -> processAnswer((int) objects[0], objects[1].toString()));
        }

    }

    private void processAnswer(int statusCode, String data) {
        if (statusCode != 200) {
            Log.i(TAG, "video presentation calls failed,code:" + statusCode + " response:" + data);
            // 呼叫不成功
            selbemex.listener.onPresentaionShareState(false, data);
            return;
        }
        try {
            Log.i(TAG, "processAnswer:" + data);
            JSONObject jsonObject = new JSONObject(data);
            String optString = jsonObject.optString("result");
            // "result" is a nested JSON string parsed a second time. A parse failure leaves the
            // call unanswered and is reported to the listener.
            JSONObject object = new JSONObject(optString);
            callUUID = object.optString("call_uuid");
            // If disconnect ran while the answer was pending, the uuid just received is torn down
            // and no remote description is set.
            if (state.equals(SELBEMEX.State.DISCONNECTED)) {
                if (selbemex.token != null && !TextUtils.isEmpty(callUUID)) {
                    sendRequest("calls/" + callUUID + "/disconnect", "POST", null, null, objects -> {
                    });
                }
                return;
            }
            String rSdp = object.optString("sdp");
            // On that platform the answer SDP is used unchanged; otherwise its payloads are
            // reordered to match the offer's codec list.
            if (RTCManager.isIsShitongPlatform()){
                remoteSdp = rSdp;
            }else {
                remoteSdp = mutateAnswerSDP(rSdp);
            }

            HashMap<String, String> sdpMap = new HashMap<>();
            sdpMap.put("type", "answer");
            sdpMap.put("sdp", remoteSdp);
            RTCManager.getInstance().peerConnectionSetRemoteDescription(sdpMap, pcID, args -> {
                Log.i(TAG, "set remote Description " + (boolean) args[0]);
                // If setting the remote description fails, no ack is sent and the listener is told.
                if ((boolean) args[0]) {
                    sendRequest("calls/" + callUUID + "/ack", "POST", null, null, objects -> {
                        // This runs once the ack request returns; only a 200 marks CONNECTED.
                        if (state.equals(SELBEMEX.State.DISCONNECTED)) {
                            return;
                        }
                        if ((int) objects[0] != 200) {
                            selbemex.listener.onPresentaionShareState(false, objects[1].toString());
                            return;
                        }
                        state = SELBEMEX.State.CONNECTED;
                        selbemex.listener.onPresentaionShareState(true, "success");

                        //修改码率
                        RTCManager.getInstance().setRtpSenderParameters(pcID, 10000L, selbemex.prefs.getBandwidthPresentation(), selbemex.prefs.getFpsPresentationMax());
                    });
                } else {
                    selbemex.listener.onPresentaionShareState(false, "set remote description failed");
                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
            selbemex.listener.onPresentaionShareState(false, data);
        }
    }

    // 统一offer SDP中各视频编码的payload
    private String mutateOfferSDP(String sdp) {
        // Uses the same codec names, in the same order, as mutateAnswerSDP.
        List<String> args = new ArrayList<>();
        args.add("H264_BASE");
        args.add("VP8");
        args.add("VP9");
        args.add("H264_PROFILE");
        return SDPTransform.uniformOfferSDPCodecsPayload(sdp, args);
    }

    // 按编码顺序重排answer SDP中的payload
    private String mutateAnswerSDP(String sdp) {
        // Uses the same list as mutateOfferSDP to reorder the answer's payloads.
        List<String> args = new ArrayList<>();
        args.add("H264_BASE");
        args.add("VP8");
        args.add("VP9");
        args.add("H264_PROFILE");
        return SDPTransform.rearrangeAnswerPayloadOrder(sdp, args);
    }


    PCListener pcListener = new PCListener() {
        @Override
        public void onICEGatheringState(String iceGatheringState) {
            Log.i(TAG, "gathering state:" + iceGatheringState);
            // Only the exact string "COMPLETE" sets CONNECTING and triggers the offer that gets
            // posted.
            if (iceGatheringState.equals("COMPLETE")) {
                state = SELBEMEX.State.CONNECTING;
                pcCreateOffer();
            }
        }

        @Override
        public void onAddStream(String id, String label) {

        }

        @Override
        public void onRemoveStream(String id, String streamId) {

        }
    };

    /**
     * Builds the URL from selbemex.getCallRequestURL, and every call here is a POST. A json string
     * is posted as the body; otherwise queryMap is posted, and it is always null in this class.
     */
    private void sendRequest(String request, String method, Map<String, String> queryMap, String json, VCCallback callback) {
        if (method == null) method = "POST";
        String url = selbemex.getCallRequestURL(request);
        Log.i(TAG, "sendRequest:" + request + "  url:" + url);
        if (method.equals("GET")) {
            Callback httpCallback = new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i(TAG, request + " request failed:" + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Unlike the POST path's failure handler, GET failures are only logged and
                    // never reach callback.
                    callback.invoke(response.code(), response.body().string());
                }
            };
            OkHttpUtil.doGet(url, httpCallback);
        } else {
            Map<String, String> headers = new HashMap<String, String>();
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
                    // Any POST failure, including ack and disconnect, is reported while state is
                    // not DISCONNECTED. A failed teardown after disconnect is therefore silent.
                    if (!state.equals(SELBEMEX.State.DISCONNECTED)) {
                        selbemex.listener.onPresentaionShareState(false, e.toString());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    callback.invoke(response.code(), response.body().string());
                }
            };
            if (json != null) {
                OkHttpUtil.doPost(url, json, headers, httpCallback);
            } else {
                headers.put("Content-type", "application/json");
                // Added only on the queryMap path; a posted json body goes out without this
                // header.
                OkHttpUtil.doPost(url, queryMap, headers, httpCallback);
            }
        }
    }

    /**
     * Must run before sendPresentationCamera's capture succeeds; the success callback uses this
     * listener.
     */
    public void setCameraListener(CameraListener listener) {
        this.listener = listener;

    }

    /**
     * Receives the local stream id once capture succeeds, before the offer is created.
     */
    public interface CameraListener {
        void onLocalStream(String address);
    }
}
