// Stand-in for the WebRTC Android library (not rebuilt): an I420 frame in Java memory.
package org.webrtc;

import java.nio.ByteBuffer;

public class JavaI420Buffer implements VideoFrame.I420Buffer {
    private final int width;
    private final int height;
    private final ByteBuffer dataY;
    private final ByteBuffer dataU;
    private final ByteBuffer dataV;
    private final int strideY;
    private final int strideUV;
    private int refCount = 1;

    private JavaI420Buffer(int width, int height, ByteBuffer dataY, ByteBuffer dataU, ByteBuffer dataV, int strideY, int strideUV) {
        this.width = width;
        this.height = height;
        this.dataY = dataY;
        this.dataU = dataU;
        this.dataV = dataV;
        this.strideY = strideY;
        this.strideUV = strideUV;
    }

    public static JavaI420Buffer allocate(int width, int height) {
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        int sizeY = width * height;
        int sizeUV = chromaWidth * chromaHeight;
        ByteBuffer buffer = ByteBuffer.allocateDirect(sizeY + 2 * sizeUV);
        return new JavaI420Buffer(width, height, slice(buffer, 0, sizeY), slice(buffer, sizeY, sizeUV),
                slice(buffer, sizeY + sizeUV, sizeUV), width, chromaWidth);
    }

    private static ByteBuffer slice(ByteBuffer buffer, int offset, int size) {
        ByteBuffer copy = buffer.duplicate();
        copy.position(offset);
        copy.limit(offset + size);
        return copy.slice();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public ByteBuffer getDataY() {
        return dataY.slice();
    }

    @Override
    public ByteBuffer getDataU() {
        return dataU.slice();
    }

    @Override
    public ByteBuffer getDataV() {
        return dataV.slice();
    }

    @Override
    public int getStrideY() {
        return strideY;
    }

    @Override
    public int getStrideU() {
        return strideUV;
    }

    @Override
    public int getStrideV() {
        return strideUV;
    }

    @Override
    public VideoFrame.I420Buffer toI420() {
        retain();
        return this;
    }

    @Override
    public synchronized void retain() {
        refCount++;
    }

    /** Memory is the garbage collector's; the count only tracks use. */
    @Override
    public synchronized void release() {
        // Only decrements, so a count that falls below one raises nothing here; WebRTC instead
        // throws IllegalStateException when release is called on a count already below one, and
        // frees the buffer when the count reaches zero.
        refCount--;
    }
}
