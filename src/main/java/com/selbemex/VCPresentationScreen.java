/*
 * Shares the device screen as a send-only WebRTC presentation call. makeCall sets up the peer
 * connection and asks for screen capture; once the stream is added an offer is created and set
 * locally, and when ICE gathering reports COMPLETE the state moves to CONNECTING and a fresh offer
 * is made, which is the one posted to "calls". The answer's call UUID and SDP then lead to setting
 * the remote description and an ack request, after which the call is CONNECTED. The state field is
 * shared by these callbacks and by disconnect, which lets a late answer close a call that was
 * already ended locally.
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
 * The type SELBEMEX presentation screen.
 */
public class VCPresentationScreen {
    private static final String TAG = "SELBEMEX";
    private SELBEMEX selbemex;
    /**
     * Null until makeCall; then ACTIVE, CONNECTING from the ICE listener, CONNECTED after a 200
     * ack, and DISCONNECTED once disconnect runs, from any of these.
     */
    private SELBEMEX.State state;
    private String trackId;
    /**
     * The stream and track ids come from getUserMedia; both stay null until capture succeeds and
     * are passed as they are to the release calls in disconnect.
     */
    private String localStream;
    /**
     * Key of this peer connection inside the RTCManager singleton; every RTCManager call in this
     * class passes it.
     */
    private int pcID = 1;
    /**
     * All four flags are false in the code shown: audio capture is off and the offer asks to
     * receive neither audio nor video.
     */
    private boolean audioSource = false;
    private boolean videoSource = false;
    private boolean recvAudio = false;
    private boolean recvVideo = false;
    /**
     * Set from the answer; the ack and disconnect URLs are built from it, and disconnect sends no
     * server request while it is null or empty.
     */
    String callUUID = null;
    /**
     * Answer SDP as applied, after any payload reordering.
     */
    String remoteSdp = "";
    /**
     * Offer SDP as posted, without the appended content line.
     */
    String localSdp = "";
    PCListener pcListener = new PCListener() {
        @Override
        public void onICEGatheringState(String s) {
            Log.i(TAG,"gathering state:"+s);
            // Other gathering states are only logged; the offer made here is the one posted, since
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
     *  SELBEMEX webrtc and signal connection,then create offer.
     *
     * @param vc selbemex object
     */
    public void makeCall(SELBEMEX vc){
        // ACTIVE is set before connect so the first offer, made right after the stream is added,
        // is only set locally and not posted.
        state = SELBEMEX.State.ACTIVE;
        selbemex = vc;
        connect();
    }

    void connect() {
        Map<String,Object> configuration= new HashMap<>();
        // Without STUN servers the configuration map stays empty.
        if (selbemex.stuns != null) {
            configuration.put("iceServers", selbemex.stuns);
        }
        RTCManager.getInstance().peerConnectionInit(configuration,pcID,pcListener);
        //获取本地媒体
        getMedia();
    }


    /**
     * Disconnect(only after the {@link #makeCall} method is invoked)
     *
     */
    void disconnect(){
        // The guard sends the server disconnect at most once, but the track, stream and peer
        // connection below are released on every call.
        if (!state.equals(SELBEMEX.State.DISCONNECTED)) {
            state =  SELBEMEX.State.DISCONNECTED;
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
        RTCManager.getInstance().mediaStreamTrackSetEnabled(trackId,false,false);
        RTCManager.getInstance().mediaStreamRelease(localStream);
        RTCManager.getInstance().peerConnectionClose(pcID);

    }




    /**
     *  To get the local screen stream(invoked internally)
     *
     */
    private void getMedia() {
        Map<String,Object> mediaConstraints= new HashMap<>();
        // Audio stays false; the boolean "video" entry is replaced below by a map whose mandatory
        // block carries the presentation capture width, height and fps from prefs and the "screen"
        // source.
        mediaConstraints.put("audio", this.audioSource);
        mediaConstraints.put("video", this.videoSource);
        Map<String,Object> videoMap= new HashMap<>();
        Map<String,Object> tmpMap= new HashMap<>();
        tmpMap.put("width", selbemex.prefs.getVideoPresentationWidthCapture());
        tmpMap.put("height", selbemex.prefs.getVideoPresentationHeightCapture());
        tmpMap.put("fps", selbemex.prefs.getFpsPresentationCapture());
        tmpMap.put("mediaSource","screen");
        videoMap.put("mandatory", tmpMap);
        mediaConstraints.put("video",videoMap);

        RTCManager.getInstance().getUserMedia(mediaConstraints, new VCCallback() {
            @Override
            public void invoke(Object... response) {
                // response[0] is the stream id and response[1] the track id; the stream is added
                // to the peer connection before the offer so that the offer describes it.
                localStream = response[0].toString();
                trackId = response[1].toString();
                RTCManager.getInstance().peerConnectionAddStream(localStream,pcID);
                pcCreateOffer();

            }
        }, new VCCallback() {
            @Override
            public void invoke(Object... response) {
                String  npstr= response[0].toString();
                // Only a "canceled" result reports the share as off and closes the connection. Any
                // other failure is reported as a failed share.
                if ("canceled".equals(npstr)) {
                    selbemex.listener.onScreenShareState(false);
                    RTCManager.getInstance().peerConnectionClose(pcID);
                } else {
                    // The failure reason is passed on as the share-state message, and the peer
                    // connection stays open in this branch.
                    selbemex.listener.onPresentaionShareState(false, npstr);
                }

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
                // A result that is not a HashMap is dropped, so no offer reaches the server.
                if(resobj instanceof HashMap){
                    HashMap<String,String> resMap = (HashMap<String,String>)resobj;
                    String sdp = resMap.get("sdp");
                    pcOfferCreated(sdp);
                }
            }
        });
    }

    private void pcOfferCreated(String sdp) {
        Log.i(TAG,"pcOfferCreated:"+sdp);
        // The SDP is rewritten twice, ssrc lines first and then codec payloads; the same text is
        // set locally and posted, so local and signalled offers agree apart from the appended
        // content line.
        sdp = SDPTransform.modifySdpScreenSendSsrcLines(sdp);
        sdp = mutateOfferSDP(sdp);
        Log.i(TAG,"mutateOfferSDP:"+sdp);
        Map<String, Object> description= new HashMap<String, Object >();
        description.put("type", "offer");
        description.put("sdp", sdp);
        // Success is only logged; the post below does not wait for this callback.
        RTCManager.getInstance().peerConnectionSetLocalDescription(description,pcID,new VCCallback() {
            @Override
            public void invoke(Object... response) {
                Log.i(TAG,"set Local Description "+((Boolean)response[0]).booleanValue());
            }
        });
        // Only the offer made after ICE gathering completes arrives here with CONNECTING; the
        // earlier one ends once the local description is set.
        if (this.state.equals(SELBEMEX.State.CONNECTING)) {
            //发送电话请求
            localSdp = sdp;
            JSONObject jsonBody = new JSONObject();
            try {
                jsonBody.put("call_type", "WEBRTC");
                // Since SDP lines end in CRLF, "a=content:slides" plus CRLF becomes a new last
                // line, in the posted body only.
                jsonBody.put("sdp", sdp + "a=content:slides" + "\r\n");
                jsonBody.put("present", "send");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //发送呼叫请求,这里使用局部函数来回调处理
            sendRequest("calls", "POST", null, jsonBody.toString(), new VCCallback() {
                @Override
                public void invoke(Object... response) {
                    // A network failure on this POST arrives as code 0 with the exception text,
                    // which processAnswer reports as a failed share.
                    processAnswer((Integer) response[0], response[1].toString());
                }
            });
        }

    }

    private void processAnswer(int code,String resultStr){
        // Any non-200 code, including 0 for a failed request, ends the attempt with a failed share
        // report; nothing is torn down here.
        if (code != 200) {
            Log.i(TAG, "screen presentation calls failed,code:"+code+" response:"+resultStr);
            selbemex.listener.onPresentaionShareState(false,resultStr);
            return;
        }

        try {
            Log.i(TAG, "processAnswer:"+resultStr);
            // "result" holds a JSON string. If it is missing, optString gives "" and the
            // JSONObject constructor throws. The catch logs that and reports a failed share.
            JSONObject result = new JSONObject(new JSONObject(resultStr).optString("result"));
            // Stored before the state check so the disconnect branch below can name the call.
            callUUID = result.optString("call_uuid");
            // disconnect ran while the call request was in flight and had no UUID to send, so the
            // call the server just created is disconnected here and the answer is ignored.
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
            // On that platform the answer SDP is applied as received; otherwise its payloads are
            // reordered with the same codec list used for the offer.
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
                    // The ack is sent only after the remote description has been applied. Only a
                    // 200 ack response marks the call CONNECTED.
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
                                    selbemex.listener.onPresentaionShareState(false, response[1].toString());
                                    return;
                                }
                                state = SELBEMEX.State.CONNECTED;

                                selbemex.listener.onScreenShareState(true);
                                selbemex.listener.onPresentaionShareState(true,"success");
                                // Sender limits from prefs are applied only once the call is
                                // CONNECTED.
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
     * Preference order H264_BASE, VP8, VP9, H264_PROFILE; mutateAnswerSDP uses the identical list,
     * so offer and answer are normalised the same way by SDPTransform.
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
        // A null method means POST; only the exact string "GET" takes the GET branch, and any
        // other value posts.
        if (method == null) {
            method = "POST";
        }
        String url = selbemex.getCallRequestURL(request);
        Log.i(TAG,"sendRequest:"+request+"  url:"+url);
        if (method.equals("GET")) {
            // GET sends no token or Real-Owner header, and a failure is only logged, so the
            // callback never runs.
            OkHttpUtil.doGet(url, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i(TAG,request+" request failed:"+e.toString());
                }
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read once into a string; the callback gets (status code, body)
                    // before the log line.
                    String resultStr = response.body().string();
                    callback.invoke(response.code(),resultStr);
                    Log.i(TAG,request+" request success:"+resultStr);
                }
            });
        } else {
            // token and Real-Owner are added only when set; an empty owner is skipped.
            Map<String,String> headersExtr= new HashMap<>();
            if (selbemex.token != null) {
                headersExtr.put("token", selbemex.token);
            }
            if (selbemex.owner != null &&! "".equals(selbemex.owner)) {
                headersExtr.put("Real-Owner", selbemex.owner);
            }

            if (body != null) {
                // With a body, this is the only branch whose failure still reaches the callback,
                // as (0, exception text).
                OkHttpUtil.doPost(url, body, headersExtr, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.i(TAG,request+" request failed:"+e.toString());
                        callback.invoke(0, e.toString());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String resultStr = response.body().string();
                        callback.invoke(response.code(),resultStr);
                        Log.i(TAG,request+" request success:"+resultStr);
                    }
                });
            } else {
                //需要添加json格式的http头
                headersExtr.put("Content-type", "application/json");
                // Without a body the headers map is what gets posted, with a JSON content type; a
                // failure here is only logged, so a failed ack or disconnect request changes no
                // state and reports nothing.
                OkHttpUtil.doPost(url, headers, headersExtr, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        Log.i(TAG,request+" request failed:"+e.toString());
                    }
                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String resultStr = response.body().string();
                        callback.invoke(response.code(),resultStr);
                        Log.i(TAG,request+" request success:"+resultStr);
                    }
                });
            }
        }

    }
}
