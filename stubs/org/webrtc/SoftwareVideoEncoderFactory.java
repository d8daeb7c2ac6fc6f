// Stand-in for the WebRTC Android library (not rebuilt): the libvpx software codecs
// it names, for the SDP; with no media it makes no encoder.
package org.webrtc;

import java.util.HashMap;

public class SoftwareVideoEncoderFactory implements VideoEncoderFactory {
    @Override
    public VideoEncoder createEncoder(VideoCodecInfo info) {
        return null;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        return new VideoCodecInfo[]{new VideoCodecInfo("VP8", new HashMap<>()), new VideoCodecInfo("VP9", new HashMap<>())};
    }
}
