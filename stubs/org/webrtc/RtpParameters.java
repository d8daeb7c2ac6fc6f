// Stand-in for the WebRTC Android library (not rebuilt): a sender's encodings.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public static class Encoding {
        public boolean active = true;
        public Integer maxBitrateBps;
        public Integer minBitrateBps;
        public Integer maxFramerate;
        public Long ssrc;

        Encoding(Long ssrc) {
            this.ssrc = ssrc;
        }
    }

    public final List<Encoding> encodings = new ArrayList<>();
}
