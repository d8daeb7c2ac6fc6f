// Stand-in for the WebRTC Android library (not rebuilt): receives one remote track.
package org.webrtc;

public class RtpReceiver {
    final MediaStreamTrack track;

    RtpReceiver(MediaStreamTrack track) {
        this.track = track;
    }
}
