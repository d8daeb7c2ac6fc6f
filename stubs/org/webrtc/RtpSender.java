// Stand-in for the WebRTC Android library (not rebuilt): sends one local track.
package org.webrtc;

import java.util.List;

public class RtpSender {
    final MediaStreamTrack track;
    final List<String> streamIds;
    final long rtxSsrc;
    private RtpParameters parameters = new RtpParameters();

    RtpSender(MediaStreamTrack track, List<String> streamIds, long ssrc, long rtxSsrc) {
        this.track = track;
        this.streamIds = streamIds;
        this.rtxSsrc = rtxSsrc;
        parameters.encodings.add(new RtpParameters.Encoding(ssrc));
    }

    public RtpParameters getParameters() {
        return parameters;
    }

    /**
     * Always true here; the library returns false when setting fails.
     */
    public boolean setParameters(RtpParameters parameters) {
        this.parameters = parameters;
        return true;
    }
}
