/*
 * Shares a bitmap as a WebRTC presentation stream. makeCall sets state ACTIVE and opens peer
 * connection pcID. The connection uses the software-encoder variant when
 * selbemex.useSoftwareEncoderSendBitmap is set. It then captures an image source seeded with
 * selbemex.firstSendBitmap and creates an offer. Each offer is rewritten and set locally, but it
 * is posted to "calls" only once ICE gathering reports COMPLETE, which sets CONNECTING and creates
 * a fresh offer. The answer is applied as the remote description and acknowledged; a 200 ack sets
 * CONNECTED and applies the presentation bandwidth and fps. Later frames go through
 * sendPresentationBitmap onto the captured track.
 */
package com.selbemex;

import android.graphics.Bitmap;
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
import org.webrtc.MediaStreamTrack;

public class VCPresentationBitmap {
    private static final String TAG = "SELBEMEX";

    private SELBEMEX selbemex;
    private SELBEMEX.State state;

    /**
     * Peer connection id passed to every RTCManager call in this class; VCPresentationCamera uses
     * the same value 1.
     */
    private int pcID = 1;
    /**
     * Set only by the getUserMedia success callback, together with track; disconnect releases it.
     */
    private String localStream;
    private MediaStreamTrack track;

    /**
     * All four flags stay false. The capture asks for no audio, and each offer asks the far end
     * for neither audio nor video.
     */
    private boolean audioSource = false;
    private boolean videoSource = false;
    private boolean recvAudio = false;
    private boolean recvVideo = false;

    /**
     * Filled from the "calls" answer; the disconnect and ack URLs are built from it.
     */
    String callUUID = null;
    String remoteSdp = "";
    String localSdp = "";

    /**
     * This must run before disconnect, which reads state and selbemex.
     */
    public void makeCall(SELBEMEX selbemex) {
        this.state = SELBEMEX.State.ACTIVE;
        this.selbemex = selbemex;
        connect();
    }

    void connect() {
        // Ice servers are added only when selbemex.stuns is non-null; otherwise the config map
        // goes out empty.
        Map<String, Object> config = new HashMap<>();
        if (selbemex.stuns != null) {
            config.put("iceServers", selbemex.stuns);
        }
        if (selbemex.useSoftwareEncoderSendBitmap) {
            RTCManager.getInstance().peerConnectionInitBitmapSoftwareEncoder(config, pcID, pcListener);
        } else {
            RTCManager.getInstance().peerConnectionInit(config, pcID, pcListener);
        }
        // Capture starts right after the connection is opened, without waiting for any
        // peer-connection event.
        getMedia();
    }

    void disconnect() {
        // Only the first call after makeCall can post a server teardown, and only once callUUID is
        // known. If the answer is still pending, processAnswer posts the teardown when it arrives.
        if (!state.equals(SELBEMEX.State.DISCONNECTED)) {
            state = SELBEMEX.State.DISCONNECTED;
            //服务器断开
            if (selbemex.token != null&&!TextUtils.isEmpty(callUUID)) {
                sendRequest("calls/" + callUUID + "/disconnect", "POST", null, null, objects -> {

                });
            }

        }


        // Media release and connection close run on every call, even when state was already
        // DISCONNECTED.
        RTCManager.getInstance().mediaStreamRelease(localStream);
        RTCManager.getInstance().peerConnectionClose(pcID);

    }


    void sendPresentationBitmap(Bitmap bitmap){
        // Frames sent before capture succeeds are dropped, because track is still null.
        if (track!=null) {
            RTCManager.getInstance().mediaStreamTrackUpdateBitmap(track.id(),bitmap);
        }
    }

    private void getMedia() {
        Map<String, Object> param = new HashMap<>();
        // The boolean "video" entry is replaced below by the constraint map; only "audio" stays
        // false.
        param.put("audio", audioSource);
        param.put("video", videoSource);

        Map<String, Object> video = new HashMap<>();
        Map<String, Object> mandatory = new HashMap<>();
        mandatory.put("width", selbemex.prefs.getVideoPresentationWidthCapture());

        mandatory.put("height", selbemex.prefs.getVideoPresentationHeightCapture());
        mandatory.put("fps", selbemex.prefs.getFpsPresentationCapture());
        mandatory.put("mediaSource", "image");
        // The first frame of the image source is the bitmap from selbemex; later frames come
        // through sendPresentationBitmap.
        mandatory.put("bitmap",selbemex.firstSendBitmap);
        video.put("mandatory", mandatory);
        param.put("video", video);
        RTCManager.getInstance().getUserMedia(param, objects -> {
            // On success objects[0] is the stream id and objects[1] the track that later bitmaps
            // are pushed to.
            localStream = objects[0].toString();
            track = (MediaStreamTrack) objects[1];
            RTCManager.getInstance().peerConnectionAddStream(localStream, pcID);
            pcCreateOffer();

        }, objects -> {
            Log.i(TAG,"Bitmap getUserMedia error"+objects.toString());
            selbemex.listener.onPresentaionShareState(false, "getUserMedia error");
        });
    }

    private void pcCreateOffer() {
        HashMap<String, String> mediaConstraints = new HashMap<>();
        mediaConstraints.put("OfferToReceiveAudio", recvAudio ? "true" : "false");
        mediaConstraints.put("OfferToReceiveVideo", recvVideo ? "true" : "false");
        RTCManager.getInstance().peerConnectionCreateOffer(pcID, mediaConstraints, args -> {
            // If the offer result is not a map, nothing further happens for that offer.
            if (args[0] instanceof HashMap) {
                String sdp = (String) ((HashMap) args[0]).get("sdp");
                pcOfferCreated(sdp);
            }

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


        // Example: the offer made after capture arrives while state is ACTIVE, so it is only set
        // locally. ICE gathering COMPLETE then sets CONNECTING and makes a second offer, and that
        // one is posted.
        if (state.equals(SELBEMEX.State.CONNECTING)) {
            localSdp = sdp;
            JSONObject param = new JSONObject();
            try {
                param.put("call_type", "WEBRTC");
                // The content line is appended only to the posted copy; localSdp and the local
                // description do not carry it.
                param.put("sdp", sdp+"a=content:slides\r\n");
                // 添加字段，是否是推流
                param.put("present", "send");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendRequest("calls", "POST", null, param.toString(), objects -> processAnswer((int) objects[0], objects[1].toString()));
        }

    }

    /**
     * A network failure on "calls" never reaches here; it is reported by sendRequest's onFailure.
     */
    private void processAnswer(int statusCode, String data) {
        if (statusCode != 200) {
            Log.i(TAG, "bitmap presentation calls failed,code:" + statusCode + " response:" + data);
            // 呼叫不成功
            selbemex.listener.onPresentaionShareState(false, data);
            return;
        }
        try {
            Log.i(TAG, "processAnswer:" + data);
            JSONObject jsonObject = new JSONObject(data);
            String optString = jsonObject.optString("result");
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
            // On that platform the answer SDP is used as received; otherwise its payloads are
            // reordered by mutateAnswerSDP.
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
                if ((boolean) args[0]) {
                    sendRequest("calls/" + callUUID + "/ack", "POST", null, null, objects -> {
                        // CONNECTED and success are reported once the ack request returns 200.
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
            // Only the exact string "COMPLETE" moves state to CONNECTING; other gathering states
            // are only logged.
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
     * Builds the URL from selbemex.getCallRequestURL, unlike VCPresentation, which uses
     * getRequestURL. Every call in this class is a POST. Those with a json string post it as the
     * body; the others post queryMap, which is always null here.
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
                    String responseStr = response.body().string();
                    callback.invoke(response.code(), responseStr);
                    Log.i(TAG, request + " request success:" + responseStr);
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
                    // Only a failure of the initial "calls" post reaches the listener; ack and
                    // disconnect failures are just logged.
                    if (request.equals("calls")) {
                        selbemex.listener.onPresentaionShareState(false, e.toString());
                    }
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
                // This header is added only on the queryMap path, not when a json body is posted.
                headers.put("Content-type", "application/json");
                OkHttpUtil.doPost(url, queryMap, headers, httpCallback);
            }
        }
    }
}
