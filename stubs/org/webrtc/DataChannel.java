// Stand-in for the WebRTC Android library (not rebuilt): a data channel. There is no
// transport, so it never opens and sends nothing.
package org.webrtc;

import java.nio.ByteBuffer;

public class DataChannel {
    public static class Init {
        public boolean ordered = true;
        public int maxRetransmitTimeMs = -1;
        public int maxRetransmits = -1;
        public String protocol = "";
        public boolean negotiated;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    final String label;
    boolean closed;

    DataChannel(String label) {
        this.label = label;
    }

    public boolean send(Buffer buffer) {
        return false;
    }

    public void close() {
        closed = true;
    }
}
