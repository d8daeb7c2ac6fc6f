// Stand-in for the WebRTC Android library (not rebuilt): the microphone source of audio tracks;
// the stand-in records nothing.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }

    public void dispose() {
    }
}
