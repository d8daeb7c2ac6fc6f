// Stand-in for the WebRTC Android library (not rebuilt): a codec and its SDP parameters.
package org.webrtc;

import java.util.Arrays;
import java.util.Map;

public class VideoCodecInfo {
    public final String name;
    public final Map<String, String> params;

    public VideoCodecInfo(String name, Map<String, String> params) {
        this.name = name;
        this.params = params;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VideoCodecInfo)) {
            return false;
        }
        VideoCodecInfo other = (VideoCodecInfo) obj;
        return name.equalsIgnoreCase(other.name) && params.equals(other.params);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{name.toUpperCase(), params});
    }
}
