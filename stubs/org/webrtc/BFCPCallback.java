// Stand-in for the vendor's part of its WebRTC build (not rebuilt): the callback
// BFCPConnection hands to its native code; the Java side calls nothing on it.
package org.webrtc;

public interface BFCPCallback {
}
