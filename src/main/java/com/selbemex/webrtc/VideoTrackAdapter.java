package com.selbemex.webrtc;

import android.util.Log;

import org.webrtc.VideoTrack;

/**
 * Per peer connection, the watchers of remote video tracks. PeerConnectionObserver adds none, so
 * removing the watcher of a track that went away only notes it.
 */
class VideoTrackAdapter {
    private final int peerConnectionId;

    VideoTrackAdapter(int peerConnectionId) {
        this.peerConnectionId = peerConnectionId;
    }

    void removeAdapter(VideoTrack videoTrack) {
        Log.d("RTCManager", "pc " + peerConnectionId + ": remote video track " + videoTrack.id() + " gone");
    }
}
