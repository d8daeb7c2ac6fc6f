// Stand-in for the WebRTC Android library (not rebuilt): a peer connection that keeps
// its signalling state and calls its observers on the factory's signalling thread, with no media
// and no network. Offers and answers are written from the added tracks (Plan B: one audio and one
// video section, an ssrc group per video sender) and the encoder factory's codecs; the local
// description's ssrc lines set the senders' encoding ssrcs; the remote description's msid lines
// make the remote streams and tracks (onAddStream / onAddTrack / onRemoveStream). ICE gathers no
// candidates: the first local description goes GATHERING then COMPLETE, and the ICE connection
// stays NEW.
package org.webrtc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PeerConnection {
    public enum IceGatheringState { NEW, GATHERING, COMPLETE }

    public enum IceConnectionState { NEW, CHECKING, CONNECTED, COMPLETED, FAILED, DISCONNECTED, CLOSED }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_LOCAL_PRANSWER, HAVE_REMOTE_OFFER, HAVE_REMOTE_PRANSWER, CLOSED }

    public enum IceTransportsType { NONE, RELAY, NOHOST, ALL }

    public enum BundlePolicy { BALANCED, MAXBUNDLE, MAXCOMPAT }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum CandidateNetworkPolicy { ALL, LOW_COST }

    public enum KeyType { RSA, ECDSA }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public static class IceServer {
        public final String uri;

        public IceServer(String uri) {
            this.uri = uri;
        }
    }

    public static class RTCConfiguration {
        public final List<IceServer> iceServers;
        public IceTransportsType iceTransportsType = IceTransportsType.ALL;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public CandidateNetworkPolicy candidateNetworkPolicy = CandidateNetworkPolicy.ALL;
        public KeyType keyType = KeyType.ECDSA;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public int audioJitterBufferMaxPackets = 50;
        public boolean audioJitterBufferFastAccelerate;
        public int iceConnectionReceivingTimeout = -1;
        public int iceBackupCandidatePairPingInterval = -1;
        public int iceCandidatePoolSize;
        public boolean pruneTurnPorts;
        public boolean presumeWritableWhenFullyRelayed;
        public Boolean enableDtlsSrtp;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    public interface Observer {
        void onSignalingChange(SignalingState newState);

        void onIceConnectionChange(IceConnectionState newState);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState newState);

        void onIceCandidate(IceCandidate candidate);

        void onIceCandidatesRemoved(IceCandidate[] candidates);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();

        void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams);

        /** The vendor build's key frame request from the far end; the stand-in gets none. */
        void onKeyFrameRequsting(String reason);
    }

    private static final Pattern SSRC_MSID = Pattern.compile("a=ssrc:(\\d+) msid:(\\S+) (\\S+)");
    private static final Pattern MSID = Pattern.compile("a=msid:(\\S+) (\\S+)");
    private static final Pattern RTPMAP = Pattern.compile("a=rtpmap:(\\d+) ([\\w-]+)/");
    private static final Pattern APT = Pattern.compile("a=fmtp:(\\d+) apt=(\\d+)");

    private final Random random = new Random();
    private final Observer observer;
    private final Executor signaling;
    private final VideoEncoderFactory encoderFactory;
    private final List<RtpSender> senders = new ArrayList<>();
    private final List<DataChannel> dataChannels = new ArrayList<>();
    private final Map<String, MediaStream> remoteStreams = new LinkedHashMap<>();
    private final String iceUfrag = token(4);
    private final String icePwd = token(24);
    private final long sessionId = random.nextLong() & Long.MAX_VALUE;
    private int sessionVersion = 1;
    private SessionDescription remoteDescription;
    private SignalingState signalingState = SignalingState.STABLE;
    private IceGatheringState gatheringState = IceGatheringState.NEW;

    PeerConnection(Observer observer, Executor signaling, VideoEncoderFactory encoderFactory) {
        this.observer = observer;
        this.signaling = signaling;
        this.encoderFactory = encoderFactory;
    }

    public synchronized RtpSender addTrack(MediaStreamTrack track, List<String> streamIds) {
        checkOpen();
        // A track that already has a sender just gets a second sender here, whereas WebRTC refuses
        // it and its addTrack then throws IllegalStateException.
        RtpSender sender = new RtpSender(track, new ArrayList<>(streamIds), ssrc(), ssrc());
        senders.add(sender);
        signaling.execute(observer::onRenegotiationNeeded);
        return sender;
    }

    public synchronized void removeStream(MediaStream stream) {
        List<MediaStreamTrack> tracks = new ArrayList<>(stream.audioTracks);
        tracks.addAll(stream.videoTracks);
        for (int i = senders.size() - 1; i >= 0; i--) {
            if (tracks.contains(senders.get(i).track)) {
                senders.remove(i);
            }
        }
        signaling.execute(observer::onRenegotiationNeeded);
    }

    public synchronized List<RtpSender> getSenders() {
        return new ArrayList<>(senders);
    }

    public synchronized DataChannel createDataChannel(String label, DataChannel.Init init) {
        checkOpen();
        // The init argument is ignored, so ordering, retransmit limits, protocol and id have no
        // effect here, unlike WebRTC, which applies them to the new channel.
        DataChannel channel = new DataChannel(label);
        dataChannels.add(channel);
        return channel;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signaling.execute(() -> {
            String sdp;
            synchronized (this) {
                sdp = signalingState == SignalingState.CLOSED ? null : write(null, constraints);
            }
            if (sdp == null) {
                sdpObserver.onCreateFailure("PeerConnection is closed.");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, sdp));
            }
        });
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        signaling.execute(() -> {
            String sdp;
            synchronized (this) {
                sdp = signalingState == SignalingState.HAVE_REMOTE_OFFER ? write(remoteDescription.description, constraints) : null;
            }
            if (sdp == null) {
                sdpObserver.onCreateFailure("CreateAnswer called without a remote offer.");
            } else {
                sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, sdp));
            }
        });
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signaling.execute(() -> {
            SignalingState next = next(true, sdp.type);
            if (next == null) {
                sdpObserver.onSetFailure("Called in wrong state: " + signalingState);
                return;
            }
            synchronized (this) {
                List<String> seen = new ArrayList<>();
                Matcher m = SSRC_MSID.matcher(sdp.description);
                while (m.find()) {
                    for (RtpSender sender : senders) {
                        if (sender.track.id().equals(m.group(3)) && !seen.contains(m.group(3))) {
                            sender.getParameters().encodings.get(0).ssrc = Long.parseLong(m.group(1));
                            seen.add(m.group(3));
                        }
                    }
                }
            }
            changeSignaling(next);
            sdpObserver.onSetSuccess();
            if (gatheringState == IceGatheringState.NEW) {
                gatheringState = IceGatheringState.GATHERING;
                observer.onIceGatheringChange(gatheringState);
                gatheringState = IceGatheringState.COMPLETE;
                observer.onIceGatheringChange(gatheringState);
            }
        });
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        signaling.execute(() -> {
            SignalingState next = next(false, sdp.type);
            if (next == null) {
                sdpObserver.onSetFailure("Called in wrong state: " + signalingState);
                return;
            }
            // The description is stored and scanned with regular expressions but never parsed, so
            // malformed SDP is accepted here, whereas WebRTC rejects a description it can't parse
            // through onSetFailure.
            remoteDescription = sdp;
            updateRemoteStreams(sdp.description);
            changeSignaling(next);
            sdpObserver.onSetSuccess();
        });
    }

    public void getStats(RTCStatsCollectorCallback callback) {
        signaling.execute(() -> {
            long now = System.currentTimeMillis() * 1000;
            Map<String, Object> members = new HashMap<>();
            int closed = 0;
            synchronized (this) {
                for (DataChannel channel : dataChannels) {
                    closed += channel.closed ? 1 : 0;
                }
            }
            // Always zero in this stub, whereas WebRTC counts the channels that reached the open
            // state.
            members.put("dataChannelsOpened", 0L);
            members.put("dataChannelsClosed", (long) closed);
            callback.onStatsDelivered(new RTCStatsReport(now,
                    Collections.singletonMap("RTCPeerConnection", new RTCStats(now, members))));
        });
    }

    public void close() {
        synchronized (this) {
            if (signalingState == SignalingState.CLOSED) {
                return;
            }
            for (DataChannel channel : dataChannels) {
                channel.close();
            }
        }
        // This runs on the caller's thread rather than the signalling thread, and only the
        // signalling change is reported; WebRTC runs close on its signalling thread and also
        // reports the ICE connection state CLOSED to the observer.
        changeSignaling(SignalingState.CLOSED);
    }

    public void dispose() {
        close();
        synchronized (this) {
            // Senders are dropped here without their dispose being called, whereas WebRTC's
            // dispose disposes each sender it handed out.
            senders.clear();
            dataChannels.clear();
            for (MediaStream stream : remoteStreams.values()) {
                stream.dispose();
            }
            remoteStreams.clear();
        }
    }

    private synchronized void checkOpen() {
        if (signalingState == SignalingState.CLOSED) {
            throw new IllegalStateException("PeerConnection is closed.");
        }
    }

    /** The state after setting a description, or null when it can't be set now (JSEP). */
    private synchronized SignalingState next(boolean local, SessionDescription.Type type) {
        SignalingState s = signalingState;
        if (type == SessionDescription.Type.OFFER) {
            SignalingState offered = local ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.HAVE_REMOTE_OFFER;
            return s == SignalingState.STABLE || s == offered ? offered : null;
        }
        SignalingState offered = local ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.HAVE_LOCAL_OFFER;
        SignalingState pranswered = local ? SignalingState.HAVE_LOCAL_PRANSWER : SignalingState.HAVE_REMOTE_PRANSWER;
        if (s != offered && s != pranswered) {
            return null;
        }
        return type == SessionDescription.Type.ANSWER ? SignalingState.STABLE : pranswered;
    }

    private void changeSignaling(SignalingState state) {
        synchronized (this) {
            if (signalingState == state) {
                return;
            }
            signalingState = state;
        }
        observer.onSignalingChange(state);
    }

    /** Streams named by the description's msid lines; a sending section without one is "default". */
    private void updateRemoteStreams(String sdp) {
        Map<String, List<String[]>> found = new LinkedHashMap<>();
        for (String section : sdp.split("\r?\nm=")) {
            if (!section.startsWith("audio") && !section.startsWith("video")) {
                continue;
            }
            String kind = section.substring(0, 5);
            int before = count(found);
            for (Pattern p : new Pattern[]{SSRC_MSID, MSID}) {
                Matcher m = p.matcher(section);
                while (m.find()) {
                    add(found, m.group(p == MSID ? 1 : 2), kind, m.group(p == MSID ? 2 : 3));
                }
            }
            if (count(found) == before && !section.contains("a=recvonly") && !section.contains("a=inactive")) {
                add(found, "default", kind, "default" + kind.charAt(0) + "0");
            }
        }
        List<MediaStream> removed = new ArrayList<>();
        synchronized (this) {
            for (String id : new ArrayList<>(remoteStreams.keySet())) {
                if (!found.containsKey(id)) {
                    removed.add(remoteStreams.remove(id));
                }
            }
        }
        for (MediaStream stream : removed) {
            observer.onRemoveStream(stream);
        }
        for (Map.Entry<String, List<String[]>> e : found.entrySet()) {
            MediaStream stream;
            boolean added;
            synchronized (this) {
                stream = remoteStreams.get(e.getKey());
                added = stream == null;
                if (added) {
                    stream = new MediaStream(e.getKey());
                    remoteStreams.put(e.getKey(), stream);
                }
            }
            List<MediaStreamTrack> newTracks = new ArrayList<>();
            for (String[] t : e.getValue()) {
                if (!hasTrack(stream, t[1])) {
                    if ("audio".equals(t[0])) {
                        AudioTrack track = new AudioTrack(t[1]);
                        stream.addTrack(track);
                        newTracks.add(track);
                    } else {
                        VideoTrack track = new VideoTrack(t[1]);
                        stream.addTrack(track);
                        newTracks.add(track);
                    }
                }
            }
            if (added) {
                observer.onAddStream(stream);
            }
            for (MediaStreamTrack track : newTracks) {
                observer.onAddTrack(new RtpReceiver(track), new MediaStream[]{stream});
            }
        }
    }

    private static void add(Map<String, List<String[]>> found, String stream, String kind, String track) {
        List<String[]> tracks = found.get(stream);
        if (tracks == null) {
            tracks = new ArrayList<>();
            found.put(stream, tracks);
        }
        for (String[] t : tracks) {
            if (t[1].equals(track)) {
                return;
            }
        }
        tracks.add(new String[]{kind, track});
    }

    private static int count(Map<String, List<String[]>> found) {
        int n = 0;
        for (List<String[]> tracks : found.values()) {
            n += tracks.size();
        }
        return n;
    }

    private static boolean hasTrack(MediaStream stream, String id) {
        for (MediaStreamTrack t : stream.audioTracks) {
            if (t.id().equals(id)) {
                return true;
            }
        }
        for (MediaStreamTrack t : stream.videoTracks) {
            if (t.id().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Writes an offer (remote == null) or an answer to the remote offer. */
    private String write(String remote, MediaConstraints constraints) {
        List<String> kinds = new ArrayList<>();
        List<String> remoteSections = new ArrayList<>();
        if (remote != null) {
            for (String section : remote.split("\r?\nm=")) {
                if (section.startsWith("audio") || section.startsWith("video")) {
                    kinds.add(section.substring(0, 5));
                    remoteSections.add(section);
                }
            }
        } else {
            for (String kind : new String[]{"audio", "video"}) {
                String receive = "OfferToReceive" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1);
                if (!sendersOf(kind).isEmpty() || constraints.isTrue(receive)) {
                    kinds.add(kind);
                }
            }
        }
        List<String> streamIds = new ArrayList<>();
        for (RtpSender sender : senders) {
            String id = sender.streamIds.isEmpty() ? "-" : sender.streamIds.get(0);
            if (!streamIds.contains(id)) {
                streamIds.add(id);
            }
        }
        StringBuilder sdp = new StringBuilder();
        line(sdp, "v=0");
        line(sdp, "o=- " + sessionId + " " + (sessionVersion++) + " IN IP4 127.0.0.1");
        line(sdp, "s=-");
        line(sdp, "t=0 0");
        line(sdp, "a=group:BUNDLE " + String.join(" ", kinds));
        line(sdp, "a=msid-semantic: WMS " + String.join(" ", streamIds));
        for (int i = 0; i < kinds.size(); i++) {
            String kind = kinds.get(i);
            List<RtpSender> send = sendersOf(kind);
            boolean receive;
            List<String> codecs;
            if (remote != null) {
                String r = remoteSections.get(i);
                receive = !r.contains("a=recvonly") && !r.contains("a=inactive");
                codecs = acceptedCodecs(kind, r);
            } else {
                receive = constraints.isTrue("OfferToReceive" + Character.toUpperCase(kind.charAt(0)) + kind.substring(1));
                codecs = offeredCodecs(kind);
            }
            List<String> payloads = new ArrayList<>();
            for (String c : codecs) {
                Matcher m = RTPMAP.matcher(c);
                if (m.lookingAt()) {
                    payloads.add(m.group(1));
                }
            }
            // No a=fingerprint, a=extmap or candidate lines are written, while WebRTC by default
            // puts a DTLS fingerprint in each media section of its offers and answers.
            line(sdp, "m=" + kind + " 9 UDP/TLS/RTP/SAVPF " + String.join(" ", payloads));
            line(sdp, "c=IN IP4 0.0.0.0");
            line(sdp, "a=rtcp:9 IN IP4 0.0.0.0");
            line(sdp, "a=ice-ufrag:" + iceUfrag);
            line(sdp, "a=ice-pwd:" + icePwd);
            line(sdp, "a=ice-options:trickle");
            line(sdp, "a=setup:" + (remote == null ? "actpass" : "active"));
            line(sdp, "a=mid:" + kind);
            line(sdp, "a=" + (send.isEmpty() ? (receive ? "recvonly" : "inactive") : (receive ? "sendrecv" : "sendonly")));
            line(sdp, "a=rtcp-mux");
            for (String c : codecs) {
                line(sdp, c);
            }
            for (RtpSender sender : send) {
                String stream = sender.streamIds.isEmpty() ? "-" : sender.streamIds.get(0);
                long ssrc = sender.getParameters().encodings.get(0).ssrc;
                if ("video".equals(kind)) {
                    line(sdp, "a=ssrc-group:FID " + ssrc + " " + sender.rtxSsrc);
                }
                for (long s : "video".equals(kind) ? new long[]{ssrc, sender.rtxSsrc} : new long[]{ssrc}) {
                    line(sdp, "a=ssrc:" + s + " cname:" + iceUfrag + sessionId);
                    line(sdp, "a=ssrc:" + s + " msid:" + stream + " " + sender.track.id());
                    line(sdp, "a=ssrc:" + s + " mslabel:" + stream);
                    line(sdp, "a=ssrc:" + s + " label:" + sender.track.id());
                }
            }
        }
        return sdp.toString();
    }

    /** rtpmap/fmtp lines: opus, PCMU and PCMA; or the encoder factory's codecs, each with rtx. */
    private List<String> offeredCodecs(String kind) {
        List<String> lines = new ArrayList<>();
        if ("audio".equals(kind)) {
            lines.add("a=rtpmap:111 opus/48000/2");
            lines.add("a=fmtp:111 minptime=10;useinbandfec=1");
            lines.add("a=rtpmap:0 PCMU/8000");
            lines.add("a=rtpmap:8 PCMA/8000");
            return lines;
        }
        int pt = 96;
        VideoCodecInfo[] infos = encoderFactory == null ? null : encoderFactory.getSupportedCodecs();
        for (VideoCodecInfo info : infos == null ? new VideoCodecInfo[0] : infos) {
            lines.add("a=rtpmap:" + pt + " " + info.name + "/90000");
            for (String fb : new String[]{"goog-remb", "transport-cc", "ccm fir", "nack", "nack pli"}) {
                lines.add("a=rtcp-fb:" + pt + " " + fb);
            }
            if (info.params != null && !info.params.isEmpty()) {
                List<String> params = new ArrayList<>();
                for (Map.Entry<String, String> p : info.params.entrySet()) {
                    params.add(p.getKey() + "=" + p.getValue());
                }
                lines.add("a=fmtp:" + pt + " " + String.join(";", params));
            }
            lines.add("a=rtpmap:" + (pt + 1) + " rtx/90000");
            lines.add("a=fmtp:" + (pt + 1) + " apt=" + pt);
            pt += 2;
        }
        return lines;
    }

    /** The remote section's rtpmap/rtcp-fb/fmtp lines of the codecs this side offers too, and their rtx. */
    private List<String> acceptedCodecs(String kind, String section) {
        List<String> names = new ArrayList<>();
        for (String c : offeredCodecs(kind)) {
            Matcher m = RTPMAP.matcher(c);
            if (m.lookingAt()) {
                names.add(m.group(2).toLowerCase());
            }
        }
        List<String> accepted = new ArrayList<>();
        Matcher m = RTPMAP.matcher(section);
        while (m.find()) {
            if (names.contains(m.group(2).toLowerCase()) && !"rtx".equalsIgnoreCase(m.group(2))) {
                accepted.add(m.group(1));
            }
        }
        Matcher apt = APT.matcher(section);
        while (apt.find()) {
            if (accepted.contains(apt.group(2)) && names.contains("rtx")) {
                accepted.add(apt.group(1));
            }
        }
        List<String> lines = new ArrayList<>();
        for (String l : section.split("\r?\n")) {
            for (String pt : accepted) {
                if (l.startsWith("a=rtpmap:" + pt + " ") || l.startsWith("a=rtcp-fb:" + pt + " ") || l.startsWith("a=fmtp:" + pt + " ")) {
                    lines.add(l);
                }
            }
        }
        return lines;
    }

    private List<RtpSender> sendersOf(String kind) {
        List<RtpSender> list = new ArrayList<>();
        for (RtpSender sender : senders) {
            if (sender.track.kind().equals(kind)) {
                list.add(sender);
            }
        }
        return list;
    }

    private long ssrc() {
        return (random.nextInt() & 0x7fffffffL) + 1;
    }

    private String token(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789+/";
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < length; i++) {
            s.append(chars.charAt(random.nextInt(chars.length())));
        }
        return s.toString();
    }

    private static void line(StringBuilder sdp, String line) {
        sdp.append(line).append("\r\n");
    }
}
