/*
 * Supplies video encoders for a WebRTC session. It picks an HDZ3CameraVideoEncoder when the codec
 * parameters carry has_ssrc "1000" or "10000", and otherwise a hardware encoder with software
 * fallback. It is also the raw H.264 source handed to that encoder: poll returns either a copy of
 * a switched-in image stream or the next NAL unit from a queue. Subscribe clears the queue and
 * passes it to the CastVideoDecoderFactory's start_remote; Unsubscribe clears it and calls
 * stop_remote, and the camera_opened flag they set gates both poll and key-frame requests.
 */
package org.webrtc;

import android.support.annotation.Nullable;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CastVideoEncoderFactory implements VideoEncoderFactory, RawH264Provider {


    final private static String TAG = "CastVideoEncoderFactory(default)";
    private boolean enableCameraEncoder=false;

    private final VideoEncoderFactory softwareVideoEncoderFactory = new SoftwareVideoEncoderFactory();

    private final VideoEncoderFactory hardwareVideoEncoderFactory;

    @Nullable
    private byte[] image_h264_content;

    private static final int camera_id = 1;
    private static final int h264_gop = 20;


    private int width;
    private int height;
    private int framerate;
    private int bitrate;



    CastVideoDecoderFactory cast_sp = null;

    private boolean use_image_h264 = false; //if want to switch to using raw h264 content instead of camera, then set this to true
    private boolean camera_opened = false;
    private int counters;

    /**
     * Handed to cast_sp through start_remote; a concurrent queue, so it can be filled from another
     * thread while poll removes entries.
     */
    private ConcurrentLinkedQueue<byte[]> mynal_queue;


    public CastVideoEncoderFactory(EglBase.Context sharedContext,
            CastVideoDecoderFactory cast_sp,
            int width, int height, int framerate, int bitrate
    ) {
        this.hardwareVideoEncoderFactory =
                new HardwareVideoEncoderFactory(sharedContext, /* enableIntelVp8Encoder = */ true,
                        /* enableH264HighProfile = */ true, false);



            this.cast_sp =  cast_sp;
            this.width = width;
            this.height = height;
            this.framerate = framerate;
            this.bitrate=bitrate;
            // A bitrate of 0 or below becomes 1800.
            if(bitrate<=0){
                this.bitrate = 1800;
            }
            counters = 0;

            mynal_queue = new ConcurrentLinkedQueue<byte[]>();

    }
    /**
     * Drains the queue by polling until it returns null, so NAL units left from an earlier
     * subscription are not returned by a later poll.
     */
    private void myclear(){
        if(mynal_queue != null) {
            while (true) {
                byte[] nal = mynal_queue.poll();
                if (nal == null) {
                    break;
                }
            }
        }
    }

    @Override
    public void switchToUseImage(byte[] image_h264_content) {
        use_image_h264 = true;
        this.image_h264_content = image_h264_content;

    }

    @Override
    public void switchBackToCamera() {
        use_image_h264 = false;
    }
    @Override
    public void requestKeyFrame(byte streamType){
        if(this.camera_opened && this.cast_sp != null){
            this.cast_sp.request_keyframe();
        }
    }
    @Override
    public void Subscribe(RawH264Consumer consumer,byte streamType) {
         this.camera_opened=true;
        Logging.w(TAG, "castvideo Subscribe!");
        myclear();

        if(this.cast_sp!=null) {
            this.cast_sp.start_remote(mynal_queue);
        }
    }

    @Override
    public void Unsubscribe(RawH264Consumer consumer,byte streamType) {

        Logging.w(TAG, "castvideo Unsubscribe!");
        this.camera_opened=false;

        myclear();


        if(this.cast_sp!=null) {
            this.cast_sp.stop_remote();
        }
    }


    @Override
    public void change_encoder_resolution(int width, int height,byte streamId){
    }

    @Override
    public void change_encoder_bitrate(int bitrate,byte streamId){
    }

    @Nullable
    @Override
    public byte[] poll() {

        // Image mode takes priority over the camera state, and each call returns a fresh copy of
        // the whole stored buffer, so callers can alter it without touching the stored content.
        // Content shorter than 10 bytes is ignored and the method falls through to the queue.
        if (this.use_image_h264 && this.image_h264_content!= null && this.image_h264_content.length >= 10){
            byte[] tmp_nal = new byte[this.image_h264_content.length];
            System.arraycopy(this.image_h264_content,0,tmp_nal,0,this.image_h264_content.length);
            return tmp_nal;
        }

        if (!this.camera_opened)
            return null;

        try {
            // The post-increment tests the old value, so the queue size is logged on the 1st,
            // 101st, 201st call and so on.
            if(this.counters++ % 100 == 0){
                Logging.w(TAG,"nal queue left: "+this.mynal_queue.size());
            }
            byte[] nal = this.mynal_queue.poll();
            // An empty array is treated like an empty queue and yields null.
            if(nal!= null && nal.length>0)
                return nal;
        } catch (Exception e) {
            Logging.e(TAG,"HDZ3 failed to get data from HDZ3 H264 encoder!",e);
        }

        return null;

    }


    @Override
    @Nullable
    public VideoEncoder createEncoder(VideoCodecInfo info) {

        // Both the has_ssrc key and one of the two exact string values must be present; any other
        // value, or null params, goes to the standard factories below.
        if(info.params!=null && info.params.get("has_ssrc")!=null &&(info.params.get("has_ssrc").equals("1000") || info.params.get("has_ssrc").equals("10000"))){
            int camera_width = this.width;
            int camera_height = this.height;

            // This factory is passed as the encoder's raw H.264 provider, and the encoder gets the
            // configured frame rate plus 2, so 30 becomes 32.
            HDZ3CameraVideoEncoder hv = new HDZ3CameraVideoEncoder(info.params,this,camera_width,camera_height,this.framerate + 2);


            Logging.w(TAG, "castvideo create videoencoder,framerate="+this.framerate);
            return hv;

        }
        final VideoEncoder softwareEncoder = softwareVideoEncoderFactory.createEncoder(info);
        final VideoEncoder hardwareEncoder = hardwareVideoEncoderFactory.createEncoder(info);
        // If only one factory supports the codec, its encoder is returned alone; if neither does,
        // the result is null.
        if (hardwareEncoder != null && softwareEncoder != null) {
            // Both hardware and software supported, wrap it in a software fallback
            return new VideoEncoderFallback(
                    /* fallback= */ softwareEncoder, /* primary= */ hardwareEncoder);
        }
        return hardwareEncoder != null ? hardwareEncoder : softwareEncoder;
    }






    @Override
    public VideoCodecInfo[] getSupportedCodecs() {
        // The LinkedHashSet drops duplicates between the two lists while keeping software codecs
        // first, in their original order.
        LinkedHashSet<VideoCodecInfo> supportedCodecInfos = new LinkedHashSet<VideoCodecInfo>();

        supportedCodecInfos.addAll(Arrays.asList(softwareVideoEncoderFactory.getSupportedCodecs()));
        supportedCodecInfos.addAll(Arrays.asList(hardwareVideoEncoderFactory.getSupportedCodecs()));

        return supportedCodecInfos.toArray(new VideoCodecInfo[supportedCodecInfos.size()]);
    }
}
