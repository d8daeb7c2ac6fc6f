/*
 * Contract between a source of raw H.264 NAL units and per-stream consumers: subscription by
 * stream id, bitrate, resolution and key-frame requests, and a switch to a still-image stream.
 */
package org.webrtc;

import android.support.annotation.Nullable;

public interface RawH264Provider {
    abstract void Subscribe(RawH264Consumer frameconsumer,byte stream_id);
    abstract void Unsubscribe(RawH264Consumer frameconsumer,byte stream_id);
    abstract void change_encoder_bitrate(int bitrate_kbps,byte stream_id);
    abstract void change_encoder_resolution(int w,int h,byte stream_id);
    abstract void switchToUseImage(byte[] content);
    abstract void switchBackToCamera();
    @Nullable
    abstract public byte[] poll();
    abstract void requestKeyFrame(byte stream_id);
}
