/*
 * Runs one conference session for an Android app against an HTTP and WebSocket conference service.
 * connect posts a join check to apiServer; on success makeCall requests a session token, opens the
 * event WebSocket and adds the media call, so mcuHost, conference and token are filled in that
 * order before the control methods, which go through sendRequest, can reach the MCU. WebSocket
 * events and call callbacks are posted as Message objects to mHandler, which keeps participants,
 * rosters and role current and forwards everything to SELBEMEXListener on the main looper. Each
 * presentation source gets its own object through addCall, and stopPresentation releases them
 * together and restores the main video. Timers refresh the token, sample media statistics and
 * retry the WebSocket; disconnect and reconnectNewSessionCall cancel them before tearing down.
 */
package com.selbemex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.selbemex.callbacks.CallBack;
import com.selbemex.callbacks.VCCallback;
import com.selbemex.entities.ConferenceStatus;
import com.selbemex.entities.ErrorCode;
import com.selbemex.entities.LayoutBean;
import com.selbemex.entities.MediaStats;
import com.selbemex.entities.Participant;
import com.selbemex.entities.Roster;
import com.selbemex.entities.Stage;
import com.selbemex.listeners.SELBEMEXCallListener;
import com.selbemex.listeners.SELBEMEXListener;
import com.selbemex.utils.BitmapUtil;
import com.selbemex.utils.LogcatUtil;
import com.selbemex.utils.OkHttpSSLSocketClient;
import com.selbemex.utils.OkHttpUtil;
import com.selbemex.utils.VCUtil;
import com.selbemex.webrtc.RTCManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SELBEMEX {
    final static String TAG = "SELBEMEX";
    /**
     * Message codes for mHandler. Each what value selects one case of handleMessage, so a code
     * must stay unique, and a sender must attach the payload that case reads: a String in obj, a
     * Bundle through setData, or an entity object in obj.
     */
    private final static int MSG_CAMERA_STREAM = 0;
    private final static int MSG_LOCAL_STREAM = 1;
    private final static int MSG_REMOTE_STREAM = 2;
    private final static int MSG_LAYOUT = 3;
    private final static int MSG_UPDATE_STREAM = 4;
    private final static int MSG_PRESENTATION_STREAM = 5;
    private final static int MSG_PARTICIPANT_CREATE = 6;
    private final static int MSG_PARTICIPANT_UPDATE = 7;
    private final static int MSG_PARTICIPANT_REMOVE = 8;
    private final static int MSG_STAGE = 9;
    private final static int MSG_MESSAGE = 10;
    private final static int MSG_MESSAGE_RECEIVED = 11;
    private final static int MSG_DISCONNECT = 12;
    private final static int MSG_CALL_DISCONNECT = 13;
    private final static int MSG_PRESENTATION_START = 14;
    private final static int MSG_PRESENTATION_STOP = 15;
    private final static int MSG_PRESENTATION_FRAME = 16;
    private final static int MSG_CONFERENCE_UPDATE = 17;
    private final static int MSG_DECLINE = 18;
    /**
     * Host of the join API used by connect; when it is still null at connect time it is filled
     * from prefs.
     */
    private String apiServer;
    /**
     * Host placed in the rtmp URLs that switchLiving and switchRecorder dial off
     * isIsShitongPlatform; connect fills it from prefs when null.
     */
    private String livingRecorderServer;
    private String serviceUUID;
    private String oemID = "default";
    /**
     * Conference id. connect first stores the caller's value and then overwrites it with the alias
     * from the join response, so every MCU URL and the WebSocket address use the server's alias.
     */
    String conference;
    private String account;
    /**
     * Join password. connect replaces it with the password from the join response, and sendRequest
     * sends it as the pin header on POSTs only while token is still null.
     */
    private String pin;
    /**
     * Media call type added once the token arrives. none skips the media call, leaving only the
     * event socket, and hideMe replaces it with recvOnly.
     */
    private CallType callType = CallType.video;
    /**
     * When set, new_session is sent with hideme=yes and the media call is added as recvOnly
     * instead of callType, both on first connect and on reconnect.
     */
    private boolean hideMe;
    private String checkdup;
    /**
     * The layout the user chose. Audio mode sends 0:0 and P2P sends 1:0 to the call without
     * changing this field, so onConnected can restore it after a reconnect.
     */
    String clayout = "1:4";
    /**
     * Defaults to the device model; connect overwrites it, and it goes out as display_name in
     * new_session.
     */
    String displayName =  Build.MODEL;
    /**
     * Session token from new_session, replaced by refresh_token. Once set it is the token header
     * on POSTs in place of pin, and it is added to GET URLs, the WebSocket address and
     * presentation image URLs.
     */
    String token;
    /**
     * This participant's uuid from new_session. It builds the per-participant URLs of raiseHand
     * and sendLocalStatus and lets participant updates recognise our own role change.
     */
    String uuid;
    /**
     * Presenter uuid from the last presentation_start event; used to label a received presentation
     * stream and its incoming statistics.
     */
    String uuidPresentation;
    /**
     * Starts as the role string from new_session. A participant update for our own uuid replaces
     * it with HOST or GUEST, and onRoleUpdate fires only when the mapped value differs.
     */
    String role;
    /**
     * Permissions from the join response: canRecord gates switchRecorder and canLive gates
     * switchLiving, while allowGuest is forced true on isIsShitongPlatform and otherwise is true
     * only for the value yes.
     */
    boolean canRecord;
    boolean canLive;
    boolean allowGuest;
    /**
     * Starts IDLE, and in this class it is set only to RECONNECTING and DISCONNECTED. Async
     * continuations test DISCONNECTED to stop work after a hang-up, and the handler tests
     * RECONNECTING to reuse views.
     */
    public State state = State.IDLE;
    /**
     * Download and upload bandwidth. makeCall reloads both from prefs, tokenRequested may lower
     * them with server caps, and bandwidthOut is the bitrate restored after a presentation.
     */
    int bandwidthIn = 800;
    int bandwidthOut = 800;
    /**
     * Set true when connect succeeds, selecting https and wss over http and ws in the URL
     * builders.
     */
    private boolean useSecure;
    /**
     * MCU host from the join response; every REST URL, the WebSocket address and the presentation
     * image URL are built on it.
     */
    String mcuHost;
    /**
     * Overwritten from allow_1080p in each new_session result.
     */
    private boolean allow1080p = false;
    /**
     * Local and remote mute state, kept even while no call exists so onConnected can reapply it to
     * a fresh call after a reconnect.
     */
    private boolean audioEnable = true;
    private boolean videoEnable = true;
    private boolean remoteAudioEnable = true;
    /**
     * While true, the call's layout is forced to 0:0 and sendLocalStatus reports ismute=1.
     */
    private boolean audioModelEnable = false;  //音频会议模式
    /**
     * From the join response; placed as entid in the living and recorder rtmp URLs.
     */
    String companyId;
    /**
     * When both time and bsskey are set, connect uses the dot_out_call endpoint with timestamp and
     * secret_key instead of checkJoin with a password.
     */
    private String time;
    private String bsskey;
    /**
     * Sent once as token in the next new_session and then cleared by requestToken, so a reconnect
     * that requests a new session goes without it.
     */
    private String oneTimeToken;
    /**
     * Sent as the Real-Owner header whenever it is non-empty; new_session overwrites it.
     */
    String owner;
    /**
     * When set, every onConnected forces the call layout to 1:0.
     */
    private boolean isP2P;
    /**
     * True only after new_session reports service_type lecture; setLayout then sends the guest
     * layout separately from the host layout.
     */
    private boolean isvmr = false;
    /**
     * These flags are copied from the new_session result on each token request.
     */
    private boolean chatEnabled = false;
    private boolean feccEnabled = false;
    private boolean rtmpEnabled = false;
    private boolean rtspEnabled = false;
    private boolean analyticsEnabled = false;
    /**
     * Chooses presentation.png over presentation.jpeg in getPresentationURL.
     */
    private boolean isPresentationPNG = false;
    /**
     * Last raw layout payload; a layout event whose data equals it is dropped before parsing, so
     * the handler only sees changes.
     */
    private String layoutJson = "";
    /**
     * STUN urls from new_session, rebuilt only when the result carries a stun field, so an older
     * list survives a response without one.
     */
    List<String> stuns;
    /**
     * From the join response; used both as the path segment and as conferenceid in the rtmp URLs.
     */
    String sipkey;
    /**
     * Set by setIsShitongPlatform so connect stops taking the platform flag from prefs.
     */
    private boolean hasSetPlatform;//是否已经设置当前对接的是世通还是其他平台

    /**
     * refreshToken and updateMediaStats reuse an existing timer; disconnect and
     * reconnectNewSessionCall cancel both and set them to null so the next session starts fresh
     * ones.
     */
    private Timer refreshTokenTimer;
    private Timer updateMediaStatsTimer;

    /**
     * Receives every callback and is used without a check, so it must be set before connect.
     */
    SELBEMEXListener listener;
    private WebSocketClient mWebSocketClient;
    /**
     * Main media call shared by all non-presentation call types; it is null between a teardown and
     * the next connect or addCall.
     */
    private SELBEMEXCall call;
    /**
     * On a fresh call new views are created and announced to the listener; during RECONNECTING the
     * existing ones only get the new stream URL.
     */
    private SELBEMEXView localView;
    private SELBEMEXView remoteView;
    /**
     * Video SSRCs applied by the previous layout, plus the presentation SSRC when there was one.
     * Each new layout is diffed against it to find streams to add to and remove from the remote
     * SDP, and both reconnect paths clear it.
     */
    private List<Long> lastSsrcs = Collections.synchronizedList(new ArrayList<Long>());
    /**
     * Last parsed layout, replayed through MSG_LAYOUT when a reconnect completes.
     */
    private LayoutBean layout;
    /**
     * Refilled from each stage event; the handler receives a copy, so later events do not change a
     * list already handed out.
     */
    private List<Stage> stages = Collections.synchronizedList(new ArrayList<Stage>());
    /**
     * Receive slots for simulcast, keyed by participant uuid or by presenter uuid plus
     * -presentation. Each holds an SSRC, optional RTX SSRC, stream id and view, and
     * updateSSRCByLayout is what adds and removes entries.
     */
    private Map<String,Roster> rosters = new ConcurrentHashMap<>();
    /**
     * Every participant by uuid, including the anonymous_living, anonymous_recorder, anonymous_mgr
     * and anonymous_admin service entries that the add and update callbacks skip; switchLiving and
     * switchRecorder search it.
     */
    private Map<String,Participant> participants = new ConcurrentHashMap<>();
    private Gson gson = new Gson();
    /**
     * Created on the first tick of the stats timer, so getMediaStatistics returns an empty list
     * until then.
     */
    private SELBEMEXStatistics statistics;
    /**
     * When false, stopPresentation leaves the reduced main video settings in place. Only the
     * camera, cast, rawH264 and HDMI_IN paths set it; the other sources keep whatever value was
     * left.
     */
    private boolean recoverBigVideo = true;
    private String currentServiceType;
    private String remoteCallType;
    private String serviceType;
    /**
     * One object per presentation source, non-null while that source is active. addCall creates
     * each once; stopPresentation disconnects and clears all of them except presentationReceive,
     * which has its own stop method.
     */
    private VCPresentation presentation;
    private VCPresentationScreen presentationScreen;
    private VCPresentationCamera presentationCamera;
    private VCPresentationJPEG presentationJPEG;
    private VCPresentationBitmap presentationBitmap;
    private VCPresentationVideo presentationVideo;
    private VCPresentationRawH264 presentationRawH264;
    private VCPresentationHDMIIN presentationHDMIIN;
    private VCPresentationCast  presentationCast;
    private VCPresentationReceive presentationReceive;
    SELBEMEXPreferences prefs;
    private Context context;
    /**
     * Stored before addCall creates the bitmap presentation, together with the encoder choice
     * below.
     */
    Bitmap firstSendBitmap;
    boolean useSoftwareEncoderSendBitmap;
    int failedTimes = 0;

    /**
     * Bound to the main looper, so every listener callback and view change it makes happens on the
     * UI thread; the WebSocket thread and call callbacks post messages here rather than touching
     * the listener directly.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case MSG_CAMERA_STREAM:
                    String cameraStreamURL = msg.obj.toString();
                    listener.onCameraStream(cameraStreamURL);
                    break;
                case MSG_LOCAL_STREAM:
                    Bundle bundle = msg.getData();
                    listener.onLocalStream(uuid, bundle.getString("streamURL"),bundle.getString("streamType"));
                    // Only a camera stream gets localView. Other local stream types, such as
                    // cameraPresentation, rawH264 and HDMI_IN, are reported through onLocalStream
                    // alone.
                    if(bundle.getString("streamType").equals("camera")) {
                        if(state.equals(SELBEMEX.State.RECONNECTING)) {
                            localView.setStreamURL(bundle.getString("streamURL"));
                        }else {
                            localView = new SELBEMEXView(context);
                            localView.setStreamURL(bundle.getString("streamURL"));
                            listener.onLocalVideo(uuid, localView);
                        }
                    }
                    break;
                case MSG_REMOTE_STREAM:
                    String remoteStreamURL = msg.obj.toString();
                    // During RECONNECTING the existing remoteView receives the new URL and no
                    // onRemoteVideo fires; otherwise a new view is created and announced with the
                    // call's uuid.
                    if(state.equals(SELBEMEX.State.RECONNECTING)) {
                        remoteView.setStreamURL(remoteStreamURL);
                    }else {
                        remoteView = new SELBEMEXView(context);
                        remoteView.setStreamURL(remoteStreamURL);
                        listener.onRemoteVideo(call.callUUID, remoteView);
                    }
                    break;
                case MSG_LAYOUT:
                    LayoutBean layout = (LayoutBean)msg.obj;
                    // SSRCs are rewired only in simulcast mode, when a call exists with a
                    // non-empty remote SDP and the layout is not marked ignore; the two layout
                    // callbacks fire in every case.
                    if(!layout.isIgnore() && prefs.isSimulcast() && call!= null && !"".equals(call.remoteSdp) ) {
                        updateSSRCByLayout(layout);
                    }
                    listener.onLayoutUpdate(layout.getView(),layout.getHost_view(),layout.getGuest_view());
                    listener.onLayoutUpdateParticipants(layout.getParticipants());
                    break;
                case MSG_UPDATE_STREAM:
                    String streamId = msg.getData().getString("streamId");
                    String streamURL = msg.getData().getString("streamURL");
                    // The stream id links a media stream to a roster entry: every roster whose
                    // stream id matches gets the URL on its view, and onRemoteStream fires once
                    // per match.
                    for(String uuid: rosters.keySet()){
                        if(streamId.equals(rosters.get(uuid).getStreamId())) {
                            rosters.get(uuid).getView().setStreamURL(streamURL);
                            listener.onRemoteStream(uuid, streamURL,rosters.get(uuid).getStreamType());
                        }
                    }
                    break;
                case MSG_PRESENTATION_STREAM:
                    String url = msg.getData().getString("streamURL");
                    listener.onRemoteStream(uuidPresentation,url,"presentation");
                    break;
                case MSG_PARTICIPANT_CREATE:
                    Participant createParticipant = (Participant)msg.obj;
                    // The four anonymous names mark service participants. living and recorder
                    // switch live and record state on, mgr and admin produce no callback, and none
                    // of them reach onAddParticipant, though all are stored below.
                    if(createParticipant.getDisplay_name().equals("anonymous_living") || createParticipant.getDisplay_name().equals("anonymous_recorder")
                    || createParticipant.getDisplay_name().equals("anonymous_mgr") || createParticipant.getDisplay_name().equals("anonymous_admin")){
                        if(createParticipant.getDisplay_name().equals("anonymous_living")){
                            listener.onLiveState(true);
                        }else if(createParticipant.getDisplay_name().equals("anonymous_recorder")){
                            listener.onRecordState(true);
                        }
                    }else{
                        listener.onAddParticipant(createParticipant);
                    }
                    participants.put(createParticipant.getUuid(), createParticipant);
                    break;
                case MSG_PARTICIPANT_UPDATE:
                    Participant refreshParticipant = (Participant)msg.obj;
                    // An update for a uuid not yet stored is handled as a create, so a missed
                    // participant_create still surfaces the participant and live or record state.
                    if(participants.containsKey(refreshParticipant.getUuid())) {
                        if(refreshParticipant.getDisplay_name().equals("anonymous_living") || refreshParticipant.getDisplay_name().equals("anonymous_recorder")
                                || refreshParticipant.getDisplay_name().equals("anonymous_mgr") || refreshParticipant.getDisplay_name().equals("anonymous_admin")){

                        }else{
                            // For our own uuid, role chair maps to HOST and anything else to
                            // GUEST. Example: role HOST and an update with role guest sets GUEST
                            // and calls onRoleUpdate once; a second identical update calls
                            // nothing.
                            if(refreshParticipant.getUuid().equals(uuid)){
                                String newRole = "";
                                if(refreshParticipant.getRole().equals("chair")){
                                    newRole = "HOST";
                                }else{
                                    newRole = "GUEST";
                                }
                                if(!newRole.equals(role)){
                                    role = newRole;
                                    listener.onRoleUpdate(role);
                                }
                            }
                            listener.onUpdateParticipant(refreshParticipant);
                        }
                    }else {
                        if(refreshParticipant.getDisplay_name().equals("anonymous_living") || refreshParticipant.getDisplay_name().equals("anonymous_recorder")
                                || refreshParticipant.getDisplay_name().equals("anonymous_mgr") || refreshParticipant.getDisplay_name().equals("anonymous_admin")){
                            if(refreshParticipant.getDisplay_name().equals("anonymous_living")){
                                listener.onLiveState(true);
                            }else if(refreshParticipant.getDisplay_name().equals("anonymous_recorder")){
                                listener.onRecordState(true);
                            }
                        }else{
                            listener.onAddParticipant(refreshParticipant);
                        }
                    }
                    participants.put(refreshParticipant.getUuid(), refreshParticipant);
                    break;
                case MSG_PARTICIPANT_REMOVE:
                    String removeParticipantUuid = msg.obj.toString();
                    // Live or record state is cleared only when the removed uuid was stored;
                    // onRemoveParticipant still fires for unknown uuids.
                    if(participants.containsKey(removeParticipantUuid)) {
                        if(participants.get(removeParticipantUuid).getDisplay_name().equals("anonymous_living")){
                            listener.onLiveState(false);
                        }else if(participants.get(removeParticipantUuid).getDisplay_name().equals("anonymous_recorder")){
                            listener.onRecordState(false);
                        }
                        participants.remove(removeParticipantUuid);
                    }
                    listener.onRemoveParticipant(removeParticipantUuid);
                    break;
                case MSG_STAGE:
                    listener.onStageVoice((List<Stage>)msg.obj);
                    break;
                case MSG_MESSAGE:
                    try{
                        // The subtitle text is the payload field; a body that is not JSON is
                        // logged and dropped without a callback.
                        JSONObject jsonMessage = new JSONObject(msg.obj.toString());
                        listener.onSubtitle(jsonMessage.optString("payload"));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
                case MSG_MESSAGE_RECEIVED:
                    try{
                        JSONObject jsonMessageReceived = new JSONObject(msg.obj.toString());
                        listener.onChatMessage(jsonMessageReceived.optString("uuid"),jsonMessageReceived.optString("payload"));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
                case MSG_DISCONNECT:
                    try{
                        JSONObject jsonDisconnect = new JSONObject(msg.obj.toString());
                        listener.onDisconnect(jsonDisconnect.optString("reason"));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
                case MSG_CALL_DISCONNECT:
                    try{
                        JSONObject jsonCallDisconnect = new JSONObject(msg.obj.toString());
                        listener.onCallDisconnect(jsonCallDisconnect.optString("reason"));
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
                case MSG_PRESENTATION_START:
                    try{
                        JSONObject jsonPresentationStart = new JSONObject(msg.obj.toString());
                        // The presenter uuid is stored before onPresentation so statistics and the
                        // received stream can be labelled with it.
                        uuidPresentation = jsonPresentationStart.optString("presenter_uuid");
                        listener.onPresentation(true,uuidPresentation);
                        // Off isIsShitongPlatform, the presentation is pulled as a stream only
                        // when prefs ask for it and the presenter is someone else;
                        // receivePresentation does nothing if a receiver already exists.
                        if(!RTCManager.isIsShitongPlatform()) {
                            if (prefs.isReceivePresentationByStream() && !uuidPresentation.equals(uuid)) {
                                receivePresentation();
                            }
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    break;
                case MSG_PRESENTATION_STOP:
                    // If the body fails to parse, onPresentation(false) is still sent, so the
                    // listener always learns the presentation ended.
                    String presenterUuid = "";
                    try {
                        JSONObject jsonPresentationStop = new JSONObject(msg.obj.toString());
                        presenterUuid = jsonPresentationStop.optString("presenter_uuid");
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                    listener.onPresentation(false,presenterUuid);
                    // In frame mode no receiver exists and stopReceivePresentation finds nothing
                    // to stop.
                    if(prefs.isReceivePresentationByStream()){
                        stopReceivePresentation();
                    }
                    break;
                case MSG_PRESENTATION_FRAME:
                    // The event id becomes the image URL the listener should reload; see
                    // getPresentationURL.
                    listener.onPresentationReload(getPresentationURL(msg.obj.toString()));
                    break;
                case MSG_CONFERENCE_UPDATE:
                    ConferenceStatus conferenceStatus = (ConferenceStatus)msg.obj;
                    listener.onConferenceUpdate(conferenceStatus);
                    // A whiteboard reload is requested only when the status says whiteboard and
                    // carries a URL.
                    if(conferenceStatus.isWhiteboard() && !TextUtils.isEmpty(conferenceStatus.getWb_url())){
                        listener.onWhiteboardReload(conferenceStatus.getWb_url(),conferenceStatus.getUuid());
                    }
                    // On isIsShitongPlatform, live and record state come from the conference
                    // status rather than from anonymous participants.
                    if(RTCManager.isIsShitongPlatform()) {
                        listener.onLiveState(conferenceStatus.isLive_status());
                        listener.onRecordState(conferenceStatus.isRecord_status());
                    }
                    break;
                case MSG_DECLINE:
                    listener.onDecline(msg.obj.toString());
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * Keeps the context for creating views and hands it to RTCManager; the logcat capture started
     * here is stopped by disconnect.
     */
    public SELBEMEX(Context context) {
        this.context = context;
        prefs = new SELBEMEXPreferences(context);
        RTCManager.getInstance().setActivityContext(context);
        if(prefs.isPrintLogs()){
            LogcatUtil.getInstance().start();
        }
    }

    public void setSELBEMEXListener(SELBEMEXListener listener){
        this.listener = listener;
    }

    /**
     * Fixes the platform choice so connect does not replace it with the value from prefs.
     */
    public void setIsShitongPlatform(boolean isShitongPlatform){
        RTCManager.setIsShitongPlatform(isShitongPlatform);
        hasSetPlatform = true;
    }

    public void setApiServer(String apiServer) {
        this.apiServer = apiServer;
    }

    public void setLivingRecorderServer(String livingRecorderServer) {
        this.livingRecorderServer = livingRecorderServer;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setOemID(String oemID) {
        this.oemID = oemID;
    }

    public void setCheckdup(String checkdup) {
        this.checkdup = checkdup;
    }

    public void setHideMe(boolean hideMe) {
        this.hideMe = hideMe;
    }

    public void setCallType(CallType callType) {
        this.callType = callType;
    }

    public void setClayout(String clayout) {
        this.clayout = clayout;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setBsskey(String bsskey) {
        this.bsskey = bsskey;
    }
    public void setOneTimeToken(String oneTimeToken) {
        this.oneTimeToken = oneTimeToken;
    }
    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setP2p(boolean p2p) {
        isP2P = p2p;
    }
    /**
     * First stage of joining: posts the join request to the API server and, on code 200, stores
     * the MCU host, alias, sipkey, company id, permissions and password, reports success and calls
     * makeCall. A non-200 code or an unreadable body goes to listener.onError as
     * joinConferenceFailed, while a transport failure goes to callBack.failure.
     */
    public void connect(String conference,String password,String displayName, CallBack callBack){
        // For video the call object is created and getMedia started before the join request;
        // addCall later finds call set and reuses it.
        if(callType.equals(CallType.video)){
            call = new SELBEMEXCall(SELBEMEX.this);
            call.setSELBEMEXCallListener(selbemexCallListener);
            call.getMedia(false);
        }
        // Only applied when setIsShitongPlatform was never called; the flag chooses the endpoint
        // paths below.
        if(!hasSetPlatform){
            RTCManager.setIsShitongPlatform(prefs.isShiTongPlatform());
        }
        if(apiServer == null){
            apiServer = prefs.getApiServer();
        }
        if(livingRecorderServer == null){
            livingRecorderServer = prefs.getLivingRecorderServer();
        }
        this.conference = conference;
        this.pin = password;
        this.displayName = displayName;
        JSONObject jsonParam = new JSONObject();
        String connectUrl;
        // time and bsskey together select dot_out_call, whose path differs by platform; otherwise
        // checkJoin is used with the account, password and display name.
        if(time != null && bsskey != null) {
            if(RTCManager.isIsShitongPlatform()) {
                connectUrl = "https://" + apiServer + "/api/v3/meet/conference/meet/dot_out_call.shtml";
            }else{
                connectUrl = "https://" + apiServer + "/api/v3/app/conference/meet/dot_out_call.shtml";
            }
            try {
                jsonParam.put("joinAccount", conference);
                jsonParam.put("timestamp", time);
                jsonParam.put("secret_key", bsskey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            connectUrl = "https://" + apiServer + "/api/v3/meet/checkJoin.shtml";
            try {
                jsonParam.put("joinAccount", conference);
                jsonParam.put("joinPwd", pin);
                jsonParam.put("participantName", displayName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Map<String,String> headers = new HashMap<>();
        headers.put("Accept","application/json");
        headers.put("Content-type", "application/json");
        Log.i(TAG,"connect url:"+connectUrl);
        OkHttpUtil.doPost(connectUrl, jsonParam.toString(), headers, new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                Log.i(TAG,"connect failed :" + e.toString());
                callBack.failure(ErrorCode.apiServerConnectFailed.getDescription());
            }

            @Override
            public void onResponse(okhttp3.Call call, Response response) {
                try {
                    String connectResponse = response.body().string();
                    Log.i(TAG,"connect success :" + connectResponse);
                    JSONObject apiObject = new JSONObject(connectResponse);
                    // The HTTP status is not checked here; success is decided by the code field
                    // inside the JSON body.
                    if(apiObject.optInt("code")==200){
                        String results = apiObject.optString("results");
                        JSONObject resultObject = new JSONObject(results);
                        mcuHost = resultObject.optString("mcuHost");
                        // The alias replaces the conference the caller passed, so every later MCU
                        // URL uses the server's id.
                        SELBEMEX.this.conference = resultObject.optString("alias");
                        SELBEMEX.this.sipkey = resultObject.optString("sipkey");
                        SELBEMEX.this.companyId = resultObject.optString("companyId");
                        SELBEMEX.this.canRecord = resultObject.optBoolean("isRecord");
                        SELBEMEX.this.canLive = resultObject.optBoolean("isLive");
                        SELBEMEX.this.pin = resultObject.optString("password");
                        if(RTCManager.isIsShitongPlatform()) {
                            allowGuest = true;
                        }else{
                            // Off isIsShitongPlatform, only the exact string yes enables
                            // presentation sending.
                            allowGuest = resultObject.optString("allowGuest").equals("yes");
                        }
                        useSecure = true;
                        // success fires before makeCall, so it means the join check passed, not
                        // that the token or media call exist.
                        callBack.success("success");
                        makeCall();
                    }else{
                        String errorMsg = apiObject.optString("results");
                        listener.onError(ErrorCode.joinConferenceFailed,errorMsg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(ErrorCode.joinConferenceFailed,e.getMessage());
                }
            }
        });
    }
    /**
     * Second stage of joining, also the restart path of reconnectNewSessionCall: reloads bandwidth
     * from prefs and requests a session token; the continuation opens the event WebSocket and adds
     * the media call.
     */
    private void makeCall(){
        bandwidthOut = prefs.getBandwidthUp();
        bandwidthIn = prefs.getBandwidthDown();
        requestToken((Object... response) -> {
            // This runs after a 200 new_session response has been handled; a hang-up that happened
            // while the request was in flight stops it here.
            if(state.equals(State.DISCONNECTED)){
                return;
            }
            listener.onConnected(uuid);
            createWebSocket();
            // callType none leaves the session with events only and no media call.
            if(!state.equals(State.DISCONNECTED) && !callType.equals(CallType.none)){
                if(hideMe){
                    addCall(CallType.recvOnly);
                }else{
                    addCall(callType);
                }
            }
        });
    }
    /**
     * Returns the live concurrent map, which later events keep changing, not a copy.
     */
    public Map<String, Participant> getParticipants() {
        return participants;
    }

    public boolean isVMR() {
        return isvmr;
    }

    public boolean canRecord() {
        return canRecord;
    }

    public boolean canLive() {
        return canLive;
    }

    /**
     * Presentation permission is the allowGuest value from the join response.
     */
    public boolean canSendPresentation(){
        return allowGuest;
    }

    public String getServiceUUID() {
        return serviceUUID;
    }

    /**
     * Rebuilds the whole session under a new token: releases media, cancels both timers, closes
     * the socket, the call and every presentation, drops queued handler messages and calls
     * makeCall. Unlike disconnect it keeps the context, the reconnect retry timer and the server
     * session, sending no end_session.
     */
    public void reconnectNewSessionCall() {
        // RECONNECTING makes the handler reuse the existing local and remote views and makes
        // onConnected replay layout and mute state instead of announcing a new call.
        state = State.RECONNECTING;
        // The HTTP client is reset before the new requests are sent.
        OkHttpUtil.resetClient();
        RTCManager.getInstance().mediaStreamReleaseAll();
        if(refreshTokenTimer!= null){
            refreshTokenTimer.cancel();
            refreshTokenTimer = null;
        }
        if(updateMediaStatsTimer!= null){
            updateMediaStatsTimer.cancel();
            updateMediaStatsTimer = null;
        }
        if(mWebSocketClient != null){
            mWebSocketClient.close();
            mWebSocketClient = null;
        }
        if(call != null){
            call.disconnect(false);
            call = null;
        }
        stopPresentation();
        // Removes every queued handler message from the old session so stale events do not reach
        // the listener after the rebuild.
        mHandler.removeCallbacksAndMessages(null);
        // Cleared so the first layout of the new call adds every SSRC again instead of diffing
        // against the old call.
        lastSsrcs.clear();
        makeCall();
    }

    /**
     * Keeps the session token and uuid and rebuilds only the media path. On isIsShitongPlatform
     * the same SELBEMEXCall is redialled. Otherwise the call and the event WebSocket are recreated,
     * and the call is added again unless the state is DISCONNECTED or the call type is none.
     */
    public void reconnectOnlyMediaCall(){
        state = State.RECONNECTING;
        OkHttpUtil.resetClient();
        stopPresentation();
        mHandler.removeCallbacksAndMessages(null);
        lastSsrcs.clear();
        // Old stream statistics are cleared because the new call brings its own streams.
        if(statistics != null){
            statistics.clearStreamStats();
        }
        if(RTCManager.isIsShitongPlatform()) {
            if(call != null){
                // The call is disconnected with true on this path, unlike the false used for full
                // teardown, and the same object is dialled again with the same type addCall would
                // pick.
                call.disconnect(true);
                call.makeCall(hideMe ? CallType.recvOnly : callType);
            }
        }else {
            if (call != null) {
                call.disconnect(true);
                call = null;
            }
            // The WebSocket is reopened by a timer after one second, while the new media call
            // below is added immediately.
            reconnectWebSocket();
            if(!state.equals(State.DISCONNECTED) && !callType.equals(CallType.none)){
                if(hideMe){
                    addCall(CallType.recvOnly);
                }else{
                    addCall(callType);
                }
            }
        }
    }

    /**
     * Final teardown. DISCONNECTED is set first so in-flight token and connect continuations stop,
     * then the reconnect retry, media, timers, socket, call and presentations are stopped, queued
     * messages dropped, the server session ended and the context cleared.
     */
    public void disconnect(){
        state = State.DISCONNECTED;
        cancelReconnect();
        RTCManager.getInstance().mediaStreamReleaseAll();
        RTCManager.getInstance().clearActivityContext();
        if(refreshTokenTimer!= null){
            refreshTokenTimer.cancel();
            refreshTokenTimer = null;
        }
        if(updateMediaStatsTimer!= null){
            updateMediaStatsTimer.cancel();
            updateMediaStatsTimer = null;
        }
        if(mWebSocketClient != null){
            mWebSocketClient.close();
            mWebSocketClient = null;
        }
        if(call != null){
            call.disconnect(false);
            call = null;
        }
        stopPresentation();
        mHandler.removeCallbacksAndMessages(null);
        // end_session is sent after the socket and call are closed; token is still held, so the
        // request carries it.
        sendRequest("end_session","POST",null,null, (Object... response) -> {

        });
        if(prefs.isPrintLogs()){
            LogcatUtil.getInstance().stop();
        }
        // Cleared last, after every part that used it has been stopped.
        context = null;
    }

    /**
     * This and the control methods below send fire-and-forget requests: the callback ignores the
     * response, so a rejected request goes unnoticed, and a transport failure only produces a
     * timeout error or a log line.
     */
    public void disconnectAll(){
        sendRequest("disconnect","POST",null,null, (Object... object) -> {

        });
    }

    public void setConferenceLock(boolean lock){
        String url;
        if(lock){
            url = "lock";
        }else{
            url = "unlock";
        }
        sendRequest(url,"POST",null,null, (Object... object) -> {

        });
    }

    /**
     * Off isIsShitongPlatform this is also how live and record are stopped, by removing the
     * anonymous participant.
     */
    public void disconnectParticipant(String uuid){
        String url = "participants/"+uuid+"/disconnect";
        sendRequest(url,"POST",null,null, (Object... object) -> {

        });
    }

    public void setParticipantMute(String uuid,boolean mute){
        String url = "participants/"+uuid+"/";
        if(mute){
            url = url+"mute";
        }else{
            url = url+"unmute";
        }
        sendRequest(url,"POST",null,null, (Object... object) -> {

        });
    }

    /**
     * Video mute uses the hard_vmute and hard_uvmute endpoints, not mute and unmute.
     */
    public void setParticipantVideoMute(String uuid,boolean mute){
        String url = "participants/"+uuid+"/";
        if(mute){
            url = url+"hard_vmute";
        }else{
            url = url+"hard_uvmute";
        }
        sendRequest(url,"POST",null,null, (Object... object) -> {

        });
    }

    /**
     * Always acts on this participant's own uuid, whereas clearHand takes any uuid.
     */
    public void raiseHand(){
        String url = "participants/"+uuid+"/raisehand";
        sendRequest(url,"POST",null,null, (Object... object) -> {

        });
    }

    public void clearHand(String uuid){
        String url = "participants/"+uuid+"/clearhand";
        sendRequest(url,"POST",null,null, (Object... object) -> {

        });
    }

    public void clearAllHand(){
        String url = "clearallhand";
        sendRequest(url,"POST",null,null, (Object... object) -> {

        });
    }

    public void setParticipantStick(String uuid,boolean stick){
        String url;
        if(stick){
            url = "participants/"+uuid+"/stick";
        }else{
            url = "participants/"+uuid+"/unstick";
        }
        sendRequest(url,"POST",null,null, (Object... object) -> {

        });
    }

    public void unlockParticipant(String uuid){
        String url = "participants/"+uuid+"/unlock";
        sendRequest(url,"POST",null,null, (Object... object) -> {

        });
    }

    public void setMuteAllGuests(boolean muted){
        String url;
        if(muted){
            url = "muteguests";
        }else{
            url = "unmuteguests";
        }
        sendRequest(url,"POST",null,null, (Object... object) -> {

        });
    }

    /**
     * The new name is sent as the text parameter of overlaytext.
     */
    public void setParticipantName(String uuid,String name){
        String url;
        url = "participants/"+uuid+"/overlaytext";
        Map<String,String> params = new HashMap<>();
        params.put("text",name);
        sendRequest(url,"POST",params,null, (Object... object) -> {

        });
    }

    /**
     * Roles other than chair and guest are ignored without a request.
     */
    public void setParticipantRole(String uuid,String role) {
        if ("chair".equals(role) || "guest".equals(role)) {
            String url = "participants/" + uuid + "/role";
            Map<String, String> params = new HashMap<>();
            params.put("role", role);
            sendRequest(url, "POST", params, null, (Object... object) -> {

            });
        }
    }

    /**
     * Builds an override_layout body with two entries, one for the hosts audience and one with a
     * blank audience, both with vad_backfill on and auto plus_n and overlay text.
     */
    public void setLayout(String hostLayout,String guestLayout) {
        JSONObject jsonParam = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        JSONObject hostObject = new JSONObject();
        JSONObject guestObject = new JSONObject();
        try {
            hostObject.put("audience", "hosts");
            hostObject.put("actors", new JSONArray());
            hostObject.put("vad_backfill", true);
            hostObject.put("layout", hostLayout);
            hostObject.put("plus_n", "auto");
            hostObject.put("actors_overlay_text", "auto");
            guestObject.put("audience", "");
            guestObject.put("actors", new JSONArray());
            guestObject.put("vad_backfill", true);
            // The guest entry gets guestLayout only for a lecture service. Example:
            // setLayout("1:4", "1:0") in a conference sends 1:4 in both entries; in a lecture the
            // guest entry gets 1:0.
            if(isvmr){
                guestObject.put("layout",guestLayout);
            }else {
                guestObject.put("layout",hostLayout);
            }
            guestObject.put("plus_n", "auto");
            guestObject.put("actors_overlay_text", "auto");
            jsonArray.put(hostObject);
            jsonArray.put(guestObject);
            jsonParam.put("layouts", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sendRequest("override_layout", "POST", null, jsonParam.toString(), (Object... object) -> {

        });
    }

    /**
     * Without a call the new layout is neither sent nor stored, so a later call still uses the old
     * clayout.
     */
    public void updateClayout(String clayout) {
        if(call!=null) {
            this.clayout = clayout;
            call.updateClayout(clayout);
        }
    }

    public String[] getCameraDevices() {
        return RTCManager.getInstance().getCameraDevices();
    }

    public void switchUT12Capture(boolean UT12Capture){
        if(call!=null) {
            call.switchCapture(UT12Capture);
        }
    }

    public void switchCamera(){
        if(call!=null) {
            call.switchCamera();
        }
    }

    public void switchCamera(String cameraID){
        if(call!=null) {
            call.switchCamera(cameraID);
        }
    }

    public void updateVideoImage(Bitmap videoImage){
        if(call!=null) {
            call.updateVideoImage(videoImage);
        }
    }

    /**
     * The flag is saved even without a call so onConnected can reapply it; on isIsShitongPlatform
     * the server is also told through changeLocalStatus.
     */
    public void setVideoEnable(boolean videoEnable){
        this.videoEnable = videoEnable;
        if(call!=null) {
            call.setVideoEnable(videoEnable);
        }
        if(RTCManager.isIsShitongPlatform()) {
            sendLocalStatus();
        }
    }

    /**
     * The remote flag is passed through to the call; onConnected uses this form with true after a
     * reconnect.
     */
    public void setVideoEnable(boolean videoEnable,boolean remote){
        this.videoEnable = videoEnable;
        if(call!=null) {
            call.setVideoEnable(videoEnable,remote);
        }
        if(RTCManager.isIsShitongPlatform()) {
            sendLocalStatus();
        }
    }

    public void setAudioEnable(boolean audioEnable){
        this.audioEnable = audioEnable;
        if(call!=null) {
            call.setAudioEnable(audioEnable);
        }
        if(RTCManager.isIsShitongPlatform()) {
            sendLocalStatus();
        }
    }

    /**
     * Remote audio is local playback only and is not reported to the server.
     */
    public void setRemoteAudioEnable(boolean remoteAudioEnable){
        this.remoteAudioEnable = remoteAudioEnable;
        if(call!=null) {
            call.setRemoteAudioEnable(remoteAudioEnable);
        }
    }

    /**
     * Turning audio mode on sends 0:0 to the call; turning it off sends clayout back.
     */
    public void setAudioModelEnable(boolean audioModelEnable){
        this.audioModelEnable = audioModelEnable;
        if(call!=null) {
            call.updateClayout(audioModelEnable?"0:0":clayout);
        }
        if(RTCManager.isIsShitongPlatform()) {
            sendLocalStatus();
        }
    }

    /**
     * Reports local mute state, only once a token exists. audio and camera are encoded as 0 for
     * enabled and 1 for disabled, while ismute is 1 when audio mode is on.
     */
    private void sendLocalStatus(){
        if(!TextUtils.isEmpty(token)) {
            String url = "participants/" + uuid + "/changeLocalStatus";
            JSONObject jsonObject = new JSONObject();
            try {
                // Example: audio on, camera off and audio mode off send local_audio 0,
                // local_camera 1 and ismute 0.
                jsonObject.put("local_audio", audioEnable ? 0 : 1);
                jsonObject.put("local_camera", videoEnable ? 0 : 1);
                jsonObject.put("ismute", audioModelEnable ? 1 : 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendRequest(url, "POST", null, jsonObject.toString(), (Object... object) -> {

            });
        }
    }

    /**
     * Sent as a text/plain message with the text as payload; incoming chat arrives through
     * message_received.
     */
    public void sendChatMessage(String message){
        Map<String,String> params = new HashMap<>();
        params.put("type","text/plain");
        params.put("payload",message);
        sendRequest("message","POST",params,null, (Object... object) -> {

        });
    }

    /**
     * Array form for several destinations, used only on isIsShitongPlatform; elsewhere the call
     * sends nothing. A 200 body is parsed and discarded, and any other code is reported as
     * interfaceRequestFailed with the body.
     */
    public void dialOut(JSONArray destination,String protocol,String remoteDisplayName,String role){
        if(RTCManager.isIsShitongPlatform()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("destination",destination);
                jsonObject.put("protocol",protocol);
                jsonObject.put("remote_display_name",remoteDisplayName);
                jsonObject.put("role",role);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendRequest("dial","POST",null, jsonObject.toString(), (Object... object) -> {
                if((int)object[0]==200){
                    try {
                        new JSONObject(object[1].toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Log.i(TAG,"dial failed");
                    listener.onError(ErrorCode.interfaceRequestFailed, "dial " + object[1].toString());
                }
            });
        }
    }

    /**
     * On isIsShitongPlatform the fields go in a JSON body; otherwise as map parameters.
     */
    public void dialOut(String destination,String protocol,String remoteDisplayName,String role){
        if(RTCManager.isIsShitongPlatform()) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("destination",destination);
                jsonObject.put("protocol",protocol);
                jsonObject.put("remote_display_name",remoteDisplayName);
                jsonObject.put("role",role);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            sendRequest("dial","POST",null, jsonObject.toString(), (Object... object) -> {
                if((int)object[0]==200){
                    try {
                        new JSONObject(object[1].toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Log.i(TAG,"dial failed");
                    listener.onError(ErrorCode.interfaceRequestFailed, "dial " + object[1].toString());
                }
            });
        }else {
            Map<String, String> params = new HashMap<>();
            params.put("destination", destination);
            params.put("protocol", protocol);
            params.put("remote_display_name", remoteDisplayName);
            params.put("role", role);
            // The two anonymous names add streaming=yes; switchLiving and switchRecorder start
            // their rtmp streams this way.
            if (remoteDisplayName.equals("anonymous_recorder") || remoteDisplayName.equals("anonymous_living")) {
                params.put("streaming", "yes");
            }
            sendRequest("dial", "POST", params, null, (Object... object) -> {
                if ((int) object[0] == 200) {
                    try {
                        new JSONObject(object[1].toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.i(TAG, "dial failed");
                    listener.onError(ErrorCode.interfaceRequestFailed, "dial " + object[1].toString());
                }
            });
        }
    }

    /**
     * Does nothing unless canLive. On isIsShitongPlatform the live and unlive endpoints are used;
     * otherwise an anonymous_living participant stands for the stream, dialled only when none
     * exists and disconnected to stop.
     */
    public void switchLiving(boolean living){
        if(canLive) {
            if (RTCManager.isIsShitongPlatform()) {
                String url;
                if (living) {
                    url = "live";
                } else {
                    url = "unlive";
                }
                sendRequest(url, "POST", null, null, (Object... object) -> {
                });
            } else {
                Participant participant = null;
                // If several anonymous_living participants are stored, the last one iterated is
                // the one used.
                for (String uuid : participants.keySet()) {
                    if (participants.get(uuid).getDisplay_name().equals("anonymous_living")) {
                        participant = participants.get(uuid);
                    }
                }
                if (living) {
                    if (participant == null) {
                        String rtmpUrl = "rtmp://" + livingRecorderServer + "/living/" + sipkey + "?entid=" + companyId + "&conferenceid=" + sipkey;
                        dialOut(rtmpUrl, "rtmp", "anonymous_living", "guest");
                    }
                } else {
                    if (participant != null) {
                        disconnectParticipant(participant.getUuid());
                    }
                }
            }
        }
    }

    /**
     * Same scheme as switchLiving, gated by canRecord and using the record endpoints or an
     * anonymous_recorder participant.
     */
    public void switchRecorder(boolean record){
        if(canRecord) {
            if(RTCManager.isIsShitongPlatform()) {
                String url;
                if (record) {
                    url = "record";
                } else {
                    url = "unrecord";
                }
                sendRequest(url, "POST", null, null, (Object... object) -> {

                });
            }else {
                Participant participant = null;
                for(String uuid:participants.keySet()){
                    if(participants.get(uuid).getDisplay_name().equals("anonymous_recorder")){
                        participant = participants.get(uuid);
                    }
                }
                if(record){
                    if(participant == null) {
                        String rtmpUrl = "rtmp://" + livingRecorderServer + "/recorder/" + sipkey + "?entid=" + companyId + "&conferenceid=" + sipkey;
                        dialOut(rtmpUrl, "rtmp", "anonymous_recorder", "guest");
                    }
                }else {
                    if (participant != null) {
                        disconnectParticipant(participant.getUuid());
                    }
                }
            }
        }
    }

    /**
     * Stops any received presentation, creates the JPEG presentation if needed, converts paths
     * containing .png or .jpg through BitmapUtil, and sends other files as they are.
     */
    public void sendPresentationImage(File bitmap){
        stopReceivePresentation();
        if(presentationJPEG == null) {
            // addCall assigns presentationJPEG before returning, so the send at the end has an
            // object.
            addCall(CallType.picture);
        }
        File jpegFile;
        if(bitmap.getPath().contains(".png")) {
            BitmapUtil bu = new BitmapUtil(context);
            String jpegFilePath = bu.pngToJpeg(bitmap.getPath());
            jpegFile = new File(jpegFilePath);
        }else if(bitmap.getPath().contains(".jpg")){
            BitmapUtil bu = new BitmapUtil(context);
            String jpegFilePath = bu.jpgToJpeg(bitmap.getPath());
            jpegFile = new File(jpegFilePath);
        } else {
            jpegFile = bitmap;
        }
        presentationJPEG.sendPresentationImage(jpegFile);
    }

    /**
     * Same flow as the File form, sending the bitmap directly without conversion.
     */
    public void sendPresentationImage(Bitmap bitmap){
        stopReceivePresentation();
        if(presentationJPEG == null) {
            addCall(CallType.picture);
        }
        presentationJPEG.sendPresentationImage(bitmap);
    }

    public void sendPresentationBitmap(Bitmap bitmap){
        stopReceivePresentation();
        // The two-argument form calls stopReceivePresentation again; by then the field is null and
        // the second call does nothing.
        sendPresentationBitmap(bitmap,false);
    }

    /**
     * The first call stores the bitmap and encoder choice in fields, creates the bitmap
     * presentation and shrinks the main video; later calls push the bitmap to the existing
     * presentation.
     */
    public void sendPresentationBitmap(Bitmap firstBitmap,boolean useSoftwareEncoder){
        stopReceivePresentation();
        if(presentationBitmap == null) {
            this.firstSendBitmap = firstBitmap;
            this.useSoftwareEncoderSendBitmap = useSoftwareEncoder;
            addCall(CallType.bitmap);
            changeBigVideoToSmall();
        }else {
            presentationBitmap.sendPresentationBitmap(firstBitmap);
        }
    }

    /**
     * An active screen share is stopped first, which also runs stopPresentation on every other
     * source, and then a new share is created.
     */
    public void sendPresentationScreen(){
        stopReceivePresentation();
        if(presentationScreen!= null) {
            stopPresentation();
        }
        addCall(CallType.screen);
        changeBigVideoToSmall();
    }

    /**
     * On the first call the main video is shrunk only when isChangeBigVideo is true, and the same
     * flag later decides whether stopPresentation restores it.
     */
    public void sendPresentationCamera(String cameraIndex,boolean isChangeBigVideo){
        stopReceivePresentation();
        if(presentationCamera == null) {
            addCall(CallType.camera);
            recoverBigVideo = isChangeBigVideo;
            if(recoverBigVideo) {
                changeBigVideoToSmall();
            }
        }
        // cameraIndex is sent on every call, also when the presentation already exists, so calling
        // again switches the presented camera.
        presentationCamera.sendPresentationCamera(cameraIndex);
    }

    public void sendPresentationVideo(String videoUrl){
        stopReceivePresentation();
        if(presentationVideo == null) {
            addCall(CallType.videoFile);
            changeBigVideoToSmall();
        }
        presentationVideo.sendPresentationVideo(videoUrl);
    }

    /**
     * Like the screen share: an active cast restarts through stopPresentation, which stops every
     * other source too, and the flag controls shrinking and restoring the main video.
     */
    public void sendPresentationCast(boolean isChangeBigVideo) {
        stopReceivePresentation();
        if (presentationCast != null) {
            stopPresentation();
        }
        addCall(CallType.cast);
        recoverBigVideo = isChangeBigVideo;
        if(recoverBigVideo) {
            changeBigVideoToSmall();
        }
    }

    /**
     * The RTCManager queue is created before the presentation; putRawH264Data feeds it only while
     * presentationRawH264 exists, and stopPresentation releases it.
     */
    public void sendPresentationRawH264(boolean isChangeBigVideo){
        stopReceivePresentation();
        if(presentationRawH264 == null) {
            RTCManager.getInstance().initRawH264Queue();
            addCall(CallType.rawH264);
            recoverBigVideo = isChangeBigVideo;
            if(recoverBigVideo) {
                changeBigVideoToSmall();
            }
        }
    }

    /**
     * Data arriving before sendPresentationRawH264 or after stopPresentation is dropped.
     */
    public void putRawH264Data(byte[] data){
        if(presentationRawH264!= null) {
            RTCManager.getInstance().putRawH264Data(data);
        }
    }

    /**
     * Like the cast: an active HDMI input restarts through stopPresentation, and the flag controls
     * the main video.
     */
    public void sendPresentationHDMIIN(boolean isChangeBigVideo){
        stopReceivePresentation();
        if(presentationHDMIIN != null){
            stopPresentation();
        }
        addCall(CallType.HDMI_IN);
        recoverBigVideo = isChangeBigVideo;
        if(recoverBigVideo) {
            changeBigVideoToSmall();
        }
    }

    /**
     * Fixed low profile for the main camera while presenting: 320x180 at 15 fps output, 15 fps
     * maximum and a maximum bitrate of 200.
     */
    private void changeBigVideoToSmall(){
        changeBigVideoParameters(320,180,15,15,200);
    }

    /**
     * Restores size and frame rates from prefs and the bitrate from bandwidthOut, which may be the
     * value tokenRequested capped.
     */
    private void recoverBigVideo(){
        if(recoverBigVideo) {
            changeBigVideoParameters(prefs.getVideoWidthUp(), prefs.getVideoHeightUP(), prefs.getFpsUp(), prefs.getFpsMax(),bandwidthOut);
        }
    }

    /**
     * Applies the bitrate and frame-rate caps to RTP sender 0, then adapts the bigVideo source to
     * the given size and output rate.
     */
    public void changeBigVideoParameters(int width,int height,int outFps,int maxFps,int maxBitrate){
        RTCManager.getInstance().setRtpSenderParameters(0, 1000L, maxBitrate, maxFps);
        RTCManager.getInstance().adaptVideoSourceOutputFormat("bigVideo",width,height,outFps);
    }

    /**
     * Disconnects and clears every active presentation source except the received one. The bitmap,
     * screen, camera, video, rawH264, HDMI_IN and cast sources each call recoverBigVideo, so with
     * several active the restore runs once per source.
     */
    public void stopPresentation(){
        if(presentation!= null) {
            presentation.disconnect();
            presentation = null;
        }
        if(presentationJPEG!= null) {
            presentationJPEG.disconnect();
            presentationJPEG = null;
        }
        if(presentationBitmap!= null) {
            presentationBitmap.disconnect();
            presentationBitmap = null;
            recoverBigVideo();
        }
        if(presentationScreen!= null) {
            presentationScreen.disconnect();
            presentationScreen = null;
            recoverBigVideo();
        }
        if(presentationCamera!= null) {
            presentationCamera.disconnect();
            presentationCamera = null;
            recoverBigVideo();
        }
        if(presentationVideo!= null) {
            presentationVideo.disconnect();
            presentationVideo = null;
            recoverBigVideo();
        }
        if(presentationRawH264!= null) {
            presentationRawH264.disconnect();
            presentationRawH264 = null;
            RTCManager.getInstance().releaseRawH264Queue();
            recoverBigVideo();
        }
        if(presentationHDMIIN!= null) {
            presentationHDMIIN.disconnect();
            presentationHDMIIN = null;
            recoverBigVideo();
        }
        if(presentationCast!= null) {
            presentationCast.disconnect();
            presentationCast = null;
            recoverBigVideo();
        }
    }

    /**
     * Creates the receiving presentation once; repeated presentation_start events reuse it.
     */
    private void receivePresentation(){
        if(presentationReceive == null) {
            addCall(CallType.recvPresentation);
        }
    }

    /**
     * Only the receiving side; stopPresentation does not touch it.
     */
    private void stopReceivePresentation() {
        if(presentationReceive!= null) {
            presentationReceive.disconnect();
            presentationReceive = null;
        }
    }

    /**
     * Creates the whiteboard presentation once and sends start_whiteboard with a null method,
     * which sendRequest turns into POST.
     */
    public void startWhiteboard() {
        if(presentation == null) {
            presentation = new VCPresentation();
            presentation.makeCall(SELBEMEX.this);
        }
        sendRequest("start_whiteboard",null,null,null, (Object... object) -> {

        });
    }

    /**
     * The local whiteboard presentation is closed before the server is told to stop.
     */
    public void stopWhiteboard() {
        if(presentation != null){
            presentation.disconnect();
            presentation = null;
        }
        sendRequest("stop_whiteboard",null,null,null, (Object... object) -> {

        });
    }

    /**
     * The first eight values go to the shared SELBEMEXCall in addCall and the rest to one
     * presentation object each; none is checked only to skip adding the media call.
     */
    public enum CallType{
        none,
        video,
        audio,
        recvOnly,
        recvOnlyVideo,
        recvAndSendAudio,
        recvAndSendVideo,
        recvAndSendAudioBitmap,
        recvAndSendBitmap,
        videoFile,
        picture,
        bitmap,
        screen,
        camera,
        rawH264,
        HDMI_IN,
        cast,
        recvPresentation,
    }

    /**
     * See the state field for which values this class sets.
     */
    public enum State {
        IDLE,
        ACTIVE,
        CONNECTING,
        CONNECTED,
        DISCONNECTED,
        RECONNECTING
    }

    /**
     * Builds MediaStats from the latest sample. With simulcast, an SSRC matching a roster entry is
     * labelled with that entry's uuid, and one matching a presentation roster is relabelled
     * presentation on the stats entry itself, so the checks below report it as incoming
     * presentation under uuidPresentation.
     */
    public synchronized List<MediaStats> getMediaStatistics() {
        List<MediaStats> list = new ArrayList<>();
        if(statistics != null) {
            Map<Long, SELBEMEXStatistics.VCStreamStats> mapStats = statistics.getStats();
            for(Long ssrc: mapStats.keySet()){
                if(prefs.isSimulcast()) {
                    for (String uuid : rosters.keySet()) {
                        if (ssrc.longValue() == rosters.get(uuid).getSsrc().longValue()) {
                            if (rosters.get(uuid).getStreamType().equals("presentation")) {
                                mapStats.get(ssrc).setMediaType("presentation");
                            } else {
                                list.add(parseStats(mapStats.get(ssrc), uuid));
                            }
                        }
                    }
                }else {
                    // Without simulcast incoming video is reported without roster lookup; outside
                    // the roster loop uuid is the field, this participant's own uuid.
                    if (mapStats.get(ssrc).getMediaType().equals("video") && mapStats.get(ssrc).getDirection().equals("in")) {
                        list.add(parseStats(mapStats.get(ssrc), uuid));
                    }
                }
                // These checks run in both modes: audio gets no uuid, outgoing video and
                // presentation get our own uuid, and incoming presentation gets the presenter's.
                if(mapStats.get(ssrc).getMediaType().equals("audio")) {
                    list.add(parseStats(mapStats.get(ssrc),null));
                }
                if(mapStats.get(ssrc).getMediaType().equals("video") && mapStats.get(ssrc).getDirection().equals("out")) {
                    list.add(parseStats(mapStats.get(ssrc), uuid));
                }
                if(mapStats.get(ssrc).getMediaType().equals("presentation") && mapStats.get(ssrc).getDirection().equals("out")) {
                    list.add(parseStats(mapStats.get(ssrc), uuid));
                }
                if(mapStats.get(ssrc).getMediaType().equals("presentation") && mapStats.get(ssrc).getDirection().equals("in")) {
                    list.add(parseStats(mapStats.get(ssrc), uuidPresentation));
                }
            }
        }
        Log.i(TAG,"getMediaStatistics:"+list.toString());
        return list;
    }

    /**
     * Copies the sample field by field and attaches the given uuid, which may be null for audio.
     */
    private MediaStats parseStats(SELBEMEXStatistics.VCStreamStats stats,String uuid) {
        MediaStats mediaStats = new MediaStats();
        mediaStats.setUuid(uuid);
        mediaStats.setDirection(stats.getDirection());
        mediaStats.setMediaType(stats.getMediaType());
        mediaStats.setResolution(stats.getResolution());
        mediaStats.setCodec(stats.getCodec());
        mediaStats.setFrameRate(stats.getFrameRate());
        mediaStats.setBitrate(stats.getBitrate());
        mediaStats.setPackets(stats.getPackets());
        mediaStats.setPacketsLost(stats.getPacketsLost());
        mediaStats.setFractionLost(stats.getFractionLost());
        mediaStats.setJitter(stats.getJitter());
        return mediaStats;
    }

    /**
     * hideme, account, checkdup and the one-time token are added only when set; the expected
     * receive width, height and fps come from prefs.
     */
    private void requestToken(VCCallback callback){
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("display_name", displayName);
            if (hideMe) {
                jsonParam.put("hideme", "yes");
            }
            if(account != null){
                jsonParam.put("account",account);
            }
            if (checkdup != null) {
                jsonParam.put("checkdup", checkdup);
            }
            if (oneTimeToken != null) {
                jsonParam.put("token", oneTimeToken);
                // Cleared as soon as it is used, so a later new_session from
                // reconnectNewSessionCall does not repeat it.
                oneTimeToken = null;
            }
            jsonParam.put("expected_width",prefs.getVideoWidthDown());
            jsonParam.put("expected_height",prefs.getVideoHeightDown());
            jsonParam.put("expected_fps",prefs.getFpsDown());
        }catch (JSONException e){
            e.printStackTrace();
        }
        // tokenRequested runs only when a response arrives. On a failed request sendRequest
        // reports networkRequestTimeout for a timeout or joinConferenceFailed otherwise, and the
        // callback never runs.
        sendRequest("new_session","POST",null,jsonParam.toString(), (Object... object) -> {
            tokenRequested((int)object[0], object[1].toString(), callback);
        });
    }

    /**
     * On 200 the result field is itself a JSON string and is parsed again; token, uuid, role,
     * owner, service flags, STUN urls and bandwidth caps are taken from it. The callback runs
     * after the try block, also when a JSONException was reported. Any other code reports
     * joinConferenceFailed with the result text when status is failed, else with the raw body.
     */
    private void tokenRequested(int code,String responseStr,VCCallback callback) {
        if(code == 200) {
            try {
                JSONObject responseObject = new JSONObject(responseStr);
                String messageResult = responseObject.optString("result");
                JSONObject result = new JSONObject(messageResult);
                token = result.optString("token");
                uuid = result.optString("participant_uuid");
                role = result.optString("role");
                // The role is announced before the first participant update arrives; later changes
                // go through the handler.
                listener.onRoleUpdate(role);
                owner = result.optString("owner");
                String serviceType = result.optString("service_type");
                // Only lecture sets isvmr true; gateway leaves the previous value and any other
                // type clears it.
                switch (serviceType){
                    case "conference":
                        isvmr = false;
                        break;
                    case "lecture":
                        isvmr = true;
                        break;
                    case "gateway":
                        break;
                    default:
                        isvmr = false;
                        break;
                }
                chatEnabled = result.optBoolean("chat_enabled");
                feccEnabled = result.optBoolean("fecc_enabled");
                rtmpEnabled = result.optBoolean("rtmp_enabled");
                rtspEnabled = result.optBoolean("rtsp_enabled");
                analyticsEnabled = result.optBoolean("analytics_enabled");
                allow1080p = result.optBoolean("allow_1080p");
                serviceUUID = result.optString("service_uuid");
                this.serviceType = result.optString("service_type");
                remoteCallType = result.optString("call_type");
                // The stun value is parsed as a JSON array of objects and only each url is kept.
                if(result.has("stun")){
                    stuns = new ArrayList<>();
                    JSONArray stunArray = new JSONArray(result.optString("stun"));
                    for(int i=0;i<stunArray.length();i++){
                        JSONObject stunObject = (JSONObject) stunArray.get(i);
                        stuns.add(stunObject.optString("url"));
                    }
                }
                // The server's bandwidth_out caps our download and its bandwidth_in caps our
                // upload. A cap only ever lowers the value, and a cap alone never takes it below 800.
                // With bandwidthIn 1024, a server value of 512 gives 800 and a value of 900 gives
                // 900.
                if(result.has("bandwidth_out")) {
                    // This local shadows the bandwidthOut field; only the bandwidthIn field
                    // changes in this block.
                    int bandwidthOut = result.optInt("bandwidth_out");
                    if(bandwidthOut < bandwidthIn) {
                        bandwidthIn = Math.min(bandwidthIn, bandwidthOut > 800?bandwidthOut:800);
                    }
                }
                if(result.has("bandwidth_in")) {
                    // This local shadows the bandwidthIn field; only the bandwidthOut field
                    // changes here.
                    int bandwidthIn = result.optInt("bandwidth_in");
                    if(bandwidthIn < bandwidthOut) {
                        bandwidthOut = Math.min(bandwidthOut, bandwidthIn > 800?bandwidthIn:800);
                    }
                }
                // The refresh timer and the first service_status fetch start only after a token is
                // received, and not once the call was hung up while the request was in flight.
                if(token != null && !state.equals(State.DISCONNECTED)){
                    // expires defaults to 120 and the refresh period is a fifth of it in
                    // milliseconds: 120 gives 120 * 1000 / 5 = 24000 ms, so about five refreshes
                    // fall within one token lifetime.
                    int expires = result.has("expires")? result.getInt("expires"):120;
                    refreshToken(expires * 1000/5);
                    // The first conference status is fetched once here; later changes arrive as
                    // service_update events on the same MSG_CONFERENCE_UPDATE path.
                    sendRequest("service_status", "GET", null, null, (Object... object) -> {
                        if((int)object[0]==200){
                            try {
                                JSONObject serviceStatusObject = new JSONObject(object[1].toString());
                                String  resultStringValue = serviceStatusObject.optString("result");
                                ConferenceStatus conferenceStatus = gson.fromJson(resultStringValue,ConferenceStatus.class);
                                Message msg = Message.obtain();
                                msg.what = MSG_CONFERENCE_UPDATE;
                                msg.obj = conferenceStatus;
                                mHandler.sendMessage(msg);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else {
                            Log.i(TAG,"service_status failed");
                            listener.onError(ErrorCode.interfaceRequestFailed,"service_status "+object[1].toString());
                        }
                    });
                }
            }catch (JSONException e){
                e.printStackTrace();
                listener.onError(ErrorCode.interfaceRequestFailed,e.getMessage());
            }
            // The continuation, such as the one in makeCall, runs only on the 200 path.
            if(callback!=null){
                callback.invoke();
            }
        }else {
            Log.i(TAG,"tokenRequested faild" + responseStr);
            try{
                JSONObject failedObject = new JSONObject(responseStr);
                // A failed status replaces the raw body with the server's result text before it
                // reaches onError.
                if(failedObject.optString("status").equals("failed")){
                    responseStr = failedObject.optString("result");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }
            listener.onError(ErrorCode.joinConferenceFailed,responseStr);
        }

    }

    /**
     * Schedules refresh_token at a fixed period on one Timer, first after one period. Transport
     * failures are only what sendRequest reports, and a non-200 response leaves the token as it
     * was.
     */
    private void refreshToken(int period){
        if(refreshTokenTimer == null){
            refreshTokenTimer = new Timer();
        }
        refreshTokenTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // 定时刷新token
                sendRequest("refresh_token", "POST", null, null, (Object... object) -> {
                    if((int)object[0]==200){
                        try {
                            JSONObject result = new JSONObject(object[1].toString()).optJSONObject("result");
                            if(result != null){
                                // The old token is kept when the result lacks a token field.
                                token = result.optString("token", token);
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, period, period);
    }

    /**
     * Each tick creates statistics on first use and samples it; ticks run on the Timer's thread,
     * while getMediaStatistics is synchronized for readers.
     */
    private void updateMediaStats(int period){
        if(updateMediaStatsTimer == null){
            updateMediaStatsTimer = new Timer();
        }
        updateMediaStatsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(statistics == null) {
                    statistics = new SELBEMEXStatistics();
                }
                statistics.updateStats();
                
            }
        }, period, period);
    }

    String getRequestURL(String relative){
        String url;
        if(useSecure){
            url ="https://"+mcuHost+"/api/services/"+conference+"/"+relative;
        }else{
            url ="http://"+mcuHost+"/api/services/"+conference+"/"+relative;
        }
        return url;
    }

    /**
     * Same base with participants and this participant's uuid inserted before the relative path.
     */
    String getCallRequestURL(String relative){
        String url;
        if(useSecure){
            url ="https://"+mcuHost+"/api/services/"+conference+"/participants/"+uuid+"/"+relative;
        }else{
            url ="http://"+mcuHost+"/api/services/"+conference+"/participants/"+uuid+"/"+relative;
        }
        return url;
    }

    /**
     * The token is carried in the query string, which is why createWebSocket logs the address only
     * up to ?token=.
     */
    String getWebSocketAddress(){
        String wssUrl;
        if(useSecure){
            wssUrl = "wss://" + mcuHost + "/wapi/services/" + conference + "/wsevents?token=" + token;
        }else{
            wssUrl= "ws://" + mcuHost + "/wapi/services/" + conference + "/wsevents?token=" + token;
        }
        return wssUrl;
    }


    /**
     * Single path for conference REST calls. The callback receives the status code and body for
     * every HTTP response, errors included, so callers check object[0] themselves; it is not
     * invoked when the request fails in transport.
     */
    final void sendRequest(String request, String method, Map<String,String> mapParams, String jsonParams, final VCCallback callback){
        // A null method means POST; startWhiteboard and stopWhiteboard rely on this.
        if(method == null){
            method = "POST";
        }
        String url = getRequestURL(request);
        Log.i(TAG,"sendRequest:"+request + " url:" + url);
        if(mapParams!= null) {
            Log.i(TAG,"mapParams:"+mapParams.toString());
        }
        if(jsonParams!= null) {
            Log.i(TAG,"jsonParams:"+jsonParams);
        }
        // GET carries the token both in the query and as a header, and no pin fallback is used.
        if("GET".equals(method)){
            url = url + "?token="+token;
            Map<String,String> headers = new HashMap<>();
            if(token!=null) {
                headers.put("token", token);
            }
            if(owner!= null && !"".equals(owner)){
                headers.put("Real-Owner",owner);
            }
            OkHttpUtil.doGet(url, headers, new okhttp3.Callback(){
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                    // A timeout is reported to the listener with the request name; other failures
                    // are only logged.
                    if(e instanceof SocketTimeoutException){
                        listener.onError(ErrorCode.networkRequestTimeout,request);
                    }else {
                        e.printStackTrace();
                        Log.i(TAG,request+" request failed:"+e.getMessage());
                    }
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) throws IOException {
                    String responseData = response.body().string();
                    callback.invoke(response.code(),responseData);
                    Log.i(TAG,request+" request success:"+responseData);
                }
            });
        }else {
            // POST sends the token header, or the pin header while no token exists yet, as during
            // new_session.
            Map<String, String> headers = new HashMap<>();
            if (token != null) {
                headers.put("token", token);
            } else if (pin != null) {
                headers.put("pin", pin);
            }
            if (owner != null && !"".equals(owner)) {
                headers.put("Real-Owner", owner);
            }
            if (jsonParams != null) {
                OkHttpUtil.doPost(url, jsonParams, headers, new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        if (e instanceof SocketTimeoutException) {
                            listener.onError(ErrorCode.networkRequestTimeout, request);
                        } else {
                            e.printStackTrace();
                            Log.i(TAG,request+" request failed:"+e.getMessage());
                            // Only a new_session failure that is not a timeout is reported as
                            // joinConferenceFailed; other requests only log.
                            if("new_session".equals(request)){
                                listener.onError(ErrorCode.joinConferenceFailed,"new_session request failed");
                            }
                        }
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        String responseData = response.body().string();
                        callback.invoke(response.code(), responseData);
                        Log.i(TAG,request+" request success:"+responseData);
                    }
                });
            } else {
                // Map parameters are posted with a JSON content type; the JSON-body branch above
                // adds no such header here.
                headers.put("Content-type", "application/json");
                OkHttpUtil.doPost(url, mapParams, headers, new okhttp3.Callback() {
                    @Override
                    public void onFailure(okhttp3.Call call, IOException e) {
                        if (e instanceof SocketTimeoutException) {
                            listener.onError(ErrorCode.networkRequestTimeout, request);
                        } else {
                            e.printStackTrace();
                            Log.i(TAG,request+" request failed:"+e.getMessage());
                        }
                    }

                    @Override
                    public void onResponse(okhttp3.Call call, Response response) throws IOException {
                        String responseData = response.body().string();
                        callback.invoke(response.code(), responseData);
                        Log.i(TAG,request+" request success:"+responseData);
                    }
                });
            }
        }
    }

    /**
     * Opens the event socket with the current token. onMessage handles only frames whose _command
     * is event and turns each known _eventName into a handler message; unknown names and
     * unreadable frames are dropped. onError calls the listener directly on the socket thread and
     * schedules a reconnect.
     */
    private void createWebSocket(){
        String wssAddress = getWebSocketAddress();
        // getWebSocketAddress always adds ?token=, so the index is found.
        Log.i(TAG,"createWebSocket:"+wssAddress.substring(0, wssAddress.indexOf("?token=")));
        URI uri = null;
        try {
            uri = new URI(wssAddress);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        mWebSocketClient = new WebSocketClient(uri) {
            @Override
            public void onOpen(ServerHandshake handshakedata) {
                Log.i(TAG,"WebSocket onOpen:");
            }

            @Override
            public void onMessage(String message) {
                Log.i(TAG,"WebSocket onMessage: "+message);
                try{
                    JSONObject jsonObject = new JSONObject(message);
                    String command = jsonObject.optString("_command");
                    if(command.equals("event")){
                        String eventName = jsonObject.optString("_eventName");
                        switch (eventName){
                            case "layout":
                                String strLayout = jsonObject.optString("data");
                                // An identical layout payload is skipped, and layout is replaced
                                // only when it changes, so a reconnect replays the latest one.
                                if(!strLayout.equals(layoutJson)) {
                                    layoutJson = strLayout;
                                    layout = gson.fromJson(strLayout, LayoutBean.class);
                                    Message msg = Message.obtain();
                                    msg.what = MSG_LAYOUT;
                                    msg.obj = layout;
                                    mHandler.sendMessage(msg);
                                }
                                break;
                            case "participant_create":
                                String createParticipantValue = jsonObject.optString("data");
                                Participant createParticipant = gson.fromJson(createParticipantValue, Participant.class);
                                JSONObject createParticipantObject = new JSONObject(createParticipantValue);
                                // A missing hand_time is set to -1.0 so participants without a
                                // raised hand carry that value rather than whatever Gson leaves in
                                // the field.
                                if(!createParticipantObject.has("hand_time")){
                                    createParticipant.setHand_time(-1.0);
                                }
                                Message createParticipantMessage = Message.obtain();
                                createParticipantMessage.what = MSG_PARTICIPANT_CREATE;
                                createParticipantMessage.obj = createParticipant;
                                mHandler.sendMessage(createParticipantMessage);
                                break;
                            case "participant_update":
                                String participantUpdateStr = jsonObject.optString("data");
                                Participant participantUpdate = gson.fromJson(participantUpdateStr,Participant.class);
                                JSONObject participantUpdateObject = new JSONObject(participantUpdateStr);
                                if(!participantUpdateObject.has("hand_time")){
                                    participantUpdate.setHand_time(-1.0);
                                }
                                Message participantUpdateMessage = Message.obtain();
                                participantUpdateMessage.what = MSG_PARTICIPANT_UPDATE;
                                participantUpdateMessage.obj = participantUpdate;
                                mHandler.sendMessage(participantUpdateMessage);
                                break;
                            case "participant_delete":
                                String deleteParticipant = jsonObject.optString("data");
                                JSONObject jsonParticipant = new JSONObject(deleteParticipant);
                                Message messageDeleteParticipant = Message.obtain();
                                messageDeleteParticipant.what = MSG_PARTICIPANT_REMOVE;
                                // Only the uuid is passed on; the handler reads the display name
                                // from the stored participant.
                                messageDeleteParticipant.obj = jsonParticipant.optString("uuid");
                                mHandler.sendMessage(messageDeleteParticipant);
                                break;
                            case "stage":
                                String strStage = jsonObject.optString("data");
                                // The stage array is parsed before the stored list is cleared, so
                                // malformed data leaves the previous stages in place.
                                JSONArray stageArray = new JSONArray(strStage);
                                // The stages list is refilled in place, and a copy of it is
                                // handed to the handler.
                                stages.clear();
                                for(int i=0;i<stageArray.length();i++){
                                    Stage stageItem = gson.fromJson(stageArray.getJSONObject(i).toString(),Stage.class);
                                    stages.add(stageItem);
                                }
                                Message msgStage = Message.obtain();
                                msgStage.what = MSG_STAGE;
                                msgStage.obj = new ArrayList<>(stages);
                                mHandler.sendMessage(msgStage);
                                break;
                            case "message":
                                String messageStr = jsonObject.optString("data");
                                Message msgMessage = Message.obtain();
                                msgMessage.what = MSG_MESSAGE;
                                msgMessage.obj = messageStr;
                                mHandler.sendMessage(msgMessage);
                                break;
                            case "message_received":
                                String messageReceivedStr = jsonObject.optString("data");
                                Message msgMessageReceived = Message.obtain();
                                msgMessageReceived.what = MSG_MESSAGE_RECEIVED;
                                msgMessageReceived.obj = messageReceivedStr;
                                mHandler.sendMessage(msgMessageReceived);
                                break;
                            case "disconnect":
                                String disConnectStr = jsonObject.optString("data");
                                Message msgDisconnect = Message.obtain();
                                msgDisconnect.what = MSG_DISCONNECT;
                                msgDisconnect.obj = disConnectStr;
                                mHandler.sendMessage(msgDisconnect);
                                break;
                            case "call_disconnected":
                                String callDisconnectStr = jsonObject.optString("data");
                                Message msgCallDisconnect = Message.obtain();
                                msgCallDisconnect.what = MSG_CALL_DISCONNECT;
                                msgCallDisconnect.obj = callDisconnectStr;
                                mHandler.sendMessage(msgCallDisconnect);
                                break;
                            case "presentation_start":
                                String presentationStartStr = jsonObject.optString("data");
                                Message msgPresentationStart = Message.obtain();
                                msgPresentationStart.what = MSG_PRESENTATION_START;
                                msgPresentationStart.obj = presentationStartStr;
                                mHandler.sendMessage(msgPresentationStart);
                                break;
                            case "presentation_stop":
                                String presentationStopStr = jsonObject.optString("data");
                                Message msgPresentationStop = Message.obtain();
                                msgPresentationStop.what = MSG_PRESENTATION_STOP;
                                msgPresentationStop.obj = presentationStopStr;
                                mHandler.sendMessage(msgPresentationStop);
                                break;
                            case "presentation_frame":
                                // Image frames are announced only when presentations are not
                                // received as a stream; the event id goes into the image URL.
                                if(!prefs.isReceivePresentationByStream()) {
                                    String eventId = jsonObject.optString("_eventId");
                                    Message msgPresentationFrame = Message.obtain();
                                    msgPresentationFrame.what = MSG_PRESENTATION_FRAME;
                                    msgPresentationFrame.obj = eventId;
                                    mHandler.sendMessage(msgPresentationFrame);
                                }
                                break;
                            case "service_update":
                                String conferenceStatusStr = jsonObject.optString("data");
                                ConferenceStatus conferenceStatus = gson.fromJson(conferenceStatusStr,ConferenceStatus.class);
                                Message msgConferenceStatus = Message.obtain();
                                msgConferenceStatus.what = MSG_CONFERENCE_UPDATE;
                                msgConferenceStatus.obj = conferenceStatus;
                                mHandler.sendMessage(msgConferenceStatus);
                                break;
                            // Matching is case-sensitive: this event name is capitalised, unlike
                            // the others.
                            case "Decline":
                                String declineStr = jsonObject.optString("data");
                                Message declineMsg = Message.obtain();
                                declineMsg.what = MSG_DECLINE;
                                declineMsg.obj = declineStr;
                                mHandler.sendMessage(declineMsg);
                                break;
                        }
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                Log.i(TAG,"WebSocket onClose: code:" +code + " reason:" +reason+" remote:"+remote);
                // Only close codes 1002 and 1006 schedule a reconnect; any other close leaves the
                // socket closed.
                if (code == 1002) {
                    reconnectWebSocket();
                } else if (code == 1006) {
                    reconnectWebSocket();
                }
            }

            @Override
            public void onError(Exception ex) {
                Log.i(TAG,"WebSocket onError: "+ ex.toString());
                listener.onError(ErrorCode.webSocketError,ex.toString());
                reconnectWebSocket();
            }
        };
        // Secure connections take their socket factory from OkHttpSSLSocketClient; the plain ws
        // address uses the library default.
        if(useSecure) {
            mWebSocketClient.setSocketFactory(OkHttpSSLSocketClient.getSSLSocketFactory());
        }
        // The library's lost-connection check runs with a 60 second timeout.
        mWebSocketClient.setConnectionLostTimeout(60);
        mWebSocketClient.connect();
    }

    /**
     * Cancels a pending socket retry and its timer; disconnect calls this so no socket is reopened
     * after hang-up.
     */
    private void cancelReconnect(){
        if (connectTask != null) {
            connectTask.cancel();
            connectTask = null;
        }
        if (connectWebSocketTimer != null) {
            connectWebSocketTimer.cancel();
            connectWebSocketTimer = null;
        }
    }

    private TimerTask connectTask;
    private Timer connectWebSocketTimer;
    /**
     * Synchronized because it is reached from the socket thread, the retry timer thread and
     * callers. It closes the current socket, cancels any pending retry and schedules one
     * createWebSocket after 1000 ms on a fresh Timer; a retry that ends in onError or a matching
     * close code schedules the next.
     */
    private synchronized void reconnectWebSocket() {
        //关闭此websocket
        if (mWebSocketClient != null) {
            mWebSocketClient.close();
            mWebSocketClient = null;
        }
        cancelReconnect();
        connectWebSocketTimer = new Timer();
        connectTask = new TimerTask() {
            @Override
            public void run() {
                createWebSocket();
            }
        };
        if (connectWebSocketTimer != null) {
            if (connectTask != null) {
                //1s
                connectWebSocketTimer.schedule(connectTask, 1000);
            }
        }
    }

    private String getPresentationURL(String eventId){
        String url;
        if(isPresentationPNG){
            url ="https://" + mcuHost + "/api/services/" + conference + "/presentation.png?id="+eventId+"&token=" + token;
        }else {
            url ="https://" + mcuHost + "/api/services/" + conference + "/presentation.jpeg?id="+eventId+"&token=" + token;
        }
        Log.i(TAG,"presentation jpeg url:"+url.substring(0, url.indexOf("&token=")));
        return url;
    }

    /**
     * Reconciles simulcast receive slots with a layout: assigns the i-th SSRC and its RTX partner
     * to the i-th listed participant, creates rosters and views for new uuids, removes unlisted
     * ones, then rewrites the remote SDP and renegotiates when SSRCs changed.
     */
    private void updateSSRCByLayout(LayoutBean layoutBean) {
        final List<String> participants = layoutBean.getParticipants();
        final List<Long> videoSsrcs = layoutBean.getSsrcs();
        final Map<String,Long> rtxMap = layoutBean.getRtx_ssrcs_map();
        List<Long> addSsrcList = new ArrayList<>();
        List<Long> removeSsrcList = new ArrayList<>();
        // Example: lastSsrcs [1, 2] and a layout with [2, 3] give addSsrcList [3] and
        // removeSsrcList [1].
        addSsrcList.addAll(videoSsrcs);
        addSsrcList.removeAll(lastSsrcs);
        removeSsrcList.addAll(lastSsrcs);
        removeSsrcList.removeAll(videoSsrcs);
        lastSsrcs.clear();
        lastSsrcs.addAll(videoSsrcs);

        for(int i=0;i<participants.size();i++ ){
            String uuid = participants.get(i);
            if(rosters.containsKey(uuid)) {
                // A participant past the end of the SSRC list keeps its old SSRC, or gets none if
                // new, but still gets a view.
                if(i<videoSsrcs.size()) {
                    rosters.get(uuid).setSsrc(videoSsrcs.get(i));
                    // rtx_ssrcs_map is keyed by the SSRC's decimal string, so the Long is
                    // converted before lookup.
                    if(rtxMap.containsKey(String.valueOf(videoSsrcs.get(i)))) {
                        rosters.get(uuid).setRtxSsrc(rtxMap.get(String.valueOf(videoSsrcs.get(i))));
                    }
                }
            }else {
                Roster paticipant = new Roster();
                paticipant.setUuid(uuid);
                paticipant.setStreamType("video");
                if(i<videoSsrcs.size()) {
                    paticipant.setSsrc(videoSsrcs.get(i));
                    if(rtxMap.containsKey(String.valueOf(videoSsrcs.get(i)))) {
                        paticipant.setRtxSsrc(rtxMap.get(String.valueOf(videoSsrcs.get(i))));
                    }
                }
                SELBEMEXView view = new SELBEMEXView(context);
                paticipant.setView(view);
                rosters.put(uuid,paticipant);
                listener.onAddView(uuid,view,"video");
            }
        }
        // The explicit iterator lets it.remove() delete while walking. A presentation roster is
        // removed here too unless its key appears among the listed participants, and is rebuilt
        // below with a new view while the layout still has a presentation.
        for (Iterator<String> it = rosters.keySet().iterator(); it.hasNext(); ) {
            String uuid = it.next();
            if (!participants.contains(uuid)) {
                rosters.get(uuid).getView().release();
                listener.onRemoveView(uuid,rosters.get(uuid).getView());
                rosters.get(uuid).getView().destroyDrawingCache();
                it.remove();
            }
        }
        LayoutBean.PresentationBean presentationBean = layoutBean.getPresentation();
        if(presentationBean!= null){
            // Because lastSsrcs held the previous presentation SSRC and the diff above used only
            // video SSRCs, a continuing presentation SSRC lands in both lists and triggers the
            // rewrite on each layout.
            addSsrcList.add(presentationBean.getSsrc());
            lastSsrcs.add(presentationBean.getSsrc());
            Roster presentation = new Roster();
            presentation.setUuid(presentationBean.getUuid()+"-presentation");
            presentation.setStreamType("presentation");
            presentation.setSsrc(presentationBean.getSsrc());
            presentation.setRtxSsrc(presentationBean.getRtxSsrc());
            SELBEMEXView view = new SELBEMEXView(context);
            presentation.setView(view);
            rosters.put(presentationBean.getUuid()+"-presentation",presentation);
            listener.onAddView(presentationBean.getUuid()+"-presentation",view,"presentation");
        }

        if(addSsrcList.size() !=0 || removeSsrcList.size()!=0) {
            // The rewritten SDP is stored on the call, so the next layout diffs against and edits
            // this version.
            String modifySsrc = SDPTransform.modifySdpSsrcRtxSsrcLines(call.remoteSdp, addSsrcList, removeSsrcList, rosters);
            call.remoteSdp = modifySsrc;
            Log.i(TAG, "update ssrc remoteSdp:" + call.remoteSdp);
            HashMap<String, String> setLocalParams = new HashMap<>();
            setLocalParams.put("type", "offer");
            setLocalParams.put("sdp", call.localSdp);
            // The local offer is applied first and the modified remote SDP as answer only after
            // that succeeds, since a WebRTC answer is accepted only after a local offer.
            RTCManager.getInstance().peerConnectionSetLocalDescription(setLocalParams, 0, (Object... object) -> {
                Log.i(TAG, "update ssrc set Local Description: " + (boolean) object[0]);
                if ((boolean) object[0]) {
                    HashMap<String, String> setRemoteParams = new HashMap<>();
                    setRemoteParams.put("type", "answer");
                    setRemoteParams.put("sdp", call.remoteSdp);
                    RTCManager.getInstance().peerConnectionSetRemoteDescription(setRemoteParams, 0, (Object... o) -> {
                        Log.i(TAG, "update ssrc set remote Description: " + (boolean) object[0]);
                    });
                }
            });
        }
    }

    /**
     * Last bitrate set by updateBandWidthByLayout; an unchanged quality makes no sender call.
     */
    int bandwidthUpdate;
    /**
     * Maps layout quality to an upload bitrate: high uses bandwidthOut, medium and low half of it,
     * any other value 300. Example: bandwidthOut 800 with medium gives 400.
     */
    private void updateBandWidthByLayout(LayoutBean layoutBean) {
        if(layoutBean.getQuality()!= null){
            int bandWidth = 300;
            switch (layoutBean.getQuality()) {
                case "high":
                    bandWidth = bandwidthOut;
                    break;
                case "medium":
                    bandWidth = (int)(bandwidthOut * 0.5);
                    break;
                case "low":
                    bandWidth = (int)(bandwidthOut * 0.5);
                    break;
            }
            if(bandwidthUpdate != bandWidth){
                RTCManager.getInstance().setRtpSenderParameters(0, 1000L, bandWidth, prefs.getFpsMax());
                bandwidthUpdate = bandWidth;
            }
        }
    }

    /**
     * Bridges SELBEMEXCall events to mHandler; stream events are posted as messages, while
     * onConnected runs its work directly on the calling thread.
     */
    SELBEMEXCallListener selbemexCallListener = new SELBEMEXCallListener(){
        @Override
        public void onCameraStream(final String streamURL) {
            Message msg = Message.obtain();
            msg.what = MSG_CAMERA_STREAM;
            msg.obj = streamURL;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onLocalStream(final String streamURL,final String streamType) {
            Log.i(TAG,"onLocalStream streamURL:"+streamURL);
            Message msg = Message.obtain();
            msg.what = MSG_LOCAL_STREAM;
            Bundle bundle = new Bundle();
            bundle.putString("streamType",streamType);
            bundle.putString("streamURL",streamURL);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onRemoteStream(String streamURL) {
            Log.i(TAG,"onRemoteStream streamURL:"+streamURL);
            Message msg = Message.obtain();
            msg.what = MSG_REMOTE_STREAM;
            msg.obj = streamURL;
            mHandler.sendMessage(msg);
        }

        @Override
        public void onAddStream(String streamId, String streamURL) {
            Log.i(TAG, "onAddStream streamId:" + streamId + " streamURL:" + streamURL);
            Message msg = Message.obtain();
            msg.what = MSG_UPDATE_STREAM;
            Bundle bundle = new Bundle();
            bundle.putString("streamId",streamId);
            bundle.putString("streamURL",streamURL);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }

        @Override
        public void onRemoveStream(String streamId, String streamURL) {
            Log.i(TAG, "onRemoveStream streamId:" + streamId + " streamURL:" + streamURL);
        }

        @Override
        public void onConnected(){
            // On reconnect the last layout is replayed and the saved mute, audio mode and layout
            // state reapplied to the fresh call; the stats timer restarts only when teardown
            // cleared it.
            if(state.equals(State.RECONNECTING)){
                if(layout != null) {
                    Message msg = Message.obtain();
                    msg.what = MSG_LAYOUT;
                    msg.obj = layout;
                    mHandler.sendMessage(msg);
                }
                // On isIsShitongPlatform these setters each send changeLocalStatus, so a reconnect
                // reports local status three times.
                setAudioEnable(audioEnable);
                setVideoEnable(videoEnable,true);
                setRemoteAudioEnable(remoteAudioEnable);
                setAudioModelEnable(audioModelEnable);
                // setAudioModelEnable already sent 0:0 or clayout; with audio mode off clayout is
                // sent again.
                if(!audioModelEnable) {
                    call.updateClayout(clayout);
                }
                if(updateMediaStatsTimer == null) {
                    updateMediaStats(2000);
                }
            }else {
                listener.onCallConnected();
                // Media statistics are collected every 2000 ms from the first connect; a reconnect
                // that dropped the timer starts a new one.
                updateMediaStats(2000);
                int checkAuthorizeType = 0;//控制授权检测逻辑 0不检测 1 TV与pad且开启simulcast时检测 2 TV与pad检测 3 所有都检测
                // With checkAuthorizeType fixed at 0, authorization is reported as granted and
                // checkAuthorize is not reached.
                switch (checkAuthorizeType){
                    case 0:
                        listener.onAuthorizationStatus(true);
                        break;
                    case 1:
                        if(VCUtil.isTVorPad(context) && prefs.isSimulcast()) {
                            checkAuthorize();
                        }
                        break;
                    case 2:
                        if(VCUtil.isTVorPad(context)) {
                            checkAuthorize();
                        }
                        break;
                    case 3:
                        checkAuthorize();
                        break;
                    default:
                        listener.onAuthorizationStatus(true);
                        break;
                }
            }
            // P2P overrides the layout after either path, including the clayout reapplied on
            // reconnect.
            if(isP2P){
                call.updateClayout("1:0");
            }
        }
    };

    /**
     * Holds SELBEMEX weakly so a slow authorization check does not keep a disconnected instance
     * alive. If it has already been collected, the result is dropped.
     */
    private static class AuthorizeCallback implements VCUtil.AuthorizeCallback{
        WeakReference<SELBEMEX> reference;
        AuthorizeCallback(SELBEMEX selbemex){
            reference = new WeakReference<>(selbemex);
        }
        @Override
        public void finish(int code) {
            SELBEMEX selbemex = reference.get();
            if(selbemex == null){
                return;
            }
            // A code of 0 counts as authorized; every other code is reported as not authorized.
            selbemex.listener.onAuthorizationStatus(code == 0);
        }
    }

    /**
     * The weakly held callback reports the result through the listener.
     */
    private void checkAuthorize(){
        VCUtil.checkAuthorize(context,new AuthorizeCallback(SELBEMEX.this));
    }

    /**
     * The eight media call types share one SELBEMEXCall, and only video requests local media.
     * makeCall is issued on every call, even when the call object already exists. Each
     * presentation type owns its own object, which is created and dialled once and then reused
     * until stopPresentation clears it.
     */
    public void addCall(CallType callType){
        if(callType.equals(CallType.video) || callType.equals(CallType.audio) || callType.equals(CallType.recvOnly) || callType.equals(CallType.recvOnlyVideo) ||
                callType.equals(CallType.recvAndSendAudio) || callType.equals(CallType.recvAndSendVideo) || callType.equals(CallType.recvAndSendAudioBitmap)
                || callType.equals(CallType.recvAndSendBitmap)){
            if(call == null) {
                call = new SELBEMEXCall(SELBEMEX.this);
                call.setSELBEMEXCallListener(selbemexCallListener);
                // For video, connect has usually created the call and started getMedia already;
                // this step runs only when addCall creates the call itself.
                if (callType.equals(CallType.video)) {
                    call.getMedia(false);
                }
            }
            call.makeCall(callType);
        }else if(callType.equals(CallType.picture)){
            if(presentationJPEG == null) {
                presentationJPEG = new VCPresentationJPEG();
                presentationJPEG.makeCall(SELBEMEX.this);
            }
        }else if(callType.equals(CallType.bitmap)){
            if(presentationBitmap == null) {
                presentationBitmap = new VCPresentationBitmap();
                presentationBitmap.makeCall(SELBEMEX.this);
            }
        }else if(callType.equals(CallType.screen)){
            if(presentationScreen == null) {
                presentationScreen = new VCPresentationScreen();
                presentationScreen.makeCall(SELBEMEX.this);
            }
        }else if(callType.equals(CallType.camera)){
            if(presentationCamera == null) {
                presentationCamera = new VCPresentationCamera();
                // Camera, rawH264 and HDMI_IN sources report their local preview through
                // MSG_LOCAL_STREAM with their own stream type, so the handler forwards them with
                // onLocalStream but builds no localView.
                presentationCamera.setCameraListener(streamURL -> {
                    Message msg = Message.obtain();
                    msg.what = MSG_LOCAL_STREAM;
                    Bundle bundle = new Bundle();
                    bundle.putString("streamType","cameraPresentation");
                    bundle.putString("streamURL",streamURL);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                });
                presentationCamera.makeCall(SELBEMEX.this);
            }
        }else if(callType.equals(CallType.cast)){
            if(presentationCast == null) {
                presentationCast = new VCPresentationCast();
                presentationCast.makeCall(SELBEMEX.this);
            }
        }else if(callType.equals(CallType.rawH264)){
            if(presentationRawH264 == null) {
                presentationRawH264 = new VCPresentationRawH264();
                presentationRawH264.setRawH264Listener(streamURL -> {
                    Message msg = Message.obtain();
                    msg.what = MSG_LOCAL_STREAM;
                    Bundle bundle = new Bundle();
                    bundle.putString("streamType","rawH264");
                    bundle.putString("streamURL",streamURL);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                });
                presentationRawH264.makeCall(SELBEMEX.this);
            }
        }else if(callType.equals(CallType.HDMI_IN)){
            if(presentationHDMIIN == null) {
                presentationHDMIIN = new VCPresentationHDMIIN();
                presentationHDMIIN.setHDMIINListener(streamURL -> {
                    Message msg = Message.obtain();
                    msg.what = MSG_LOCAL_STREAM;
                    Bundle bundle = new Bundle();
                    bundle.putString("streamType","HDMI_IN");
                    bundle.putString("streamURL",streamURL);
                    msg.setData(bundle);
                    mHandler.sendMessage(msg);
                });
                presentationHDMIIN.makeCall(SELBEMEX.this);
            }
        }else if(callType.equals(CallType.videoFile)){
            if(presentationVideo == null) {
                presentationVideo = new VCPresentationVideo();
                presentationVideo.makeCall(SELBEMEX.this);
            }
        }else if(callType.equals(CallType.recvPresentation)){
            if(presentationReceive== null) {
                presentationReceive = new VCPresentationReceive();
                // Only onRemoteStream matters for the received presentation; it is posted as
                // MSG_PRESENTATION_STREAM and labelled with uuidPresentation.
                presentationReceive.setSELBEMEXCallListener(new SELBEMEXCallListener() {
                    @Override
                    public void onLocalStream(String streamURL, String streamType) {

                    }

                    @Override
                    public void onRemoteStream(String streamURL) {
                        Log.i(TAG, "receive presentation streamURL:"+streamURL);
                        Message msg = Message.obtain();
                        msg.what = MSG_PRESENTATION_STREAM;
                        Bundle bundle = new Bundle();
                        bundle.putString("streamURL",streamURL);
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);
                    }

                    @Override
                    public void onAddStream(String streamId, String streamURL) {

                    }

                    @Override
                    public void onRemoveStream(String streamId, String streamURL) {

                    }

                    @Override
                    public void onConnected() {

                    }

                    @Override
                    public void onCameraStream(String streamURL) {

                    }
                });
                presentationReceive.makeCall(SELBEMEX.this);
            }
        }
    }
}
