/*
 * Drives the live scan with two handlers: this one on the main looper, and decodeHandler on a
 * thread of its own. Each preview frame from CameraManager goes to decodeHandler as DECODE, and
 * the result comes back here. A failure asks for one more frame, while a success stops the loop
 * and reaches the listener. Only one frame is in flight at a time. CameraManager must hold an open
 * camera before construction, because the constructor asks for the first frame at once.
 */
package com.quadebex.mtym.module.qrcode.zxing.decoding;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.quadebex.mtym.module.qrcode.zxing.camera.CameraManager;
import com.quadebex.mtym.module.qrcode.zxing.view.ViewfinderView;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Runs the live scan: preview frames go one at a time to a decode thread; a frame without a code
 * asks for the next one, a decoded frame goes to the listener on the main thread.
 */
public class ScanActivityHandler extends Handler {
    /**
     * DECODE goes to decodeHandler; the other two codes come back to this handler.
     */
    private static final int DECODE = 1;
    private static final int DECODE_SUCCEEDED = 2;
    private static final int DECODE_FAILED = 3;

    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    /**
     * Used only on the decode thread, one frame at a time.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private OnScanListener listener;
    /**
     * Turned off by a success or by quitSynchronously; after that, this handler ignores its
     * messages and asks for no more frames.
     */
    private boolean running = true;

    public ScanActivityHandler(ViewfinderView viewfinderView, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // When the caller gives no formats, the reader looks for QR, Data Matrix, Code 128 and
        // EAN-13.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.CODE_128, BarcodeFormat.EAN_13)
                : decodeFormats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        // The listener is still null here, so this only requests the first frame;
        // setOnScanListener is what draws the viewfinder.
        restartPreviewAndDecode();
    }

    public void setOnScanListener(OnScanListener listener) {
        this.listener = listener;
        if (listener != null && running) {
            listener.drawViewfinder();
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The whole frame is decoded, with no crop and no mirroring; a frame that cannot be
            // read counts the same as a frame without a code.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Clears the reader's state so the next frame starts fresh.
            reader.reset();
        }
        if (result != null) {
            obtainMessage(DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            obtainMessage(DECODE_FAILED).sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (!running) {
            return;
        }
        if (msg.what == DECODE_SUCCEEDED) {
            running = false;
            if (listener != null) {
                listener.handleDecode((Result) msg.obj, null);
            }
        } else if (msg.what == DECODE_FAILED) {
            CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        }
    }

    private void restartPreviewAndDecode() {
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        if (listener != null) {
            listener.drawViewfinder();
        }
    }

    /**
     * Stops decoding and waits for the decode thread to end.
     */
    public void quitSynchronously() {
        // Set first, so any result still in the queue is ignored.
        running = false;
        decodeThread.quit();
        try {
            // Waits at most half a second for the decode thread to stop.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }

    public interface OnScanListener {
        void drawViewfinder();

        void handleDecode(Result result, Bitmap barcode);

        void onScanResult(Intent intent);

        void launchProductQuery(String url);
    }
}
