/*
 * Shares an HDMI input as a presentation over a WebRTC peer connection, negotiated through the
 * calls REST service. makeCall stores the session, builds the peer connection (the UT12 variant
 * when prefs ask for it) and captures HDMI_IN media. The listener set with setHDMIINListener
 * receives the first stream id, and when capture returns two ids the second one is sent. An offer
 * is posted only after ICE gathering reaches COMPLETE; its answer is applied, an ack is posted,
 * and a 200 ack sets CONNECTED and reports success. The answer and ack callbacks check state so
 * that they stop once disconnect has run.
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class VCPresentationHDMIIN {

    private static final String TAG = "SELBEMEX";

    /**
     * Session supplying stuns, prefs, token, owner, listener and URLs; it is null until makeCall,
     * so makeCall must come before disconnect or any request.
     */
    private SELBEMEX selbemex;
    /**
     * Null until makeCall sets ACTIVE; pcListener sets CONNECTING, a 200 ack sets CONNECTED, and
     * disconnect sets DISCONNECTED. disconnect reads it unguarded, so it throws if called before
     * makeCall.
     */
    private SELBEMEX.State state;
    /**
     * Peer connection id passed to every peerConnection call and to setRtpSenderParameters.
     */
    private int pcID = 1;
    /**
     * First capture stream id, which is always handed to the HDMIINListener.
     */
    private String localStream;
    /**
     * Second capture stream id; it is null unless getUserMedia returned two ids, and it is
     * released in disconnect either way.
     */
    private String localStream2;
    /**
     * Both false; getMedia replaces the video entry with the mandatory map, so only audio stays a
     * plain flag.
     */
    private boolean audioSource = false;
    private boolean videoSource = false;
    /**
     * Both false, so the offer requests no incoming audio or video.
     */
    private boolean recvAudio = false;
    private boolean recvVideo = false;
    /**
     * From call_uuid in the answer; disconnect skips its request while this is null or empty.
     */
    String callUUID = null;
    /**
     * Answer SDP as applied, mutated unless on the Shitong platform.
     */
    String remoteSdp = "";
    /**
     * Offer SDP as set locally; the a=content:slides suffix is added only to the posted copy.
     */
    String localSdp = "";
    /**
     * Must be set before makeCall, because the capture callback calls onLocalStream on it with no
     * null check.
     */
    private HDMIINListener listener;

    /**
     * ACTIVE makes the offer that follows capture set only the local description; posting waits
     * for CONNECTING.
     */
    public void makeCall(SELBEMEX selbemex){
        state = SELBEMEX.State.ACTIVE;
        this.selbemex = selbemex;
        connect();
    }

    /**
     * The config gets iceServers only when stuns is set.
     */
    void connect(){
        Map<String,Object> config = new HashMap<>();
        if (selbemex.stuns != null){
            config.put("iceServers",selbemex.stuns);
        }
        // The UT12 init is chosen when prefs.isUT12CameraEncoder is true, otherwise the plain
        // init; both get the same config, pcID and pcListener.
        if (selbemex.prefs.isUT12CameraEncoder()){
            RTCManager.getInstance().peerConnectionInitUT12(config,pcID,pcListener);
        }else {
            RTCManager.getInstance().peerConnectionInit(config,pcID,pcListener);
        }

        getMedia();
    }

    /**
     * Only the first call changes state and may post calls/{uuid}/disconnect, which needs a token
     * and a callUUID. A disconnect before the answer arrives is completed by processAnswer, which
     * posts the request once it learns the uuid.
     */
    void disconnect() {
        if (!state.equals(SELBEMEX.State.DISCONNECTED)) {
            state = SELBEMEX.State.DISCONNECTED;
            if (selbemex.token == null || TextUtils.isEmpty(callUUID)){
                //如果没有token，则不用请求 disconnect 接口， 因为没有callUUID
            }else {
                String request = "calls/" + callUUID + "/disconnect";
                sendRequest(request, "POST", null, null, new VCCallback() {
                    @Override
                    public void invoke(Object... args) {
                        //do nothing
                    }
                });
            }

        }
        // Both streams are released and the connection is closed on every call, even when state
        // was already DISCONNECTED.
        RTCManager.getInstance().mediaStreamRelease(localStream);
        RTCManager.getInstance().mediaStreamRelease(localStream2);
        RTCManager.getInstance().peerConnectionClose(pcID);
    }

    /**
     * The capture map takes width, height and fps from prefs, with mediaSource HDMI_IN.
     */
    private void getMedia() {

        Map<String, Object> mediaConstraints = new HashMap<>();
        mediaConstraints.put("audio", audioSource);
        mediaConstraints.put("video", videoSource);

        Map<String,Object> videoSuffix = new HashMap<>();
        Map<String,Object> videoConstraints = new HashMap<>();
        videoConstraints.put("width",selbemex.prefs.getVideoPresentationWidthCapture());
        videoConstraints.put("height",selbemex.prefs.getVideoPresentationHeightCapture());
        videoConstraints.put("fps",selbemex.prefs.getFpsPresentationCapture());
        videoConstraints.put("mediaSource","HDMI_IN");
        videoSuffix.put("mandatory",videoConstraints);
        mediaConstraints.put("video",videoSuffix);

        RTCManager.getInstance().getUserMedia(mediaConstraints, new VCCallback() {
            @Override
            public void invoke(Object... args) {

                localStream = args[0].toString();
                // The listener gets the first id whether one or two ids come back.
                listener.onLocalStream(localStream);
                // Example: ids [a, b] send a to the listener and b to the peer connection; a
                // single id [a] goes to both.
                if (args.length == 2){
                    //a second stream is the one sent to the peer connection
                    localStream2 = args[1].toString();
                    RTCManager.getInstance().peerConnectionAddStream(localStream2,pcID);
                }else {
                    RTCManager.getInstance().peerConnectionAddStream(localStream,pcID);
                }

                // This first offer runs while state is ACTIVE, so it is set locally but not
                // posted.
                pcCreateOffer();
            }
        }, new VCCallback() {
            @Override
            public void invoke(Object... args) {
                Log.i(TAG,"HDMIIN getUserMedia error" + Arrays.toString(args));
                // A capture failure is reported with the raw callback arguments; streams and
                // connection stay until disconnect.
                selbemex.listener.onPresentaionShareState(false, Arrays.toString(args));
            }
        });
    }


    private void pcCreateOffer() {
        HashMap<String, Object> pcConstraints = new HashMap<String, Object>();
        // Values are the strings "true" or "false".
        pcConstraints.put("OfferToReceiveAudio", recvAudio ? "true" : "false");
        pcConstraints.put("OfferToReceiveVideo", recvVideo ? "true" : "false");
        RTCManager.getInstance().peerConnectionCreateOffer(pcID, pcConstraints, new VCCallback() {
            @Override
            public void invoke(Object... args) {
                // Any other result type is ignored silently, and no share state is reported.
                if (args[0] instanceof HashMap){
                    HashMap<String,String> mSessionDescription = (HashMap<String, String>) args[0];
                    String sdp = mSessionDescription.get("sdp");
                    pcOfferCreated(sdp);
                }
            }
        });
    }

    /**
     * Applies the ssrc rewrite and then the codec reorder, sets the result as the local
     * description, and posts it only in CONNECTING. The local description result is only logged,
     * and the POST does not wait for it.
     */
    private void pcOfferCreated(String sdp){
        Log.i(TAG,"pcOfferCreated:" + sdp);
        //修改sdp的ssrc值
        sdp = SDPTransform.modifySdpScreenSendSsrcLines(sdp);

        String offerSdp = mutateOfferSDP(sdp);

        Log.i(TAG,"mutateOfferSDP:" + offerSdp);

        HashMap<String, String> mSessionDescription = new HashMap<String, String>();
        mSessionDescription.put("type", "offer");
        mSessionDescription.put("sdp", offerSdp);
        RTCManager.getInstance().peerConnectionSetLocalDescription(mSessionDescription, pcID,
                new VCCallback() {
                    @Override
                    public void invoke(Object... args) {
                        Log.i(TAG,"set Local Description " + ((boolean)args[0]));
                    }
                });


        if (state.equals(SELBEMEX.State.CONNECTING)){
            localSdp = offerSdp;
            JSONObject object = new JSONObject();
            try {
                object.put("call_type", "WEBRTC");
                // The content:slides attribute is appended after the last CRLF of the posted SDP
                // only.
                object.put("sdp", offerSdp + "a=content:slides\r\n");
                object.put("present", "send");
            } catch (JSONException e) {
                // If a put fails, the object is still posted with the keys set so far.
                e.printStackTrace();
            }

            String request = "calls";
            sendRequest(request, "POST", null, object.toString(), new VCCallback() {
                @Override
                public void invoke(Object... args) {
                    // args are (HTTP code, body). On a network failure sendRequest never calls
                    // this and reports the share failure itself.
                    processAnswer((int)args[0],args[1].toString());
                }
            });
        }
    }

    /**
     * Handles the reply to POST calls. Example: a 200 whose result holds call_uuid and sdp leads
     * to the answer being applied and then the ack; a 503 reports failure with its body and does
     * not touch state.
     */
    private void processAnswer(int code,String response){
        if (code == 200) {
            try {
                Log.i(TAG,"processAnswer:" + response);
                JSONObject object = new JSONObject(response);
                // optString returns JSON text for either a nested object or a string. A missing
                // result gives "", which fails to parse and ends in the catch, where the failure
                // is reported.
                String result = object.optString("result");
                object = new JSONObject(result);
                callUUID = object.optString("call_uuid");
                // A disconnect came in before the uuid was known, so its request was skipped
                // there; it is posted here and the answer is discarded.
                if (state.equals(SELBEMEX.State.DISCONNECTED)) {
                    sendRequest("calls/" + callUUID + "/disconnect", "POST", null, null, new VCCallback() {
                        @Override
                        public void invoke(Object... args) {
                            //do nothing
                        }
                    });
                    return;
                }
                String sdp = object.optString("sdp");

                // On the Shitong platform the answer is applied as received; elsewhere it is
                // rearranged with the same codec list as the offer.
                if (RTCManager.isIsShitongPlatform()){
                    remoteSdp = sdp;
                }else {
                    remoteSdp = mutateAnswerSDP(sdp);
                }

                HashMap<String, String> mSessionDescription = new HashMap<String, String>();
                mSessionDescription.put("type", "answer");
                mSessionDescription.put("sdp", remoteSdp);
                RTCManager.getInstance().peerConnectionSetRemoteDescription(mSessionDescription, pcID,
                        new VCCallback() {
                            @Override
                            public void invoke(Object... args) {
                                Log.i(TAG,"set remote Description " + ((boolean)args[0]));
                               // The ack is sent only after the answer is applied. A 200 ack
                               // reply marks the call CONNECTED, reports success and then applies
                               // the sender limits from prefs.
                               if ((boolean)args[0] && !state.equals(SELBEMEX.State.DISCONNECTED)){
                                   String request = "calls/" + callUUID + "/ack";
                                   sendRequest(request, "POST", null, null, new VCCallback() {
                                       @Override
                                       public void invoke(Object... args) {
                                           if (state.equals(SELBEMEX.State.DISCONNECTED)) {
                                               return;
                                           }
                                           // A non-200 ack reports failure, yet state stays
                                           // CONNECTING and the connection stays open until
                                           // disconnect.
                                           if ((int)args[0] != 200) {
                                               selbemex.listener.onPresentaionShareState(false, args[1].toString());
                                               return;
                                           }
                                           state = SELBEMEX.State.CONNECTED;
                                           selbemex.listener.onPresentaionShareState(true, "success");
                                           RTCManager.getInstance().setRtpSenderParameters(pcID,10000L,
                                                   selbemex.prefs.getBandwidthPresentation(), selbemex.prefs.getFpsPresentationMax());
                                       }
                                   });
                               } else if (!(boolean)args[0]) {
                                   // A failed remote description is reported even after
                                   // disconnect; a success after disconnect is silent.
                                   selbemex.listener.onPresentaionShareState(false, "set remote description failed");
                               }
                            }
                        });
            } catch (JSONException e) {
                // Reached when the body or its result field is not valid JSON; the raw response is
                // reported.
                e.printStackTrace();
                selbemex.listener.onPresentaionShareState(false, response);
            }

        } else {
            Log.i(TAG, "hdmi in presentation calls failed,code:" + code + " response:" + response);
            selbemex.listener.onPresentaionShareState(false, response);
        }
    }


    //reorders the video codec payloads of the offer sdp
    private String mutateOfferSDP(String sdp){
        // mutateAnswerSDP holds an identical list; edit both together so offer and answer keep one
        // order.
        List<String> videoOrderCodex = new ArrayList<String>();
        videoOrderCodex.add("H264_BASE");
        videoOrderCodex.add("VP8");
        videoOrderCodex.add("VP9");
        videoOrderCodex.add("H264_PROFILE");

        return SDPTransform.uniformOfferSDPCodecsPayload(sdp, videoOrderCodex);
    }

    /**
     * Used only when the platform is not Shitong.
     */
    private String mutateAnswerSDP(String sdp){
        List<String> videoOrderCodex = new ArrayList<String>();
        videoOrderCodex.add("H264_BASE");
        videoOrderCodex.add("VP8");
        videoOrderCodex.add("VP9");
        videoOrderCodex.add("H264_PROFILE");
        return SDPTransform.rearrangeAnswerPayloadOrder(sdp, videoOrderCodex);
    }

    //call REST API
    private void sendRequest(final String request, String method, Map<String,String> headers, String param, final VCCallback callback) {
        // A null method falls back to POST.
        if (method == null) {
            method = "POST";
        }
        // Relative paths (calls, calls/{uuid}/ack, calls/{uuid}/disconnect) are resolved to URLs
        // by the session.
        String url = selbemex.getCallRequestURL(request);

        Log.i(TAG, "sendRequest:" + request + "  url:" + url);
        if (method.equals("GET")) {
            OkHttpUtil.doGet(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A GET network failure is only logged; the callback is not invoked.
                    Log.i(TAG, request + " request failed:" + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is consumed before the callback, which receives (code, body) for
                    // every HTTP status.
                    String data = response.body().string();
                    callback.invoke(response.code(), data);
                    Log.i(TAG, request + " request success:" + data);
                }
            });
        } else {
            Map<String, String> headersMap = new HashMap<String, String>();
            // The token header is added when present, and Real-Owner only when owner is non-empty.
            if (selbemex.token != null) {
                headersMap.put("token", selbemex.token);
            }
            if (selbemex.owner != null && !"".equals(selbemex.owner)) {
                headersMap.put("Real-Owner", selbemex.owner);
            }

            // Only POST calls carries a body; a network failure here tells the listener directly
            // that the share failed.
            if (param != null) {
                OkHttpUtil.doPost(url, param, headersMap, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i(TAG, request + " request failed:" + e.toString());
                        selbemex.listener.onPresentaionShareState(false, e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String data = response.body().string();
                        callback.invoke(response.code(), data);
                        Log.i(TAG, request + " request success:" + data);
                    }
                });
            } else {
                // Ack and disconnect take this bodiless path with a JSON content type; a network
                // failure is only logged, so the caller's callback never runs.
                headersMap.put("Content-type", "application/json");
                OkHttpUtil.doPost(url, headers, headersMap, new Callback() {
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

    /**
     * Starts the second offer: when gathering is COMPLETE it sets CONNECTING and calls
     * pcCreateOffer, whose result pcOfferCreated posts. The qualified this is needed because the
     * parameter shadows the state field.
     */
    PCListener pcListener = new PCListener() {
        @Override
        public void onICEGatheringState(String state) {
            Log.i(TAG, "gathering state:" + state);
            if (state.equals("COMPLETE")){
                VCPresentationHDMIIN.this.state = SELBEMEX.State.CONNECTING;
                pcCreateOffer();
            }
        }

        // Remote stream events are ignored; the connection only sends.
        @Override
        public void onAddStream(String stream, String pcPeerID) {

        }

        @Override
        public void onRemoveStream(String stream, String pcPeerID) {

        }
    };

    /**
     * Call this before makeCall; the capture callback uses the listener without checking it.
     */
    public void setHDMIINListener(HDMIINListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the first stream id returned by capture.
     */
    public interface HDMIINListener{
        void onLocalStream(String sid);
    }
}
