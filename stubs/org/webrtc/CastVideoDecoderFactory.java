// Stand-in for the vendor's cast decoder factory in its WebRTC build (not rebuilt):
// with no media it makes no decoder, so no cast stream arrives to pass on to the queue that
// start_remote hands it.
package org.webrtc;

import java.util.concurrent.ConcurrentLinkedQueue;

public class CastVideoDecoderFactory implements VideoDecoderFactory {
    private ConcurrentLinkedQueue<byte[]> remoteQueue;

    public CastVideoDecoderFactory(EglBase.Context sharedContext) {
    }

    @Override
    public VideoDecoder createDecoder(VideoCodecInfo info) {
        return null;
    }

    public synchronized void start_remote(ConcurrentLinkedQueue<byte[]> queue) {
        remoteQueue = queue;
    }

    public synchronized void stop_remote() {
        remoteQueue = null;
    }

    /** Asks the sender of the cast stream for a key frame; there is none in the stand-in. */
    public void request_keyframe() {
    }
}
