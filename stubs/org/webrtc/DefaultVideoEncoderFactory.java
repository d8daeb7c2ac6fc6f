// Stand-in for the WebRTC Android library (not rebuilt): the software and hardware
// factories together; with no media it makes no encoder.
package org.webrtc;

import java.util.Arrays;
import java.util.LinkedHashSet;

public class DefaultVideoEncoderFactory implements VideoEncoderFactory {
    private final VideoEncoderFactory hardware;
    private final VideoEncoderFactory software = new SoftwareVideoEncoderFactory();

    public DefaultVideoEncoderFactory(EglBase.Context eglContext, boolean enableIntelVp8Encoder, boolean enableH264HighProfile) {
        hardware = new HardwareVideoEncoderFactory(eglContext, enableIntelVp8Encoder, enableH264HighProfile, false);
    }

    @Override
    public VideoEncoder createEncoder(VideoCodecInfo info) {
        return null;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        LinkedHashSet<VideoCodecInfo> codecs = new LinkedHashSet<>(Arrays.asList(software.getSupportedCodecs()));
        codecs.addAll(Arrays.asList(hardware.getSupportedCodecs()));
        return codecs.toArray(new VideoCodecInfo[0]);
    }
}
