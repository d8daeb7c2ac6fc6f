// Stand-in for the WebRTC Android library (not rebuilt): the EGL context handle type. The
// stand-in renders nothing, so a created EglBase holds a context handle and no GL state.
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        Context context = new Context() {
        };
        return () -> context;
    }

    Context getEglBaseContext();
}
