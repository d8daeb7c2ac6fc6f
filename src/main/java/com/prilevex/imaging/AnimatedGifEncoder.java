package com.prilevex.imaging;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * Writes an animated GIF. Colours are mapped to a fixed 6x6x6 palette; pixels less than half
 * opaque become transparent. A frame is written when the next one is added or at finish, with the
 * delay set last before that, so setDelay after addFrame sets the delay of the frame just added.
 */
public class AnimatedGifEncoder {
    private static final int TRANSPARENT_INDEX = 216;

    private OutputStream out;
    private int width;
    private int height;
    private int repeat = -1;
    private int delay;
    private byte[] pendingFrame;
    private boolean hasTransparency;
    private boolean headerWritten;

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void start(OutputStream out) {
        this.out = out;
    }

    /**
     * Number of times the animation plays again; 0 loops forever, -1 (the default) plays once.
     */
    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    /**
     * @param delay milliseconds the frame stays on screen; GIF keeps hundredths of a second
     */
    public void setDelay(int delay) {
        this.delay = delay;
    }

    /**
     * The bitmap is scaled to the encoder's size when it differs.
     */
    public void addFrame(Bitmap image) {
        try {
            writePendingFrame();
            if (image.getWidth() != width || image.getHeight() != height) {
                image = Bitmap.createScaledBitmap(image, width, height, true);
            }
            int[] pixels = new int[width * height];
            image.getPixels(pixels, 0, width, 0, 0, width, height);
            pendingFrame = new byte[pixels.length];
            hasTransparency = false;
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                if (Color.alpha(p) < 128) {
                    pendingFrame[i] = (byte) TRANSPARENT_INDEX;
                    hasTransparency = true;
                } else {
                    pendingFrame[i] = (byte) (level(Color.red(p)) * 36 + level(Color.green(p)) * 6 + level(Color.blue(p)));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the last frame and the trailer, and closes the stream.
     */
    public void finish() {
        try {
            try {
                writePendingFrame();
                writeHeader();
                out.write(0x3b);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static int level(int component) {
        return (component * 5 + 127) / 255;
    }

    private void writeHeader() throws IOException {
        if (headerWritten) {
            return;
        }
        headerWritten = true;
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(width);
        writeShort(height);
        out.write(0xf7); // global colour table of 256 entries
        out.write(0);
        out.write(0);
        for (int i = 0; i < 256; i++) {
            if (i < TRANSPARENT_INDEX) {
                out.write(i / 36 * 51);
                out.write(i / 6 % 6 * 51);
                out.write(i % 6 * 51);
            } else {
                out.write(new byte[3]);
            }
        }
        if (repeat >= 0) {
            out.write(new byte[]{0x21, (byte) 0xff, 11});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(new byte[]{3, 1});
            writeShort(repeat);
            out.write(0);
        }
    }

    private void writePendingFrame() throws IOException {
        if (pendingFrame == null) {
            return;
        }
        writeHeader();
        // graphic control extension: restore to background, delay, transparency
        out.write(new byte[]{0x21, (byte) 0xf9, 4, (byte) (8 | (hasTransparency ? 1 : 0))});
        writeShort(Math.round(delay / 10f));
        out.write(hasTransparency ? TRANSPARENT_INDEX : 0);
        out.write(0);
        // image descriptor: whole canvas, global colours
        out.write(0x2c);
        writeShort(0);
        writeShort(0);
        writeShort(width);
        writeShort(height);
        out.write(0);
        writeImageData(pendingFrame);
        pendingFrame = null;
    }

    private void writeShort(int value) throws IOException {
        out.write(value & 0xff);
        out.write((value >> 8) & 0xff);
    }

    // LZW compression with 8-bit minimum code size

    private ByteArrayOutputStream packed;
    private int bitBuffer;
    private int bitCount;
    private int codeSize;
    private int nextCode;

    private void writeImageData(byte[] indices) throws IOException {
        final int clearCode = 256;
        packed = new ByteArrayOutputStream();
        bitBuffer = 0;
        bitCount = 0;
        codeSize = 9;
        nextCode = clearCode + 2;
        HashMap<Integer, Integer> table = new HashMap<Integer, Integer>();

        output(clearCode);
        int prefix = indices[0] & 0xff;
        for (int i = 1; i < indices.length; i++) {
            int pixel = indices[i] & 0xff;
            int key = (prefix << 8) | pixel;
            Integer code = table.get(key);
            if (code != null) {
                prefix = code;
                continue;
            }
            output(prefix);
            if (nextCode < 4096) {
                table.put(key, nextCode++);
            } else {
                output(clearCode);
                table.clear();
                codeSize = 9;
                nextCode = clearCode + 2;
            }
            prefix = pixel;
        }
        output(prefix);
        output(clearCode + 1);
        if (bitCount > 0) {
            packed.write(bitBuffer & 0xff);
        }

        out.write(8);
        byte[] data = packed.toByteArray();
        for (int offset = 0; offset < data.length; offset += 255) {
            int length = Math.min(255, data.length - offset);
            out.write(length);
            out.write(data, offset, length);
        }
        out.write(0);
    }

    /**
     * Writes a code, then widens the codes once the next free code no longer fits, as the decoder
     * does after reading it.
     */
    private void output(int code) {
        bitBuffer |= code << bitCount;
        bitCount += codeSize;
        while (bitCount >= 8) {
            packed.write(bitBuffer & 0xff);
            bitBuffer >>>= 8;
            bitCount -= 8;
        }
        if (nextCode >= (1 << codeSize) && codeSize < 12) {
            codeSize++;
        }
    }
}
