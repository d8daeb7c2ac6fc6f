// Stand-in for the WebRTC Android library (not rebuilt): uses the primary encoder,
// and the fallback from the moment the primary asks for software fallback.
package org.webrtc;

/**
 * Fallback is handled in Java here; in the library this class wraps a native encoder, and its Java
 * encoding methods throw UnsupportedOperationException.
 */
public class VideoEncoderFallback implements VideoEncoder {
    private final VideoEncoder fallback;
    private VideoEncoder current;
    private Settings settings;
    private Callback callback;

    public VideoEncoderFallback(VideoEncoder fallback, VideoEncoder primary) {
        this.fallback = fallback;
        this.current = primary;
    }

    @Override
    public VideoCodecStatus initEncode(Settings settings, Callback callback) {
        this.settings = settings;
        this.callback = callback;
        VideoCodecStatus status = current.initEncode(settings, callback);
        return status == VideoCodecStatus.FALLBACK_SOFTWARE && current != fallback ? switchToFallback() : status;
    }

    @Override
    public VideoCodecStatus release() {
        return current.release();
    }

    @Override
    public VideoCodecStatus encode(VideoFrame frame, EncodeInfo info) {
        VideoCodecStatus status = current.encode(frame, info);
        if (status == VideoCodecStatus.FALLBACK_SOFTWARE && current != fallback) {
            status = switchToFallback();
            if (status == VideoCodecStatus.OK) {
                status = current.encode(frame, info);
            }
        }
        return status;
    }

    @Override
    public VideoCodecStatus setRateAllocation(BitrateAllocation allocation, int framerate) {
        return current.setRateAllocation(allocation, framerate);
    }

    @Override
    public ScalingSettings getScalingSettings() {
        return current.getScalingSettings();
    }

    @Override
    public String getImplementationName() {
        return current.getImplementationName();
    }

    private VideoCodecStatus switchToFallback() {
        current.release();
        current = fallback;
        return fallback.initEncode(settings, callback);
    }
}
