/*
 * Delivers H264 frames that a camera device has already encoded, through the WebRTC VideoEncoder
 * interface. The input VideoFrame's pixels are never read. encode() handles key-frame requests and
 * queues a builder carrying only the frame's metadata. An output thread started by initEncode()
 * takes each builder, reads one byte array from Device, marks it key or delta by its NAL type and
 * passes it to the callback. The static fields camera_opened, mWidth, mHeight, mFrameRate and
 * mBitrate are shared by all instances, so updateParameter() sends the device only values that
 * changed. initEncode() must run before encode(), and release() stops the output thread.
 */
package org.webrtc;

import android.annotation.TargetApi;
import android.support.annotation.Nullable;

import com.vhd.camera.Device;
import com.vhd.camera.Parameter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

@TargetApi(19)
@SuppressWarnings("deprecation")
class VHDCameraVideoEncoder implements VideoEncoder{
  private static final String TAG = "VHDCameriaVideoEncoder";
  /**
   * Shared by all instances. When false, createOutputThread() configures and opens the device;
   * otherwise it only updates parameters. deliverEncodedImage() sets it false after 100
   * consecutive bad reads.
   */
  private static boolean camera_opened = true;
  /**
   * mWidth through mBitrate are the last values sent to the device. updateParameter() compares
   * against them so that only changed values are sent again.
   */
  private static int mWidth = 0;
  private static int mHeight = 0;
  private static int mFrameRate = 0;
  private static int mBitrate = 0;
  private static final int MAX_VIDEO_FRAMERATE = 30;

  /**
   * encode() drops a frame while the queue holds more than 2 builders, so at most 3 are ever
   * pending.
   */
  private static final int MAX_ENCODER_Q_SIZE = 2;
  /**
   * Milliseconds release() waits for the output thread to finish.
   */
  private static final int MEDIA_CODEC_RELEASE_TIMEOUT_MS = 5000;
  private static final int DEQUEUE_OUTPUT_BUFFER_TIMEOUT_US = 100000;

  private final Map<String, String> params;
  private final int keyFrameIntervalSec; // Base interval for generating key frames.
  /**
   * Derived from milliseconds in the constructor, for example 3000 ms becomes 3,000,000,000 ns; 0
   * turns forced key frames off.
   */
  private final long forcedKeyFrameNs; // Interval for forcing key frames.
  private final BitrateAdjuster bitrateAdjuster;
  /**
   * Metadata builders in FIFO order. encode() adds them and the output thread removes them, so
   * each device read is paired with the oldest pending frame.
   */
  private final BlockingDeque<EncodedImage.Builder> outputBuilders = new LinkedBlockingDeque<>();
  private final ThreadUtils.ThreadChecker encodeThreadChecker = new ThreadUtils.ThreadChecker();
  private final ThreadUtils.ThreadChecker outputThreadChecker = new ThreadUtils.ThreadChecker();
  /**
   * Written on the encode thread and read by the output thread's loop, hence volatile.
   */
  private volatile boolean running;
  @Nullable
  private volatile Exception shutdownException;

  private int adjustedBitrate;
  private boolean automaticResizeOn;
  /**
   * Timestamp of the last requested key frame; -1 after initEncodeInternal().
   */
  private long lastKeyFrameNs;

  @Nullable
  private Thread outputThread;
  @Nullable
  private ByteBuffer configBuffer;
  private VideoEncoder.Callback callback;
  private int width;
  private int height;
  private boolean start_encoding;

  /**
   * Counts consecutive null or too-short device reads; a good read resets it to 0.
   */
  private int sum_errors;

  /**
   * Creates a new encoder backed by the VHD camera's built-in H264 encoder.
   *
   * @param params codec parameters
   * @param keyFrameIntervalSec the interval (in seconds) between key frames
   * @param forcedKeyFrameIntervalMs the interval (in milliseconds) at which key frames are
   *     forced. Set to zero to disable.
   * @param bitrateAdjuster the strategy to use for altering the bitrate dynamically
   */
  public VHDCameraVideoEncoder( Map<String, String> params, int keyFrameIntervalSec,
      int forcedKeyFrameIntervalMs,
      BitrateAdjuster bitrateAdjuster) {
    this.params = params;
    this.keyFrameIntervalSec = keyFrameIntervalSec;
    this.forcedKeyFrameNs = TimeUnit.MILLISECONDS.toNanos(forcedKeyFrameIntervalMs);
    this.bitrateAdjuster = bitrateAdjuster;

    sum_errors = 0;

    // Detached so the checker binds to whichever thread first calls initEncode().
    this.encodeThreadChecker.detachThread();
  }

  @Override
  public VideoCodecStatus initEncode(Settings settings, Callback callback) {
    this.encodeThreadChecker.checkIsOnValidThread();

    this.callback = callback;
    this.automaticResizeOn = settings.automaticResizeOn;
    // Resolution is chosen from the start bitrate.
    if(settings.startBitrate>=1500)
    {
        this.width=1920;
        this.height=1080;
    }
    else if(settings.startBitrate>=800)
    {
      // Thresholds are in kbps; for example, 1000 fails the 1500 test and passes 800, giving
      // 1280x720.
      this.width=1280;
      this.height=720;
    }
    else if(settings.startBitrate>=512)
    {
      this.width=960;
      this.height=540;
    }
    else
    {
      // Any start bitrate below 512, including 0, gives 640x360.
      this.width=640;
      this.height=360;
    }

    // If either value is 0, the adjuster keeps its earlier targets.
    if (settings.startBitrate != 0 && settings.maxFramerate != 0) {
        int rate=320;//VHDCamera = 320kbps
        // A start bitrate of 300 or less uses 320, so 250 becomes 320000 bps, while 500 becomes
        // 500000 bps.
        if(settings.startBitrate>300)
        {
          rate=settings.startBitrate;
        }
      this.bitrateAdjuster.setTargets(rate * 1000, settings.maxFramerate);
    }
    this.adjustedBitrate = this.bitrateAdjuster.getAdjustedBitrateBps();

    Logging.d(TAG, "initEncode: " + this.width + " x " + this.height + ". @ " + settings.startBitrate
            + "kbps. Fps: " + settings.maxFramerate + " adjustedBitrate="+this.adjustedBitrate);

    this.start_encoding = false;

    return this.initEncodeInternal();
  }

  private VideoCodecStatus initEncodeInternal() {
    try {
      this.encodeThreadChecker.checkIsOnValidThread();

      this.lastKeyFrameNs = -1;
    } catch (IllegalStateException e) {
      Logging.e(TAG, "initEncodeInternal failed", e);
      return VideoCodecStatus.FALLBACK_SOFTWARE;
    }

    // Detached so the new output thread binds the checker on its first deliverEncodedImage() call.
    this.outputThreadChecker.detachThread();
    this.outputThread = createOutputThread();
    // createOutputThread() returns null when the device fails to open or start capture.
    if(this.outputThread==null)
    {
      return VideoCodecStatus.FALLBACK_SOFTWARE;
    }
    // Set before start() so the thread's loop does not see false and exit at once.
    this.running = true;
    this.outputThread.start();

    return VideoCodecStatus.OK;
  }

  @Override
  public VideoCodecStatus release() {
    this.encodeThreadChecker.checkIsOnValidThread();

    final VideoCodecStatus returnValue;
    if (this.outputThread == null) {
      returnValue = VideoCodecStatus.OK;
    } else {
      // The outputThread stops once running is false.
      this.running = false;
      // Waits up to 5000 ms; on timeout the thread may still be running when TIMEOUT is returned.
      if (!ThreadUtils.joinUninterruptibly(this.outputThread, MEDIA_CODEC_RELEASE_TIMEOUT_MS)) {
        Logging.e(TAG, "encoder release timeout");
        returnValue = VideoCodecStatus.TIMEOUT;
      } else if (this.shutdownException != null) {
        // Log the exception and turn it into an error.
        Logging.e(TAG, "Media encoder release exception", this.shutdownException);
        returnValue = VideoCodecStatus.ERROR;
      } else {
        returnValue = VideoCodecStatus.OK;
      }
    }

    this.outputThread = null;
    // Pending builders are dropped whatever the outcome, so the next initEncode() starts with an
    // empty queue.
    this.outputBuilders.clear();

    // Lets the next initEncode() come from a different thread.
    this.encodeThreadChecker.detachThread();

    return returnValue;
  }

  @Override
  public VideoCodecStatus encode(VideoFrame videoFrame, EncodeInfo encodeInfo) {
    this.encodeThreadChecker.checkIsOnValidThread();
    // outputThread is null before initEncode() and after release().
    if(this.outputThread==null)
    {
      return VideoCodecStatus.UNINITIALIZED;
    }

    // Too many frames in the encoder.
    if (this.outputBuilders.size() > MAX_ENCODER_Q_SIZE) {
      Logging.e(TAG, "Dropped frame, encoder queue full");
      return VideoCodecStatus.NO_OUTPUT;
    }

    boolean requestedKeyFrame = false;
    // Any VideoFrameKey entry in the requested frame types asks for a key frame.
    for (EncodedImage.FrameType frameType : encodeInfo.frameTypes) {
      if (frameType == EncodedImage.FrameType.VideoFrameKey) {
        requestedKeyFrame = true;
      }
    }

    // Example with a 3000 ms interval: last key frame at 1e9 ns and this frame at 4.5e9 ns, which
    // is above 4e9, so a key frame is forced.
    if (requestedKeyFrame || this.shouldForceKeyFrame(videoFrame.getTimestampNs())) {
      this.requestKeyFrame(videoFrame.getTimestampNs());
    }

    // Dimensions come from the start-bitrate choice in initEncode(), not from the frame; the
    // encoded bytes are attached later on the output thread.
    final EncodedImage.Builder builder = EncodedImage.builder()
            .setCaptureTimeNs(videoFrame.getTimestampNs())
            .setCompleteFrame(true)
            .setEncodedWidth(this.width)
            .setEncodedHeight(this.height)
            .setRotation(videoFrame.getRotation());

    this.outputBuilders.offer(builder);

    return VideoCodecStatus.OK;

  }

  public VideoCodecStatus setChannelParameters(short packetLoss, long roundTripTimeMs) {
    this.encodeThreadChecker.checkIsOnValidThread();
    // No op.
    return VideoCodecStatus.OK;
  }

  @Override
  public VideoCodecStatus setRateAllocation(BitrateAllocation bitrateAllocation, int framerate) {
    this.encodeThreadChecker.checkIsOnValidThread();
    // A request of 60 fps is sent as 30.
    if (framerate > MAX_VIDEO_FRAMERATE) {
      framerate = MAX_VIDEO_FRAMERATE;
    }
    this.bitrateAdjuster.setTargets(bitrateAllocation.getSum(), framerate);
    // Sends the adjuster's resulting framerate and bitrate to the device, skipping values equal to
    // the static cache.
    updateParameter(width, height, this.bitrateAdjuster.getCodecConfigFramerate(), this.bitrateAdjuster.getAdjustedBitrateBps());
    return VideoCodecStatus.OK;
  }

  @Override
  public ScalingSettings getScalingSettings() {
    this.encodeThreadChecker.checkIsOnValidThread();
    if (this.automaticResizeOn) {
      // QP thresholds used for H264 resolution scaling; scaling is off unless automatic resize was
      // enabled at initEncode().
      final int kLowH264QpThreshold = 24;
      final int kHighH264QpThreshold = 37;
      return new VideoEncoder.ScalingSettings(kLowH264QpThreshold, kHighH264QpThreshold);
    }
    return ScalingSettings.OFF;
  }

  private boolean shouldForceKeyFrame(long presentationTimestampNs) {
    this.encodeThreadChecker.checkIsOnValidThread();
    // With lastKeyFrameNs at -1 and a 3 s interval, the first forced key frame comes once a
    // timestamp exceeds 2,999,999,999 ns.
    return this.forcedKeyFrameNs > 0 && presentationTimestampNs > this.lastKeyFrameNs + this.forcedKeyFrameNs;
  }

  private void requestKeyFrame(long presentationTimestampNs) {
    this.encodeThreadChecker.checkIsOnValidThread();
      try {
          // Command 0 asks the camera for a key frame.
          Device.native_sendCommand(0);
      } catch (IllegalStateException e) {
          // On failure lastKeyFrameNs keeps its old value, so the next frame may trigger the
          // forced check again.
          Logging.e(TAG, "requestKeyFrame failed", e);
          return;
      }
      this.lastKeyFrameNs = presentationTimestampNs;
  }

  @Nullable
  private Thread createOutputThread() {
    if(camera_opened==false)
    {
      mFrameRate = this.bitrateAdjuster.getCodecConfigFramerate();
      mBitrate = this.bitrateAdjuster.getAdjustedBitrateBps();
      // The local height holds the key-frame interval in seconds and only shadows the field inside
      // this block; below, width still refers to the field.
      int height = this.keyFrameIntervalSec;//get iframe interval time(s)
      Parameter.PixelSize size = new Parameter.PixelSize();
      // Reads the device's current size, then overwrites both dimensions with this encoder's
      // values.
      Device.native_getParameter("size", size);
      size.width = width;
      size.height = this.height;

      if(mFrameRate > MAX_VIDEO_FRAMERATE)
        mFrameRate = MAX_VIDEO_FRAMERATE;

      // set parameters
      Device.native_setParameter("size", size);
      Device.native_setParameter("framerate", mFrameRate);
      Device.native_setParameter("profile", 8);
      Device.native_setParameter("rate control mode", 2);
      Device.native_setParameter("bitrate", mBitrate);
      // The interval is capped at 10 s and multiplied by 1000, for example 2 becomes 2000 and 15
      // becomes 10000.
      Device.native_setParameter("i-frame peroid", (height > 10 ? 10 : height) * 1000);

      // A negative result makes initEncodeInternal() return FALLBACK_SOFTWARE.
      if(Device.native_open("/dev/video1")<0)
      {
        return null;
      }

      if(Device.native_startCapture()<0)
      {
        // Capture is stopped and the device closed before returning null when capture cannot
        // start.
        Device.native_stopCapture();
        Device.native_close();
        return null;
      }
      camera_opened = true;
      sum_errors = 0;
      Logging.d(TAG, "VHD Camera H264 encoder opened in hardwareencoder!");
    }else
    {
      // The device is already open, so only changed parameters are sent.
      updateParameter(width, height, this.bitrateAdjuster.getCodecConfigFramerate(), this.bitrateAdjuster.getAdjustedBitrateBps());
      Logging.d(TAG, "VHD Camera H264 encoder parameters updated:"+mBitrate);

    }

    // Calls deliverEncodedImage() until release() clears running, then runs
    // releaseCodecOnOutputThread() on this same thread.
    return new Thread("vhdcameria-encoder") {
      @Override
      public void run() {
        while (running) {
          deliverEncodedImage();
        }
        releaseCodecOnOutputThread();
      }
    };
  }

  protected void deliverEncodedImage() {

    this.outputThreadChecker.checkIsOnValidThread();
    try {
        // Non-blocking; returns null when encode() has queued nothing.
        EncodedImage.Builder builder = this.outputBuilders.poll();
        if (builder != null) {
          // Exactly one device read is made for each dequeued builder.
          byte [] bytedata = Device.native_readByteData();

          // At least 5 bytes are needed because byte index 4 is read.
          if(bytedata!=null && bytedata.length>=5) {
            sum_errors = 0;
            // NAL unit type after the 4-byte start code; IDR, SPS and PPS count as key frames.
            final int nalType = bytedata[4] & 0x1F;
            // For example, 0x65 & 0x1F is 5, a key frame; 0x41 gives 1, a delta frame; 0x67 gives
            // 7, also key.
            boolean isKeyFrame = nalType == 5 || (nalType == 7 || nalType == 8);

            this.bitrateAdjuster.reportEncodedFrame(bytedata.length);

            final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(bytedata.length);

            byteBuffer.put(bytedata);
            // Rewinds to position 0 so the consumer reads the frame from its start.
            byteBuffer.rewind();

            final EncodedImage.FrameType frameType = isKeyFrame
                    ? EncodedImage.FrameType.VideoFrameKey : EncodedImage.FrameType.VideoFrameDelta;

            final EncodedImage encodedImage = builder.setBuffer(byteBuffer).setFrameType(frameType).createEncodedImage();
            // The callback runs on the output thread, not the encode thread.
            this.callback.onEncodedFrame(encodedImage, new CodecSpecificInfo());
          }
          else
          {
            Logging.w(TAG, "deliverEncodedImage too short bytedata!");
            sum_errors++;
            // After 100 bad reads in a row, the next initEncode() reopens the device; this thread
            // keeps polling meanwhile.
            if(sum_errors>=100) {
              camera_opened = false;//reconnect codec
            }
          }
        }else
        {
          try {
            // The queue is empty, so the thread pauses briefly before polling again.
            TimeUnit.NANOSECONDS.sleep(15);
          } catch (InterruptedException e) {
          }
        }
    }catch (IllegalStateException e) {
        // Exceptions are logged and the loop continues; the builder already taken is lost, so that
        // frame produces no output.
        Logging.e(TAG, "deliverEncodedImage failed", e);
    }
    catch (Exception e)
    {
      Logging.w(TAG, "deliverEncodedImage failed: "+e.getMessage());
    }
  }

  /**
   * Sends only the values that differ from the static cache, updating the cache first; it always
   * returns true.
   */
  public boolean updateParameter(int width, int height, int framerate, int bitrate)
  {
    // The size is sent when either dimension changes.
    if(mWidth!=width || mHeight!=height) {
      mWidth = width;
      mHeight = height;
      Parameter.PixelSize size = new Parameter.PixelSize();
      size.width = mWidth;
      size.height = mHeight;
      Device.native_updateParameter("size", size);
    }

    if(mFrameRate!=framerate)
    {
        mFrameRate = framerate;
        Device.native_updateParameter("framerate", mFrameRate);
    }
    if(mBitrate!=bitrate)
    {
      mBitrate = bitrate;
      Device.native_updateParameter("bitrate", mBitrate);
    }
    return true;
  }

  private void releaseCodecOnOutputThread() {
    this.outputThreadChecker.checkIsOnValidThread();
    Logging.d(TAG, "Releasing VHD camera on output thread");
    // Calls no Device method, so the device stays open and camera_opened keeps its value for the
    // next initEncode().
    this.configBuffer = null;
    Logging.d(TAG, "Release on output thread done");
  }

  private VideoCodecStatus updateBitrate() {
    // Bitrate is passed on through setRateAllocation.
    return VideoCodecStatus.OK;
  }
  @Override
  protected void finalize() {
  }

  @Override
  public String getImplementationName() {
    // Name reported to WebRTC for this encoder.
    return "VHDHWEncoder";
  }

}
