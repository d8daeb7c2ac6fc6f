/*
 * Builds WebRTC peer-connection factories and keeps peer connections, keyed by integer id, and
 * local media streams, keyed by string id, in one process-wide instance. init creates that
 * instance once. Its constructor builds the cast factory on the calling thread if initCastFactory
 * ran earlier, then queues the rest of the factory setup on ThreadUtils' executor. Most public
 * methods queue a private ...Async counterpart on that executor, which looks up the
 * PeerConnectionObserver by id and reports through a VCCallback. Caller maps become
 * RTCConfiguration and MediaConstraints through the parse helpers. Camera and track work is
 * delegated to a GetUserMediaImpl that is created under the instance lock.
 */
package com.selbemex.webrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;

import com.selbemex.SELBEMEXPreferences;
import com.selbemex.callbacks.VCCallback;
import com.selbemex.listeners.PCListener;
import com.selbemex.utils.LogcatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.webrtc.AudioTrack;
import org.webrtc.CastVideoDecoderFactory;
import org.webrtc.CastVideoEncoderFactory;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.HDZ3VideoEncoderFactory;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RawH264Provider;
import org.webrtc.RtpParameters;
import org.webrtc.RtpSender;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.SoftwareVideoDecoderFactory;
import org.webrtc.SoftwareVideoEncoderFactory;
import org.webrtc.UT12VideoEncoderFactory;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoTrack;

/**
 * Singleton entry point: use init(context) once, then getInstance(). The factories and
 * getUserMediaImpl are filled in asynchronously after construction.
 */
public class RTCManager {
    final static String TAG = "RTCManager";
    public static boolean AUDIO_MODE_NORMAL = true;
    /**
     * Main factory, used by getUserMediaAsync and peerConnectionInit. It is null until initAsync
     * has run on the executor.
     */
    PeerConnectionFactory mFactory;
    // 该 PeerConnectionFactory 的 VideoEncoder 使用软编
    PeerConnectionFactory mFactoryBitmapSoftwareEncoder;
    /**
     * Built only when initCastFactory was called before the first init. It stays null otherwise.
     */
    PeerConnectionFactory mFactoryCast;
    /**
     * Built in initAsync only when preferences select the UT12 camera encoder. It stays null
     * otherwise.
     */
    PeerConnectionFactory mFactoryUT12;
    /**
     * Holds the camera encoder factory itself when the HDZ3 or UT12 encoder is chosen, so callers
     * can reach its RawH264Provider side. It stays null for the default and software encoders.
     */
    public RawH264Provider provider;
    /**
     * Set only on the UT12 path, to the second encoder factory built from the presentation-capture
     * preferences.
     */
    public RawH264Provider providerUT12;
    /**
     * Exists only between initRawH264Queue and releaseRawH264Queue. While it is null,
     * putRawH264Data drops buffers and getQueue returns null.
     */
    private ConcurrentLinkedQueue<byte[]> playQueue;
    private Context context;

    /**
     * When true, peerConnectionInit, peerConnectionInitBitmapSoftwareEncoder and
     * peerConnectionInitUT12 turn DTLS-SRTP off. peerConnectionInitCast ignores it.
     */
    private static boolean IS_SHITONG_PLATFORM = false;

    public static String OEM;  // 厂商编码
    public static String APPLICATION_ID; // app id
    public static String VERSION_NAME; // 终端APP版本号
    public static String DEVICE_TYPE; // 设备类型
    public static String OTA_VERSION_NAME; // OTA服务端版本号

    /**
     * Read only by the constructor, so initCastFactory has to run before the first init for the
     * cast factory to be built. Later calls only change these statics.
     */
    private static boolean INIT_CAST_FACTORY;
    private static int castWidth;
    private static int castHeight;
    private static int castFramerate;
    private static int castBitrate;

    public static void setIsShitongPlatform(boolean isShitongPlatform) {
        IS_SHITONG_PLATFORM = isShitongPlatform;
    }

    public static boolean isIsShitongPlatform() {
        return IS_SHITONG_PLATFORM;
    }

    /**
     * Null until init runs, so getInstance returns null before that.
     */
    private static RTCManager instance;

    /**
     * Observers keyed by the caller-chosen connection id. Initialising the same id again replaces
     * the earlier entry, because SparseArray.put overwrites.
     */
    private final SparseArray<PeerConnectionObserver> mPeerConnectionObservers;
    private GetUserMediaImpl getUserMediaImpl;
    /**
     * Local streams by stream id. They are read when a stream is added to a connection or looked
     * up by tag, and removed by mediaStreamReleaseAsync. A ConcurrentHashMap, so the release-all
     * iteration can run while queued tasks remove keys.
     */
    final Map<String, MediaStream> localStreams;
    
    /**
     * Only records the cast encoder settings. For example, initCastFactory(1280, 720, 30, 2000000)
     * followed by init passes exactly those four values to CastVideoEncoderFactory.
     */
    public static void initCastFactory(int width, int height, int fps, int bps) {
        INIT_CAST_FACTORY = true;
        castWidth = width;
        castHeight = height;
        castFramerate = fps;
        castBitrate = bps;
    }

    /**
     * 初始化WebRTC
     */
    public static void init(Context context) {
        // Double-checked creation: only the first call builds the instance, and later calls with
        // another context do not replace it. LogcatUtil.init still runs on every call.
        if (instance == null) {
            synchronized (RTCManager.class) {
                if (instance == null) {
                    instance = new RTCManager(context);
                }
            }
        }
        // 初始化RTC日志收集
        LogcatUtil.init(context);
    }

    public static RTCManager getInstance() {
        return instance;
    }

    /**
     * Keeps the given context for factory initialisation, preferences and GetUserMediaImpl for the
     * life of the singleton.
     */
    private RTCManager(Context context) {
        this.context = context;
        mPeerConnectionObservers = new SparseArray<>();
        localStreams = new ConcurrentHashMap<>();

        // The cast factory is built synchronously here, before the executor task, so mFactoryCast
        // is ready as soon as init returns.
        if (INIT_CAST_FACTORY) {
            createCastPeerConnectionFactory(castWidth, castHeight, castFramerate, castBitrate);
        }
        // Everything else is deferred. Until this task finishes, mFactory,
        // mFactoryBitmapSoftwareEncoder and getUserMediaImpl are null, and calls that use them
        // must come later.
        ThreadUtils.runOnExecutor(() -> initAsync());
    }

    /**
     * Chooses video encoder and decoder factories from SELBEMEXPreferences and whether an EGL
     * context exists, applies field trials, and builds up to three factories sharing one decoder
     * factory. It finishes by creating GetUserMediaImpl if setActivityContext has not already done
     * so.
     */
    private void initAsync() {
        // Without a root EGL context the hardware paths cannot be used, so the else branch falls
        // back to software encoder and decoder factories.
        EglBase.Context eglBaseContext = EglUtils.getRootEglBaseContext();
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .setEnableInternalTracer(true)
                .createInitializationOptions());

        VideoEncoderFactory encoderFactory = null;
        VideoDecoderFactory decoderFactory = null;
        UT12VideoEncoderFactory utVideoEncoderFactoryForUt12 = null;

        SELBEMEXPreferences preferences = new SELBEMEXPreferences(context);
        if (eglBaseContext != null) {
            // Preference order matters: HDZ3 wins over UT12, and the default factory is used only
            // when neither is selected.
            if (preferences.isHDZ3CameraEncoder()) {
                encoderFactory = new HDZ3VideoEncoderFactory(eglBaseContext, true, preferences.getVideoWidthCamera(), preferences.getVideoHeightCamera(), preferences.getFpsCamera(), preferences.getBandwidthCamera());
                provider = (RawH264Provider) encoderFactory;
            } else if (preferences.isUT12CameraEncoder()) {
                // The camera factory gets 1 and the presentation factory gets 0 as first argument.
                // The presentation frame rate is one below the preference, so a preference of 15
                // fps gives 14.
                encoderFactory = new UT12VideoEncoderFactory(1, preferences.getVideoWidthCamera(), preferences.getVideoHeightCamera(), preferences.getFpsCamera(), preferences.getBandwidthCamera());
                utVideoEncoderFactoryForUt12 = new UT12VideoEncoderFactory(0, preferences.getVideoPresentationWidthCapture(), preferences.getVideoPresentationHeightCapture(), preferences.getFpsPresentationCapture() - 1, preferences.getBandwidthPresentation());
                provider = (RawH264Provider) encoderFactory;
                providerUT12 = (RawH264Provider) utVideoEncoderFactoryForUt12;
            }  else {
                // The two preference flags are passed straight through as the default factory's
                // constructor options.
                encoderFactory = new DefaultVideoEncoderFactory(eglBaseContext, preferences.isDisableCameraEncoder(), preferences.isEnableH264HardwareEncoder());
            }

            // The decoder factory is built once and shared by every factory created below.
            decoderFactory = new DefaultVideoDecoderFactory(eglBaseContext, preferences.isDisableH264HardwareDecoder());
        } else {
            encoderFactory = new SoftwareVideoEncoderFactory();
            decoderFactory = new SoftwareVideoDecoderFactory();
        }

        // Trials are concatenated as Name/Value/ pairs. With both preference flags on, the string
        // holds the AI-noise pass-through, frame-dropper and 48000 sample trials back to back.
        StringBuilder fieldTrials = new StringBuilder();

        fieldTrials.append("WebRTC-AINoise-PassThrough/Enabled/");

        if (preferences.isDisableFrameDropper()) {
            fieldTrials.append("WebRTC-FrameDropper/Disabled/");
        }

        if (preferences.isAudiosampleForce48000()) {
            fieldTrials.append("WebRTC-AudioSample-Force-48000/Enabled/");
        }

        // A second initialize call carries the trial string. Because the pass-through trial is
        // always appended, the string is never empty at this point.
        if (fieldTrials.toString().length() > 0) {
            PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                    .setFieldTrials(fieldTrials.toString())
                    .createInitializationOptions());
        }

        this.mFactory = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();

        // Separate factory whose encoder is a DefaultVideoEncoderFactory with both options false,
        // while decoding stays shared with mFactory. peerConnectionInitBitmapSoftwareEncoder uses
        // it.
        this.mFactoryBitmapSoftwareEncoder = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(new DefaultVideoEncoderFactory(eglBaseContext, false, false))
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();

        // Created only when the UT12 factory pair was built above; otherwise
        // utVideoEncoderFactoryForUt12 is still null.
        if (preferences.isUT12CameraEncoder())
            this.mFactoryUT12 = PeerConnectionFactory.builder()
                    .setVideoEncoderFactory(utVideoEncoderFactoryForUt12)
                    .setVideoDecoderFactory(decoderFactory)
                    .createPeerConnectionFactory();

        // Takes the same lock as setActivityContext, so whichever runs first creates the one
        // GetUserMediaImpl and the other keeps it.
        synchronized (this) {
            if (this.getUserMediaImpl == null) {
                this.getUserMediaImpl = new GetUserMediaImpl(context);
            }
        }
    }

    /**
     * Builds the cast factory from matched decoder and encoder factories. The encoder receives the
     * decoder instance itself, so this pairing has to be preserved if either side changes.
     */
    private void createCastPeerConnectionFactory(int width, int height, int fps, int bps) {

        EglBase.Context eglBaseContext = EglUtils.getRootEglBaseContext();
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(context)
                .setEnableInternalTracer(true)
                .createInitializationOptions());

        VideoDecoderFactory decoderFactory = new CastVideoDecoderFactory(eglBaseContext);
        VideoEncoderFactory encoderFactory = new CastVideoEncoderFactory(eglBaseContext, (CastVideoDecoderFactory) decoderFactory, width, height, fps, bps);

        this.mFactoryCast = PeerConnectionFactory.builder()
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Creates GetUserMediaImpl on demand with the stored context when the executor task has not
     * done so yet. The activity context passed here goes only to setActivity.
     */
    public void setActivityContext(Context context) {
        synchronized (this) {
            if (getUserMediaImpl == null) {
                getUserMediaImpl = new GetUserMediaImpl(this.context);
            }
            getUserMediaImpl.setActivity(context);
        }
    }
    
    /**
     * Passes null to detach the activity. Unlike setActivityContext, it takes no lock and creates
     * nothing.
     */
    public void clearActivityContext() {
    	getUserMediaImpl.setActivity(null);
    }

    public void initRawH264Queue() {
        playQueue = new ConcurrentLinkedQueue<>();
    }

    public void releaseRawH264Queue() {
        playQueue = null;
    }

    public ConcurrentLinkedQueue<byte[]> getQueue() {
        return playQueue;
    }
    /**
     * 写入自定义数据(H264等格式)
     */
    public void putRawH264Data(byte[] buffer) {
        // Dropping data when the queue is null lets producers call this before initRawH264Queue or
        // after releaseRawH264Queue without checks of their own.
        if (playQueue != null) {
            playQueue.add(buffer);
        }
    }

    public String[] getCameraDevices() {
        return getUserMediaImpl.getCameraDevices();
    }

    /**
     * 获取媒体源信息
     */
    public void mediaStreamTrackGetSources(VCCallback callback) {
        // The sources result is wrapped as the single element of the argument array given to the
        // callback.
        ThreadUtils.runOnExecutor(() -> {
            Object[] info = {getUserMediaImpl.mediaStreamTrackGetSources()};
            callback.invoke(info);
        });
    }

    /**
     * 初始化MediaStream
     */
    public void getUserMedia(Map constraints, VCCallback callback, VCCallback errorCallback) {
        ThreadUtils.runOnExecutor(() -> getUserMediaAsync(constraints, callback, errorCallback));
    }

    private void getUserMediaAsync(Map constraints, VCCallback callback, VCCallback errorCallback) {
        // Each new local stream gets a random UUID as its id.
        String streamId = UUID.randomUUID().toString();
        MediaStream mediaStream = mFactory.createLocalMediaStream(streamId);

        // Failure is reported as (null, message) on errorCallback, and GetUserMediaImpl is not
        // called.
        if (mediaStream == null) {
            errorCallback.invoke(/* error */ null, "Failed to create new media stream");
            return;
        }

        // The new, empty stream goes to GetUserMediaImpl, which fills it and answers through the
        // callbacks.
        getUserMediaImpl.getUserMedia(constraints, callback, errorCallback, mediaStream);
    }

    /**
     * The configuration is parsed on the caller's thread; only the connection creation is queued.
     * The id is not usable by later calls until that task has run.
     */
    public void peerConnectionInit(Map configuration, int id, PCListener pcListener) {
        PeerConnection.RTCConfiguration conf = parseRTCConfiguration(configuration);
        if (IS_SHITONG_PLATFORM) {
            conf.enableDtlsSrtp = false;
        }

        ThreadUtils.runOnExecutor(() -> peerConnectionInitAsync(mFactory, conf, id, pcListener));
    }

    public void peerConnectionInitBitmapSoftwareEncoder(Map configuration, int id, PCListener pcListener) {
        PeerConnection.RTCConfiguration conf = parseRTCConfiguration(configuration);
        if (IS_SHITONG_PLATFORM) {
            conf.enableDtlsSrtp = false;
        }

        ThreadUtils.runOnExecutor(() -> peerConnectionInitAsync(mFactoryBitmapSoftwareEncoder, conf, id, pcListener));
    }

    public void peerConnectionInitCast(boolean answer, Map configuration, int id, PCListener pcListener) {
        PeerConnection.RTCConfiguration conf = parseRTCConfiguration(configuration);
        // For cast connections DTLS-SRTP follows the answer flag alone, independent of
        // IS_SHITONG_PLATFORM.
        conf.enableDtlsSrtp = answer;

        ThreadUtils.runOnExecutor(() -> peerConnectionInitAsync(mFactoryCast, conf, id, pcListener));
    }

    public void peerConnectionInitUT12(Map configuration, int id, PCListener pcListener) {

        PeerConnection.RTCConfiguration conf = parseRTCConfiguration(configuration);
        if (IS_SHITONG_PLATFORM) {
            conf.enableDtlsSrtp = false;
        }
        ThreadUtils.runOnExecutor(() -> peerConnectionInitAsync(mFactoryUT12, conf, id, pcListener));
    }

    /**
     * The observer must exist before createPeerConnection because the factory takes it as the
     * event sink. The connection and listener are attached afterwards, and the pair is stored
     * under id.
     */
    private void peerConnectionInitAsync(PeerConnectionFactory factory, PeerConnection.RTCConfiguration configuration, int id, PCListener pcListener) {
        PeerConnectionObserver observer = new PeerConnectionObserver(id);
        PeerConnection peerConnection = factory.createPeerConnection(configuration, observer);
        observer.setPeerConnection(peerConnection);
        observer.setPCListener(pcListener);
        mPeerConnectionObservers.put(id, observer);
    }

    public void peerConnectionClose(int id) {
        ThreadUtils.runOnExecutor(() -> peerConnectionCloseAsync(id));
    }

    /**
     * The entry is removed only after a successful close. An unknown id, or an observer without a
     * connection, is just logged.
     */
    private void peerConnectionCloseAsync(int id) {
        Log.d(TAG, "peerConnectionCloseAsync关闭pc:" + id);
        PeerConnectionObserver pco = mPeerConnectionObservers.get(id);
        if (pco == null || pco.getPeerConnection() == null) {
            Log.d(TAG, "peerConnectionCloseAsync() peerConnection is null");
        } else {
            pco.close();
            mPeerConnectionObservers.remove(id);
            Log.d(TAG, "peerConnectionCloseAsync \u8c03\u7528 pco.close()");
        }
    }

    public void peerConnectionAddStream(String streamId, int id) {

        ThreadUtils.runOnExecutor(() -> peerConnectionAddStreamAsync(streamId, id));
    }

    /**
     * Only streams in localStreams can be added. A missing stream, a missing connection id, or
     * addStream returning false is logged and not reported to the caller.
     */
    private void peerConnectionAddStreamAsync(String streamId, int id) {
        MediaStream mediaStream = localStreams.get(streamId);

        if (mediaStream == null) {
            Log.d(TAG, "peerConnectionAddStream() mediaStream is null");
        } else {
            PeerConnectionObserver pco = mPeerConnectionObservers.get(id);
            if (pco == null || !pco.addStream(mediaStream)) {
                Log.e(TAG, "peerConnectionAddStream() failed");
            }
        }
    }

    public void peerConnectionCreateOffer(int id, Map mandatory, VCCallback callback) {
        ThreadUtils.runOnExecutor(() -> peerConnectionCreateOfferAsync(id, mandatory, callback));
    }

    /**
     * Reports through callback: success gives a map with "sdp" and "type", and creation failure
     * gives (false, message). The set callbacks stay empty because createOffer only reports
     * creation.
     */
    private void peerConnectionCreateOfferAsync(int id, Map mandatory, VCCallback callback) {
        PeerConnection peerConnection = getPeerConnection(id);
        if (peerConnection != null) {
            peerConnection.createOffer(new SdpObserver() {
                @Override
                public void onCreateSuccess(SessionDescription sdp) {
                    Map<String, String> map = new HashMap<>();
                    map.put("sdp", sdp.description);
                    // canonicalForm yields the lower-case type name, such as "offer", which the
                    // set methods accept back through fromCanonicalForm.
                    map.put("type", sdp.type.canonicalForm());
                    callback.invoke(map);
                }

                @Override
                public void onSetSuccess() {
                }

                @Override
                public void onCreateFailure(String s) {
                    callback.invoke(false, s);
                }

                @Override
                public void onSetFailure(String s) {
                }
            }, parseMandatory(mandatory));
        } else {
            Log.d(TAG, "peerConnectionCreateOffer() peerConnection is null");
            // A missing connection uses the same (false, message) shape as a creation failure, so
            // callers handle both alike.
            callback.invoke(false, "peerConnection is null");
        }
    }

    public void peerConnectionCreateAnswer(int id, Map mandatory, VCCallback callback) {
        ThreadUtils.runOnExecutor(() -> peerConnectionCreateAnswerAsync(id, mandatory, callback));
    }

    /**
     * Same callback shape as the offer path, with the type reported as "answer".
     */
    private void peerConnectionCreateAnswerAsync(int id, Map mandatory, VCCallback callback) {
        PeerConnection peerConnection = getPeerConnection(id);
        if (peerConnection != null) {
            peerConnection.createAnswer(new SdpObserver() {
                @Override
                public void onCreateSuccess(SessionDescription sdp) {
                    Map<String, String> map = new HashMap<>();
                    map.put("sdp", sdp.description);
                    map.put("type", sdp.type.canonicalForm());
                    callback.invoke(map);
                }

                @Override
                public void onSetSuccess() {
                }

                @Override
                public void onCreateFailure(String s) {
                    callback.invoke(false, s);
                }

                @Override
                public void onSetFailure(String s) {
                }
            }, parseMandatory(mandatory));
        } else {
            Log.d(TAG, "peerConnectionCreateAnswer() peerConnection is null");
            callback.invoke(false, "peerConnection is null");
        }
    }

    public void peerConnectionSetLocalDescription(Map sdpMap, int id, VCCallback callback) {
        ThreadUtils.runOnExecutor(() -> peerConnectionSetLocalDescriptionAsync(sdpMap, id, callback));
    }

    /**
     * sdpMap must hold "type" in canonical form and "sdp" as text. Success invokes (true), and a
     * set failure invokes (false, message).
     */
    private void peerConnectionSetLocalDescriptionAsync(Map sdpMap, int id, VCCallback callback) {
        PeerConnection peerConnection = getPeerConnection(id);
        Log.d(TAG, "peerConnectionSetLocalDescription() start");
        if (peerConnection != null) {
            // An unknown type string makes fromCanonicalForm throw here, on the executor, before
            // any callback fires.
            SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm((String) (sdpMap.get("type"))), (String) sdpMap.get("sdp"));
            peerConnection.setLocalDescription(new SdpObserver() {
                @Override
                public void onCreateSuccess(SessionDescription sdp) {
                }

                @Override
                public void onSetSuccess() {
                    callback.invoke(true);
                }

                @Override
                public void onCreateFailure(String s) {
                }

                @Override
                public void onSetFailure(String s) {
                    callback.invoke(false, s);
                }
            }, sdp);
        } else {
            Log.d(TAG, "peerConnectionSetLocalDescription() peerConnection is null");
            callback.invoke(false, "peerConnection is null");
        }
        // Logged once the call returns, which can come before the observer reports the result.
        Log.d(TAG, "peerConnectionSetLocalDescription() end");
    }

    public void peerConnectionSetRemoteDescription(Map sdpMap, int id, VCCallback callback) {
        ThreadUtils.runOnExecutor(() -> peerConnectionSetRemoteDescriptionAsync(sdpMap, id, callback));
    }

    /**
     * Mirror of the local-description path, applying the map as the remote description with the
     * same callback contract.
     */
    private void peerConnectionSetRemoteDescriptionAsync(Map sdpMap, int id, VCCallback callback) {
        PeerConnection peerConnection = getPeerConnection(id);
        Log.d(TAG, "peerConnectionSetRemoteDescription() start");
        if (peerConnection != null) {
            SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm((String) (sdpMap.get("type"))), (String) sdpMap.get("sdp"));
            peerConnection.setRemoteDescription(new SdpObserver() {
                @Override
                public void onCreateSuccess(SessionDescription sdp) {
                }

                @Override
                public void onSetSuccess() {
                    callback.invoke(true);
                }

                @Override
                public void onCreateFailure(String s) {
                }

                @Override
                public void onSetFailure(String s) {
                    callback.invoke(false, s);
                }
            }, sdp);
        } else {
            Log.d(TAG, "peerConnectionSetRemoteDescription() peerConnection is null");
            callback.invoke(false, "peerConnection is null");
        }
        Log.d(TAG, "peerConnectionSetRemoteDescription() end");
    }

    /**
     * Runs on the caller's thread, not the executor, and forwards straight to GetUserMediaImpl.
     */
    public void adaptVideoSourceOutputFormat(String trackId, int width, int height, int fps) {
        getUserMediaImpl.adaptVideoSourceOutputFormat(trackId, width, height, fps);
    }

    /**
     * Walks every sender's encodings and updates each one whose ssrc matches. Any exception, such
     * as one from setParameters, is caught and only logged.
     */
    public void setRtpSenderParameters(int id, long ssrc, int minBr, int maxBr) {
        // 在peerconnection 信息中找到流的ssrc,然后修改码率
        try {
            PeerConnection peerConnection = getPeerConnection(id);
            if (peerConnection != null) {
                List<RtpSender> senderList = peerConnection.getSenders();
                if (senderList != null) {
                    for (RtpSender sender : senderList) {
                        RtpParameters rtpParameters = sender.getParameters();
                        if (rtpParameters != null) {
                            List<RtpParameters.Encoding> encodingList = rtpParameters.encodings;
                            if (encodingList != null) {
                                for (RtpParameters.Encoding encoding : encodingList) {
                                    if (encoding.ssrc == ssrc) {
                                        // minBr is multiplied by 500 and by 1000. minBr 800 gives
                                        // 400000 and 800000 bps, which the log below shows as 400
                                        // and 800.
                                        encoding.minBitrateBps = minBr * 500;
                                        encoding.maxBitrateBps = minBr * 1000;
                                        encoding.maxFramerate = maxBr;
                                        // Parameters are written back for each matching encoding,
                                        // since getParameters only returns values.
                                        sender.setParameters(rtpParameters);
                                        Log.i(TAG, "setRtpSenderParameters pcID:" + id + " ssrc:" + ssrc + " min bitrate:" + minBr/2 + " max bitrate:" + minBr + " max framerate:" + maxBr);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "setStreamParameters Exception :" + e.toString());
        }
    }

    /**
     * Queues one release per stream id. The ConcurrentHashMap key iterator is weakly consistent,
     * so keys removed by those queued tasks do not break the loop.
     */
    public synchronized void mediaStreamReleaseAll() {
        Iterator<String> iterator = localStreams.keySet().iterator();
        try {
            while (iterator.hasNext()) {
                mediaStreamRelease(iterator.next());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void mediaStreamRelease(String id) {
        ThreadUtils.runOnExecutor(() -> mediaStreamReleaseAsync(id));
    }

    /**
     * Releases every track, removes the stream from localStreams and from each connection, and
     * disposes it last, so no connection still holds it when it is freed.
     */
    private void mediaStreamReleaseAsync(String streamId) {
        Log.i(TAG, "mediaStreamReleaseAsync()开始释放localStream：streamId:" + streamId);
        MediaStream mediaStream = null;
        try {
            if (streamId != null) {
                mediaStream = localStreams.get(streamId);
            }
            if (mediaStream == null) {
                Log.d(TAG, "mediaStreamRelease() stream is null");
            } else {
                // Tracks are copied into a new list first because the track release removes them
                // from the stream's own track lists during the loop.
                List<MediaStreamTrack> tracks = new ArrayList<MediaStreamTrack>(
                        mediaStream.audioTracks.size() + mediaStream.videoTracks.size());
                tracks.addAll(mediaStream.audioTracks);
                tracks.addAll(mediaStream.videoTracks);
                for (MediaStreamTrack track : tracks) {
                    // The synchronous variant is called because this already runs on the executor.
                    mediaStreamTrackReleaseAsync(streamId, track.id());
                }

                localStreams.remove(streamId);
                for (int i = 0, size = mPeerConnectionObservers.size(); i < size; i++) {
                    PeerConnectionObserver pco = mPeerConnectionObservers.valueAt(i);
                    pco.removeStream(mediaStream);
                }
                mediaStream.dispose();
            }
        } catch (Exception e) {
            Log.d(TAG, "MediaStreamTrack has been disposed.");
        }
    }


    /**
     * 移除MediaStream的一条轨道
     */
    public void mediaStreamTrackRelease(String streamId, String trackId) {
        ThreadUtils.runOnExecutor(() -> mediaStreamTrackReleaseAsync(streamId, trackId));
    }

    /**
     * Looks the track up in GetUserMediaImpl first, and only such tracks are stopped through
     * mediaStreamTrackStop. Otherwise it falls back to searching the stream's own tracks, without
     * stopping anything.
     */
    private void mediaStreamTrackReleaseAsync(String streamId, String trackId) {
        Log.i(TAG, "mediaStreamTrackReleaseAsync()开始释放streamId:" + streamId + "trackId:" + trackId);
        try {
            MediaStream mediaStream = localStreams.get(streamId);
            if (mediaStream == null) {
                Log.d(TAG, "mediaStreamTrackRelease() stream is null");
                return;
            }

            MediaStreamTrack track = getLocalTrack(trackId);
            if (track == null) {
                track = getLocalTrack(mediaStream, trackId);
                if (track == null) {
                    Log.d(TAG, "mediaStreamTrackRelease() No local MediaStreamTrack" + " with id " + trackId
                    );
                    return;
                }
            } else {
                mediaStreamTrackStop(trackId);
            }
            // The kind picks the removeTrack overload. A track of any other kind is disposed but
            // not removed from the stream.
            String kind = track.kind();
            if ("audio".equals(kind)) {
                mediaStream.removeTrack((AudioTrack) track);
            } else if ("video".equals(kind)) {
                mediaStream.removeTrack((VideoTrack) track);
            }
            track.dispose();
        } catch (Exception e) {
            Log.d(TAG, "MediaStreamTrack has been disposed.");
        }

    }

    /**
     * Despite calling the ...Async method, this runs entirely on the caller's thread.
     */
    public void mediaStreamTrackSetEnabled(final String id, final boolean enabled, final boolean restart) {
        mediaStreamTrackSetEnabledAsync(id, enabled, restart);
    }

    /**
     * The WebRTC enabled flag changes only when it differs and restart is false. For any known
     * track, GetUserMediaImpl is then told the new state with the restart flag, even when the flag
     * already matched.
     */
    private void mediaStreamTrackSetEnabledAsync(final String id, final boolean enabled, final boolean restart) {
        MediaStreamTrack track = getLocalTrack(id);
        if (track == null) {
            Log.d(TAG, "mediaStreamTrackSetEnabled() track is null");
            return;
        } else if (track.enabled() != enabled) {
            if (!restart)
                track.setEnabled(enabled);
        }
        getUserMediaImpl.mediaStreamTrackSetEnabled(id, enabled, restart);
    }

    public void mediaStreamTrackUpdateImage(final String id, Bitmap bitmap) {
        ThreadUtils.runOnExecutor(() -> mediaStreamTrackUpdateImageAsync(id, bitmap));
    }

    /**
     * The track must be known to GetUserMediaImpl; an unknown id is logged and the bitmap is
     * ignored.
     */
    private void mediaStreamTrackUpdateImageAsync(final String id, Bitmap bitmap) {
        MediaStreamTrack track = getLocalTrack(id);
        if (track == null) {
            Log.d(TAG, "mediaStreamTrackSetEnabled() track is null");
            return;
        }
        getUserMediaImpl.mediaStreamTrackUpdateImage(id, bitmap);
    }

    public void mediaStreamTrackUpdateBitmap(final String id, Bitmap bitmap) {
        ThreadUtils.runOnExecutor(() -> mediaStreamTrackUpdateBitmapAsync(id, bitmap));
    }

    /**
     * Same lookup guard as the image update, forwarding to the bitmap variant instead.
     */
    private void mediaStreamTrackUpdateBitmapAsync(final String id, Bitmap bitmap) {
        MediaStreamTrack track = getLocalTrack(id);
        if (track == null) {
            Log.d(TAG, "mediaStreamTrackSetEnabled() track is null");
            return;
        }
        getUserMediaImpl.mediaStreamTrackUpdateBitmap(id, bitmap);
    }


    public void peerConnectionGetStats(int id, VCCallback callback) {
        ThreadUtils.runOnExecutor(() -> peerConnectionGetStatsAsync(id, callback));
    }

    /**
     * A missing connection answers with a single null argument rather than an error.
     */
    private void peerConnectionGetStatsAsync(int id, VCCallback callback) {
        PeerConnectionObserver pco = mPeerConnectionObservers.get(id);
        if (pco == null || pco.getPeerConnection() == null) {
            callback.invoke(null);
            Log.d(TAG, "peerConnectionGetStats() peerConnection is null");
        } else {
            pco.getStats(callback);
        }
    }

    // 实时切换本地视频源(摄像头)
    public void mediaStreamTrackSwitchCamera(String id) {
        // Unknown track ids are ignored silently; otherwise GetUserMediaImpl switches to its next
        // camera.
        MediaStreamTrack track = getLocalTrack(id);
        if (track != null) {
            getUserMediaImpl.switchCamera(id);
        }
    }

    public void mediaStreamTrackSwitchCamera(String id, String deviceID) {
        MediaStreamTrack track = getLocalTrack(id);
        if (track != null) {
            getUserMediaImpl.switchCamera(id, deviceID);
        }
    }

    /**
     * Here id is a local stream id, not a track id. The switch goes to the stream's first video
     * track, and streams without video are skipped.
     */
    public void mediaStreamTrackSwitchCapture(String id, boolean isCapture) {
        // 本地流
        if (localStreams.get(id) != null) {
            if (localStreams.get(id).videoTracks.size() > 0) {
                getUserMediaImpl.switchCapture(localStreams.get(id).videoTracks.get(0).id(), isCapture);
            }
        }
    }

    /**
     * Runs on the caller's thread. mediaStreamTrackReleaseAsync also calls it for tracks held by
     * GetUserMediaImpl.
     */
    public void mediaStreamTrackStop(String id) {
        getUserMediaImpl.mediaStreamTrackStop(id);
    }

    //工具方法
    private MediaConstraints parseMandatory(Map<String, String> map) {
        MediaConstraints m = new MediaConstraints();
        parseConstraints(map, m.mandatory);
        return m;
    }

    /**
     * Returns null for unknown ids and for observers without a connection, which every caller
     * checks.
     */
    PeerConnection getPeerConnection(int id) {
        PeerConnectionObserver pco = mPeerConnectionObservers.get(id);
        return pco == null ? null : pco.getPeerConnection();
    }

    /**
     * Copies entries in the map's iteration order and appends them, so pairs already in the list
     * are kept.
     */
    private void parseConstraints(Map<String, String> map, List<MediaConstraints.KeyValuePair> constraints) {
        for (Map.Entry<String, String> stringEntry : map.entrySet()) {
            constraints.add(new MediaConstraints.KeyValuePair(stringEntry.getKey(), stringEntry.getValue()));
        }
    }

    /**
     * Local streams take precedence. Otherwise each observer's remoteStreams is searched in
     * SparseArray index order and the first match is returned.
     */
    public MediaStream getStreamForReactTag(String streamId) {
        MediaStream stream = localStreams.get(streamId);
        if (stream == null) {
            for (int i = 0, size = mPeerConnectionObservers.size();
                 i < size; i++) {
                PeerConnectionObserver pco = mPeerConnectionObservers.valueAt(i);
                stream = pco.remoteStreams.get(streamId);
                if (stream != null) {
                    break;
                }
            }
        }
        return stream;
    }

    MediaStreamTrack getLocalTrack(String id) {
        return getUserMediaImpl.getTrack(id);
    }

    /**
     * Searches audio tracks before video tracks and returns null when neither holds trackId.
     */
    private static MediaStreamTrack getLocalTrack(MediaStream mediaStream, String trackId) {
        MediaStreamTrack track = null;
        for (AudioTrack t : mediaStream.audioTracks) {
            if (t.id().equals(trackId)) {
                return t;
            }
        }
        for (VideoTrack t : mediaStream.videoTracks) {
            if (t.id().equals(trackId)) {
                return t;
            }
        }
        return track;
    }

    //getUserMedia相关参数处理
    MediaConstraints parseMediaConstraints(Map constraints) {
        MediaConstraints pcConstraints = new MediaConstraints();
        if (constraints.get("mandatory") != null && constraints.get("mandatory") instanceof Map) {
            parseConstraints((Map<String, String>) constraints.get("mandatory"),
                    pcConstraints.mandatory);
        } else {
            Log.d(TAG, "mandatory constraints are not a map");
        }

        if (constraints.get("optional") != null && constraints.get("optional") instanceof ArrayList) {
            ArrayList<?> o = (ArrayList<?>) constraints.get("optional");
            for (int i = 0, size = o.size(); i < size; i++) {
                if (o.get(i) instanceof Map) {
                    parseConstraints((Map<String, String>) o.get(i),
                            pcConstraints.optional);
                }
            }
        } else {
            Log.d(TAG, "optional constraints are not an array");
        }
        return pcConstraints;
    }

    /**
     * Jitter-buffer values start from preferences and can be overridden by the map further down. A
     * null map returns after that, with only preference values and no ICE servers.
     */
    private PeerConnection.RTCConfiguration parseRTCConfiguration(Map map) {
        ArrayList iceServers = null;

        if (map != null) {
            // iceServers must be an ArrayList; any other value type fails this cast.
            iceServers = (ArrayList) map.get("iceServers");

        }

        SELBEMEXPreferences preferences = new SELBEMEXPreferences(context);
        List<PeerConnection.IceServer> servers = createIceServers(iceServers);
        PeerConnection.RTCConfiguration conf = new PeerConnection.RTCConfiguration(servers);

        //下面2个参数从配置参数获取
        conf.audioJitterBufferMaxPackets = preferences.getAudioJitterBufferMaxPackets();
        conf.audioJitterBufferFastAccelerate = preferences.isAudioJitterBufferFastAccelerate();

        if (map == null) {
            return conf;
        }

        // iceTransportsType
        if (map.get("iceTransportPolicy") != null) {
            String param = (String) map.get("iceTransportPolicy");
            if (param != null) {
                switch (param) {
                    case "all":
                        conf.iceTransportsType = PeerConnection.IceTransportsType.ALL;
                        break;
                    case "relay":
                        conf.iceTransportsType = PeerConnection.IceTransportsType.RELAY;
                        break;
                    case "nohost":
                        conf.iceTransportsType = PeerConnection.IceTransportsType.NOHOST;
                        break;
                    case "none":
                        conf.iceTransportsType = PeerConnection.IceTransportsType.NONE;
                        break;
                    default:
                        break;
                }
            }
        }

        // bundlePolicy
        if (map.get("bundlePolicy") != null) {
            String param = (String) map.get("bundlePolicy");
            if (param != null) {
                switch (param) {
                    case "balanced":
                        conf.bundlePolicy = PeerConnection.BundlePolicy.BALANCED;
                        break;
                    case "max-compat":
                        conf.bundlePolicy = PeerConnection.BundlePolicy.MAXCOMPAT;
                        break;
                    case "max-bundle":
                        conf.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
                        break;
                    default:
                        break;
                }
            }
        }

        // 无论传入何值，bundlePolicy 始终为 BALANCED
        conf.bundlePolicy = PeerConnection.BundlePolicy.BALANCED;

        // rtcpMuxPolicy
        if (map.get("rtcpMuxPolicy") != null) {
            String param = (String) map.get("rtcpMuxPolicy");
            if (param != null) {
                switch (param) {
                    case "negotiate":
                        conf.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.NEGOTIATE;
                        break;
                    case "require":
                        conf.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
                        break;
                    default:
                        break;
                }
            }
        }

        // iceCandidatePoolSize
        if (map.get("iceCandidatePoolSize") != null) {
            // Values of zero or below are ignored, keeping the default pool size.
            int param = (Integer) map.get("iceCandidatePoolSize");
            if (param > 0) {
                conf.iceCandidatePoolSize = param;
            }
        }

        // tcpCandidatePolicy
        if (map.get("tcpCandidatePolicy") != null) {
            String param = (String) map.get("tcpCandidatePolicy");
            if (param != null) {
                switch (param) {
                    case "enabled":
                        conf.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.ENABLED;
                        break;
                    case "disabled":
                        conf.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
                        break;
                    default:
                        break;
                }
            }
        }

        // disableH264HWDecoder
        if (map.get("disableH264HWDecoder") != null) {
            // "enabled" calls the static initializeFieldTrials, which applies process-wide rather
            // than only to this configuration. Other values do nothing.
            String param = (String) map.get("disableH264HWDecoder");
            if (param != null) {
                switch (param) {
                    case "enabled":
                        PeerConnectionFactory.initializeFieldTrials("WebRTC-disableH264HWDecoder/Enabled/");
                    default:
                        break;
                }
            }
        }

        // candidateNetworkPolicy
        if (map.get("candidateNetworkPolicy") != null) {
            String param = (String) map.get("candidateNetworkPolicy");
            if (param != null) {
                switch (param) {
                    case "all":
                        conf.candidateNetworkPolicy = PeerConnection.CandidateNetworkPolicy.ALL;
                        break;
                    case "low_cost":
                        conf.candidateNetworkPolicy = PeerConnection.CandidateNetworkPolicy.LOW_COST;
                        break;
                    default:
                        break;
                }
            }
        }

        // keyType
        if (map.get("keyType") != null) {
            String param = (String) map.get("keyType");
            if (param != null) {
                switch (param) {
                    case "RSA":
                        conf.keyType = PeerConnection.KeyType.RSA;
                        break;
                    case "ECDSA":
                        conf.keyType = PeerConnection.KeyType.ECDSA;
                        break;
                    default:
                        break;
                }
            }
        }
        // continualGatheringPolicy
        if (map.get("continualGatheringPolicy") != null) {
            String param = (String) map.get("continualGatheringPolicy");
            if (param != null) {
                switch (param) {
                    case "gather_once":
                        conf.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_ONCE;
                        break;
                    case "gather_continually":
                        conf.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
                        break;
                    default:
                        break;
                }
            }
        }

        // audioJitterBufferMaxPackets
        if (map.get("audioJitterBufferMaxPackets") != null) {
            // Overrides the preference value only when positive, so 0 keeps the value set above.
            int param = (Integer) map.get("audioJitterBufferMaxPackets");
            if (param > 0) {
                conf.audioJitterBufferMaxPackets = param;
            }
        }

        // iceConnectionReceivingTimeout
        if (map.get("iceConnectionReceivingTimeout") != null) {
            // Copied without a range check, so a negative or zero value is passed on as given.
            int param = (Integer) map.get("iceConnectionReceivingTimeout");
            conf.iceConnectionReceivingTimeout = param;
        }

        // pingInterval
        if (map.get("iceBackupCandidatePairPingInterval") != null) {
            int param = (Integer) map.get("iceBackupCandidatePairPingInterval");
            conf.iceBackupCandidatePairPingInterval = param;
        }

        // audioJitterBufferFastAccelerate
        if (map.get("audioJitterBufferFastAccelerate") != null) {
            // Unboxing the Boolean means the map value has to be a Boolean; a string such as
            // "true" fails the cast.
            Boolean param = (Boolean) map.get("audioJitterBufferFastAccelerate");
            conf.audioJitterBufferFastAccelerate = param;
        }

        // pruneTurnPorts
        if (map.get("pruneTurnPorts") != null) {
            Boolean param = (Boolean) map.get("pruneTurnPorts");
            conf.pruneTurnPorts = param;
        }

        // presumeWritableWhenFullyRelayed
        if (map.get("presumeWritableWhenFullyRelayed") != null) {
            Boolean param = (Boolean) map.get("presumeWritableWhenFullyRelayed");
            conf.presumeWritableWhenFullyRelayed = param;
        }

        return conf;
    }

    /**
     * Each element's toString is used as a single server URL, with no username or credential. For
     * example, ["stun:host:3478"] yields one IceServer, and a null list yields an empty one.
     */
    private List<PeerConnection.IceServer> createIceServers(ArrayList iceServersArray) {
        int size = (iceServersArray != null) ? iceServersArray.size() : 0;
        List<PeerConnection.IceServer> iceServers = new ArrayList<>(size);
        if (iceServersArray != null) {
            for (int i = 0; i < iceServersArray.size(); i++) {
                String url = iceServersArray.get(i).toString();
                iceServers.add(new PeerConnection.IceServer(url));
            }
        }
        return iceServers;
    }

}
