// Stand-in for the WebRTC Android library (not rebuilt): a video track.
package org.webrtc;

public class VideoTrack extends MediaStreamTrack {
    VideoTrack(String id) {
        super(id, VIDEO_TRACK_KIND);
    }
}
