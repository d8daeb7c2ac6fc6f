// Stand-in for the WebRTC Android library (not rebuilt): with no media it makes no decoder.
package org.webrtc;

public class SoftwareVideoDecoderFactory implements VideoDecoderFactory {
    @Override
    public VideoDecoder createDecoder(VideoCodecInfo info) {
        return null;
    }
}
