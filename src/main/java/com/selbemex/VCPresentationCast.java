/*
 * Shares a cast-source presentation over a WebRTC peer connection and negotiates it with the calls
 * REST service. makeCall stores the SELBEMEX session, sets up the peer connection with pcListener,
 * then captures media and adds it. An offer is created right away, but it is posted only after ICE
 * gathering reports COMPLETE and state becomes CONNECTING. The answer from POST calls is applied
 * as the remote description, then an ack is posted, and a 200 ack moves state to CONNECTED. The
 * answer and ack callbacks read state so that a disconnect in the meantime stops further steps,
 * and outcomes go to selbemex.listener.onPresentaionShareState.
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

public class VCPresentationCast {

    private static final String TAG = "SELBEMEX";

    /**
     * Session that supplies stuns, prefs, token, owner, listener and request URLs; connect,
     * disconnect and sendRequest all read it, so makeCall must run first.
     */
    private SELBEMEX selbemex;
    /**
     * Null until makeCall sets ACTIVE; pcListener sets CONNECTING, a 200 ack sets CONNECTED, and
     * disconnect sets DISCONNECTED. disconnect dereferences it, so calling it before makeCall
     * throws.
     */
    private SELBEMEX.State state;
    /**
     * Id that RTCManager uses for this peer connection; every peerConnection call and
     * setRtpSenderParameters here pass it.
     */
    private int pcID = 1;
    /**
     * Stream id from getUserMedia; it stays null if capture failed, and disconnect releases it
     * either way.
     */
    private String localStream;
    /**
     * Both false; getMedia overwrites the video entry with the mandatory constraint map, so only
     * audio reaches capture as a plain flag.
     */
    private boolean audioSource = false;
    private boolean videoSource = false;
    /**
     * Both false, so the offer asks to receive neither audio nor video and the cast only sends.
     */
    private boolean recvAudio = false;
    private boolean recvVideo = false;
    /**
     * Taken from call_uuid in the answer; while null or empty, disconnect skips its server
     * request.
     */
    String callUUID = null;
    /**
     * The answer as applied: run through mutateAnswerSDP, or unchanged on the Shitong platform.
     */
    String remoteSdp = "";
    /**
     * The offer as set locally, without the a=content:slides line that is added only to the POST
     * body.
     */
    String localSdp = "";

    /**
     * Sets ACTIVE before connecting so that the offer made right after capture only sets the local
     * description and does not post.
     */
    public void makeCall(SELBEMEX selbemex){
        state = SELBEMEX.State.ACTIVE;
        this.selbemex = selbemex;
        connect();
    }

    /**
     * Adds iceServers to the config only when stuns is set, then starts capture; the offer and the
     * REST call follow asynchronously from getMedia and pcListener.
     */
    void connect(){
        Map<String,Object> config = new HashMap<>();
        if (selbemex.stuns != null){
            config.put("iceServers",selbemex.stuns);
        }

        // The first flag is true everywhere except the Shitong platform, which is the same check
        // processAnswer uses to skip mutateAnswerSDP.
        RTCManager.getInstance().
                peerConnectionInitCast(RTCManager.isIsShitongPlatform() ? false : true,config,pcID,pcListener);
        getMedia();
    }

    /**
     * Marks DISCONNECTED once and posts calls/{uuid}/disconnect only when both a token and
     * callUUID exist, ignoring the reply. If the answer is still pending, processAnswer later sees
     * DISCONNECTED and posts the disconnect itself.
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
        // Release and close run on every call, even when state was already DISCONNECTED, so a
        // repeated disconnect repeats them.
        RTCManager.getInstance().mediaStreamRelease(localStream);
        RTCManager.getInstance().peerConnectionClose(pcID);
    }

    /**
     * Requests capture with a mandatory video map: width and height from prefs, fps fixed at 30,
     * and mediaSource cast.
     */
    private void getMedia() {

        Map<String, Object> mediaConstraints = new HashMap<>();
        mediaConstraints.put("audio", audioSource);
        mediaConstraints.put("video", videoSource);

        Map<String,Object> videoSuffix = new HashMap<>();
        Map<String,Object> videoConstraints = new HashMap<>();
        videoConstraints.put("width",selbemex.prefs.getVideoPresentationWidthCapture());
        videoConstraints.put("height",selbemex.prefs.getVideoPresentationHeightCapture());
        videoConstraints.put("fps",30);
        videoConstraints.put("mediaSource","cast");
        videoSuffix.put("mandatory",videoConstraints);
        mediaConstraints.put("video",videoSuffix);

        RTCManager.getInstance().getUserMedia(mediaConstraints, new VCCallback() {
            @Override
            public void invoke(Object... args) {
                // The first callback argument is the stream id; adding it before pcCreateOffer
                // puts its track into this first offer.
                localStream = args[0].toString();
                RTCManager.getInstance().peerConnectionAddStream(localStream,pcID);
                // State is still ACTIVE here, so pcOfferCreated only sets the local description;
                // the POST waits for the offer made after gathering completes.
                pcCreateOffer();
            }
        }, new VCCallback() {
            @Override
            public void invoke(Object... args) {
                Log.i(TAG,"Cast getUserMedia error" + Arrays.toString(args));
                // A capture failure is reported with the raw arguments; no peer connection cleanup
                // happens until disconnect.
                selbemex.listener.onPresentaionShareState(false, Arrays.toString(args));
            }
        });
    }


    private void pcCreateOffer() {
        HashMap<String, Object> pcConstraints = new HashMap<String, Object>();
        // The values are the strings "true" and "false", not booleans.
        pcConstraints.put("OfferToReceiveAudio", recvAudio ? "true" : "false");
        pcConstraints.put("OfferToReceiveVideo", recvVideo ? "true" : "false");
        RTCManager.getInstance().peerConnectionCreateOffer(pcID, pcConstraints, new VCCallback() {
            @Override
            public void invoke(Object... args) {
                // A result of any other type is dropped without a report, and the share is left
                // waiting.
                if (args[0] instanceof HashMap){
                    HashMap<String,String> mSessionDescription = (HashMap<String, String>) args[0];
                    String sdp = mSessionDescription.get("sdp");
                    pcOfferCreated(sdp);
                }
            }
        });
    }

    /**
     * Rewrites the send ssrc lines and then the codec order before setting the local description.
     * The result of setLocalDescription is only logged, and the POST does not wait for it.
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
                // The content attribute goes after the final CRLF of the posted SDP only, marking
                // this media as slides for the server.
                object.put("sdp", offerSdp + "a=content:slides\r\n");
                object.put("present", "send");
            } catch (JSONException e) {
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
     * Handles the reply to POST calls. Example: code 200 with body {result:{call_uuid, sdp}} sets
     * callUUID, applies the answer and leads to the ack; any other code, such as 500, reports
     * failure with the raw body and leaves state unchanged.
     */
    private void processAnswer(int code,String response){
        if (code == 200) {
            try {
                Log.i(TAG,"processAnswer:" + response);
                JSONObject object = new JSONObject(response);
                // optString gives JSON text whether result is a nested object or a string. A
                // missing result gives "", which fails to parse and lands in the catch, where the
                // failure is reported.
                String result = object.optString("result");
                object = new JSONObject(result);
                callUUID = object.optString("call_uuid");
                // disconnect ran before callUUID was known and so skipped its request; the
                // disconnect is posted here instead, and the answer is never applied.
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

                // Off the Shitong platform, the answer is passed through the same codec order list
                // that was used for the offer.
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
                               // The ack goes out only after the answer is applied. A 200 reply
                               // to it marks the cast CONNECTED and reports success.
                               if ((boolean)args[0] && !state.equals(SELBEMEX.State.DISCONNECTED)){
                                   String request = "calls/" + callUUID + "/ack";
                                   sendRequest(request, "POST", null, null, new VCCallback() {
                                       @Override
                                       public void invoke(Object... args) {
                                           if (state.equals(SELBEMEX.State.DISCONNECTED)) {
                                               return;
                                           }
                                           // A non-200 ack reports failure but leaves state at
                                           // CONNECTING and the connection open until disconnect.
                                           if ((int)args[0] != 200) {
                                               selbemex.listener.onPresentaionShareState(false, args[1].toString());
                                               return;
                                           }
                                           state = SELBEMEX.State.CONNECTED;
                                           selbemex.listener.onPresentaionShareState(true, "success");
                                           // The sender limits (presentation bandwidth and max fps
                                           // from prefs) are applied only after the ack succeeds.
                                           RTCManager.getInstance().setRtpSenderParameters(pcID,10000L,
                                                   selbemex.prefs.getBandwidthPresentation(), selbemex.prefs.getFpsPresentationMax());
                                       }
                                   });
                               } else if (!(boolean)args[0]) {
                                   // A failed remote description is always reported; a success
                                   // that arrives after disconnect reports nothing.
                                   selbemex.listener.onPresentaionShareState(false, "set remote description failed");
                               }
                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
                // This is reached when the body or its result is not valid JSON, including a 200
                // reply with no result.
                selbemex.listener.onPresentaionShareState(false, response);
            }

        } else {
            Log.i(TAG, "cast presentation calls failed,code:" + code + " response:" + response);
            selbemex.listener.onPresentaionShareState(false, response);
        }
    }


    //reorders the video codec payloads of the offer sdp
    private String mutateOfferSDP(String sdp){
        // mutateAnswerSDP builds the same four-entry list; changing one list without the other
        // leaves offer and answer with different orders.
        List<String> videoOrderCodex = new ArrayList<String>();
        videoOrderCodex.add("H264_BASE");
        videoOrderCodex.add("VP8");
        videoOrderCodex.add("VP9");
        videoOrderCodex.add("H264_PROFILE");

        return SDPTransform.uniformOfferSDPCodecsPayload(sdp, videoOrderCodex);
    }

    /**
     * Called only off the Shitong platform.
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
        // A null method is treated as POST.
        if (method == null) {
            method = "POST";
        }
        // Paths such as calls, calls/{uuid}/ack and calls/{uuid}/disconnect are resolved to full
        // URLs by the session.
        String url = selbemex.getCallRequestURL(request);

        Log.i(TAG, "sendRequest:" + request + "  url:" + url);
        if (method.equals("GET")) {
            OkHttpUtil.doGet(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A GET network failure is only logged, and the callback does not run.
                    Log.i(TAG, request + " request failed:" + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read in full first; the callback gets (code, body) for any HTTP
                    // status, not only 2xx.
                    String data = response.body().string();
                    callback.invoke(response.code(), data);
                    Log.i(TAG, request + " request success:" + data);
                }
            });
        } else {
            Map<String, String> headersMap = new HashMap<String, String>();
            // Every POST carries the token header when one exists and Real-Owner when owner is
            // non-empty.
            if (selbemex.token != null) {
                headersMap.put("token", selbemex.token);
            }
            if (selbemex.owner != null && !"".equals(selbemex.owner)) {
                headersMap.put("Real-Owner", selbemex.owner);
            }

            // Only POST calls has a body; its network failure is reported straight to the listener
            // instead of through the callback.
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
                // Bodiless POSTs (ack and disconnect) get a JSON content type. Their network
                // failure is only logged, so an ack lost this way reports nothing.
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
     * Drives the second offer: when ICE gathering is COMPLETE it sets CONNECTING and creates a
     * fresh offer, which pcOfferCreated then posts. The parameter shadows the state field, so the
     * field is reached through the qualified this.
     */
    PCListener pcListener = new PCListener() {
        @Override
        public void onICEGatheringState(String state) {
            Log.i(TAG, "gathering state:" + state);
            if (state.equals("COMPLETE")){
                VCPresentationCast.this.state = SELBEMEX.State.CONNECTING;
                pcCreateOffer();
            }
        }

        // Remote stream events are ignored because this connection only sends.
        @Override
        public void onAddStream(String stream, String pcPeerID) {

        }

        @Override
        public void onRemoveStream(String stream, String pcPeerID) {

        }
    };

}
