// Stand-in for the vendor's RTSP client in its WebRTC build (not rebuilt): no RTSP
// session is made, so the consumer gets no NAL units. It only keeps whether it was started.
package org.webrtc;

public class RTSPConnection {
    private final String url;
    private final RTSPConsumer consumer;
    private boolean started;

    public RTSPConnection(String url, RTSPConsumer consumer) {
        this.url = url;
        this.consumer = consumer;
    }

    public void Start() {
        started = true;
        Logging.w("RTSPConnection", "no RTSP client in the stand-in: " + url);
    }

    public void Stop() {
        started = false;
    }

    public void Release() {
        started = false;
    }
}
