// Stand-in for the WebRTC Android library (not rebuilt; it is native): the MediaCodec maker handed
// to AndroidVideoDecoder, which makes none here.
package org.webrtc;

class MediaCodecWrapperFactoryImpl {
}
