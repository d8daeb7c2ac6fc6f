// Stand-in for the vendor's part of its WebRTC build (not rebuilt): takes raw H.264
// NAL units from a RawH264Provider.
package org.webrtc;

public interface RawH264Consumer {
    void OnH264Nal(byte[] nal);

    void change_resolution(int width, int height);
}
