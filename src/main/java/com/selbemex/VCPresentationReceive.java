/*
 * Joins a call as the viewing side of a presentation. makeCall turns on video reception only, sets
 * up the peer connection and makes an offer at once, and that offer is only set locally. When ICE
 * gathering reports COMPLETE, the state becomes CONNECTING and a fresh offer is posted to "calls"
 * with "present":"receive". The server answer supplies call_uuid and SDP; once the remote
 * description applies, an ack is posted and CONNECTED is set. Failures are only logged, with no
 * share-state report, and the state field shared with disconnect makes late responses be dropped.
 */
package com.selbemex;

import android.text.TextUtils;
import android.util.Log;

import com.selbemex.SELBEMEX.State;
import com.selbemex.callbacks.VCCallback;
import com.selbemex.listeners.PCListener;
import com.selbemex.listeners.SELBEMEXCallListener;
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

/**
 * Receives a presentation over peer connection 2, with no local media. Remote tracks go to the
 * SELBEMEXCallListener.
 */
public class VCPresentationReceive {
    private static final String TAG = "SELBEMEX";

    /**
     * ACTIVE after makeCall, CONNECTING after gathering, CONNECTED after the ack, and DISCONNECTED
     * after disconnect.
     */
    private State state;
    private int pcID = 2;

    /**
     * makeCall resets these to audio off and video on, so each offer asks to receive video only.
     */
    private boolean recvAudio = false;
    private boolean recvVideo = false;

    private SELBEMEX selbemex;
    private SELBEMEXCallListener listener;

    /**
     * Filled from the answer and used in the ack and disconnect URLs.
     */
    String callUUID = null;
    String remoteSdp = "";
    String localSdp = "";

    PCListener pcListener = new PCListener() {

        @Override
        public void onAddStream(String streamID, String trackID) {
            // The trackID, not the streamID, is passed on; listener is used unchecked, so it must
            // be set before remote tracks arrive.
            listener.onRemoteStream(trackID);
        }

        @Override
        public void onRemoveStream(String streamID, String trackID) {

        }

        @Override
        public void onICEGatheringState(String state) {
            Log.i(TAG,"gathering state:" + state);
            // Setting CONNECTING first makes the next offer the one that is posted.
            if (state.equals("COMPLETE")) {
                VCPresentationReceive.this.state = State.CONNECTING;
                pcCreateOffer();
            }
        }
    };

    public void makeCall(SELBEMEX selbemex) {

        this.state = State.ACTIVE;
        this.selbemex = selbemex;
        // Reset on every makeCall, so reception settings never carry over.
        this.recvAudio = false;
        this.recvVideo = true;

        connect();
    }

    void connect() {
        Map config = new HashMap();
        if (selbemex.stuns != null) {
            config.put("iceServers", selbemex.stuns);
        }
        RTCManager.getInstance().peerConnectionInit(config, pcID, pcListener);
        // There is no local media to wait for, so the first offer is made right away; with state
        // ACTIVE it is only set locally.
        pcCreateOffer();
    }

    /**
     * Only the first call marks DISCONNECTED and tells the server; every call closes peer
     * connection 2. While callUUID is empty, processAnswer sends the server disconnect later.
     */
    void disconnect() {
        if (!state.equals(State.DISCONNECTED)) {
            state = State.DISCONNECTED;

            if (selbemex.token != null && !TextUtils.isEmpty(callUUID)) {
                sendRequest("calls/" + callUUID + "/disconnect", "POST", null, null, new VCCallback() {
                    @Override
                    public void invoke(Object... args) {
                    }
                });
            }
        }

        RTCManager.getInstance().peerConnectionClose(pcID);
    }


    private void pcCreateOffer() {
        HashMap mediaConstraints = new HashMap();
        // Offer constraints take the string values "true" or "false".
        mediaConstraints.put("OfferToReceiveAudio", recvAudio ? "true" : "false");
        mediaConstraints.put("OfferToReceiveVideo", recvVideo ? "true" : "false");

        RTCManager.getInstance().peerConnectionCreateOffer(pcID, mediaConstraints, new VCCallback() {
            @Override
            public void invoke(Object... args) {
                // Only a map result carries an "sdp" entry; any other result is dropped.
                if (args[0] instanceof  HashMap) {
                    HashMap session = (HashMap) args[0];
                    String sdp = (String)session.get("sdp");
                    pcOfferCreated(sdp);
                }
            }
        });
    }

    private void pcOfferCreated(String sdp) {
        // Unlike the sending side, no SSRC lines are rewritten; only codec payload order is
        // unified.
        String offer_sdp = mutateOfferSDP(sdp);
        Log.i(TAG,"mutateOfferSDP:"+offer_sdp);
        HashMap local = new HashMap();
        local.put("type", "offer");
        local.put("sdp", offer_sdp);

        RTCManager.getInstance().peerConnectionSetLocalDescription(local, pcID, new VCCallback() {
            @Override
            public void invoke(Object... args) {
                Log.i(TAG,"set Local Description " + ((boolean)args[0]));
            }
        });

        // Only the offer made after gathering completes is posted.
        if (state.equals(State.CONNECTING)) {
            localSdp = offer_sdp;
            JSONObject obj = new JSONObject();
            try {
                obj.put("call_type", "WEBRTC");
                obj.put("sdp", offer_sdp + "a=content:slides\r\n");
                // "receive" marks this as the viewing side, and the slides line is added only to
                // the posted SDP.
                obj.put("present", "receive");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendRequest("calls", "POST", null, obj.toString(), new VCCallback() {
                @Override
                public void invoke(Object... args) {
                    VCPresentationReceive.this.processAnswer((int) args[0], args[1].toString());
                }
            });
        }
    }

    private void processAnswer(int code, String response) {
        // Example: a 500 logs its code and body and returns, with no listener call and the state
        // left as is.
        if (code != 200) {
            Log.i(TAG,"receive presentation calls failed,code:" + code + " response:" + response);
            return;
        }

        try {
            Log.i(TAG, "processAnswer:" + response);
            JSONObject obj = new JSONObject(response);
            String result = obj.optString("result");
            JSONObject call = new JSONObject(result);
            callUUID = call.optString("call_uuid");
            // disconnect ran before callUUID was known, so the server disconnect is sent here and
            // the answer is not applied.
            if (state.equals(State.DISCONNECTED)) {
                if (selbemex.token != null && !TextUtils.isEmpty(callUUID)) {
                    sendRequest("calls/" + callUUID + "/disconnect", "POST", null, null, new VCCallback() {
                        @Override
                        public void invoke(Object... args) {
                        }
                    });
                }
                return;
            }
            String sdpAnswer = call.optString("sdp");
            // On that platform the answer is used as received; otherwise its payloads are
            // rearranged with the offer's codec list.
            if(RTCManager.isIsShitongPlatform()) {
                remoteSdp = sdpAnswer;
            } else {
                remoteSdp = mutateAnswerSDP(sdpAnswer);
            }
            HashMap jsep = new HashMap<>();
            jsep.put("type", "answer");
            jsep.put("sdp", remoteSdp);
            RTCManager.getInstance().peerConnectionSetRemoteDescription(jsep, pcID, new VCCallback() {
                @Override
                public void invoke(Object... args) {
                    Log.i(TAG,"set remote Description " + ((boolean)args[0]));
                    // Ack only after the remote description applied. Any ack response, whatever
                    // its code, sets CONNECTED unless disconnect already ran.
                    if ((Boolean) args[0]) {
                        sendRequest("calls/" + callUUID + "/ack", "POST", null, null, new VCCallback() {
                            @Override
                            public void invoke(Object... args) {
                                // The constant-first equals also works if state is null.
                                if (State.DISCONNECTED.equals(VCPresentationReceive.this.state)) {
                                    return;
                                }
                                VCPresentationReceive.this.state = State.CONNECTED;
                                // Sender parameters are set on pcID only after CONNECTED.
                                RTCManager.getInstance().setRtpSenderParameters(pcID,10000L,selbemex.prefs.getBandwidthPresentation(),selbemex.prefs.getFpsPresentationMax());

                            }
                        });
                    }
                }
            });
        } catch (JSONException e) {
            // A JSON error is only printed; nothing is reported and the state is unchanged.
            e.printStackTrace();
        }
    }
    /**
     * Preferred codec order with H264_BASE first; mutateAnswerSDP uses the same list.
     */
    private String mutateOfferSDP(String sdp){

        List desiredOrder = new ArrayList();
        desiredOrder.add("H264_BASE");
        desiredOrder.add("VP8");
        desiredOrder.add("VP9");
        desiredOrder.add("H264_PROFILE");
        return SDPTransform.uniformOfferSDPCodecsPayload(sdp, desiredOrder);
    }

    private String mutateAnswerSDP(String sdp){
        List desiredOrder = new ArrayList();
        desiredOrder.add("H264_BASE");
        desiredOrder.add("VP8");
        desiredOrder.add("VP9");
        desiredOrder.add("H264_PROFILE");
        return SDPTransform.rearrangeAnswerPayloadOrder(sdp,desiredOrder);
    }


    /**
     * null method means POST and any non-"GET" is POST; GET sends no token or owner headers.
     * Network failures are only logged, and vcCallback gets (code, body) for every response
     * received.
     */
    private void sendRequest(String url, String method, Map params, String json, final VCCallback vcCallback) {
        String reqMethod = (method == null) ? "POST" : method;
        final String url_api = url;
        String url_full = selbemex.getCallRequestURL(url_api);
        Log.i(TAG,"sendRequest:"+url_api+"  url:" +url_full);
        if (reqMethod.equals("GET")) {
            OkHttpUtil.doGet(url_full, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i(TAG,url_api+" request failed:" + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String str = response.body().string();

                    vcCallback.invoke(response.code(), str);
                    Log.i(TAG, url_api+" request success:" + str);
                }
            });
        } else {
            Map header = new HashMap();

            if (selbemex.token != null) {
                header.put("token", selbemex.token);
            }
            // Real-Owner is added only for a non-empty owner.
            if(selbemex.owner != null && !"".equals(selbemex.owner)){
                header.put("Real-Owner",selbemex.owner);
            }

            // A JSON body is posted as given; otherwise params are posted with an application/json
            // content type.
            if (json != null) {
                OkHttpUtil.doPost(url_full, json, header, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i(TAG,url_api+" request failed:" + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read before the callback, which runs whatever the status
                        // code.
                        String str = response.body().string();
                        vcCallback.invoke(response.code(), str);
                        Log.i(TAG, url_api+" request success:" + str);
                    }
                });
            } else {
                header.put("Content-type", "application/json");
                OkHttpUtil.doPost(url_full, params, header, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i(TAG,url_api+" request failed:" + e.toString());
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String str = response.body().string();
                        vcCallback.invoke(response.code(), str);
                        Log.i(TAG, url_api+" request success:" + str);
                    }
                });
            }
        }
    }
    /**
     * Must be set before makeCall, since onAddStream uses listener without a null check.
     */
    public void setSELBEMEXCallListener(SELBEMEXCallListener selbemexCallListener) {
        this.listener = selbemexCallListener;
    }

}
