/*
 * Shares a presentation from a raw H.264 video source over WebRTC peer connection 1, announcing it
 * to the call server as the sending side of a "slides" stream. makeCall sets up the peer
 * connection and requests local media. The media callback adds the send stream and makes a first
 * offer, which is only set locally. When ICE gathering reports COMPLETE, the state becomes
 * CONNECTING and a fresh offer is posted to "calls". The answer's call_uuid and SDP are then
 * applied, an ack is posted, and a 200 ack sets CONNECTED and reports success through
 * selbemex.listener. Every callback and disconnect share the state field, so responses that arrive
 * after disconnect are dropped.
 */
package com.selbemex;

import android.text.TextUtils;
import android.util.Log;

import com.selbemex.SELBEMEX.State;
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

public class VCPresentationRawH264 {
    private static final String TAG = "SELBEMEX";

    /**
     * Goes ACTIVE in makeCall, CONNECTING when gathering completes, CONNECTED on a 200 ack, and
     * DISCONNECTED in disconnect.
     */
    private State state;
    /**
     * Key under which RTCManager keeps this peer connection; it differs from the 2 used by
     * VCPresentationReceive.
     */
    private int pcID = 1;

    /**
     * Put into the getUserMedia constraints as the audio flag; the video entry is later replaced
     * by a constraints map.
     */
    private boolean audioSource = false;
    private boolean videoSource = false;

    /**
     * Both stay false, so every offer asks to receive neither audio nor video: this connection
     * only sends.
     */
    private boolean recvAudio = false;
    private boolean recvVideo = false;

    /**
     * Stream ids from getUserMedia: the local one goes to rawH264Listener, the send one is
     * attached to the peer connection, and disconnect releases both.
     */
    private String localStream;
    private String sendStream;

    private SELBEMEX selbemex;

    /**
     * Taken from the server answer; it builds the ack and disconnect URLs, and disconnect skips
     * the server request while it is empty.
     */
    String callUUID = null;
    /**
     * remoteSdp keeps the answer as applied, localSdp the posted offer without the slides line.
     */
    String remoteSdp = "";
    String localSdp = "";

    private RawH264Listener rawH264Listener;

    PCListener pcListener = new PCListener() {

        @Override
        public void onAddStream(String streamID, String trackID) {

        }

        @Override
        public void onRemoveStream(String streamID, String trackID) {

        }

        // Switching to CONNECTING before pcCreateOffer means only the offer made after gathering
        // completes is posted to the server.
        @Override
        public void onICEGatheringState(String state) {
            Log.i(TAG,"gathering state:" + state);
            if (state.equals("COMPLETE")) {
                VCPresentationRawH264.this.state = State.CONNECTING;
                pcCreateOffer();
            }
        }
    };

    /**
     * Call setRawH264Listener first, because the media callback calls it without a null check.
     * disconnect also needs state and selbemex set here.
     */
    public void makeCall(SELBEMEX selbemex) {
        // With ACTIVE, the offer made from the media callback is set locally but not posted.
        this.state = State.ACTIVE;
        this.selbemex = selbemex;
        connect();
    }

    void connect() {
        Map config = new HashMap();
        // stuns is passed only when set; otherwise the config map is empty.
        if (selbemex.stuns != null) {
            config.put("iceServers", selbemex.stuns);
        }
        // The peer connection must exist before getMedia, whose callback adds the send stream to
        // pcID.
        RTCManager.getInstance().peerConnectionInit(config, pcID, pcListener);
        getMedia();
    }

    /**
     * Only the first call marks DISCONNECTED and tells the server. A repeated call skips the
     * request but still releases both streams and closes the peer connection. If callUUID is still
     * unknown, processAnswer sends the disconnect once the answer arrives.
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

        RTCManager.getInstance().mediaStreamRelease(localStream);
        RTCManager.getInstance().mediaStreamRelease(sendStream);
        RTCManager.getInstance().peerConnectionClose(pcID);
    }

    private void getMedia() {
        Map msConstraints = new HashMap();

        msConstraints.put("audio", audioSource);
        msConstraints.put("video", videoSource);

        //video
        Map videoConstraints = new HashMap();

        Map mandatoryvideoConstraints = new HashMap();
        // Capture size and image path come from prefs, and the bitmap from selbemex; all go under
        // "mandatory".
        mandatoryvideoConstraints.put("width", selbemex.prefs.getVideoPresentationWidthCapture());
        mandatoryvideoConstraints.put("height",selbemex.prefs.getVideoPresentationHeightCapture());
        mandatoryvideoConstraints.put("fps", 60);
        mandatoryvideoConstraints.put("mediaSource","rawH264");
        mandatoryvideoConstraints.put("filePath",selbemex.prefs.getImageFilePath());
        mandatoryvideoConstraints.put("bitmap", selbemex.firstSendBitmap);
        videoConstraints.put("mandatory", mandatoryvideoConstraints);

        // Replaces the videoSource boolean put above, so video is requested with these mandatory
        // constraints whatever videoSource holds.
        msConstraints.put("video", videoConstraints);


        RTCManager.getInstance().getUserMedia(msConstraints, new VCCallback() {
            @Override
            public void invoke(Object... args) {
                // args[0] is the local stream id and args[1] the send stream id; rawH264Listener
                // is used unchecked here.
                localStream = args[0].toString();
                sendStream = args[1].toString();
                rawH264Listener.onLocalStream(localStream);

                // The send stream is added before the offer so the offer carries its video. This
                // offer is made while ACTIVE, so it is only set locally.
                RTCManager.getInstance().peerConnectionAddStream(sendStream, pcID);
                pcCreateOffer();
            }
        }, new VCCallback() {
            @Override
            public void invoke(Object... args) {
                Log.i(TAG,"RawH264 getUserMedia error" + args.toString());
                // A media failure ends the attempt: the listener gets false with a fixed message,
                // and no offer is created.
                selbemex.listener.onPresentaionShareState(false, "getUserMedia error");
            }
        });
    }

    private void pcCreateOffer() {
        HashMap mediaConstraints = new HashMap();
        // Offer constraints take the string values "true" or "false" here.
        mediaConstraints.put("OfferToReceiveAudio", recvAudio ? "true" : "false");
        mediaConstraints.put("OfferToReceiveVideo", recvVideo ? "true" : "false");

        RTCManager.getInstance().peerConnectionCreateOffer(pcID, mediaConstraints, new VCCallback() {
            @Override
            public void invoke(Object... args) {
                // Only a map result carries an "sdp" entry; any other result is dropped and no
                // offer is applied.
                if (args[0] instanceof  HashMap) {
                    HashMap session = (HashMap) args[0];
                    String sdp = (String)session.get("sdp");
                    pcOfferCreated(sdp);
                }
            }
        });
    }

    private void pcOfferCreated(String sdp) {
        Log.i(TAG,"pcOfferCreated:"+sdp);

        // SSRC lines are rewritten before codec payloads are unified. The same result is set
        // locally and posted, so the server sees the local offer plus the slides line.
        String offer_sdp = mutateOfferSDP(SDPTransform.modifySdpScreenSendSsrcLines(sdp));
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

        // Only the offer made after ICE gathering completes is posted; the earlier ACTIVE offer
        // stops after being set locally.
        if (state.equals(State.CONNECTING)) {
            localSdp = offer_sdp;
            JSONObject obj = new JSONObject();
            try {
                obj.put("call_type", "WEBRTC");
                // "a=content:slides" is added only to the posted copy, and "present":"send" marks
                // this call as the presenting side.
                obj.put("sdp", offer_sdp + "a=content:slides\r\n");
                obj.put("present", "send");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendRequest("calls", "POST", null, obj.toString(), new VCCallback() {
                @Override
                public void invoke(Object... args) {
                    // sendRequest passes (status code, body) as args.
                    VCPresentationRawH264.this.processAnswer((int) args[0], args[1].toString());
                }
            });
        }
    }

    /**
     * Example: a 403 with body B reports (false, B) and returns; a 200 goes on to parse "result".
     */
    private void processAnswer(int code, String response) {
        if (code != 200) {
            Log.i(TAG,"rawH264 presentation calls failed,code:" + code + " response:" + response);
            selbemex.listener.onPresentaionShareState(false, response);
            return;
        }

        try {
            Log.i(TAG, "processAnswer:" + response);
            JSONObject obj = new JSONObject(response);
            // optString works whether "result" is a nested object or a JSON-encoded string. If it
            // is missing, "" fails to parse and the JSONException is reported as a failed share.
            String result = obj.optString("result");
            JSONObject call = new JSONObject(result);
            callUUID = call.optString("call_uuid");
            // disconnect ran while the request was in flight and had no callUUID to send, so the
            // server disconnect is sent here and the answer is not applied.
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
            // On that platform the answer is used as received; otherwise its payload order is
            // rearranged with the same codec list as the offer.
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
                    // The ack is sent only after the remote description applied. Only a 200
                    // response marks CONNECTED and reports success.
                    if ((Boolean) args[0]) {
                        sendRequest("calls/" + callUUID + "/ack", "POST", null, null, new VCCallback() {
                            @Override
                            public void invoke(Object... args) {
                                if (VCPresentationRawH264.this.state.equals(State.DISCONNECTED)) {
                                    return;
                                }
                                if ((int) args[0] != 200) {
                                    selbemex.listener.onPresentaionShareState(false, args[1].toString());
                                    return;
                                }
                                VCPresentationRawH264.this.state = State.CONNECTED;
                                selbemex.listener.onPresentaionShareState(true, "success");
                                // Sender parameters are set only after CONNECTED, on this
                                // connection's pcID.
                                RTCManager.getInstance().setRtpSenderParameters(pcID,10000L,selbemex.prefs.getBandwidthPresentation(),selbemex.prefs.getFpsPresentationMax());
                            }
                        });
                    } else {
                        selbemex.listener.onPresentaionShareState(false, "set remote description failed");
                    }
                }
            });
        } catch (JSONException e) {
            // Any JSON error reports the raw response to the listener as a failed share.
            e.printStackTrace();
            selbemex.listener.onPresentaionShareState(false, response);
        }
    }

    /**
     * Preferred codec order, with H264_BASE first; mutateAnswerSDP passes the same list, and the
     * list is built afresh on each call.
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
     * A null method means POST. GET sends no token or owner headers. A POST network failure while
     * CONNECTING is reported to the listener as a failed share; otherwise it is only logged.
     * vcCallback runs only when a response arrives, with whatever status code it has.
     */
    private void sendRequest(String url, String method, Map params, String json, final VCCallback vcCallback) {
        // Any method other than "GET" is sent as POST.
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

            // A JSON body is posted as given; without one, params are posted with an explicit
            // application/json content type.
            if (json != null) {
                OkHttpUtil.doPost(url_full, json, header, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i(TAG,url_api+" request failed:" + e.toString());
                        if (state == State.CONNECTING) {
                            selbemex.listener.onPresentaionShareState(false, e.toString());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // The body is read before the callback, which runs for every status code.
                        String str = response.body().string();
                        vcCallback.invoke(response.code(), str);
                        Log.i(TAG,url_api+" request success:" + str);
                    }
                });
            } else {
                header.put("Content-type", "application/json");
                OkHttpUtil.doPost(url_full, params, header, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i(TAG,url_api+" request failed:" + e.toString());
                        if (state == State.CONNECTING) {
                            selbemex.listener.onPresentaionShareState(false, e.toString());
                        }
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
     * The listener receives only the local stream id, once per successful getUserMedia.
     */
    public void setRawH264Listener(RawH264Listener rawH264Listener) {
        this.rawH264Listener = rawH264Listener;
    }
    /**
     * Single-method callback for the local stream id from getUserMedia.
     */
    public interface RawH264Listener {
        void onLocalStream(String stream);
    }

}
