// Stand-in for the vendor's image capturer in its WebRTC build (not rebuilt): sends a
// still image, from a file or a Bitmap, as I420 frames at the capture frame rate.
package org.webrtc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

public class ImageFileCapturer extends TimedVideoCapturer {
    private JavaI420Buffer image;

    public ImageFileCapturer(String path) {
        this(path == null ? null : BitmapFactory.decodeFile(path));
    }

    public ImageFileCapturer(Bitmap bitmap) {
        setNewBitmap(bitmap);
    }

    public synchronized void setNewBitmap(Bitmap bitmap) {
        image = bitmap == null ? null : toI420(bitmap);
    }

    @Override
    synchronized VideoFrame nextFrame() {
        if (image == null) {
            return null;
        }
        image.retain();
        return new VideoFrame(image, 0, System.nanoTime());
    }

    /** BT.601 studio-range conversion; chroma from the top-left pixel of each 2x2 block. */
    private static JavaI420Buffer toI420(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        JavaI420Buffer buffer = JavaI420Buffer.allocate(w, h);
        ByteBuffer y = buffer.getDataY();
        ByteBuffer u = buffer.getDataU();
        ByteBuffer v = buffer.getDataV();
        int chromaWidth = (w + 1) / 2;
        for (int j = 0; j < h; j++) {
            for (int i = 0; i < w; i++) {
                int c = argb[j * w + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                y.put(j * w + i, (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16));
                if (j % 2 == 0 && i % 2 == 0) {
                    int k = (j / 2) * chromaWidth + i / 2;
                    u.put(k, (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128));
                    v.put(k, (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128));
                }
            }
        }
        return buffer;
    }
}
