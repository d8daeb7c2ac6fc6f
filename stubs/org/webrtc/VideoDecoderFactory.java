// Stand-in for the WebRTC Android library (not rebuilt): makes video decoders.
package org.webrtc;

public interface VideoDecoderFactory {
    VideoDecoder createDecoder(VideoCodecInfo info);
}
