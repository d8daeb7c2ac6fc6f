// Stand-in for the WebRTC Android library (not rebuilt): the GL texture helper given
// to capturers. The stand-in has no GL, so there is none to make.
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }
}
