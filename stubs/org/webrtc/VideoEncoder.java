// Stand-in for the WebRTC Android library (not rebuilt): the video encoder interface.
package org.webrtc;

public interface VideoEncoder {
    class Settings {
        public final int numberOfCores;
        public final int width;
        public final int height;
        public final int startBitrate;
        public final int maxFramerate;
        public final boolean automaticResizeOn;

        public Settings(int numberOfCores, int width, int height, int startBitrate, int maxFramerate, boolean automaticResizeOn) {
            this.numberOfCores = numberOfCores;
            this.width = width;
            this.height = height;
            this.startBitrate = startBitrate;
            this.maxFramerate = maxFramerate;
            this.automaticResizeOn = automaticResizeOn;
        }
    }

    class EncodeInfo {
        public final EncodedImage.FrameType[] frameTypes;

        public EncodeInfo(EncodedImage.FrameType[] frameTypes) {
            this.frameTypes = frameTypes;
        }
    }

    class CodecSpecificInfo {
    }

    class BitrateAllocation {
        public final int[][] bitratesBbs;

        public BitrateAllocation(int[][] bitratesBbs) {
            this.bitratesBbs = bitratesBbs;
        }

        public int getSum() {
            int sum = 0;
            for (int[] spatial : bitratesBbs) {
                for (int bitrate : spatial) {
                    sum += bitrate;
                }
            }
            return sum;
        }
    }

    class ScalingSettings {
        public static final ScalingSettings OFF = new ScalingSettings();

        public final boolean on;
        public final Integer low;
        public final Integer high;

        public ScalingSettings(int low, int high) {
            this.on = true;
            this.low = low;
            this.high = high;
        }

        private ScalingSettings() {
            this.on = false;
            this.low = null;
            this.high = null;
        }
    }

    interface Callback {
        void onEncodedFrame(EncodedImage frame, CodecSpecificInfo info);
    }

    VideoCodecStatus initEncode(Settings settings, Callback encodeCallback);

    VideoCodecStatus release();

    VideoCodecStatus encode(VideoFrame frame, EncodeInfo info);

    VideoCodecStatus setRateAllocation(BitrateAllocation allocation, int framerate);

    ScalingSettings getScalingSettings();

    String getImplementationName();
}
