// Stand-in for the WebRTC Android library (not rebuilt; it is native): the EGL context handle type.
package org.webrtc;

public interface EglBase {
    interface Context {
    }
}
