// Stand-in for the vendor's HDZ3 encoder factory in its WebRTC build (not rebuilt):
// the HDZ3 camera, which encodes H.264 itself, is not there, so subscribers get no NAL units and
// poll() gives only the image set by switchToUseImage. Its H.264 goes out through
// HDZ3CameraVideoEncoder.
package org.webrtc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HDZ3VideoEncoderFactory implements VideoEncoderFactory, RawH264Provider {
    private final List<RawH264Consumer> consumers = new ArrayList<>();
    private final int width;
    private final int height;
    private final int framerate;
    private int bitrate;
    private byte[] image;

    public HDZ3VideoEncoderFactory(EglBase.Context sharedContext, boolean enableCameraEncoder, int width, int height, int framerate, int bitrate) {
        this.width = width;
        this.height = height;
        this.framerate = framerate;
        this.bitrate = bitrate;
    }

    @Override
    public VideoEncoder createEncoder(VideoCodecInfo info) {
        return "H264".equalsIgnoreCase(info.name) ? new HDZ3CameraVideoEncoder(info.params, this, width, height, framerate) : null;
    }

    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        Map<String, String> params = new HashMap<>();
        params.put("level-asymmetry-allowed", "1");
        params.put("packetization-mode", "1");
        params.put("profile-level-id", "42e01f");
        return new VideoCodecInfo[]{new VideoCodecInfo("H264", params)};
    }

    @Override
    public synchronized void Subscribe(RawH264Consumer consumer, byte streamId) {
        if (!consumers.contains(consumer)) {
            consumers.add(consumer);
        }
    }

    @Override
    public synchronized void Unsubscribe(RawH264Consumer consumer, byte streamId) {
        consumers.remove(consumer);
    }

    @Override
    public synchronized void change_encoder_bitrate(int bitrateKbps, byte streamId) {
        bitrate = bitrateKbps;
    }

    @Override
    public synchronized void change_encoder_resolution(int width, int height, byte streamId) {
        for (RawH264Consumer consumer : consumers) {
            consumer.change_resolution(width, height);
        }
    }

    @Override
    public synchronized void switchToUseImage(byte[] content) {
        image = content;
    }

    @Override
    public synchronized void switchBackToCamera() {
        image = null;
    }

    @Override
    public synchronized byte[] poll() {
        return image != null && image.length >= 10 ? image.clone() : null;
    }

    @Override
    public void requestKeyFrame(byte streamId) {
    }
}
