// Stand-in for the WebRTC Android library (not rebuilt): the MediaCodec maker handed
// to AndroidVideoDecoder, which makes none here.
package org.webrtc;

class MediaCodecWrapperFactoryImpl {
}
