package com.prilevex.imaging;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.prilevex.Size;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Reads a GIF file into frames with their delays. The decoding itself is done by Glide's
 * StandardGifDecoder. A file that cannot be read or decoded gives no frames.
 */
public class GifDecoder {
    private boolean decodeFirstFrame;
    private ArrayList<AnimationImageFrame> frames = new ArrayList<>();
    private Size frameSize = new Size(0, 0);

    /**
     * Decode only the first frame, for a still preview.
     */
    public void setDecodeFirstFrame(boolean decodeFirstFrame) {
        this.decodeFirstFrame = decodeFirstFrame;
    }

    public void read(String filePath) {
        frames = new ArrayList<>();
        byte[] data;
        try {
            data = readAll(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        StandardGifDecoder decoder = new StandardGifDecoder(new BitmapProvider());
        if (decoder.read(data) != StandardGifDecoder.STATUS_OK) {
            return;
        }
        frameSize = new Size(decoder.getWidth(), decoder.getHeight());

        int count = decodeFirstFrame ? Math.min(1, decoder.getFrameCount()) : decoder.getFrameCount();
        for (int i = 0; i < count; i++) {
            decoder.advance();
            Bitmap frame = decoder.getNextFrame();
            if (frame == null) {
                break;
            }
            frames.add(new AnimationImageFrame(frame, decoder.getDelay(i)));
        }
    }

    public int getFrameCount() {
        return frames.size();
    }

    public Bitmap getFrame(int index) {
        return frames.get(index).image;
    }

    /**
     * The frames read, each with its delay in milliseconds.
     */
    public ArrayList<AnimationImageFrame> getFrames() {
        return frames;
    }

    /**
     * The size of the GIF's canvas, which every frame has.
     */
    public Size getFrameSize() {
        return frameSize;
    }

    private static byte[] readAll(String filePath) throws IOException {
        File file = new File(filePath);
        byte[] data = new byte[(int) file.length()];
        InputStream in = new FileInputStream(file);
        try {
            int offset = 0;
            int count;
            while (offset < data.length && (count = in.read(data, offset, data.length - offset)) > 0) {
                offset += count;
            }
        } finally {
            in.close();
        }
        return data;
    }

    /**
     * Every frame gets its own bitmap, so the frames stay valid after decoding.
     */
    private static class BitmapProvider implements com.bumptech.glide.gifdecoder.GifDecoder.BitmapProvider {
        @Override
        public Bitmap obtain(int width, int height, Bitmap.Config config) {
            return Bitmap.createBitmap(width, height, config);
        }

        @Override
        public void release(Bitmap bitmap) {
        }

        @Override
        public byte[] obtainByteArray(int size) {
            return new byte[size];
        }

        @Override
        public void release(byte[] bytes) {
        }

        @Override
        public int[] obtainIntArray(int size) {
            return new int[size];
        }

        @Override
        public void release(int[] array) {
        }
    }
}
