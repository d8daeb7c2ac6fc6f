/*
 * Wraps an already-encoded H.264 stream as a WebRTC VideoEncoder. Each encode() call only queues
 * an EncodedImage.Builder carrying the frame's timestamp, size and rotation, while the provider
 * pushes NAL units into nal_queue via OnH264Nal on its own thread. A daemon Timer fires
 * deliverEncodedImage every 1000/framerate ms, pairing one queued builder with one NAL and passing
 * the result to the callback. Calls must run in order: initEncode resets the timer and queue, the
 * first encode starts the timer and subscribes to the provider, and release unsubscribes, drains
 * both queues and stops the timer.
 */
package org.webrtc;

import android.annotation.TargetApi;
import android.support.annotation.Nullable;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

/**
 * Video encoder that forwards raw H.264 NAL units from a RawH264Provider.
 */
@SuppressWarnings("deprecation")
@TargetApi(19)
class UT12CameraVideoEncoder implements VideoEncoder, RawH264Consumer {
  private static final String TAG = "UT12CameraVideoEncoder";

  // Interval at which to force a key frame.
  private final int keyFrameIntervalSec;
  // Minimum presentation timestamp delta after which to force a key frame.
  private final long forcedKeyFrameNs;

  private final Map<String, String> params;
  private final BitrateAdjuster bitrateAdjuster;

  @Nullable
  private ByteBuffer configBuffer;

  private final ThreadUtils.ThreadChecker encodeThreadChecker = new ThreadUtils.ThreadChecker();

  private static final int MAX_VIDEO_FRAMERATE = 32;

  private static final int MAX_ENCODER_Q_SIZE = 3;
  private static final int MEDIA_CODEC_RELEASE_TIMEOUT_MS = 5000;

  private final BlockingDeque<EncodedImage.Builder> outputBuilders;

  private ConcurrentLinkedQueue<byte[]> nal_queue;
  private byte stream_id;
  private RawH264Provider provider;
  private boolean start_encoding;
  private long lastKeyFrameNs;
  private boolean subscribed;
  @Nullable
  private Timer timer;
  private int width;
  private int height;
  private int init_bitrate;
  private boolean starting;
  private boolean stopped;
  private boolean need_change_resolution;
  private boolean scheduled;
  private int init_framerate;
  private int framerate; //the real framerate digested by the encoder
  private int sum_errors;
  private int adjustedBitrate;
  private boolean automaticResizeOn;
  private Callback callback;
  @Nullable
  private volatile Exception shutdownException;
  private String ssrc;
  private int capture_frames;
  private boolean must_keyframe;
  private volatile boolean running;

  @Nullable
  private TimerTask tickTask;

  /**
   * Creates a new encoder that reads H.264 NAL units for the given stream from the provider.
   */
  public UT12CameraVideoEncoder(Map<String, String> params, RawH264Provider provider, byte streamid, int width, int height, int framerate) {
    this.params = params;
    this.outputBuilders = new LinkedBlockingDeque<>();
    this.provider = provider;
    this.stream_id = streamid;
    this.keyFrameIntervalSec = 20;
    // A zero interval makes shouldForceKeyFrame always false, so key frames are requested only
    // when WebRTC asks for one.
    this.forcedKeyFrameNs = TimeUnit.MILLISECONDS.toNanos(0);
    this.bitrateAdjuster = new BaseBitrateAdjuster();
    // Detached so the first checkIsOnValidThread call binds the checker to whichever thread calls
    // initEncode.
    this.encodeThreadChecker.detachThread();
    this.width = width;
    this.height = height;
    this.starting = false;
    this.stopped = false;
    this.scheduled = false;
    this.sum_errors = 0;
    this.ssrc = "0";
    this.subscribed = false;
    this.timer = null;
    this.capture_frames = 0;
    this.must_keyframe = false;
    this.tickTask = null;
    this.framerate = framerate;
    // The floor of 5 fps keeps the timer period at most 200 ms; with the factory's 32 fps the
    // period is 1000/32 = 31 ms after integer division.
    if (this.framerate < 5) {
      this.framerate = 5;
    }
    if (this.params.get("has_ssrc") != null) {
      this.ssrc = this.params.get("has_ssrc");
    }
    this.need_change_resolution = false;
  }

  @Nullable
  private TimerTask createTickTask() {
    if (tickTask != null) {
      tickTask.cancel();
    }
    tickTask = null;
    tickTask = new TimerTask() {
      @Override
      public void run() {
        tick();
      }
    };
    return tickTask;
  }
  public void tick() {
    if (stopped) {
      return;
    }
    deliverEncodedImage();
  }
  @Override
  public VideoCodecStatus initEncode(Settings settings, Callback encodeCallback) {
    this.encodeThreadChecker.checkIsOnValidThread();
    this.callback = encodeCallback;
    this.automaticResizeOn = false;
    if (settings.startBitrate != 0 && settings.maxFramerate != 0) {
      // Start bitrates of 300 or below are raised to 320, then scaled by 2000: 500 gives 1,000,000
      // bps, 200 gives 640,000.
      bitrateAdjuster.setTargets(((settings.startBitrate > 300) ? settings.startBitrate : 320) * 1000 * 2,
              framerate);
    }
    this.adjustedBitrate = bitrateAdjuster.getAdjustedBitrateBps();

    // Pick the camera resolution and bitrate from the requested start bitrate
    if (this.stream_id == 0 && this.ssrc.equals("1000") && settings.maxFramerate != 60)
    {
      int resolution_width = 1280;
      int resolution_height = 720;
      int resolution_bitrate = 1536;
      if (settings.startBitrate % 1024 == 0 || settings.startBitrate >= 2048)
      {
        resolution_width = 1920;
        resolution_height = 1080;
        resolution_bitrate = 2048;
      }
      else
      {
        if (settings.startBitrate % 768 != 0 && settings.startBitrate < 1024)
        {
          if (settings.startBitrate >= 512)
          {
            resolution_width = 960;
            resolution_height = 540;
            resolution_bitrate = 768;
          }
          else
          {
            resolution_width = 640;
            resolution_height = 360;
            resolution_bitrate = 512;
          }
        }
      }
      if (resolution_width != this.width)
      {
        this.width = resolution_width;
        this.height = resolution_height;
        this.init_bitrate = resolution_bitrate;
        this.need_change_resolution = true;
        // If not yet subscribed, nothing is sent and need_change_resolution stays true, so the
        // change is pushed on the first encode after subscribing.
        change_encoder_settings();
      }
    }

    Logging.d(TAG, "initEncode: " + width + " x " + height + ". @ " + settings.startBitrate
            + "kbps. Fps: " + settings.maxFramerate + " ssrc=" + ssrc + " settings:" +settings.width);
    // Cleared so the next delivery skips NALs until a key NAL arrives.
    this.start_encoding = false;
    return initEncodeInternal(settings);

  }

  private VideoCodecStatus initEncodeInternal(Settings settings) {
    try {
      encodeThreadChecker.checkIsOnValidThread();
      lastKeyFrameNs = -1;
    } catch (IllegalStateException e) {
      Logging.e(TAG, "initEncodeInternal failed", e);
      return VideoCodecStatus.FALLBACK_SOFTWARE;
    }
    if (timer != null) {
      timer.cancel();
      timer = null;
      if (tickTask != null) {
        tickTask.cancel();
        tickTask = null;
      }
      scheduled = false;
    }

    // Setting stopped makes any tick already queued return at once; scheduled false makes the next
    // encode build a fresh timer.
    this.stopped = true;
    this.scheduled = false;
    this.running = true;

    // NALs left from an earlier session are drained so delivery restarts from fresh data; the
    // subscription itself is kept.
    if (nal_queue != null) {
      while (true) {
        byte[] data = nal_queue.poll();
        if (data == null)
        {
          break;
        }
      }
    }
    else
    {
      nal_queue = new ConcurrentLinkedQueue<byte[]>();
    }

    return VideoCodecStatus.OK;
  }

  @Override
  public void OnH264Nal(byte[] data)
  {
    // Runs on the provider's thread; NALs arriving before initEncode or while unsubscribed are
    // dropped.
    if (nal_queue != null && subscribed) {
      nal_queue.add(data);
    }
  }
  @Override
  public void change_resolution(int w,int h) {
    // A size pushed from outside is ignored while a resolution chosen in initEncode is still
    // waiting to reach the provider.
    if (!need_change_resolution) {
      this.width = w;
      this.height = h;
    }
  }
  private void change_encoder_settings() {
    if (!need_change_resolution) {
      return;
    }
    // Only stream 0 drives the provider's resolution and bitrate, and the pending flag is cleared
    // only after both calls are made.
    if (subscribed && provider != null && stream_id == 0) {
      Logging.d(TAG, "change resolution width=" + width);
      provider.change_encoder_resolution(width, height, stream_id);
      provider.change_encoder_bitrate(init_bitrate, stream_id);
      need_change_resolution = false;
    }
  }
  @Override
  public VideoCodecStatus release() {
    encodeThreadChecker.checkIsOnValidThread();
    if (subscribed) {
      provider.Unsubscribe(this,stream_id);
      subscribed = false;
      this.starting = false;
    }
    outputBuilders.clear();
    if (nal_queue != null) {
      while (true) {
        byte [] data = nal_queue.poll();
        if (data == null)
        {
          break;
        }
      }
    }
    this.stopped = true;
    if (timer != null) {
      timer.cancel();
      timer = null;
      if (tickTask != null) {
        tickTask.cancel();
        tickTask = null;
      }
      scheduled = false;
    }

    this.running = false;
    final VideoCodecStatus returnValue =
            VideoCodecStatus.OK;
    // Detaching lets a later initEncode come from a different thread.
    encodeThreadChecker.detachThread();
    return returnValue;
  }

  @Override
  public VideoCodecStatus encode(VideoFrame videoFrame, EncodeInfo encodeInfo) {
    encodeThreadChecker.checkIsOnValidThread();
    if (!scheduled) {
      // The timer thread is a daemon named after the ssrc; its first tick runs immediately.
      timer = new Timer("ut12encoder_" + this.ssrc, true);
      createTickTask();
      timer.schedule(tickTask, 0, 1000 / framerate);
      scheduled = true;
      stopped = false;
    }
    if (!subscribed)
    {
      subscribed = true;
      // Subscribe happens once per session, followed by any pending resolution change and a
      // key-frame request so delivery can start soon.
      provider.Subscribe(this,this.stream_id);
      change_encoder_settings();
      provider.requestKeyFrame(this.stream_id);
      Logging.d(TAG, "begin to get data from camera stream="+this.stream_id);
    }
    // The check runs before offer, so up to four builders can wait.
    if (outputBuilders.size() > MAX_ENCODER_Q_SIZE) {
      // Too many frames in the encoder.  Drop this frame.
      Logging.e(TAG, "Dropped frame, encoder queue full:" + this.stream_id);
      return VideoCodecStatus.NO_OUTPUT;
    }

    // Counts every accepted frame and logs the 1st, 1001st and so on.
    if ((sum_errors++ % 1000) == 0) {
      Logging.d(TAG, "frames got from camera:" + sum_errors + "stream id=" + this.stream_id);
    }
    boolean requestedKeyFrame = false;

    for (EncodedImage.FrameType frameType : encodeInfo.frameTypes) {
      if (frameType == EncodedImage.FrameType.VideoFrameKey) {
        requestedKeyFrame = true;
      }
    }

    if (requestedKeyFrame || shouldForceKeyFrame(videoFrame.getTimestampNs())) {
      requestKeyFrame(videoFrame.getTimestampNs());
    }

    // The builder holds no pixel data; the NAL buffer and frame type are attached later in
    // deliverEncodedImage.
    EncodedImage.Builder builder = EncodedImage.builder()
            .setCaptureTimeNs(videoFrame.getTimestampNs())
            .setCompleteFrame(true).setEncodedWidth(width)
            .setEncodedHeight(height).setRotation(videoFrame.getRotation());
    outputBuilders.offer(builder);
    return VideoCodecStatus.OK;
  }

  public VideoCodecStatus setChannelParameters(short packetLoss, long roundTripTimeMs) {
    encodeThreadChecker.checkIsOnValidThread();
    return VideoCodecStatus.OK;
  }

  @Override
  public VideoCodecStatus setRateAllocation(BitrateAllocation allocation, int framerate) {
    encodeThreadChecker.checkIsOnValidThread();
    // The parameter shadows the field, so this cap and the new targets do not change the timer
    // period derived from this.framerate.
    if (framerate > MAX_VIDEO_FRAMERATE ) {
      framerate = MAX_VIDEO_FRAMERATE;
    }
    bitrateAdjuster.setTargets(allocation.getSum(), framerate);
    return VideoCodecStatus.OK;
  }

  @Override
  public ScalingSettings getScalingSettings() {
    this.encodeThreadChecker.checkIsOnValidThread();
    // initEncode always sets automaticResizeOn to false, so after it this returns OFF.
    if (this.automaticResizeOn) {
      return new VideoEncoder.ScalingSettings(20, 35);
    } else {
      return VideoEncoder.ScalingSettings.OFF;
    }
  }

  @Override
  public String getImplementationName() {
    return "UT12HWEncoder";
  }

  private boolean shouldForceKeyFrame(long presentationTimestampNs) {
    encodeThreadChecker.checkIsOnValidThread();
    return forcedKeyFrameNs > 0 && presentationTimestampNs > lastKeyFrameNs + forcedKeyFrameNs;
  }

  private void requestKeyFrame(long presentationTimestampNs) {
    try {
      if (provider != null) {
        provider.requestKeyFrame(this.stream_id);
      }
    } catch (IllegalStateException e) {
      Logging.e(TAG, "requestKeyFrame failed", e);
      return;
    }
    // The timestamp is recorded only when the provider call did not throw.
    lastKeyFrameNs = presentationTimestampNs;
  }

  /**
   * Runs on the timer thread. Every exception is caught because an exception escaping a TimerTask
   * would cancel the whole java.util.Timer.
   */
  protected void deliverEncodedImage() {
    try
    {
      if (nal_queue == null) {
        return;
      }

      if (!subscribed)
      {
        try {
          TimeUnit.NANOSECONDS.sleep(50);
          Logging.w(TAG, "Encoder is not ready for reading,stream=" + this.stream_id);
        } catch (InterruptedException e) {
        }
        return;
      }

      if (stream_id == 0 && (capture_frames++ % 1000) == 0) {
        Logging.d(TAG, "Consume total previews=" + capture_frames);
      }

      // Builders are consumed before a NAL is known to exist, so each early return below loses
      // that builder.
      final EncodedImage.Builder builder = outputBuilders.poll();
      if (builder != null) {
        byte[] data;
        // A backlog above 10 NALs means delivery has fallen behind; everything is dropped and
        // playback restarts at the next key frame.
        if (nal_queue.size() > 10)
        {
          Logging.w(TAG, "too many nals queued,stream=" + this.stream_id + " size=" + nal_queue.size());
          //discard all nals queued.
          do {
            data = nal_queue.poll();
          } while (data != null);
          start_encoding = false;
          requestKeyFrame(stream_id);
          return;
        }
        data = nal_queue != null ? nal_queue.poll() : null;
        if (data == null)
        {
          return;
        }
        //this is ut12 encoder, frame type can be directly got from nals
        //to wait the h264 keyframe.
        boolean isKeyframe = (data[4] & 0x1f) == 5 || (data[4] & 0x1f) == 7 ||(data[4] & 0x1f) == 8;
        // Until the first key NAL after initEncode or after the discard above, non-key NALs are
        // discarded. If the queue empties first, a key frame is requested and the builder is lost.
        if (!start_encoding) {
          if (!isKeyframe) {
            // wait for a keyframe
            boolean found = false;
            do {
              data = nal_queue.poll();
              if (data != null) {
                // When poll returns null, isKeyframe keeps its last value, false, so the loop ends
                // without finding one.
                isKeyframe = (data[4] & 0x1f) == 5 || (data[4] & 0x1f) == 7 || (data[4] & 0x1f) == 8;
              }
              if (isKeyframe) {
                found = true;
                break;
              }
            } while (data != null);
            if (!found)
            {
              requestKeyFrame(stream_id);
              return;
            }
          }
        }
        start_encoding = true;
        must_keyframe = false;
        // The NAL is copied into a direct buffer and rewound so the reader starts at position 0.
        ByteBuffer nal = ByteBuffer.allocateDirect(data.length);
        nal.put(data);
        nal.rewind();
        EncodedImage.FrameType frame_type = isKeyframe ? EncodedImage.FrameType.VideoFrameKey : EncodedImage.FrameType.VideoFrameDelta;
        builder.setBuffer(nal).setFrameType(frame_type);
        callback.onEncodedFrame(builder.createEncodedImage(), new CodecSpecificInfo());
      }
      else
      {
        try {
          // No builder is waiting, meaning encode has not produced one since the last tick.
          TimeUnit.NANOSECONDS.sleep(50);
          if (stream_id == 0) {
            Logging.w(TAG, "Encoder is far behind reading,stream=" + this.stream_id);
          }
        } catch (InterruptedException e) {
        }
      }
    }
    catch (IllegalStateException e) {
      Logging.e(TAG, "deliverEncodedImage failed", e);
    } catch (Exception e) {
      Logging.w(TAG, "deliverEncodedImage failed: " + e.getMessage());
    }
  }


  private void releaseCodecOnOutputThread() {
    Logging.d(TAG, "Releasing UT12 camera on output thread");
    this.configBuffer = null;
    Logging.d(TAG, "Release on output thread done");
  }

  private VideoCodecStatus updateBitrate() {
    return VideoCodecStatus.OK;
  }

}
