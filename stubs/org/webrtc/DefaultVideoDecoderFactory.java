// Stand-in for the WebRTC Android library (vendor build, not rebuilt): with no media
// it makes no decoder.
package org.webrtc;

public class DefaultVideoDecoderFactory implements VideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext, boolean disableH264HardwareDecoder) {
    }

    @Override
    public VideoDecoder createDecoder(VideoCodecInfo info) {
        return null;
    }
}
