// Stand-in for the WebRTC Android library (not rebuilt): results of codec calls.
package org.webrtc;

public enum VideoCodecStatus {
    NO_OUTPUT(1),
    OK(0),
    ERROR(-1),
    TIMEOUT(-6),
    UNINITIALIZED(-7),
    FALLBACK_SOFTWARE(-13);

    private final int number;

    VideoCodecStatus(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
