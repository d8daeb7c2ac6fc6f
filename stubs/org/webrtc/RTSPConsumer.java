// Stand-in for the vendor's part of its WebRTC build (not rebuilt): takes the H.264
// NAL units an RTSPConnection receives.
package org.webrtc;

public interface RTSPConsumer {
    void OnH264Nal(byte[] nal);
}
