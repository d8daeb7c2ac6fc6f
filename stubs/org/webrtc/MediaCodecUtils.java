// Stand-in for the WebRTC Android library (not rebuilt): MediaCodec helpers.
package org.webrtc;

import android.media.MediaCodecInfo;

class MediaCodecUtils {
    static final int COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m = 0x7FA30C04;

    static final int[] DECODER_COLOR_FORMATS = new int[]{
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
            MediaCodecInfo.CodecCapabilities.COLOR_QCOM_FormatYUV420SemiPlanar,
            COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m};

    /** The first of supportedColorFormats that the codec offers, or null. */
    static Integer selectColorFormat(int[] supportedColorFormats, MediaCodecInfo.CodecCapabilities capabilities) {
        for (int supported : supportedColorFormats) {
            for (int offered : capabilities.colorFormats) {
                if (offered == supported) {
                    return offered;
                }
            }
        }
        return null;
    }

    static boolean codecSupportsType(MediaCodecInfo info, VideoCodecType type) {
        for (String mimeType : info.getSupportedTypes()) {
            if (type.mimeType().equals(mimeType)) {
                return true;
            }
        }
        return false;
    }
}
