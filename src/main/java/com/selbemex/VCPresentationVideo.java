/*
 * Plays a video file as a send-only WebRTC presentation call. makeCall only sets up the peer
 * connection with no ICE servers; sendPresentationVideo, which must follow it, opens the file as a
 * stream, adds it and creates an offer that is set locally. When ICE gathering reports COMPLETE
 * the state moves to CONNECTING and a new offer is posted to "calls"; the answer's UUID and SDP
 * then lead to the remote description, an ack and the CONNECTED state. State, callUUID and the
 * stream id are shared between these callbacks and disconnect, so a disconnect during signalling
 * still ends the server call once the answer arrives.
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

/**
 * The type SELBEMEX presentation video.
 */
public class VCPresentationVideo {
    private static final String TAG = "SELBEMEX";
    private SELBEMEX selbemex;
    /**
     * Null until makeCall; then ACTIVE, CONNECTING from the ICE listener, CONNECTED after a 200
     * ack, and DISCONNECTED from disconnect.
     */
    private SELBEMEX.State state;
    /**
     * Peer connection key in the RTCManager singleton, the same value 1 that VCPresentationScreen
     * uses.
     */
    private int pcID = 1;
    /**
     * File stream id from getUserMedia; null until it succeeds, and passed as it is to
     * mediaStreamRelease.
     */
    String localStream = null;
    /**
     * All four flags are false here: audio is off and the offer asks to receive neither audio nor
     * video.
     */
    private boolean audioSource = false;
    private boolean videoSource = false;
    private boolean recvAudio = false;
    private boolean recvVideo = false;
    /**
     * Set from the answer; the ack and disconnect URLs embed it, and disconnect sends no request
     * while it is null or empty.
     */
    String callUUID = null;
    String remoteSdp = "";
    String localSdp = "";
    PCListener pcListener = new PCListener() {
        @Override
        public void onICEGatheringState(String s) {
            Log.i(TAG,"gathering state:"+s);
            // Other gathering states are only logged; the offer made now is the one posted, since
            // pcOfferCreated posts only in CONNECTING.
            if (s.equals("COMPLETE")) {
                //设置状态
                state = SELBEMEX.State.CONNECTING;
                pcCreateOffer();
            }
        }

        @Override
        public void onAddStream(String id, String label) {

        }

        @Override
        public void onRemoveStream(String id, String label) {

        }
    };


    /**
     *  SELBEMEX webrtc and signal connection.
     *
     * @param vc selbemex object
     */
    public void makeCall(SELBEMEX vc){
        // ACTIVE keeps the first offer, created once the file stream is added, from being posted.
        state = SELBEMEX.State.ACTIVE;
        selbemex = vc;
        connect();
    }
    /**
     *   Send presentation video to webrtc signal server(must call after {@link #makeCall} method).
     *
     * @param filePath the path of the video file to play
     */

    public void sendPresentationVideo(String filePath){
        //获取媒体流
        getMedia(filePath);
    }

    /**
     * A null configuration passes no ICE servers, unlike the screen share, which forwards
     * selbemex.stuns.
     */
    void connect() {
        //初始化
        RTCManager.getInstance().peerConnectionInit(null,pcID,pcListener);
    }


    /**
     * Disconnect(only after the {@link #makeCall} method is invoked)
     *
     */
    void disconnect(){
        // The server disconnect is sent at most once, but the stream and peer connection are
        // released on every call; there is no separate track to disable here.
        if (!state.equals(SELBEMEX.State.DISCONNECTED)) {
            state = SELBEMEX.State.DISCONNECTED;
            //发送断开电话连接请求
            if (selbemex.token != null && !TextUtils.isEmpty(callUUID)) {
                sendRequest("calls/" + callUUID + "/disconnect", "POST", null, null, new VCCallback() {
                    @Override
                    public void invoke(Object... response) {
                    }
                });
            }
        }

        //webrtc底层资源释放
        RTCManager.getInstance().mediaStreamRelease(localStream);
        RTCManager.getInstance().peerConnectionClose(pcID);
    }


    /**
     * To get the local video stream of the specified file(invoked internally)
     *
     * @param filePath the file path
     */
    private void getMedia(String filePath) {
        //获取本地视频流
        Map<String,Object> mediaConstraints= new HashMap<>();
        // The boolean "video" entry is replaced by a map whose mandatory block holds the
        // presentation capture size and fps from prefs, the "videoFile" source and the file path;
        // the remove before put does not change the result.
        mediaConstraints.put("audio", this.audioSource);
        mediaConstraints.put("video", this.videoSource);
        Map<String,Object> videoMap= new HashMap<>();
        Map<String,Object> tmpMap= new HashMap<>();
        tmpMap.put("width", selbemex.prefs.getVideoPresentationWidthCapture());
        tmpMap.put("height", selbemex.prefs.getVideoPresentationHeightCapture());
        tmpMap.put("fps", selbemex.prefs.getFpsPresentationCapture());
        tmpMap.put("mediaSource","videoFile");
        tmpMap.put("filePath", filePath);
        videoMap.put("mandatory", tmpMap);
        mediaConstraints.remove("video");
        mediaConstraints.put("video",videoMap);

        RTCManager.getInstance().getUserMedia(mediaConstraints, new VCCallback() {
            @Override
            public void invoke(Object... response) {
                // response[0] is the stream id; the stream joins the peer connection before the
                // offer so that the offer describes it.
                localStream = response[0].toString();
                RTCManager.getInstance().peerConnectionAddStream(localStream,pcID);
                pcCreateOffer();

            }
        }, new VCCallback() {
            // getUserMedia failures are reported to the listener.
            @Override
            public void invoke(Object... response) {
                // Whatever reason getUserMedia gave is replaced by the fixed text "getUserMedia
                // failed", and the peer connection stays open.
                Log.i(TAG, "video presentation getUserMedia failed");
                selbemex.listener.onPresentaionShareState(false, "getUserMedia failed");
            }
        });

    }
    /**
     * Create offer with the local stream(invoked internally)
     *
     */
    private void pcCreateOffer() {
        Map<String,Object> mConstraints= new HashMap<>();
        mConstraints.put("OfferToReceiveAudio", recvAudio ? "true" : "false");
        mConstraints.put("OfferToReceiveVideo", recvVideo ? "true" : "false");

        RTCManager.getInstance().peerConnectionCreateOffer(pcID, mConstraints, new VCCallback() {
            @Override
            public void invoke(Object... response) {
                Object resobj = response[0];
                // response[0] must be a HashMap holding an "sdp" entry.
                HashMap<String,String> resMap = (HashMap<String,String>)resobj;
                String sdp = resMap.get("sdp");
                pcOfferCreated(sdp);
            }
        });

    }
    private void pcOfferCreated(String sdp) {
        Log.i(TAG,"pcOfferCreated:"+sdp);
        // Rewrites ssrc lines, then codec payloads; the same text is set locally and, apart from
        // the content line, posted.
        sdp = SDPTransform.modifySdpScreenSendSsrcLines(sdp);
        sdp = mutateOfferSDP(sdp);
        Log.i(TAG,"mutateOfferSDP:"+sdp);
        Map<String, Object> description= new HashMap<String, Object >();
        description.put("type", "offer");
        description.put("sdp", sdp);
        // Only logged; the post below does not wait for the local description to be set.
        RTCManager.getInstance().peerConnectionSetLocalDescription(description,pcID,new VCCallback() {
            @Override
            public void invoke(Object... response) {
                Log.i(TAG,"set Local Description "+((Boolean)response[0]).booleanValue());
            }
        });
        // Only the offer made after ICE gathering completes reaches this point with CONNECTING.
        if (state.equals(SELBEMEX.State.CONNECTING)) {
            //发送电话请求
            localSdp = sdp;
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("call_type", "WEBRTC");
                // Appends "a=content:slides" plus CRLF as a new last SDP line in the body only;
                // localSdp keeps the text without it.
                jsonBody.put("sdp", sdp + "a=content:slides" + "\r\n");
                jsonBody.put("present", "send");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //发送呼叫请求,这里使用局部函数来回调处理
            sendRequest("calls", "POST", null, jsonBody.toString(), new VCCallback() {
                @Override
                public void invoke(Object... response) {
                    // Only responses come here: a failure of this POST is reported to the listener
                    // by sendRequest directly, not through this callback.
                    processAnswer((Integer) response[0], response[1].toString());
                }
            });
        }

    }

    private void processAnswer(int code,String resultStr){
        // Any non-200 status ends the attempt with a failure report; nothing is torn down here.
        if (code != 200) {
            Log.i(TAG, "video presentation calls failed,code:"+code+" response:"+resultStr);
            selbemex.listener.onPresentaionShareState(false,resultStr);
            return;
        }

        try {
            Log.i(TAG, "processAnswer:"+resultStr);
            // A missing "result" gives "" and the constructor throws. The exception is logged
            // and reported to the listener as a failure.
            JSONObject result = new JSONObject(new JSONObject(resultStr).optString("result"));
            // Stored before the state check so the branch below can disconnect this call.
            callUUID = result.optString("call_uuid");
            // disconnect ran while the call request was pending and had no UUID yet, so the server
            // call is ended now and the answer is dropped.
            if (state.equals(SELBEMEX.State.DISCONNECTED)) {
                if (selbemex.token != null && !TextUtils.isEmpty(callUUID)) {
                    sendRequest("calls/" + callUUID + "/disconnect", "POST", null, null, new VCCallback() {
                        @Override
                        public void invoke(Object... response) {
                        }
                    });
                }
                return;
            }
            String _sdp = result.optString("sdp");
            // That platform gets the answer SDP unchanged; otherwise it is reordered with the
            // offer's codec list.
            if (RTCManager.isIsShitongPlatform()) {
                remoteSdp = _sdp;
            }else{
                remoteSdp = mutateAnswerSDP(_sdp);
            }

            Map<String, Object> description= new HashMap<String, Object >();
            description.put("type", "answer");
            description.put("sdp", remoteSdp);
            RTCManager.getInstance().peerConnectionSetRemoteDescription(description,pcID,new VCCallback() {
                @Override
                public void invoke(Object... response) {
                    Log.i(TAG,"set remote Description "+((Boolean)response[0]).booleanValue());
                    // The ack is sent only once the remote description is applied. A non-200 ack
                    // status reports failure and the call is not marked CONNECTED.
                    if ((Boolean)response[0]) {
                        sendRequest("calls/" + callUUID + "/ack", "POST", null, null, new VCCallback() {
                            @Override
                            public void invoke(Object... response) {
                                // A disconnect while the ack was pending suppresses any success or
                                // failure report.
                                if (state.equals(SELBEMEX.State.DISCONNECTED)) {
                                    return;
                                }
                                if ((Integer) response[0] != 200) {
                                    Log.i(TAG, "video presentation ack failed,code:"+response[0]+" response:"+response[1]);
                                    selbemex.listener.onPresentaionShareState(false, response[1].toString());
                                    return;
                                }
                                //收到回复设置到connected状态
                                state = SELBEMEX.State.CONNECTED;
                                // Unlike the screen share, only onPresentaionShareState is
                                // reported; onScreenShareState is not called.
                                selbemex.listener.onPresentaionShareState(true,"success");
                                // Sender limits from prefs are applied once CONNECTED.
                                RTCManager.getInstance().setRtpSenderParameters(pcID,10000,selbemex.prefs.getBandwidthPresentation(),selbemex.prefs.getFpsPresentationMax());

                            }
                        });
                    } else {
                        selbemex.listener.onPresentaionShareState(false, "set remote description failed");
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
            selbemex.listener.onPresentaionShareState(false, resultStr);
        }

    }



    /**
     * Preference order H264_BASE, VP8, VP9, H264_PROFILE, identical to mutateAnswerSDP, so offer
     * and answer are normalised the same way.
     */
    private String mutateOfferSDP(String sdp) {
        List<String> payloadOrder = new ArrayList<String>();
        payloadOrder.add("H264_BASE");
        payloadOrder.add("VP8");
        payloadOrder.add("VP9");
        payloadOrder.add("H264_PROFILE");
        return SDPTransform.uniformOfferSDPCodecsPayload(sdp, payloadOrder);
    }

    private String mutateAnswerSDP(String sdp) {
        List<String> payloadOrder = new ArrayList<String>();
        payloadOrder.add("H264_BASE");
        payloadOrder.add("VP8");
        payloadOrder.add("VP9");
        payloadOrder.add("H264_PROFILE");
        return SDPTransform.rearrangeAnswerPayloadOrder(sdp, payloadOrder);
    }
    /**
     * Send request(inner methods).
     *
     * @param request request param
     * @param method request method
     * @param headers optional parameters posted when no body is given
     * @param body request body
     * @param callback VCCallback objcet for handle the complete event
     */

    private void sendRequest(String request, String method, Map<String, String> headers, String body, VCCallback callback) {
        // Null means POST; only the exact string "GET" selects the GET branch.
        if (method == null) {
            method = "POST";
        }
        String url = selbemex.getCallRequestURL(request);
        Log.i(TAG,"sendRequest:"+request+"  url:"+url);
        if (method.equals("GET")) {
            // No token or owner headers are sent; failures are only logged and the callback never
            // runs.
            OkHttpUtil.doGet(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {

                    Log.i(TAG,request+" request failed:"+e.toString());
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reads the body once and passes (status code, body); responses are not logged
                    // in this class.
                    callback.invoke(response.code(),response.body().string());
                }
            });
        } else {
            // token and Real-Owner headers are added only when set; an empty owner is skipped.
            Map<String,String> headersExtr= new HashMap<>();
            if (selbemex.token != null) {
                headersExtr.put("token", selbemex.token);
            }
            if (selbemex.owner != null &&! "".equals(selbemex.owner)) {
                headersExtr.put("Real-Owner", selbemex.owner);
            }
            if (body != null) {
                // With a body, a failed request bypasses the callback and reports a failed share
                // to the listener directly.
                OkHttpUtil.doPost(url, body, headersExtr, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        Log.i(TAG,request+" request failed:"+e.toString());
                        selbemex.listener.onPresentaionShareState(false, e.toString());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        callback.invoke(response.code(),response.body().string());
                    }
                });
            } else {
                //需要添加json格式的http头
                headersExtr.put("Content-type", "application/json");
                // Without a body the headers map is what gets posted, as JSON; a failure is only
                // logged, so a failed ack or disconnect request changes no state and reports
                // nothing.
                OkHttpUtil.doPost(url, headers, headersExtr, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        Log.i(TAG,request+" request failed:"+e.toString());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        callback.invoke(response.code(),response.body().string());
                    }
                });
            }

        }

    }
}
