/*
 * Bridges one RTSP H.264 source to WebRTC: codec listing comes from the software factory, but
 * createEncoder hands out UT12CameraVideoEncoder instances only for codec params whose has_ssrc is
 * "1000" or "10000". Each such encoder subscribes back to this factory, which lazily opens a
 * single RTSPConnection and fans every NAL it receives out to all subscribed consumers. A still
 * image can replace the live NALs until switchBackToCamera is called.
 */
package org.webrtc;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

@SuppressWarnings({"deprecation", "unused"})
public class RTSPVideoEncoderFactory implements VideoEncoderFactory ,RTSPConsumer,RawH264Provider {
  private static final String TAG = "RTSPVideoEncoderFactory";

  private final VideoEncoderFactory softwareVideoEncoderFactory;
  private int width;
  private int height;
  private int framerate;
  private int total_previews;
  private boolean use_image_h264;
  @Nullable private byte[] image_h264_content;

  //RTSP addition
  private List<RawH264Consumer> m_consumers;
  private String _url;
  @Nullable private RTSPConnection conn;

  public RTSPVideoEncoderFactory(String rtsp_url,int width,int height,int framerate) {
    softwareVideoEncoderFactory = new SoftwareVideoEncoderFactory();
    m_consumers = new ArrayList<RawH264Consumer>();
    this.width = width;
    this.height = height;
    this.framerate = framerate;
    this.use_image_h264 = false;
    total_previews = 0;
    //rtsp
    _url = rtsp_url;
    conn = null;
  }

  @Nullable
  @Override
  public VideoEncoder createEncoder(VideoCodecInfo videoCodecInfo) {
    // Both accepted has_ssrc values build the same encoder on stream 0, two frames per second
    // above the configured rate (e.g. 30 becomes 32); any other codec info, or null params, gets
    // null.
    if (videoCodecInfo.params != null
        && videoCodecInfo.params.get("has_ssrc") != null
        && videoCodecInfo.params.get("has_ssrc").equals("1000")) {
      return new UT12CameraVideoEncoder(videoCodecInfo.params,this,(byte)0,width,height,framerate+2);
    }

    if (videoCodecInfo.params != null
            && videoCodecInfo.params.get("has_ssrc") != null
            && videoCodecInfo.params.get("has_ssrc").equals("10000")) {
      return new UT12CameraVideoEncoder(videoCodecInfo.params,this,(byte)0,width,height,framerate+2);
    }
    else {
      return null;
    }
  }

  @Override
  public VideoCodecInfo[] getSupportedCodecs() {
    // The LinkedHashSet drops duplicate codec entries while keeping the software factory's order.
    LinkedHashSet<VideoCodecInfo> supportedCodecInfos = new LinkedHashSet<VideoCodecInfo>();
    supportedCodecInfos.addAll(Arrays.asList(softwareVideoEncoderFactory.getSupportedCodecs()));

    return supportedCodecInfos.toArray(new VideoCodecInfo[supportedCodecInfos.size()]);
  }

  @Override
  protected void finalize() {
    stopRTSPConnection();
  }

  // Only the first call opens the connection, handing it this factory as the receiver of NAL
  // units; later calls see conn set and do nothing.
  private void createRTSPConnection() {
    if (conn == null) {
      conn = new RTSPConnection(_url,this);
      conn.Start();
    }
  }

  private void stopRTSPConnection() {
    if (conn != null) {
      conn.Stop();
      conn.Release();
      conn = null;
    }
  }

  @Override
  public void Subscribe(RawH264Consumer frameconsumer,byte stream_id) {
    // A consumer is stored once however often it subscribes; stream_id is not consulted, so every
    // consumer receives the same NALs.
    if (!m_consumers.contains(frameconsumer)) {
      m_consumers.add(frameconsumer);
    }

    if (conn == null) {
      createRTSPConnection();
    }
    if (conn == null) {
      return;
    }
  }

  @Override
  public void Unsubscribe(RawH264Consumer frameconsumer,byte stream_id) {
    if (frameconsumer != null) {
      m_consumers.remove(frameconsumer);
    }
  }
  @Override
  public void switchToUseImage(byte[] content) {
    use_image_h264 = true;
    image_h264_content = content;
  }
  @Override
  public void switchBackToCamera() {
    use_image_h264 = false;
  }

  @Override
  public void OnH264Nal(byte[] payload) {
    int lc = 0;
    // In image mode, each incoming NAL is replaced by the stored image bytes, which must be longer
    // than 10 bytes; shorter or null content falls back to the live payload.
    if (use_image_h264 && image_h264_content != null && image_h264_content.length > 10) {
      for (lc = 0;lc < m_consumers.size();lc++) {
        m_consumers.get(lc).OnH264Nal(image_h264_content);
      }
    }
    else
    {
      if (m_consumers.size() > 0) {
        for (lc = 0;lc < m_consumers.size();lc++) {
          m_consumers.get(lc).OnH264Nal(payload);
        }
      }

      // Post-increment logs when the old count is 0, 100, 200 and so on, printing 1, 101, 201;
      // image-mode calls are not counted.
      if (total_previews++ % 100 == 0) {
        Logging.w(TAG, "total previews=" + total_previews + " settings framerate=" +framerate);
      }
    }
  }
  @Override
  public void change_encoder_bitrate(int bitrate_kbps,byte stream_id) {
  }
  @Override
  public void change_encoder_resolution(int w,int h,byte stream_id) {
  }

  @Nullable
  @Override
  public byte[] poll() {
    return null;
  }

  @Override
  public void requestKeyFrame(byte stream_id)
  {
  }
}
