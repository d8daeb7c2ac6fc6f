/*
 * Wraps a Uvc camera that produces H.264 itself and serves two streams: 0, the main stream at the
 * configured size, frame rate and bitrate, and 1, a sub stream fixed at 320x180. The camera is
 * opened lazily by createEncoder or Subscribe, and each stream is configured once through
 * initStream. onPreviewFrame, the preview callback, sorts each buffer by stream id and pushes it
 * to that stream's RawH264Consumer list, or sends a stored H.264 image instead while
 * switchToUseImage is in effect. Consumers ask for keyframes through requestKeyFrame, and
 * switchBackToCamera holds back each stream until its next SPS arrives.
 */
package org.webrtc;

import android.support.annotation.Nullable;

import com.mingri.uvc.Uvc;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UT12VideoEncoderFactory implements VideoEncoderFactory,Uvc.PreviewCallback,RawH264Provider
{
    /**
     * Consumers of stream 0; copy-on-write so the preview callback can iterate while subscriptions
     * change.
     */
    private List<RawH264Consumer> m_consumers;
    /**
     * Consumers of stream 1, kept the same way as m_consumers.
     */
    private List<RawH264Consumer> s_consumers;
    @Nullable private Uvc mCamera;
    private static final String TAG = "UT12VideoEncoderFactory";
    private final VideoEncoderFactory softwareVideoEncoderFactory = new SoftwareVideoEncoderFactory();
    private int cameraId;
    private int width;
    private int height;
    private int framerate;
    private int bitrate;
    private boolean ready_state;
    private boolean use_image_h264;
    @Nullable private byte[] image_h264_content;
    private boolean main_stream_opened;
    private boolean sub_stream_opened;
    private int total_previews;
    private boolean main_need_pause;
    private boolean sub_need_pause;

    /**
     * A bitrate of 0 or less becomes 1800; the camera is not opened here.
     */
    public UT12VideoEncoderFactory(int cameraId,int width,int height,int framerate,int bitrate)
    {
        m_consumers = new CopyOnWriteArrayList<RawH264Consumer>();
        s_consumers = new CopyOnWriteArrayList<RawH264Consumer>();
        this.cameraId=cameraId;
        this.mCamera=null;
        this.width=width;
        this.height=height;
        this.framerate=framerate;
        this.bitrate=bitrate;
        ready_state=false;
        if(bitrate<=0)
          this.bitrate=1800;
        use_image_h264=false;
        main_stream_opened=false;
        sub_stream_opened=false;
        total_previews=0;
        main_need_pause=false;
        sub_need_pause=false;
    }

    /**
     * Only stream 0's bitrate is remembered, and requestKeyFrame re-applies it; for stream 1
     * requestKeyFrame always uses 180.
     */
    public void change_encoder_bitrate(int bitrate,byte stream_id)
    {
        if(null!=mCamera)
          mCamera.setStreamBitRate(stream_id, (byte)5,(byte)0,(byte)20,(byte)40,bitrate);
        if(stream_id==0)
          this.bitrate=bitrate;
    }

    /**
     * The camera is reconfigured before consumers are told the new size. Only stream 0's size is
     * stored, while stream 1 consumers receive the passed size.
     */
    public void change_encoder_resolution(int width,int height,byte stream_id)
    {
        if(null!=mCamera)
          mCamera.setStreamVideoSize(stream_id,width,height);
        if(stream_id==0)
        {
          this.width=width;
          this.height=height;
        }
        if(stream_id==0)
        {
          for (RawH264Consumer consumer : m_consumers)
          {
            consumer.change_resolution(width,height);
          }
        }
        else if(stream_id==1)
        {
          for (RawH264Consumer consumer : s_consumers)
          {
            consumer.change_resolution(width,height);
          }
        }
    }

    /**
     * Picks the stream from the "has_ssrc" parameter: "1000" and "10000" map to stream 0 and
     * "1001" to stream 1. Any other value, a missing camera or a stream that fails to open gives
     * null.
     */
    @Nullable
    public VideoEncoder createEncoder(VideoCodecInfo info)
    {
        if(null==mCamera)
          open_camera_encoder();
        if(null == mCamera)
          return null;
        if(null!=info.params && null!=info.params.get("has_ssrc") && info.params.get("has_ssrc").equals("1000"))
        {
          if (!main_stream_opened)
          {
            initStream((byte) 0);
          }
          if (main_stream_opened)
            return new UT12CameraVideoEncoder(info.params, this, (byte) 0, width, height, framerate + 2);
        }
        if(null!=info.params && null!=info.params.get("has_ssrc") && info.params.get("has_ssrc").equals("1001"))
        {
            if (!sub_stream_opened)
            {
                initStream((byte) 1);
            }
            if (sub_stream_opened)
                return new UT12CameraVideoEncoder(info.params, this, (byte) 1, 320, 180,21);
        }
        if(null!=info.params && null!=info.params.get("has_ssrc") && info.params.get("has_ssrc").equals("10000"))
        {
            if (!main_stream_opened)
            {
                initStream((byte) 0);
            }
            if (main_stream_opened)
                return new UT12CameraVideoEncoder(info.params, this, (byte) 0, width, height, framerate + 2);
        }
        return null;
    }

    public VideoCodecInfo[] getSupportedCodecs()
    {
        LinkedHashSet<VideoCodecInfo> supportedCodecInfos = new LinkedHashSet<VideoCodecInfo>();
        // Only the software factory's codecs are advertised.
        supportedCodecInfos.addAll(Arrays.asList(softwareVideoEncoderFactory.getSupportedCodecs()));
        return supportedCodecInfos.toArray(new VideoCodecInfo[supportedCodecInfos.size()]);
    }

    /**
     * Releases the camera if the factory is garbage-collected without close_camera_encoder.
     */
    protected void finalize()
    {
       close_camera_encoder();
    }

    /**
     * Exceptions from stop or release are only logged; the camera reference and both opened flags
     * are cleared regardless, so the next createEncoder or Subscribe reopens and reconfigures.
     */
    public void close_camera_encoder()
    {
        try
        {
            if (null != mCamera)
            {
                mCamera.stopPreview();
                mCamera.release();
                Logging.d(TAG, "UT12 Camera H264 encoder released finally!");
            }
            mCamera=null;
        }
        catch (Exception ex)
        {
           Logging.e(TAG, "Camera release failed!",ex);
        }
        mCamera = null;
        main_stream_opened=false;
        sub_stream_opened=false;
    }

    /**
     * Requires a non-null mCamera. Settings are applied in order, and the first nonzero return
     * code ends with false and the opened flag still unset, so a later call repeats the whole
     * sequence.
     */
    private boolean initStream(byte stream_id)
    {
        if(0 != mCamera.openStream(stream_id))
        {
          Logging.e(TAG, "open mCamera stream failed:" + stream_id);
          return false;
        }
        if(0 !=mCamera.setStreamEncodeType(stream_id, (byte) 5))
        {
            Logging.e(TAG, "set UT12 Camera encode type failed");
            return false;
        }
        int retval;
        if(stream_id==0)
          retval=mCamera.setStreamVideoSize(stream_id, width, height);
        else
          retval=mCamera.setStreamVideoSize(stream_id,320,180);
        if (0 != retval)
        {
         Logging.e(TAG, "set UT12 Camera video size failed,stream=" + stream_id);
         return false;
        }
        if(stream_id==0)
        {
            // Camera 0 gets framerate as given and other cameras get framerate - 2, e.g. 25
            // becomes 23.
            if(cameraId==0)
              retval= mCamera.setStreamFrameRate(stream_id, (byte) framerate);
            else
              retval =mCamera.setStreamFrameRate(stream_id, (byte) (framerate - 2));
        }
        else
        {
            retval =mCamera.setStreamFrameRate(stream_id, (byte) 19);
        }
        if (0 !=retval)
        {
            Logging.e(TAG, "set UT12 Camera frame rate failed,stream_type="+stream_id);
            return false;
        }
        if(stream_id==0)
          retval=mCamera.setStreamBitRate(stream_id, (byte)5,(byte)0,(byte)20,(byte)40,bitrate);
        else
          retval=mCamera.setStreamBitRate(stream_id, (byte)5, (byte)0,(byte)20,(byte)40,180);
        if(0 != retval)
        {
            Logging.e(TAG, "set UT12 Camera bit rate failed,bitrate="+bitrate);
            return false;
        }
        Logging.e(TAG, "set UT12 Camera bit rate,bitrate="+bitrate);

        retval=mCamera.setStreamIDR(stream_id,400);
        if(0 !=retval)
        {
          Logging.e(TAG, "set UT12 Camera I Frame Interval failed: 30s!");
          return false;
        }
        retval=mCamera.setStreamProfile(stream_id, (byte) 2, (byte) 0);
        if (0 != retval)
        {
          Logging.e(TAG, "set UT12 Camera profile to high failed!");
          return false;
        }
        // The flag is set only after every step has succeeded.
        if(stream_id==0)
          main_stream_opened=true;
        else
          sub_stream_opened=true;
        return true;
    }

    /**
     * Ignored without a camera, or when the remembered bitrate lies outside 1..3000. The request
     * is the sequence IDR value 0, the stream's bitrate re-applied, then IDR value 400 as
     * initStream set it; exceptions are logged and not rethrown.
     */
    public void requestKeyFrame(byte streamid)
    {
       if(null==mCamera)
         return;
       Logging.w(TAG, "ask keyframe for stream:"+streamid);
       if (bitrate <= 0 || bitrate > 3000) return;

       try
       {
        if(streamid==0 && main_stream_opened)
        {
          mCamera.setStreamIDR(streamid, 0);
          mCamera.setStreamBitRate(streamid, (byte) 5, (byte) 0, (byte) 20, (byte) 40, bitrate);
          mCamera.setStreamIDR(streamid, 400);
        }
        if(streamid==1 && sub_stream_opened)
        {
          mCamera.setStreamIDR(streamid, 0);
          mCamera.setStreamBitRate(streamid, (byte) 5, (byte) 0, (byte) 20, (byte) 40, 180);
          mCamera.setStreamIDR(streamid, 400);
        }
       }
       catch (Exception ex)
       {
           Logging.w(TAG, "Somthing is wrong with request keyframe!");
           ex.printStackTrace();
       }
    }

    /**
     * The callback is registered before startPreview so the first buffer reaches onPreviewFrame;
     * no stream is opened here.
     */
    private void open_camera_encoder()
    {
        if(null==mCamera)
          mCamera = Uvc.open(cameraId);
        if (null == mCamera)
        {
          Logging.e(TAG, "init UT12 Camera Encoder failed,id=" + cameraId);
          return;
        }

        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

     /**
      * Opens the camera and the requested stream if needed, and ignores a consumer already in the
      * list. Only new main-stream consumers are told the current width and height.
      */
     public void Subscribe(RawH264Consumer consumer,byte stream_id)
     {
       if(null==mCamera)
         open_camera_encoder();
       if(null == mCamera)
         return;
       Logging.w(TAG, "subscribe streamid:"+stream_id+" "+m_consumers.size()+" "+s_consumers.size()+" cameraid="+cameraId);
       if(stream_id==0) {
         if(!main_stream_opened)
           initStream((byte) 0);
         if(!m_consumers.contains(consumer))
         {
           m_consumers.add(consumer);
           consumer.change_resolution(width, height);
         }
       }
       else
       {
         if(!sub_stream_opened)
           initStream((byte)1);
         if(!s_consumers.contains(consumer))
         {
           s_consumers.add(consumer);
         }
       }
       Logging.w(TAG, "after subscribe streamid:"+stream_id+" "+m_consumers.size()+" "+s_consumers.size()+" cameraid="+cameraId);
     }

     /**
      * Removing a consumer leaves the stream and the camera open.
      */
     public void Unsubscribe(RawH264Consumer consumer,byte stream_id)
     {
       Logging.w(TAG, "unsubscribe streamid:"+stream_id+" "+m_consumers.size()+" "+s_consumers.size()+" cameraid="+cameraId);
       if(stream_id==0 && consumer!=null)
             m_consumers.remove(consumer);
       if(stream_id==1 && consumer!=null)
       {
          s_consumers.remove(consumer);
       }
       Logging.w(TAG, "after unsubscribe streamid:"+stream_id+" "+m_consumers.size()+" "+s_consumers.size()+" cameraid="+cameraId);
     }

     /**
      * While use_image_h264 is set, each preview callback delivers image_h264_content instead of
      * camera data, and the frame rate of open streams drops to 3. A null image or one of 10 bytes
      * or fewer lets camera data through.
      */
     public void switchToUseImage(@Nullable byte[] image_nal)
     {
         use_image_h264=true;
         Logging.d(TAG, "switch to  image!");
         image_h264_content=image_nal;
         if(main_stream_opened)
           mCamera.setStreamFrameRate((byte)0,(byte)3);
         if(sub_stream_opened)
           mCamera.setStreamFrameRate((byte)1,(byte)3);
     }

     /**
      * Pause flags are set only for streams with consumers, and frame rates go back to the values
      * initStream used; onPreviewFrame then drops each stream's data until an SPS arrives.
      */
     public void switchBackToCamera()
     {
           if(m_consumers.size()>0)
             main_need_pause=true;
           if(s_consumers.size()>0)
             sub_need_pause = true;
           if(main_stream_opened)
             mCamera.setStreamFrameRate((byte)0, (byte)(cameraId==0 ? framerate : framerate - 2));
           if(sub_stream_opened)
             mCamera.setStreamFrameRate((byte)1, (byte)19);
           use_image_h264=false;
           Logging.d(TAG, "switch back to  Camera!");
     }

    @Nullable
    public byte[] poll()
    {
      return null;
    }

    public void onPreviewFrame(byte[] data, Uvc uvc)
    {
      // The low two bits of the first byte carry the stream id; the byte is then restored as a start code byte.
      byte stream_id=data[0];
      // E.g. a first byte of 0x01 gives stream 1, while 0x02 or 0x03 match neither branch below,
      // so that buffer reaches no consumer.
      stream_id= (byte) ((stream_id)&0x3);
      if(data[1]==0x00)
        data[0]=0x00;
      else
        data[0]=(byte)0xFF;

      // The image is sent once per callback of the matching stream, so the lowered camera frame
      // rate sets the image's delivery rate.
      if (use_image_h264== true && image_h264_content!=null && image_h264_content.length > 10)
      {
        if(stream_id==0)
        {
          for (RawH264Consumer consumer : m_consumers)
          {
            consumer.OnH264Nal(image_h264_content);
          }
        }
        if(stream_id==1)
        {
          for (RawH264Consumer consumer : s_consumers)
          {
            consumer.OnH264Nal(image_h264_content);
          }
        }
        return;
      }

      if (null == data || data.length < 5) {
        return;
      }
      if(stream_id==0)
      {
          if(main_need_pause==true)
          {
            // Same header byte as in the capturer, read after the 4-byte start code; while paused,
            // every non-SPS NAL is dropped and triggers another keyframe request.
            int header = data[4] & 0x1f;
            int f=framerate;
            Logging.w(TAG,"ut12 need pause framerate="+f+" nal header="+header);
            if(header!=7)
            {
              requestKeyFrame((byte)0);
              return;
            }
            else
              main_need_pause = false;
          }

          if (m_consumers.size() > 0) {
            for (RawH264Consumer consumer : m_consumers) {
              consumer.OnH264Nal(data);
            }
          }
          // Post-increment: the check sees 0, 1000 and so on, while the log prints the count after
          // the increment, e.g. 1 on the first log.
          if((total_previews++)%1000==0)
          {
            Logging.w(TAG, "total previews="+total_previews+" settings framerate="+framerate);
          }
      }
      else if(stream_id==1)
      {
         if(sub_need_pause==true)
         {
           // Same pause handling as stream 0: everything before the first SPS (type 7) is dropped
           // with a keyframe request, and that SPS clears the flag and is delivered.
           int header = data[4] & 0x1f;
           if(header!=7)
           {
             requestKeyFrame((byte)1);
             return;
           }
           else
             sub_need_pause=false;
         }
         if(s_consumers.size()>0)
         {
          for (RawH264Consumer consumer : s_consumers)
          {
            consumer.OnH264Nal(data);
          }
         }
      }
    }

}
