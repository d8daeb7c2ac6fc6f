/*
 * Holds an animated image as a list of bitmap frames with per-frame delays, plus a width and
 * height. decodeGif fills the frames and size from a GIF file through GifDecoder, releasing any
 * earlier bitmaps first. saveGif writes the current frames and size out with AnimatedGifEncoder.
 * recycle hands every frame bitmap to the shared ImageCache and empties the list.
 */
package com.prilevex.imaging;

import android.graphics.Bitmap;

import com.prilevex.Size;
import com.prilevex.storage.ImageCache;
import com.prilevex.tools.StringHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class AnimationImage {
    // region About Class
    public AnimationImage() {
    }

    /**
     * Sets only the size; frames stay empty until added or decoded.
     */
    public AnimationImage(int w, int h) {
        width = w;
        height = h;
    }
    // endregion

    // region Properties

    //region File Path
    private String filePath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
    //endregion

    //region Decoded From File
    public boolean isDecodedFromFile() {
        // True once decodeGif or setFilePath has stored a non-empty path.
        return !StringHelper.isNullOrEmpty(filePath);
    }
    //endregion

    //region Frames
    private ArrayList<AnimationImageFrame> frames = new ArrayList<>();
    //endregion

    //region Width
    private int width;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
    //endregion

    //region Height
    private int height;

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
    //endregion

    // endregion

    // region Frames

    //region Get Frames
    public ArrayList<AnimationImageFrame> getFrames() {
        // Returns the live list, so edits change this image; decodeGif swaps in a new list,
        // leaving earlier references on the old one.
        return frames;
    }
    //endregion

    //region Add Frame
    public void addFrame(Bitmap image, int delay) {
        frames.add(new AnimationImageFrame(image, delay));
    }
    //endregion

    //region Remove Frames
    public void recycle() {
        for(AnimationImageFrame frame : frames) {
            // Bitmaps are released before clear() drops the references to them.
            ImageCache.getInstance().recycleImage(frame.image);
        }
        frames.clear();
    }
    //endregion

    // endregion

    // region Gif

    //region Decode
    public void decodeGif(String filePath) {
        this.filePath = filePath;

        // Earlier frames are recycled first so their bitmaps are released before the list is
        // replaced.
        recycle();

        GifDecoder decoder = new GifDecoder();
        decoder.setDecodeFirstFrame(false);
        decoder.read(filePath);

        frames = decoder.getFrames();

        Size frameSize = decoder.getFrameSize();
        width = frameSize.width;
        height = frameSize.height;
    }
    //endregion

    //region Save
    public void saveGif(String filePath) {
        AnimatedGifEncoder encoder = new AnimatedGifEncoder();
        encoder.setSize(width, height);
        try {
            encoder.start(new FileOutputStream(filePath));
        } catch (FileNotFoundException e) {
            // A path that cannot be opened for writing surfaces as an unchecked exception.
            throw new RuntimeException(e);
        }
        encoder.setRepeat(0);

        // With no frames, get(0) throws IndexOutOfBoundsException after the output file was
        // already opened.
        encoder.setDelay(frames.get(0).delay);
        for(AnimationImageFrame frame : frames) {
            encoder.addFrame(frame.image);
            encoder.setDelay(frame.delay);
        }

        encoder.finish();
    }
    //endregion


    // endregion
}
