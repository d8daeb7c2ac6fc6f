// Stand-in for the WebRTC Android library (not rebuilt): constraints for offers and answers.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
    public final List<KeyValuePair> optional = new ArrayList<>();

    /** True when the constraint is "true" in mandatory or optional. */
    boolean isTrue(String key) {
        for (List<KeyValuePair> list : new List[]{mandatory, optional}) {
            for (KeyValuePair pair : list) {
                if (pair.getKey().equals(key)) {
                    return "true".equalsIgnoreCase(pair.getValue());
                }
            }
        }
        return false;
    }
}
