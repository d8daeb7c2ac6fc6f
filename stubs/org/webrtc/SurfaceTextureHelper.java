// Stand-in for the WebRTC Android library (not rebuilt): the GL texture helper given
// to capturers. The stand-in has no GL, so a created helper holds no texture or thread.
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }

    public void dispose() {
    }
}
