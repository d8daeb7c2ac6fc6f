// Stand-in for the WebRTC Android library (not rebuilt): no media, so the MediaCodec
// decoder decodes nothing: initDecode reports ERROR and no frame is ever delivered.
package org.webrtc;

class AndroidVideoDecoder implements VideoDecoder {
    private final String codecName;

    AndroidVideoDecoder(MediaCodecWrapperFactoryImpl mediaCodecWrapperFactory, String codecName, VideoCodecType codecType,
            int colorFormat, EglBase.Context sharedContext, boolean lowLatency) {
        this.codecName = codecName;
    }

    @Override
    public VideoCodecStatus initDecode(Settings settings, Callback callback) {
        Logging.w("AndroidVideoDecoder", "no decoding in the stand-in: " + codecName);
        return VideoCodecStatus.ERROR;
    }

    @Override
    public VideoCodecStatus release() {
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus decode(EncodedImage frame, DecodeInfo info) {
        return VideoCodecStatus.UNINITIALIZED;
    }

    @Override
    public String getImplementationName() {
        return codecName;
    }
}
