/*
 * Produces a synthetic black video source. startCapture builds one 160x90 I420 image in a byte
 * array and starts a timer whose ticks, while not stopped, copy that image into a new frame and
 * hand it to every registered observer. stopCapture only sets a flag that makes ticks return
 * early, while dispose cancels the timer. The frame size stays fixed whatever size startCapture is
 * asked for.
 */
package org.webrtc;

import android.content.Context;
import android.os.SystemClock;
import android.support.annotation.Nullable;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class FakeCapturer implements VideoCapturer {
    private static final String TAG = "FakeCapturer";
    private List<CapturerObserver> capturerObservers = new CopyOnWriteArrayList<>();

    private int frameWidth;
    private int frameHeight;
    private byte[] yuv;
    /**
     * A daemon timer, so its thread does not keep the process alive.
     */
    private final Timer timer = new Timer("FakeCapturer", true);
    private final TimerTask tickTask = new TimerTask() {
        @Override
        public void run() { tick(); }
    };
    private boolean stopped = true;
    private boolean scheduled = false;

    public void tick(){
        if(stopped)
            return ;

        this.ticked++;
        VideoFrame frame = this.bitmap2vframe();
        if(this.ticked %100 == 0){
            Logging.d(TAG,"fake (image) another 100 frame ticked!");
            this.ticked = 0;
        }

        if(frame == null)
            return;
        for(CapturerObserver observer : capturerObservers){
            observer.onFrameCaptured(frame);
        }
        // Released after every observer has had it, so an observer that keeps the frame past
        // onFrameCaptured must retain it itself.
        frame.release();
    }

    private int total = 0;
    private int ticked = 0;
    private Lock lock = new ReentrantLock();
    @Nullable
    private VideoFrame bitmap2vframe() {
        lock.lock();
        try {
            // Taken from elapsedRealtime in milliseconds, so the timestamp has millisecond
            // resolution and keeps counting through device sleep.
            final long timestampNs = TimeUnit.MILLISECONDS.toNanos(SystemClock.elapsedRealtime());

            JavaI420Buffer buffer = JavaI420Buffer.allocate(frameWidth, frameHeight);

            ByteBuffer dataY = buffer.getDataY();
            ByteBuffer dataU = buffer.getDataU();
            ByteBuffer dataV = buffer.getDataV();

            int chromaHeight = (frameHeight + 1) / 2;

            int sizeY = frameHeight * buffer.getStrideY();
            int sizeU = chromaHeight * buffer.getStrideU();
            int sizeV = chromaHeight * buffer.getStrideV();

            int framesize = frameWidth * frameHeight;

            int currentpos = 0;
            // Offset of the V plane: the Y size plus a rounded-up quarter of it, so for 160x90 it
            // is 14400 + 3600 = 18000, where fake_i420 wrote V.
            int five = (framesize + 3) / 4;
            currentpos = framesize + five;

            if(this.total++ % 1000 == 0){
                Logging.d(TAG,"bitmap2vframe: sizeY="+sizeY+" sizeU="+sizeU+" sizeV="+sizeV+" framesize="+framesize+" "+frameHeight + "*"+frameWidth);
            }

            // U starts right after the Y bytes, and U and V each copy framesize/4 bytes, which is
            // 3600 for 160x90.
            dataY.put(yuv,0,framesize);
            ((Buffer) dataY).rewind();
            dataU.put(yuv,framesize,framesize/4);
            dataV.put(yuv,currentpos,framesize/4);
            ((Buffer) dataU).rewind();
            ((Buffer) dataV).rewind();


            return new VideoFrame(buffer, 0, timestampNs);

        } catch (Exception e) {
            return null;
        }finally {
            lock.unlock();
        }

    }



    public FakeCapturer() throws IOException {
    }

    public static void fake_i420(byte[] data, int width, int height) {
        int ystride = width;
        int ysize = width * height;
        /* Fill the frame with black: Y=16, U=V=128 */
        int u = ysize;
        // V begins after Y plus a rounded-up quarter of it; the loop writes one U and one V byte
        // for each even row and even column, so 45 x 80 = 3600 of each for 160x90.
        int v = (ysize+3)/4 + ysize;
        int y=0;
        for (y=0;y < height;y++) {
            for (int x=0;x < width;x++) {
                data[y*ystride + x] = (byte)16;
                if((y % 2 ==0) && (x%2==0)){
                    data[u] = (byte)128;
                    data[v] = (byte)128;
                    u++;
                    v++;
                }
            }
        }
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext, CapturerObserver capturerObserver) {

        if (capturerObserver != null) {
            this.capturerObservers.add(capturerObserver);
        }

    }

    @Override
    public void startCapture(int width, int height, int framerate) {

        this.frameWidth = 160;
        this.frameHeight = 90;

        // For 160x90 the array holds 14400 luma + 3600 + 3600 chroma + 1024 spare = 22624 bytes.
        int size = frameWidth * frameHeight;
        int chromasize = (size+3)/4;
        this.yuv=new byte[size+chromasize+chromasize+1024];
        fake_i420(this.yuv,frameWidth,frameHeight);

        // The task is scheduled only on the first call, since a TimerTask cannot be scheduled
        // twice; later calls just clear stopped. The period is 1000 / framerate ms, so 30 fps
        // gives 33 ms, and a framerate of 0 throws ArithmeticException.
        if(!scheduled) {
            Logging.d(TAG,"FakeCapture framerate="+framerate+" width="+width+" height="+height);
            this.timer.schedule(this.tickTask, 0, 1000 / framerate);
            scheduled=true;
        }
        stopped = false;
    }

    @Override
    public void stopCapture() throws InterruptedException {
        stopped = true;
    }

    @Override
    public void changeCaptureFormat(int i, int i1, int i2) {

    }

    @Override
    public void dispose() {
        stopped = true;
        if(scheduled) {
            this.timer.cancel();
            scheduled = false;
        }
    }

    @Override
    public boolean isScreencast() {
        return true;
    }

    public void addCaptureObserver(CapturerObserver ob) {
        if (ob != null) {
            this.capturerObservers.add(ob);
        }
    }

    public void deleteCaptureObserver(CapturerObserver ob){
        if (ob != null) {
            this.capturerObservers.remove(ob);
        }
    }
}
