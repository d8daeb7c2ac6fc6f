/*
 * Tracks the state of one WebRTC peer connection: the local streams it sends, the remote streams
 * it receives (each under a random tag), remote tracks keyed by track id, and data channels keyed
 * by channel id. The owner must call setPeerConnection before addStream, createDataChannel,
 * getStats or close, and setPCListener before ICE gathering or stream events arrive. Only three
 * callbacks reach the listener: ICE gathering changes, added streams and removed streams. close
 * tears everything down in a fixed order and empties the maps so no stale entries remain.
 */
package com.selbemex.webrtc;

import android.util.Base64;
import android.util.Log;
import android.util.SparseArray;

import com.selbemex.callbacks.VCCallback;
import com.selbemex.listeners.PCListener;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;
import org.webrtc.VideoTrack;

/**
 * Peer connection events observer.
 */
class PeerConnectionObserver implements PeerConnection.Observer {
    private static final String TAG = "RTCManager";
    private final int id;
    private PCListener listener;

    /**
     * Channels created with an explicit id, keyed by that id; dataChannelSend and dataChannelClose
     * look them up here.
     */
    private final SparseArray<DataChannel> dataChannels = new SparseArray<>();

    /**
     * Streams accepted by addStream; close removes each of them.
     */
    final List<MediaStream> localStreams;
    /**
     * Remote streams keyed by the random tag made in onAddStream; the listener receives this tag,
     * and onRemoveStream finds it again by searching the values.
     */
    final Map<String, MediaStream> remoteStreams;
    /**
     * Remote tracks keyed by track id; onRemoveStream drops its stream's tracks, and close
     * detaches the video adapter of each video track before clearing.
     */
    final Map<String, MediaStreamTrack> remoteTracks;

    private PeerConnection peerConnection;

    /**
     * Per-connection video adapters, built with this observer's id; tracks are detached from them
     * on stream removal and on close.
     */
    private final VideoTrackAdapter videoTrackAdapters;

    PeerConnectionObserver(int id) {
        this.id = id;
        localStreams = new ArrayList<>();
        remoteStreams = new HashMap<>();
        remoteTracks = new HashMap<>();
        videoTrackAdapters = new VideoTrackAdapter(id);
    }

    void setPCListener(PCListener listener) {
        this.listener = listener;
    }

    /**
     * Adds each video track, then each audio track, as a separate addTrack call whose only stream
     * id is the stream's own id, so the remote side can regroup them; a stream with one video and
     * one audio track makes two calls. With no peer connection yet, nothing is recorded and false
     * is returned.
     */
    boolean addStream(MediaStream stream) {
        if (peerConnection != null) {
            for (MediaStreamTrack track : stream.videoTracks) {
                List<String> strings = new ArrayList<>();
                strings.add(stream.getId());
                peerConnection.addTrack(track, strings);
            }
            for (MediaStreamTrack track : stream.audioTracks) {
                List<String> strings = new ArrayList<>();
                strings.add(stream.getId());
                peerConnection.addTrack(track, strings);
            }

            localStreams.add(stream);
            return true;
        }
        return false;
    }

    /**
     * Returns whether the stream was in the local list; the peer connection is only touched if one
     * is set, so this also works before setPeerConnection.
     */
    boolean removeStream(MediaStream stream) {
        if (peerConnection != null) {
            peerConnection.removeStream(stream);
        }
        return localStreams.remove(stream);
    }

    PeerConnection getPeerConnection() {
        return peerConnection;
    }

    void setPeerConnection(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
    }

    /**
     * Needs a peer connection, since it is dereferenced at once; the connection is closed first,
     * then local streams and remote video adapters are released, and only then is it disposed.
     */
    void close() {
        peerConnection.close();
        // Iterates a copy because removeStream deletes from localStreams, which would otherwise
        // fail mid-loop with a ConcurrentModificationException.
        for (MediaStream stream : new ArrayList<>(localStreams)) {
            removeStream(stream);
        }
        for (MediaStreamTrack track : remoteTracks.values()) {
            if (track.kind().equals("video")) {
                VideoTrack videoTrack = (VideoTrack) track;
                videoTrackAdapters.removeAdapter(videoTrack);
            }
        }
        // A failing dispose is only printed, so the maps below are still cleared.
        try {
            peerConnection.dispose();
        } catch (Exception e) {
            e.printStackTrace();
        }

        remoteStreams.clear();
        remoteTracks.clear();
        dataChannels.clear();
    }

    /**
     * Option values are cast directly, so an "id" that is not an Integer or an "ordered" that is
     * not a Boolean throws ClassCastException; "maxRetransmitTime" feeds maxRetransmitTimeMs and
     * "protocol" is taken via toString.
     */
    void createDataChannel(String label, Map options) {
        DataChannel.Init init = new DataChannel.Init();
        if (options != null) {
            if (options.get("id") != null) {
                init.id = (Integer) options.get("id");
            }
            if (options.get("ordered") != null) {
                init.ordered = (Boolean) options.get("ordered");
            }
            if (options.get("maxRetransmitTime") != null) {
                init.maxRetransmitTimeMs = (Integer) options.get("maxRetransmitTime");
            }
            if (options.get("maxRetransmits") != null) {
                init.maxRetransmits = (Integer) options.get("maxRetransmits");
            }
            if (options.get("protocol") != null) {
                init.protocol = options.get("protocol").toString();
            }
            if (options.get("negotiated") != null) {
                init.negotiated = (Boolean) options.get("negotiated");
            }
        }
        DataChannel dataChannel = peerConnection.createDataChannel(label, init);
        // When no "id" option was given, init.id keeps its default of -1 and the channel is
        // created but not tracked, so it cannot later be sent on or closed by id.
        int dataChannelId = init.id;
        if (-1 != dataChannelId) {
            dataChannels.put(dataChannelId, dataChannel);
            registerDataChannelObserver(dataChannelId, dataChannel);
        }
    }

    /**
     * An unknown id only logs; closing removes the entry so a second close also just logs.
     */
    void dataChannelClose(int dataChannelId) {
        DataChannel dataChannel = dataChannels.get(dataChannelId);
        if (dataChannel != null) {
            dataChannel.close();
            dataChannels.remove(dataChannelId);
        } else {
            Log.d(TAG, "dataChannelClose() dataChannel is null");
        }
    }

    /**
     * "text" is sent as UTF-8 bytes with the binary flag false, "binary" is Base64-decoded without
     * line wrapping and sent with the flag true; for example text "hi" goes out as 2 bytes. Any
     * other type is logged and dropped, and a null type throws.
     */
    void dataChannelSend(int dataChannelId, String data, String type) {
        DataChannel dataChannel = dataChannels.get(dataChannelId);
        if (dataChannel != null) {
            byte[] byteArray;
            if (type.equals("text")) {
                try {
                    byteArray = data.getBytes("UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.d(TAG, "Could not encode text string as UTF-8.");
                    return;
                }
            } else if (type.equals("binary")) {
                byteArray = Base64.decode(data, Base64.NO_WRAP);
            } else {
                Log.e(TAG, "Unsupported data type: " + type);
                return;
            }

            ByteBuffer byteBuffer = ByteBuffer.wrap(byteArray);
            dataChannel.send(new DataChannel.Buffer(byteBuffer, type.equals("binary")));
        } else {
            Log.d(TAG, "dataChannelSend() dataChannel is null");
        }
    }

    /**
     * The callback receives the report's stats map when the peer connection delivers the report,
     * not during this call.
     */
    void getStats(VCCallback callback) {
        peerConnection.getStats(report -> callback.invoke(report.getStatsMap()));
    }

    /**
     * Linear search by equals over the remote streams; returns null for a stream never registered.
     */
    private String getReactTagForStream(MediaStream mediaStream) {
        for (Map.Entry<String, MediaStream> entry : remoteStreams.entrySet()) {
            if (entry.getValue().equals(mediaStream))
                return entry.getKey();
        }
        return null;
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
    }

    @Override
    public void onIceConnectionReceivingChange(boolean b) {

    }

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {
        // Forwards the state's enum name, such as COMPLETE; the listener must already be set.
        listener.onICEGatheringState(iceGatheringState.name());
    }

    @Override
    public void onKeyFrameRequsting(String reason) {
    }

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        // Only a stream whose id is "default" can reuse an existing tag, and only if the same
        // stream object is already registered; any other stream gets a fresh tag on every call.
        // The listener receives both the stream's own id and the tag.
        String streamReactId = mediaStream.getId();
        String reactTag = null;

        // A "default" stream that is already known keeps its existing tag.
        if ("default".equals(streamReactId)) {
            for (Map.Entry<String, MediaStream> entry : remoteStreams.entrySet()) {
                if (entry.getValue().equals(mediaStream)) {
                    reactTag = entry.getKey();
                    break;
                }
            }
        }
        if (reactTag == null) {
            // Register the stream under a new random tag.
            reactTag = UUID.randomUUID().toString();
            remoteStreams.put(reactTag, mediaStream);
        }

        listener.onAddStream(streamReactId, reactTag);
    }

    @Override
    public void onRemoveStream(MediaStream mediaStream) {
        // An unregistered stream is only logged and the listener is not told; otherwise its tracks
        // are dropped, video tracks also lose their adapters, and the listener gets the stream id
        // and tag.
        String id = getReactTagForStream(mediaStream);
        String streamReactTag = mediaStream.getId();

        if (id == null) {
            Log.w(TAG, "onRemoveStream - no remote stream for id: " + mediaStream.getId());
            return;
        }

        for (AudioTrack track : mediaStream.audioTracks) {
            remoteTracks.remove(track.id());
        }

        for (VideoTrack track : mediaStream.videoTracks) {
            videoTrackAdapters.removeAdapter(track);
            remoteTracks.remove(track.id());
        }

        remoteStreams.remove(id);
        listener.onRemoveStream(streamReactTag, id);
    }

    @Override
    public void onDataChannel(DataChannel dataChannel) {
    }

    @Override
    public void onRenegotiationNeeded() {
    }

    @Override
    public void onAddTrack(RtpReceiver receiver, MediaStream[] mediaStreams) {
    }

    @Override
    public void onIceCandidatesRemoved(final IceCandidate[] candidates) {
    }

    private void registerDataChannelObserver(int dataChannelId, DataChannel dataChannel) {
    }
}
