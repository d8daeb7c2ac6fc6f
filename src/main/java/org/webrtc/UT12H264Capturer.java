/*
 * Receives raw H.264 NAL units from a RawH264Provider through OnH264Nal, queues them, and on a
 * daemon Timer decodes one per tick with a MediaCodec-backed AndroidVideoDecoder, passing each
 * decoded VideoFrame to every registered CapturerObserver. Nothing flows until startCapture
 * schedules the tick task, clears stopped and subscribes to the provider for stream_id; myrelease,
 * reached from stopCapture or dispose, undoes all three and releases the decoder. The queue is
 * shared between the provider's delivery thread and the timer thread, while tick and the decoder
 * release in myrelease synchronize on this. Repeated decode errors, NO_OUTPUT and a queue backlog
 * each lead to a keyframe request or a decoder rebuild so decoding can restart cleanly.
 */
package org.webrtc;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class UT12H264Capturer implements VideoCapturer, VideoDecoder.Callback, RawH264Consumer
{
  private static final String TAG = "UT12H264Capturer";
  /**
   * Copy-on-write so onDecodedFrame can iterate while observers are added or removed from another
   * thread.
   */
  private List<CapturerObserver> capturerObservers = new CopyOnWriteArrayList<CapturerObserver>();

  @Nullable
  private final EglBase.Context sharedContext;
  @Nullable
  private VideoDecoder decoder;
  @Nullable
  private Timer timer;
  private int framerate;
  private boolean stopped;
  private boolean scheduled;
  /**
   * False until initDecode succeeds; tick rebuilds and re-initializes the decoder whenever this is
   * false.
   */
  private boolean decoder_initialized;
  @Nullable
  private TimerTask tickTask;
  /**
   * Shared by onDecodedFrame (null frames) and tick (ERROR statuses); only the error reset in tick
   * sets it back to 0.
   */
  private int sum_errors;
  private int frame_decoded;
  /**
   * Filled by OnH264Nal, drained one NAL per tick by decode, and flushed on backlog, on NO_OUTPUT
   * and on release.
   */
  private ConcurrentLinkedQueue<byte[]> nal_queue;
  private RawH264Provider provider;
  private byte stream_id;
  private boolean decoding;
  private VideoDecoder.DecodeInfo decodeinfo;
  /**
   * While true, startCapture takes width and height from its arguments; once change_resolution has
   * run, the provider's size wins.
   */
  private boolean need_reinit;
  private int width;
  private int height;
  private boolean subscribed;
  private int ticked;

  /**
   * Starts stopped, so OnH264Nal drops data and tick does nothing until startCapture; the timer
   * made here is cancelled and replaced by startCapture.
   */
  public UT12H264Capturer(@Nullable EglBase.Context sharedContext, RawH264Provider provider, byte stream_id) throws Exception
  {
    this.sharedContext = sharedContext;
    this.stopped = true;
    this.scheduled = false;
    this.tickTask = null;
    this.sum_errors = 0;
    frame_decoded = 0;
    decoding = false;
    subscribed = false;
    ticked = 0;
    nal_queue = new ConcurrentLinkedQueue<byte[]>();
    this.provider = provider;
    this.stream_id = stream_id;
    timer = new Timer("ut12capture_" + stream_id, true);
    decodeinfo = new VideoDecoder.DecodeInfo(false, 0);
    need_reinit=true;
    width=0;
    height=0;
  }

  /**
   * A cancelled TimerTask cannot be scheduled again, so any previous task is cancelled and a fresh
   * one is built; it is also kept in tickTask so myrelease can cancel it.
   */
  @Nullable
  private TimerTask createTickTask() {
    if (tickTask != null)
      tickTask.cancel();
    tickTask = null;

    tickTask = new TimerTask() {
      @Override
      public void run() {
        UT12H264Capturer.this.tick();
      }
    };

    return tickTask;
  }

  @Override
  public void OnH264Nal(byte[] h264)
  {
    // Dropping while stopped keeps NALs from piling up before startCapture or after release.
    if(null==nal_queue ||stopped)
      return;
    nal_queue.add(h264);
  }

  /**
   * Leaves decoder null when no suitable hardware decoder exists, and tick then logs and retries
   * on its next run; decoder_initialized is cleared so tick calls initDecode before the first
   * decode.
   */
  private void reset_decoder()
  {
    decoder = null;
    VideoCodecType h264_type = VideoCodecType.H264;
    @Nullable MediaCodecInfo info = findCodecForType(h264_type);
    if (info == null) {
      return;
    }
    MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(h264_type.mimeType());
    int colorFormat = MediaCodecUtils.selectColorFormat(MediaCodecUtils.DECODER_COLOR_FORMATS, capabilities);
    decoder = new AndroidVideoDecoder(new MediaCodecWrapperFactoryImpl(), info.getName(), h264_type, colorFormat, sharedContext, true);
    decoder_initialized = false;
  }

  /**
   * Returns the first non-encoder entry, in MediaCodecList order, whose name does not start with
   * "OMX.google." and that passes isSupportedCodec; entries whose info cannot be read are skipped.
   */
  @Nullable
  private MediaCodecInfo findCodecForType(VideoCodecType type)
  {
    for (int i = 0; i < MediaCodecList.getCodecCount(); ++i) {
      MediaCodecInfo info = null;
      try {
        info = MediaCodecList.getCodecInfoAt(i);
      } catch (IllegalArgumentException e) {
        Logging.e(TAG, "Cannot retrieve decoder codec info", e);
      }

      if (info == null || info.isEncoder()) {
        continue;
      }

      if (info.getName().startsWith("OMX.google.") == false && isSupportedCodec(info, type)) {
        return info; // Found suitable H.264 decoder.
      }
    }
    return null; // No suitable H.264 decoder found.
  }

  /**
   * A codec qualifies only if it handles the type and offers one of DECODER_COLOR_FORMATS; any
   * exception while reading capabilities counts as unsupported.
   */
  private boolean isSupportedCodec(MediaCodecInfo info, VideoCodecType type)
  {
    String name = info.getName();
    if (!MediaCodecUtils.codecSupportsType(info, type)) {
      return false; // No support for this type.
    }

    // Check if this is supported decoder.
    boolean isSupportedDecoder = false;
    @Nullable Integer colorFormat = null;
    try {
      MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(type.mimeType());
      colorFormat = MediaCodecUtils.selectColorFormat(MediaCodecUtils.DECODER_COLOR_FORMATS, capabilities);
      isSupportedDecoder = (colorFormat != null);
    } catch (Exception e) {
      Logging.e(TAG, "Can not retrieve decoder capabilities", e);
    }

    if (isSupportedDecoder == false) {
      return false;
    }

    Logging.d(TAG, "the decoder " + name + " will be used!");
    return true;
  }

  @Override
  public void onDecodedFrame(VideoFrame frame, Integer decodeTimeMs, Integer qp)
  {
    if (frame == null) {
      // The check runs before the increment, so counts 0, 10, 20 are logged; because tick also
      // adds ERROR statuses to sum_errors, the spacing of logs can vary.
      if (sum_errors % 10 == 0) {
        Logging.e(TAG, "Hardware decoder (capture) got null video frames. errors=" + sum_errors);
      }
      sum_errors++;
      return;
    }

    ++frame_decoded;
    if (frame_decoded % 1000 == 0) {
      Logging.d(TAG, "Hardware decoder 1000 video frames decoded=" + frame_decoded + " ts=" + frame.getTimestampNs());
    }

    for (CapturerObserver observer : capturerObservers) {
      observer.onFrameCaptured(frame);
    }
  }

  private VideoCodecStatus decode()
  {
    byte[] nal_content = nal_queue.poll();
    // An empty queue, or a NAL too short to hold a 4-byte start code plus its header byte, yields
    // TIMEOUT, which tick ignores.
    if (nal_content == null || nal_content.length < 5) {
      try {
        TimeUnit.NANOSECONDS.sleep(15);
      } catch (InterruptedException e) {}
      return VideoCodecStatus.TIMEOUT;
    }

    boolean is_keyframe = false;
    // Byte 4 is the NAL header after a 4-byte Annex B start code and its low five bits are
    // nal_unit_type; types 5 (IDR slice), 7 (SPS) and 8 (PPS) are tagged as key, e.g. 0x67 & 0x1f
    // = 7.
    int nal_header = nal_content[4] & 0x1f;
    if (nal_header == 5 || nal_header == 7 || nal_header == 8) {
      is_keyframe = true;
    }

    // When more than 10 remain after this poll, the polled NAL and all queued ones are discarded
    // and a keyframe is requested, because delta frames after such a gap cannot be decoded.
    if (nal_queue.size() > 10) {
      Logging.w(TAG, "nal queue left stream=" + stream_id + " size=" + nal_queue.size());
      while ((nal_content = nal_queue.poll()) != null);
      provider.requestKeyFrame(stream_id);
      return VideoCodecStatus.TIMEOUT;
    }

    // Elapsed realtime in milliseconds converted to nanoseconds, so capture times have millisecond
    // granularity.
    final long ts = TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());
    EncodedImage.FrameType type = is_keyframe ? EncodedImage.FrameType.VideoFrameKey : EncodedImage.FrameType.VideoFrameDelta;
    ByteBuffer buffer = ByteBuffer.allocateDirect(nal_content.length);
    buffer.put(nal_content);
    // Rewind returns the position to 0 after put so the decoder reads the whole NAL.
    buffer.rewind();

    // Width and height may still be 0 if neither startCapture nor change_resolution has supplied a
    // size.
    EncodedImage.Builder builder = EncodedImage.builder().setCompleteFrame(true).setEncodedWidth(width).setEncodedHeight(height);
    builder.setBuffer(buffer).setFrameType(type);
    builder.setCaptureTimeNs(ts);

    return decoder.decode(builder.createEncodedImage(), decodeinfo);
  }

  /**
   * Synchronized so a tick never overlaps the decoder release in myrelease.
   */
  public synchronized void tick()
  {
    if (stopped)
      return;

    if (!decoder_initialized) {
      if (decoder == null) {
        reset_decoder();
      }
      if (decoder == null) {
        Logging.e(TAG, "hardware decoder can not be initilized!");
        return;
      }
      // The 4 is WebRTC's number-of-cores setting; width and height come from the latest
      // startCapture or change_resolution.
      VideoDecoder.Settings settings = new VideoDecoder.Settings(4, width, height);
      if (decoder.initDecode(settings, this) != VideoCodecStatus.OK) {
        Logging.e(TAG, "RawH264 (capture) decoder can not be initilized !");
        return;
      }
      decoder_initialized = true;
    }

    if (decoder == null) {
      return;
    }

    decoding = true;
    VideoCodecStatus status = decode();
    decoding = false;

    if (status == VideoCodecStatus.OK) {
      ++ticked;
      if (ticked % 1000 == 0) {
        Logging.d(TAG, "Hardware decoder 1000 frame ticked=" + ticked);
      }
    } else if (status == VideoCodecStatus.ERROR) {
      ++sum_errors;
      // The sixth ERROR since the last reset releases the decoder; the next tick rebuilds it
      // through reset_decoder and initDecode.
      if (sum_errors > 5) {
        Logging.d(TAG, "Hardware decoder decoder error reached limit,reset it! errors=" + sum_errors);
        decoder_initialized = false;
        decoder.release();
        decoder = null;
        sum_errors = 0;
      }
    } else if (status == VideoCodecStatus.NO_OUTPUT) {
      provider.requestKeyFrame(stream_id);

      // Drop queued NALs up to and including the next key NAL.
      byte[] nal_content;
      while ((nal_content = nal_queue.poll()) != null) {
        int nal_header = nal_content.length < 5 ? 0 : nal_content[4] & 0x1f;
        if (nal_header == 5 || nal_header == 7 || nal_header == 8) {
          break;
        }
      }
    }
  }

  /**
   * Only registers the observer; surfaceTextureHelper and context are not used.
   */
  public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver)
  {
    if (capturerObserver != null)
      capturerObservers.add(capturerObserver);
  }

  /**
   * Called by the provider on Subscribe and on resolution changes; the values go into each later
   * EncodedImage and any later initDecode.
   */
  public void change_resolution(int width, int height)
  {
    this.width = width;
    this.height = height;
    need_reinit = false;
    Logging.d(TAG, "hardware decoder resolution changed to width="+this.width);
  }

  /**
   * A framerate of 0 or less becomes 5, and the tick period is 1000 / framerate ms in integer
   * division, e.g. 30 fps gives 33 ms; calling again while scheduled stores the values but keeps
   * the running period.
   */
  public void startCapture(int width, int height, int framerate)
  {
    if(need_reinit)
    {
      this.width = width;
      this.height = height;
    }
    this.framerate = (framerate <= 0 ? 5 : framerate);
    if (!scheduled) {
      if (timer != null)
        timer.cancel();
      timer = new Timer("ut12capture_" + stream_id, true);
      createTickTask();
      timer.schedule(tickTask, 0, 1000 / this.framerate);
      scheduled = true;
      stopped = false;
    }
    // Subscribing before the keyframe request lets the first frames reach this capturer so
    // decoding can begin at a keyframe.
    if (!subscribed) {
      subscribed = true;
      provider.Subscribe(this, stream_id);
      provider.requestKeyFrame(stream_id);
      Logging.d(TAG, "begin to get data from camera stream=" + stream_id);
    }
  }

  public void stopCapture() throws InterruptedException
  {
    myrelease();
  }

  @Override
  public void changeCaptureFormat(int i, int i1, int i2)
  {
  }

  @Override
  public boolean isScreencast()
  {
    return false;
  }

  public void addCaptureObserver(CapturerObserver observer)
  {
    if(null!=observer)
      capturerObservers.add(observer);
  }

  public void deleteCaptureObserver(CapturerObserver observer)
  {
    if(null!=observer)
      capturerObservers.remove(observer);
  }

  /**
   * stopped is set first so OnH264Nal and tick bail out during teardown; the synchronized block
   * waits for a running tick before the decoder is released.
   */
  private void myrelease()
  {
    stopped=true;
    if (subscribed) {
      provider.Unsubscribe(this, stream_id);
      subscribed = false;
      while (nal_queue.poll()!=null);
    }

    if (scheduled) {
      timer.cancel();
      if (tickTask != null) {
        tickTask.cancel();
        tickTask = null;
      }
      timer = null;
      scheduled = false;
    }

    synchronized (this) {
      if (decoder_initialized) {
        decoder_initialized = false;
        decoder.release();
        decoder = null;
      }
    }
  }

  @Override
  public void dispose()
  {
    myrelease();
  }
}
