// Stand-in for the WebRTC Android library (not rebuilt): a video source fed by a capturer. There
// is no media engine, so the frames its capturer hands it go no further, and adapting their
// output format changes nothing.
package org.webrtc;

public class VideoSource {
    VideoSource() {
    }

    public CapturerObserver getCapturerObserver() {
        return new CapturerObserver() {
            @Override
            public void onCapturerStarted(boolean success) {
            }

            @Override
            public void onCapturerStopped() {
            }

            @Override
            public void onFrameCaptured(VideoFrame frame) {
            }
        };
    }

    public void adaptOutputFormat(int width, int height, int fps) {
    }

    public void dispose() {
    }
}
