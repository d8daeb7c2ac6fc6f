// Stand-in for the WebRTC Android library (not rebuilt): adapts an encoder's bitrate.
package org.webrtc;

interface BitrateAdjuster {
    void setTargets(int targetBitrateBps, int targetFps);

    void reportEncodedFrame(int size);

    int getAdjustedBitrateBps();

    int getCodecConfigFramerate();
}
