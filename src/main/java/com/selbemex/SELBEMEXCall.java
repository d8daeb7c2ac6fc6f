/*
 * Runs one WebRTC call for the SELBEMEX client. makeCall turns a call type into send and receive
 * flags, and connect opens the peer connection through RTCManager. The call then offers at once,
 * polls for a local stream, or captures media first. Every path ends in pcCreateOffer, whose
 * rewritten SDP becomes the local description and, once ICE gathering completes, is posted to the
 * "calls" endpoint. processAnswer applies the server's answer, acks it and reports onConnected,
 * while disconnect releases the shared stream ids, tracks and SDP fields and resets them.
 */
package com.selbemex;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.selbemex.callbacks.VCCallback;
import com.selbemex.entities.ErrorCode;
import com.selbemex.listeners.PCListener;
import com.selbemex.listeners.SELBEMEXCallListener;
import com.selbemex.utils.OkHttpUtil;
import com.selbemex.webrtc.RTCManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioTrack;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;

class SELBEMEXCall {
    private static final String TAG = "SELBEMEX";
    private SELBEMEX selbemex;
    private SELBEMEXCallListener listener;

    /**
     * Peer connection id passed to every RTCManager peer connection call; it stays 0.
     */
    private int pcID = 0;
    /**
     * Moves from ACTIVE in makeCall to CONNECTING when ICE gathering completes, then to CONNECTED
     * once the remote description is set, and to DISCONNECTED in disconnect.
     */
    private SELBEMEX.State state;
    /**
     * Stream ids are the strings getUserMedia returns. localStream is result 0. bigStream and
     * smallStream are results 2 and 3, and localStream2 is result 4, kept only when exactly five
     * results arrive.
     */
    private String localStream = null;
    private String localStream2 = null;
    private String bigStream = null;
    private String smallStream = null;
    private String audioStream = null;
    /**
     * Local tracks from getUserMedia result 1. While this is null, before capture or after
     * disconnect, the camera and enable methods below do nothing.
     */
    private List<MediaStreamTrack> tracks;

    /**
     * Set by makeCall. The source flags become getUserMedia constraints and the recv flags become
     * offer options. imageCamera selects the "imageCamera" media source and makes addStream send
     * localStream.
     */
    private boolean audioSource = true;
    private boolean videoSource = true;
    private boolean recvAudio = true;
    private boolean recvVideo = true;
    private boolean imageCamera = false;

    /**
     * Filled from "call_uuid" in processAnswer and used to build the ack, disconnect, clayout and
     * update paths.
     */
    String callUUID = null;

    /**
     * Polls once per second until localStream is set, then hands off to addStream, which creates
     * the offer. It re-posts itself on the handler while localStream stays null, until disconnect
     * removes it.
     */
    private Runnable tryAddStream = new Runnable() {
        public void run() {
            if (localStream != null) {
                addStream();
            } else {
                selbemex.mHandler.postDelayed(tryAddStream, 1000);
            }
        }
    };

    /**
     * localSdp keeps the offer posted to the server and remoteSdp the applied answer; disconnect
     * resets both to empty.
     */
    String remoteSdp = "";
    String localSdp = "";

    /**
     * Registered with peerConnectionInit in connect, so these callbacks report events for pcID
     * only.
     */
    PCListener pcListener = new PCListener() {
        @Override
        public void onICEGatheringState(String state) {
            Log.i(TAG, "gathering state:" + state);
            // Offers created before this point only set the local description, because
            // pcOfferCreated posts nothing unless state is CONNECTING. The offer made here, after
            // gathering has completed, is the one sent to the server.
            if (state.equals("COMPLETE")) {
                SELBEMEXCall.this.state = SELBEMEX.State.CONNECTING;
                pcCreateOffer();
            }
        }

        @Override
        public void onAddStream(String streamId, String trackId) {
            // In simulcast mode the listener gets both ids; otherwise it gets only the track id
            // through onRemoteStream.
            if (selbemex.prefs.isSimulcast()) {
                listener.onAddStream(streamId, trackId);
            } else {
                listener.onRemoteStream(trackId);
            }

            // Only the first remote track id of a call is kept. setRemoteAudioEnable acts on that
            // stream alone, and later streams never replace it; disconnect clears it.
            if (audioStream == null) {
                audioStream = trackId;
            }
        }

        @Override
        public void onRemoveStream(String streamId, String trackId) {
            // Removal is reported only in simulcast mode; otherwise it is dropped silently.
            if (selbemex.prefs.isSimulcast()) {
                listener.onRemoveStream(streamId, trackId);
            }
        }
    };

    /**
     * setSELBEMEXCallListener must be called before a call starts, because the callbacks use
     * listener without a null check.
     */
    SELBEMEXCall(SELBEMEX client) {
        selbemex = client;
    }

    /**
     * Each branch fixes what is sent and what is offered for receipt. For example, audio sends and
     * receives audio only, while recvOnlyVideo sends nothing and receives only video. A type
     * matching no branch keeps the flags' current values and still connects.
     */
    void makeCall(SELBEMEX.CallType calltype) {
        state = SELBEMEX.State.ACTIVE;
        if (calltype.equals(SELBEMEX.CallType.video)) {
            audioSource = true;
            videoSource = true;
            recvAudio = true;
            recvVideo = true;
        } else if (calltype.equals(SELBEMEX.CallType.audio)) {
            audioSource = true;
            videoSource = false;
            recvAudio = true;
            recvVideo = false;
        } else if (calltype.equals(SELBEMEX.CallType.recvOnly)) {
            audioSource = false;
            videoSource = false;
            recvAudio = true;
            recvVideo = true;
        } else if (calltype.equals(SELBEMEX.CallType.recvOnlyVideo)) {
            audioSource = false;
            videoSource = false;
            recvAudio = false;
            recvVideo = true;
        } else if (calltype.equals(SELBEMEX.CallType.recvAndSendAudio)) {
            audioSource = true;
            videoSource = false;
            recvAudio = true;
            recvVideo = true;
            // Here imageCamera is set while no video is captured; its effect is that addStream
            // sends localStream rather than bigStream and smallStream.
            imageCamera = true;
        } else if (calltype.equals(SELBEMEX.CallType.recvAndSendVideo)) {
            audioSource = false;
            videoSource = true;
            recvAudio = true;
            recvVideo = true;
        } else if (calltype.equals(SELBEMEX.CallType.recvAndSendAudioBitmap)) {
            audioSource = true;
            videoSource = true;
            recvAudio = true;
            recvVideo = true;
            imageCamera = true;
        } else if (calltype.equals(SELBEMEX.CallType.recvAndSendBitmap)) {
            audioSource = false;
            videoSource = true;
            recvAudio = true;
            recvVideo = true;
            imageCamera = true;
        }
        connect(calltype);
    }

    void switchCapture(boolean isImageCamera) {
        // localStream2 exists only when getUserMedia returned five results, so otherwise this does
        // nothing.
        if (localStream2 != null) {
            RTCManager.getInstance().mediaStreamTrackSwitchCapture(localStream2, isImageCamera);
        }
    }

    void switchCamera() {
        // Acts on every video track of the local capture, not just the first.
        if (tracks != null) {
            for (MediaStreamTrack track : tracks) {
                if ("video".equals(track.kind())) {
                    RTCManager.getInstance().mediaStreamTrackSwitchCamera(track.id());
                }
            }
        }
    }

    void switchCamera(String device) {
        if (tracks != null) {
            for (MediaStreamTrack track : tracks) {
                if ("video".equals(track.kind())) {
                    RTCManager.getInstance().mediaStreamTrackSwitchCamera(track.id(), device);
                }
            }
        }
    }

    void updateVideoImage(Bitmap bitmap) {
        if (tracks != null) {
            for (MediaStreamTrack track : tracks) {
                if ("video".equals(track.kind())) {
                    RTCManager.getInstance().mediaStreamTrackUpdateImage(track.id(), bitmap);
                }
            }
        }
    }

    /**
     * isFirst is passed through to RTCManager unchanged; the one-argument overload below always
     * passes false.
     */
    void setVideoEnable(boolean enable, boolean isFirst) {
        if (tracks != null) {
            for (MediaStreamTrack track : tracks) {
                if ("video".equals(track.kind())) {
                    RTCManager.getInstance().mediaStreamTrackSetEnabled(track.id(), enable, isFirst);
                }
            }
        }
    }

    void setVideoEnable(boolean enable) {
        if (tracks != null) {
            for (MediaStreamTrack track : tracks) {
                if ("video".equals(track.kind())) {
                    RTCManager.getInstance().mediaStreamTrackSetEnabled(track.id(), enable, false);
                }
            }
        }
    }

    void setAudioEnable(boolean enable) {
        if (tracks != null) {
            for (MediaStreamTrack track : tracks) {
                if ("audio".equals(track.kind())) {
                    RTCManager.getInstance().mediaStreamTrackSetEnabled(track.id(), enable, false);
                }
            }
        }
    }

    void setRemoteAudioEnable(boolean enable) {
        // audioStream is the first remote id seen in onAddStream. Every audio track of that stream
        // is switched, and nothing happens before a remote stream arrives.
        if (audioStream != null) {
            MediaStream stream = RTCManager.getInstance().getStreamForReactTag(audioStream);
            if (stream != null) {
                List<AudioTrack> audioTracks = stream.audioTracks;
                for (AudioTrack audioTrack : audioTracks) {
                    audioTrack.setEnabled(enable);
                }
            }
        }
    }

    void updateClayout(String clayout) {
        // callUUID is set only by processAnswer, so call this after the answer has arrived or the
        // path contains "null".
        String path = "calls/" + callUUID + "/clayout";
        JSONObject jo = new JSONObject();
        try {
            jo.put("clayout", clayout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response is ignored, and transport failures are handled only inside sendRequest.
        sendRequest(path, "POST", null, jo.toString(), result -> {

        });
    }

    private void connect(SELBEMEX.CallType calltype) {
        Map<String, Object> configuration = new HashMap<>();
        // Without stuns the configuration is empty, and ICE servers are left to RTCManager's
        // defaults.
        if (selbemex.stuns != null) {
            configuration.put("iceServers", selbemex.stuns);
        }
        RTCManager.getInstance().peerConnectionInit(configuration, pcID, pcListener);
        // Receive-only calls have no local media, so they offer at once. Video does not capture
        // here and polls tryAddStream until localStream is set, for example by getMedia(false).
        // Every other type captures and then adds the stream through getMedia(true).
        if (calltype.equals(SELBEMEX.CallType.recvOnly) || calltype.equals(SELBEMEX.CallType.recvOnlyVideo)) {
            pcCreateOffer();
        } else if (calltype.equals(SELBEMEX.CallType.video)) {
            selbemex.mHandler.post(tryAddStream);
        } else {
            getMedia(true);
        }
    }

    void disconnect(boolean isReconnect) {
        // A reconnect, or a second call after DISCONNECTED, does nothing. This makes teardown run
        // once per call.
        if (!isReconnect && !SELBEMEX.State.DISCONNECTED.equals(state)) {
            state = SELBEMEX.State.DISCONNECTED;
            // The server is told only when there is a token and the call has a UUID, that is,
            // after the answer arrived.
            if (selbemex.token != null && !TextUtils.isEmpty(this.callUUID)) {
                String path = "calls/" + this.callUUID + "/disconnect";
                sendRequest(path, "POST", null, null, result -> {
                });
            }
            RTCManager.getInstance().mediaStreamRelease(localStream);
            RTCManager.getInstance().mediaStreamRelease(bigStream);
            RTCManager.getInstance().mediaStreamRelease(smallStream);
            RTCManager.getInstance().mediaStreamRelease(localStream2);
            RTCManager.getInstance().peerConnectionClose(pcID);
            // Stops the polling started in connect, so a video call that never got a stream does
            // not keep re-posting.
            selbemex.mHandler.removeCallbacks(tryAddStream);
            // Clearing the ids, tracks, SDPs and imageCamera lets the next makeCall start from a
            // fresh state.
            localStream = null;
            bigStream = null;
            smallStream = null;
            localStream2 = null;
            audioStream = null;
            tracks = null;
            localSdp = "";
            remoteSdp = "";
            imageCamera = false;
        }
    }

    /**
     * With isAdd true, capture goes on to addStream and an offer; with false it only captures and
     * reports onCameraStream.
     */
    void getMedia(boolean isAdd) {
        final Map<String, Object> mediaConstraints = new HashMap<>();
        mediaConstraints.put("audio", audioSource);
        mediaConstraints.put("video", videoSource);

        String[] devices = RTCManager.getInstance().getCameraDevices();
        // A missing camera is reported as an error but capture still proceeds, for instance for
        // audio.
        if (devices == null || devices.length == 0) {
            // No camera device available
            selbemex.listener.onError(ErrorCode.noCameraFound, "no camera device found.");
            Log.e(TAG, "Not found video camera.");
        }
        String cameras = "";
        if (devices != null) {
            for (String deviceName : devices) {
                cameras += deviceName + ";";
            }
        }
        Log.i(TAG, "cameras:" + cameras);

        SELBEMEXCall me = this;
        // Sources are scanned for a front-facing video device. break leaves only the inner list,
        // but isFront stays true once found. The result picks facingMode "user" when found and
        // "environment" when not.
        RTCManager.getInstance().mediaStreamTrackGetSources(result -> {
            boolean isFront = false;
            for (int i = 0; i < result.length; i++) {
                List<Map<String, String>> infos = (List<Map<String, String>>) result[i];
                for (int j = 0; j < infos.size(); j++) {
                    Map<String, String> info = infos.get(j);
                    if (info.get("kind").equals("video") && info.get("facing").equals("front")) {
                        isFront = true;
                        break;
                    }
                }
            }
            if (!isFront) {
                Log.e(TAG, "Not found front camera.");
            }

            // At this point "video" still holds the boolean from videoSource. When it is true it
            // is replaced with a constraints map, so getUserMedia never sees video as true alone.
            boolean hasVideo = (boolean) mediaConstraints.get("video");
            if (hasVideo) {
                Map<String, Object> videoConstraints = new HashMap<>();
                Map<String, Object> videoOption = new HashMap<>();
                videoOption.put("width", me.selbemex.prefs.getVideoWidthCapture());
                videoOption.put("height", me.selbemex.prefs.getVideoHeightCapture());
                videoOption.put("fps", me.selbemex.prefs.getFpsCapture());
                // imageCamera is set only by makeCall for the bitmap and audio-with-image types,
                // and it switches the capture source.
                if (imageCamera) {
                    videoOption.put("mediaSource", "imageCamera");
                } else {
                    videoOption.put("mediaSource", "camera");
                }
                videoOption.put("filePath", me.selbemex.prefs.getImageFilePath());
                videoConstraints.put("mandatory", videoOption);
                videoConstraints.put("facingMode", isFront ? "user" : "environment");
                mediaConstraints.put("video", videoConstraints);
            }

            RTCManager.getInstance().getUserMedia(mediaConstraints, param -> {
                me.localStream = param[0].toString();
                me.tracks = (List<MediaStreamTrack>) param[1];
                // When more than two results come back, four are expected, so results 2 and 3 are
                // read together.
                if (param.length > 2) {
                    me.bigStream = param[2].toString();
                    me.smallStream = param[3].toString();
                }
                if (param.length == 5) {
                    me.localStream2 = param[4].toString();
                }
                me.listener.onCameraStream(me.localStream);
                // onCameraStream fires before the stream is added, so the caller can render local
                // video even when isAdd is false.
                if (isAdd) {
                    me.addStream();
                }
            }, error -> {
                Log.i(TAG, "getUserMedia error" + error.toString());
                me.selbemex.listener.onError(ErrorCode.joinConferenceFailed, "getUserMedia error");
            });
        });
    }

    private void addStream() {
        // The listener first hears of each local stream with its label. localStream2 takes the
        // "cameraSmall" label over smallStream when both exist.
        if (localStream != null) {
            listener.onLocalStream(localStream, "camera");
        }
        if (bigStream != null) {
            listener.onLocalStream(bigStream, "cameraBig");
        }
        if (localStream2 != null) {
            listener.onLocalStream(localStream2, "cameraSmall");
        } else if (smallStream != null) {
            listener.onLocalStream(smallStream, "cameraSmall");
        }

        // Image calls send the single localStream. Camera calls send bigStream plus smallStream,
        // the latter only when non-empty.
        if (imageCamera) {
            RTCManager.getInstance().peerConnectionAddStream(localStream, pcID);
        } else {
            RTCManager.getInstance().peerConnectionAddStream(bigStream, pcID);
            if (!TextUtils.isEmpty(smallStream)) {
                RTCManager.getInstance().peerConnectionAddStream(smallStream, pcID);
            }
        }
        // This offer only sets the local description, since state is still ACTIVE; the posted
        // offer follows ICE completion.
        pcCreateOffer();
    }

    private void pcCreateOffer() {
        Map<String, String> offerOptions = new HashMap<>();
        // Options are passed as "true"/"false" strings taken from the recv flags set in makeCall.
        offerOptions.put("OfferToReceiveAudio", recvAudio ? "true" : "false");
        offerOptions.put("OfferToReceiveVideo", recvVideo ? "true" : "false");

        SELBEMEXCall me = this;
        RTCManager.getInstance().peerConnectionCreateOffer(pcID, offerOptions, result -> {
            // A result that is not a map is ignored, so no description is set and nothing is
            // posted.
            if (result[0] instanceof Map) {
                Map<String, String> sessionDescription = (Map<String, String>) result[0];
                String sdp = sessionDescription.get("sdp");
                me.pcOfferCreated(sdp);
            }
        });
    }

    private void pcOfferCreated(String sdp) {
        Log.i(TAG, "pcOfferCreated:" + sdp);
        // The order is: the ssrc lines are rewritten, then codec payloads are unified, then the
        // downstream bandwidth cap bandwidthIn is applied. The local description and the posted
        // body use this same text.
        sdp = SDPTransform.modifySdpSendSsrcLines(sdp);
        sdp = mutateOfferSDP(sdp);
        sdp = SDPTransform.changeDownTotalBandwidth(sdp, selbemex.bandwidthIn);
        Log.i(TAG, "mutateOfferSDP:" + sdp);
        Map<String, String> sessionDescription = new HashMap<>();
        sessionDescription.put("type", "offer");
        sessionDescription.put("sdp", sdp);

        RTCManager.getInstance().peerConnectionSetLocalDescription(sessionDescription, pcID, result -> {
            Log.i(TAG, "set Local Description " + (Boolean) result[0]);
        });

        // Only the offer made after ICE gathering completes reaches the server, which makes the
        // posted SDP carry the gathered candidates.
        if (state.equals(SELBEMEX.State.CONNECTING)) {
            localSdp = sdp;
            String path = "calls";
            JSONObject jo = new JSONObject();
            try {
                jo.put("call_type", "WEBRTC");
                jo.put("sdp", sdp);
                // The isSimulcast preference adds the "multistream" flag and the current clayout,
                // and the isMultistream preference adds the "simulcast" flag.
                if (selbemex.prefs.isSimulcast()) {
                    jo.put("multistream", true);
                    jo.put("clayout", selbemex.clayout);
                }
                if (selbemex.prefs.isMultistream()) {
                    jo.put("simulcast", true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // While the client is RECONNECTING on the platform flagged by isIsShitongPlatform, the
            // offer updates the existing call id rather than creating a new call.
            if (selbemex.state.equals(SELBEMEX.State.RECONNECTING) && RTCManager.isIsShitongPlatform()) {
                path = "calls/" + this.callUUID + "/update";
            }

            SELBEMEXCall me = this;
            sendRequest(path, "POST", null, jo.toString(), result -> {
                // result[0] is the HTTP status and result[1] the body text.
                me.processAnswer((int) result[0], result[1].toString());

            });
        }
    }

    private void processAnswer(int code, String response) {
        // On a non-200 reply the error text comes from the body's "result" field when "status" is
        // "failed", and is otherwise the raw body. For example, 403 with
        // {"status":"failed","result":"x"} reports "x". If the body is not JSON, the raw text is
        // reported.
        if (code != 200) {
            Log.i(TAG, "calls failed,code:" + code + " response:" + response);
            try {
                JSONObject result = new JSONObject(response);
                if (result.optString("status").equals("failed")) {
                    response = result.optString("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            selbemex.listener.onError(ErrorCode.joinConferenceFailed, response);
            return;
        }
        try {
            Log.i(TAG, "processAnswer:" + response);
            JSONObject jo = new JSONObject(response);
            // The answer sits inside "result". optString returns it as text, which is parsed
            // again. A missing "result" gives an empty string, and that parse throws and is only
            // logged.
            String result = jo.optString("result");
            JSONObject ja = new JSONObject(result);
            this.callUUID = ja.optString("call_uuid");

            remoteSdp = ja.optString("sdp");
            // Answer payloads are reordered for every platform except the one flagged by
            // isIsShitongPlatform, where the server SDP is applied as is.
            if (!RTCManager.isIsShitongPlatform()) {
                remoteSdp = mutateAnswerSDP(remoteSdp);
                Log.i(TAG, "mutateAnswerSDP:" + remoteSdp);
            }

            Map<String, String> sessionDescription = new HashMap<>();
            sessionDescription.put("type", "answer");
            sessionDescription.put("sdp", remoteSdp);
            SELBEMEXCall me = this;
            RTCManager.getInstance().peerConnectionSetRemoteDescription(sessionDescription, pcID, result1 -> {
                Log.i(TAG, "set remote Description " + (Boolean) result1[0]);
                // A rejected answer leaves the call in CONNECTING without an error report; only
                // success acks, marks CONNECTED and notifies.
                if ((boolean) result1[0]) {
                    String path = "calls/" + me.callUUID + "/ack";
                    me.sendRequest(path, "POST", null, null, result2 -> {
                    });

                    me.state = SELBEMEX.State.CONNECTED;
                    me.listener.onConnected();
                    // Sender 1000 is capped at bandwidthOut and fpsMax; in multistream mode sender
                    // 1001 also gets the small-stream bandwidth and fps.
                    RTCManager.getInstance().setRtpSenderParameters(me.pcID, 1000, me.selbemex.bandwidthOut, me.selbemex.prefs.getFpsMax());
                    if (me.selbemex.prefs.isMultistream()) {
                        RTCManager.getInstance().setRtpSenderParameters(me.pcID, 1001, me.selbemex.prefs.getBandwidthSmall(), me.selbemex.prefs.getFpsSmall());
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String mutateOfferSDP(String sdp) {
        // This codec order matches mutateAnswerSDP, so the offer and the answer list payloads in
        // the same preference.
        List<String> codecs = new ArrayList<>();
        codecs.add("H264_BASE");
        codecs.add("VP8");
        codecs.add("VP9");
        codecs.add("H264_PROFILE");
        return SDPTransform.uniformOfferSDPCodecsPayload(sdp, codecs);
    }

    private String mutateAnswerSDP(String sdp) {
        List<String> codecs = new ArrayList<>();
        codecs.add("H264_BASE");
        codecs.add("VP8");
        codecs.add("VP9");
        codecs.add("H264_PROFILE");
        return SDPTransform.rearrangeAnswerPayloadOrder(sdp, codecs);
    }

    /**
     * The method defaults to POST. GET sends neither params nor headers. Every HTTP response,
     * including non-2xx, reaches the callback as status and body, while transport failures never
     * reach it.
     */
    private void sendRequest(String request, String method, Map<String, String> mapParams, String jsonParams, VCCallback callback) {
        if (method == null) {
            method = "POST";
        }
        String url = selbemex.getCallRequestURL(request);
        Log.i(TAG, "sendRequest:" + request + "  url:" + url);
        if (mapParams != null) {
            Log.i(TAG, "mapParams:" + mapParams.toString());
        }
        if (jsonParams != null) {
            Log.i(TAG, "jsonParams:" + jsonParams);
        }

        if (method.equals("GET")) {
            OkHttpUtil.doGet(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // Timeouts are reported to the client listener with the request path; other
                    // failures are only logged.
                    if (e instanceof SocketTimeoutException) {
                        selbemex.listener.onError(ErrorCode.networkRequestTimeout, request);
                    } else {
                        e.printStackTrace();
                        Log.i(TAG, request + " request failed:" + e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body can be read only once, so it is kept in res for both the callback
                    // and the log.
                    String res = response.body().string();
                    callback.invoke(response.code(), res);
                    Log.i(TAG, request + " request success:" + res);
                }
            });
        } else {
            Map<String, String> header = new HashMap<>();
            // POSTs carry the token and, when set and non-empty, the Real-Owner header.
            if (selbemex.token != null) {
                header.put("token", selbemex.token);
            }
            if (selbemex.owner != null && !"".equals(selbemex.owner)) {
                header.put("Real-Owner", selbemex.owner);
            }
            if (jsonParams != null) {
                OkHttpUtil.doPost(url, jsonParams, header, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Ack timeouts are not reported, because the call is already marked
                        // connected by then. A failed "calls" request is reported as
                        // joinConferenceFailed so that joining does not hang silently.
                        if (e instanceof SocketTimeoutException && !request.contains("ack")) {
                            selbemex.listener.onError(ErrorCode.networkRequestTimeout, request);
                        } else {
                            e.printStackTrace();
                            Log.i(TAG, request + " request failed:" + e.getMessage());
                            if ("calls".equals(request)) {
                                selbemex.listener.onError(ErrorCode.joinConferenceFailed, "calls request failed");
                            }
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        callback.invoke(response.code(), res);
                        Log.i(TAG, request + " request success:" + res);
                    }
                });
            } else {
                // This branch serves body-less requests such as ack and disconnect, where
                // mapParams is null in every call here.
                header.put("Content-type", "application/json");
                OkHttpUtil.doPost(url, mapParams, header, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (e instanceof SocketTimeoutException && !request.contains("ack")) {
                            selbemex.listener.onError(ErrorCode.networkRequestTimeout, request);
                        } else {
                            e.printStackTrace();
                            Log.i(TAG, request + " request failed:" + e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String res = response.body().string();
                        callback.invoke(response.code(), res);
                        Log.i(TAG, request + " request success:" + res);
                    }
                });
            }
        }
    }

    /**
     * Must be set before makeCall, because the stream and connection callbacks call this listener
     * without a null check.
     */
    public void setSELBEMEXCallListener(SELBEMEXCallListener listener) {
        this.listener = listener;
    }
}
