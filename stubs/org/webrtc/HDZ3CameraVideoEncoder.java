// Stand-in for the vendor's HDZ3 encoder in its WebRTC build (not rebuilt): the
// camera encodes, so this encoder only passes on H.264 NAL units: per encode() call, the next one
// the provider's poll() gives (or, failing that, one it was sent as a consumer), as a key frame
// when it is an IDR, SPS or PPS.
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class HDZ3CameraVideoEncoder implements VideoEncoder, RawH264Consumer {
    private final Map<String, String> params;
    private final RawH264Provider provider;
    private final ConcurrentLinkedQueue<byte[]> received = new ConcurrentLinkedQueue<>();
    private int width;
    private int height;
    private final int framerate;
    private Callback callback;

    public HDZ3CameraVideoEncoder(Map<String, String> params, RawH264Provider provider, int width, int height, int framerate) {
        this.params = params;
        this.provider = provider;
        this.width = width;
        this.height = height;
        this.framerate = framerate;
    }

    @Override
    public VideoCodecStatus initEncode(Settings settings, Callback encodeCallback) {
        callback = encodeCallback;
        provider.Subscribe(this, (byte) 0);
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus release() {
        provider.Unsubscribe(this, (byte) 0);
        received.clear();
        callback = null;
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus encode(VideoFrame frame, EncodeInfo info) {
        if (callback == null) {
            return VideoCodecStatus.UNINITIALIZED;
        }
        byte[] nal = provider.poll();
        if (nal == null) {
            nal = received.poll();
        }
        if (nal == null || nal.length < 5) {
            return VideoCodecStatus.NO_OUTPUT;
        }
        int type = nal[4] & 0x1F;
        ByteBuffer buffer = ByteBuffer.allocateDirect(nal.length);
        buffer.put(nal);
        buffer.rewind();
        callback.onEncodedFrame(EncodedImage.builder().setBuffer(buffer).setEncodedWidth(width).setEncodedHeight(height)
                .setCaptureTimeNs(frame.getTimestampNs()).setRotation(frame.getRotation()).setCompleteFrame(true)
                .setFrameType(type == 5 || type == 7 || type == 8 ? EncodedImage.FrameType.VideoFrameKey
                        : EncodedImage.FrameType.VideoFrameDelta)
                .createEncodedImage(), new CodecSpecificInfo());
        return VideoCodecStatus.OK;
    }

    @Override
    public VideoCodecStatus setRateAllocation(BitrateAllocation allocation, int framerate) {
        provider.change_encoder_bitrate(allocation.getSum() / 1000, (byte) 0);
        return VideoCodecStatus.OK;
    }

    @Override
    public ScalingSettings getScalingSettings() {
        return ScalingSettings.OFF;
    }

    @Override
    public String getImplementationName() {
        return "HDZ3CameraVideoEncoder";
    }

    @Override
    public void OnH264Nal(byte[] nal) {
        received.offer(nal);
    }

    @Override
    public synchronized void change_resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
