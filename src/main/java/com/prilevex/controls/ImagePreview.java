/*
 * Shows one image file in a view with pan and pinch zoom. The FileSource created in initialize
 * reports each new path to acceptFile. acceptFile picks a display route from the pixel size and
 * the file extension: region decoding for JPEG or PNG files whose 4-bytes-per-pixel size exceeds
 * maxImageSize, a looping frame animation for GIFs when playback is on, or a single decoded bitmap
 * otherwise. resetTransform fits the image into the laid-out view, and each touch move edits
 * imageToScreenMatrix. updateBitmap then turns that matrix into the source and destination
 * rectangles that onDraw passes to drawBitmap.
 */
package com.prilevex.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prilevex.StorageSize;
import com.prilevex.imaging.AnimationImage;
import com.prilevex.imaging.AnimationImageFrame;
import com.prilevex.imaging.GifDecoder;

import java.io.IOException;

public class ImagePreview extends View implements FileSourceListener {
    /**
     * mode is MODE_NONE when nothing is loaded or decoding failed. It is MODE_TOTAL when one
     * bitmap, or the current GIF frame, holds the whole image. It is MODE_PARTIAL when a
     * BitmapRegionDecoder holds the file and updateBitmap decodes pieces of it.
     */
    private static final int     MODE_NONE    = 0;
    private static final int     MODE_TOTAL   = 1;
    private static final int     MODE_PARTIAL = 2;
    private int                  mode;
    /**
     * Set only by the region branch of acceptFile, and released by recycle.
     */
    private BitmapRegionDecoder  decoder;
    private Bitmap               bitmap;
    /**
     * The visible part of the image, as fractions from 0 to 1 of the full width and height.
     * sourceRect is the same area in pixels of the current bitmap, and destRect is where that area
     * lands in the view.
     */
    private RectF                sourcePercentRect;
    private Rect                 sourceRect;
    private RectF                destRect;
    private RectF                screenRect;
    /**
     * currentScale is screen pixels per full-image pixel, held between minScale and maxScale by
     * scaleMatrix. previousScale is the value at the last updateBitmap, so MODE_PARTIAL can detect
     * a crossing of thresholdScale.
     */
    private float                previousScale;
    private float                currentScale;
    private float                minScale;
    private float                maxScale;
    private float                thresholdScale;
    /**
     * Maps full-resolution image coordinates to view coordinates. Sampled-down bitmaps are reached
     * only through the fractional sourcePercentRect, so this matrix never depends on the sampled
     * size.
     */
    private Matrix               imageToScreenMatrix;
    private int                  imageWidth;
    private int                  imageHeight;
    private FileSource           source;
    /**
     * Last known pointer positions. Each move event measures its pan or pinch against them and
     * then overwrites them.
     */
    private float                touchX1, touchY1, touchX2, touchY2;
    /**
     * Byte budget for a decoded image at 4 bytes per pixel. initialize sets it to 5 MB.
     */
    private StorageSize          maxImageSize;
    private String               filePath;
    private BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Index of the GIF frame that onDraw shows; it is -1 when no GIF is loaded.
     */
    private int                  frameIndex;
    private AnimationImage       gifImage;
    private boolean              playGif;
    /**
     * Raised on each GIF load, so the frame runnable of an earlier GIF sees a different id and
     * stops rescheduling itself.
     */
    private int                  gifPlaySessionId;
    private Runnable             scheduleNextFrameRunnable;

    /**
     * Set true when a pinch leaves the zoom above minScale. Set false once a pinch is clamped back
     * to minScale.
     */
    private boolean              isImageScaled;
    
    public ImagePreview(Context context) {
        super(context);
        initialize();
    }

    public ImagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Takes effect on the next pinch; the current zoom is not clamped here.
     */
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * Read only inside acceptFile, so it must be set before the file arrives to get animation
     * instead of a first-frame still.
     */
    public void setPlayGif(boolean playGif) {
        this.playGif = playGif;
    }

    /**
     * Read by acceptFile and getSampleSize. Changing it does not re-decode the image already
     * shown.
     */
    public void setMaxImageSize(StorageSize value) {
        maxImageSize = value;
    }

    /**
     * initialize registers this view as the source's listener, and acceptFile is that listener
     * callback.
     */
    public FileSource getSource() {
        return source;
    }

    @Override
    public void acceptFile(String filePath) {
        // Frees the previous decoder, bitmap and GIF, and resets mode to MODE_NONE, so a failed
        // load below leaves the view empty.
        recycle();
        this.filePath = filePath;
        BitmapFactory.Options op = new BitmapFactory.Options();
        // Reads only the header for the pixel size; no pixels are allocated.
        op.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, op);
        imageWidth = op.outWidth;
        imageHeight = op.outHeight;
        Log.e("tonxunlu", imageWidth+","+imageHeight+"-----116---");
        // Example: a 4000 x 3000 JPEG needs 4000 * 3000 * 4 = 48,000,000 bytes, which is over a 5
        // MB budget, so it takes the region route. A large file with another extension falls
        // through to the sampled decode at the end.
        if ((imageWidth * imageHeight * 4 > maxImageSize.getSize())
                && (filePath.endsWith(".jpg") || filePath.endsWith(".png"))) {//超过最大尺寸时分片显示
            try {
                decoder = BitmapRegionDecoder.newInstance(filePath, false);
                mode = MODE_PARTIAL;
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        } else if (filePath.endsWith(".gif") && playGif) {//gif动画
            // The frames list supplies the bitmap and the delay used by the runnable and by
            // onDraw.
            gifImage = new AnimationImage();
            gifImage.decodeGif(filePath);
            gifPlaySessionId++;
            if (gifImage.getFrames().size() > 0) {
                frameIndex = 0;
                mode = MODE_TOTAL;
                final int finalGifPlaySessionId = gifPlaySessionId;
                // Each run asks for a redraw, then reschedules itself after the current frame's
                // delay, but never sooner than (int) (1000 / 11) = 90 ms. It then advances
                // frameIndex, wrapping to 0 after the last frame. It stops once recycle clears
                // gifImage or a newer GIF changes gifPlaySessionId.
                scheduleNextFrameRunnable = new Runnable() {
                    public void run() {
                        invalidate();
                        if (gifImage == null
                                || finalGifPlaySessionId != gifPlaySessionId) {
                            return;
                        }
                        postDelayed(scheduleNextFrameRunnable, Math.max(
                                gifImage.getFrames().get(frameIndex).delay,
                                (int) (1000f / 11f)));
                        // The index advances only after the delay is chosen, so each frame stays
                        // on screen for its own delay.
                        frameIndex = (frameIndex + 1) % gifImage.getFrames().size();
                    }
                };
                post(scheduleNextFrameRunnable);
            } else {
                // With no frames the view stays empty, and onDraw returns early because mode is
                // MODE_NONE.
                frameIndex = -1;
                mode = MODE_NONE;
            }
        } else if (filePath.endsWith(".gif")) {
            // Without playback, only the first frame is decoded and shown as a still image.
            GifDecoder dec = new GifDecoder();
            dec.setDecodeFirstFrame(true);
            dec.read(filePath);
            if (dec.getFrameCount() > 0) {
                bitmap = dec.getFrame(0);
                mode = MODE_TOTAL;
            }
        } else {
            // Any other file is decoded whole, sampled down by getSampleSize so it fits
            // maxImageSize.
            op.inJustDecodeBounds = false;
            int mw = imageWidth;
            int mh = imageHeight;
            op.inSampleSize = getSampleSize(mw, mh);
            BitmapFactory.decodeFile(filePath, op);
            bitmap = BitmapFactory.decodeFile(filePath, op);
            if (bitmap != null) {
                mode = MODE_TOTAL;
            }
        }
        // The measured size follows the image, so the view is laid out again. The transform
        // needs a laid-out size. Before layout, onLayout calls resetTransform instead.
        requestLayout();
        if (mode != MODE_NONE && getWidth() > 0 && getHeight() > 0) {
            resetTransform();
            invalidate();
        }
    }

    /**
     * Also public, so an owner can release the memory directly. Clearing gifImage makes a pending
     * GIF runnable stop after its next redraw.
     */
    public void recycle() {
        if (decoder != null) {
            decoder.recycle();
            decoder = null;
        }
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }
        frameIndex = -1;
        if (gifImage != null) {
            gifImage.recycle();
            gifImage = null;
        }
        mode = MODE_NONE;
    }

    public boolean isImageScaled(){
        return isImageScaled;
    }
    private boolean isImageValid() {
        return mode != MODE_NONE;
    }

    /**
     * Shared by both constructors. It sets maxScale to 10 and the image budget to 5 MB, and wires
     * the FileSource back to this view.
     */
    private void initialize() {
        imageToScreenMatrix = new Matrix();
        maxScale = 10;
        maxImageSize = new StorageSize(5, StorageSize.Unit.MB);
        source = new FileSource();
        source.setListener(this);
    }

    /**
     * Fits the image, centered, into the view. The scale is 1 when the image is smaller than the
     * view on both axes; otherwise it is the smaller of the two size ratios, so the whole image
     * shows. Example: a 2000 x 1000 image in a 1000 x 800 view gives min(0.5, 0.8) = 0.5. It is
     * drawn at 1000 x 500 and shifted down by (800 - 500) / 2 = 150. This scale also becomes
     * minScale, so a pinch cannot zoom out past the fitted size.
     */
    private void resetTransform() {
        float s;
        if (mode == MODE_PARTIAL && decoder == null || imageWidth < getWidth()
                && imageHeight < getHeight()) {
            s = 1;
        } else {
            s = Math.min((float) getWidth() / (float) imageWidth,
                    (float) getHeight() / (float) imageHeight);
        }
        previousScale = s;
        currentScale = s;
        minScale = s;
        // In MODE_PARTIAL, a zoom at or above 1 decodes the visible region from the file. Below 1,
        // the sampled whole bitmap is used.
        thresholdScale = 1;
        screenRect = new RectF();
        sourcePercentRect = new RectF();
        sourceRect = new Rect();
        destRect = new RectF();
        imageToScreenMatrix.reset();
        imageToScreenMatrix.postScale(s, s);
        imageToScreenMatrix.postTranslate(
                (getWidth() - (float) imageWidth * s) / 2,
                (getHeight() - (float) imageHeight * s) / 2);
        updateBitmap();
    }

    /**
     * EXACTLY takes the parent's size, UNSPECIFIED takes the image's pixel size, and AT_MOST takes
     * the image size capped by the parent. For example, an 800-pixel-wide image under AT_MOST 600
     * measures 600 wide. With no valid image, every case except EXACTLY gives 0.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int modeW = MeasureSpec.getMode(widthMeasureSpec);
        int sizeW = MeasureSpec.getSize(widthMeasureSpec);
        int modeH = MeasureSpec.getMode(heightMeasureSpec);
        int sizeH = MeasureSpec.getSize(heightMeasureSpec);
        int w = 0, h = 0;
        if (modeW == MeasureSpec.UNSPECIFIED) {
            w = isImageValid() ? imageWidth : 0;
        } else if (modeW == MeasureSpec.EXACTLY) {
            w = sizeW;
        } else {
            w = Math.min(sizeW, isImageValid() ? imageWidth : 0);
        }
        if (modeH == MeasureSpec.UNSPECIFIED) {
            h = isImageValid() ? imageHeight : 0;
        } else if (modeH == MeasureSpec.EXACTLY) {
            h = sizeH;
        } else {
            h = Math.min(sizeH, isImageValid() ? imageHeight : 0);
        }
        setMeasuredDimension(w, h);
    }

    /**
     * A change of size or position refits the image and discards any zoom or pan.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            resetTransform();
        }
    }

    /**
     * Returns the integer ratio of the image's 4-byte-per-pixel size to the budget, with a minimum
     * of 1. Example: 4000 x 3000 against 10,000,000 bytes gives 48,000,000 / 10,000,000 = 4.
     * BitmapFactory rounds inSampleSize down to a power of two, so 5 acts as 4.
     */
    private int getSampleSize(int imageWidth, int imageHeight) {
        int maxSize = maxImageSize.getSize();
        int imageSize = imageWidth * imageHeight * 4;
        int sampleSize = imageSize / maxSize;
        return sampleSize < 1 ? 1 : sampleSize;
    }

    /**
     * Maps the full image rectangle to the screen, then clips it to the view. Example: a 2000-wide
     * image at scale 1 with its left edge at -500, in a 1000-wide view, has a visible fraction
     * from 500 / 2000 = 0.25 to (500 + 1000) / 2000 = 0.75. destRect then spans 0 to 1000.
     */
    private void updateBitmap() {
        screenRect.left = 0;
        screenRect.top = 0;
        screenRect.right = imageWidth;
        screenRect.bottom = imageHeight;
        imageToScreenMatrix.mapRect(screenRect);
        sourcePercentRect.left = Math.max(0, -screenRect.left
                / screenRect.width());
        sourcePercentRect.top = Math.max(0, -screenRect.top
                / screenRect.height());
        sourcePercentRect.right = Math.min(1, (-screenRect.left + getWidth())
                / screenRect.width());
        sourcePercentRect.bottom = Math.min(1, (-screenRect.top + getHeight())
                / screenRect.height());
        destRect.left = Math.max(0, screenRect.left);
        destRect.top = Math.max(0, screenRect.top);
        destRect.right = Math.min(getWidth(), screenRect.right);
        destRect.bottom = Math.min(getHeight(), screenRect.bottom);
        // The current GIF frame becomes the bitmap that sourceRect is measured against.
        if (gifImage != null) {
            bitmap = gifImage.getFrames().get(frameIndex).image;
        }
        if (mode == MODE_PARTIAL) {
            // Zooming from at or above thresholdScale to below it drops the region bitmap, so the
            // else branch reloads the sampled whole image.
            if (previousScale >= thresholdScale
                    && currentScale < thresholdScale) {
                bitmap.recycle();
                bitmap = null;
            }
            boolean showTotal = bitmap != null && currentScale >= thresholdScale;
            // Updated here, so the next call compares against this zoom.
            previousScale = currentScale;
            if (showTotal) {
                // The region's size in full-image pixels picks the sample size, so a large visible
                // region is decoded at a lower resolution.
                int mw = (int) (sourcePercentRect.width() * imageWidth);
                int mh = (int) (sourcePercentRect.height() * imageHeight);
                options.inSampleSize = getSampleSize(mw, mh);
                bitmap = decoder.decodeRegion(new Rect(
                        (int) (sourcePercentRect.left * (float) imageWidth),
                        (int) (sourcePercentRect.top * (float) imageHeight),
                        (int) (sourcePercentRect.right * (float) imageWidth),
                        (int) (sourcePercentRect.bottom * (float) imageHeight)),
                        options);
                // The decoded bitmap is exactly the visible region, so all of it is drawn.
                sourceRect.left = 0;
                sourceRect.top = 0;
                sourceRect.right = bitmap.getWidth();
                sourceRect.bottom = bitmap.getHeight();
            } else {
                if (bitmap == null) {
                    options.inSampleSize = getSampleSize(imageWidth, imageHeight);
                    bitmap = BitmapFactory.decodeFile(filePath, options);
                }
                // The whole sampled bitmap is cropped by the visible fractions.
                updateSourceRect();
            }
        } else {
            updateSourceRect();
        }
    }

    /**
     * Scales the visible fractions to the current bitmap's pixels, which may be sampled down. For
     * example, fractions 0.25 to 0.75 on a 500-pixel-wide bitmap give 125 to 375. It leaves
     * sourceRect unchanged when there is no bitmap.
     */
    private void updateSourceRect() {
        if (bitmap != null) {
            sourceRect.left = (int) (sourcePercentRect.left * (float) bitmap
                    .getWidth());
            sourceRect.top = (int) (sourcePercentRect.top * (float) bitmap
                    .getHeight());
            sourceRect.right = (int) (sourcePercentRect.right * (float) bitmap
                    .getWidth());
            sourceRect.bottom = (int) (sourcePercentRect.bottom * (float) bitmap
                    .getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isImageValid()) {
            super.onDraw(canvas);
            return;
        }
        // Re-read here because the GIF runnable advances frameIndex and only invalidates, without
        // calling updateBitmap.
        if (gifImage != null) {
            bitmap = gifImage.getFrames().get(frameIndex).image;
        }
        // sourceRect stays null until the first resetTransform.
        if (bitmap != null && sourceRect != null) {
            Log.e("tongxunlu", sourceRect.left + "," + sourceRect.right);
            Log.e("tongxunlu", destRect.left + "," + destRect.right);
            canvas.drawBitmap(bitmap, sourceRect, destRect, null);
        }
    }

    /**
     * A one-finger move pans and a two-finger move pinches. Each move applies only the change
     * since the last event, then recomputes the drawn region and redraws. It always returns true,
     * so the view keeps receiving the whole gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        float x = 0, y = 0;
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            touchX1 = e.getX(0);
            touchY1 = e.getY(0);
        } else if (e.getAction() == MotionEvent.ACTION_POINTER_DOWN) {// 0x0005
            // Records the first two pointers as the starting points of a pinch.
            touchX1 = e.getX(0);
            touchY1 = e.getY(0);
            touchX2 = e.getX(1);
            touchY2 = e.getY(1);
        } else if (e.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
            touchX1 = e.getX(0);
            touchY1 = e.getY(0);
            touchX2 = e.getX(1);
            touchY2 = e.getY(1);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            x = e.getX(0);
            y = e.getY(0);
            float x2 = 0, y2 = 0;
            int count = e.getPointerCount();
            if (count == 1) {
                translateMatrix(x - touchX1, y - touchY1);
            } else if (count == 2) {
                // The zoom factor is the ratio of finger distances, centered on their midpoint.
                // For example, fingers moving from 200 to 300 pixels apart give a factor of 1.5.
                float oldDistance = getDistanceBetweenPoints(touchX1, touchY1,
                        touchX2, touchY2);
                x2 = e.getX(1);
                y2 = e.getY(1);
                float newDistance = getDistanceBetweenPoints(x, y,
                        x2, y2);
                scaleMatrix(newDistance / oldDistance, (x + x2) / 2,
                        (y + y2) / 2);
            }
            updateBitmap();
            invalidate();
            // Storing the new positions keeps the next move incremental.
            touchX1 = x;
            touchY1 = y;
            if (count == 2) {
                touchX2 = x2;
                touchY2 = y2;
            }
        } else if (e.getAction() == MotionEvent.ACTION_POINTER_UP) {
            // The first tracked point takes the second pointer's last position, as the base for a
            // following one-finger pan.
            touchX1 = touchX2;
            touchY1 = touchY2;
        }
        return true;
    }

    private static float getDistanceBetweenPoints(float x1, float y1, float x2,
            float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Applies a pan of (x, y), with each axis handled separately. An image no larger than the view
     * on an axis is re-centered on that axis. A larger one is stopped from leaving a gap at either
     * edge. Here right and bottom hold the proposed new left and top edges. Example: a 2000-wide
     * image at left -100 in a 1000-wide view, dragged by +300, would put its left edge at 200. So
     * x becomes 100, and the edge stops at 0.
     */
    private void translateMatrix(float x, float y) {
        float[] src = new float[]{0, 0, imageWidth, imageHeight};
        imageToScreenMatrix.mapPoints(src);
        float left = src[0];
        float top = src[1];
        float right = src[0] + x;
        float bottom = src[1] + y;
        float width = src[2] - src[0];
        float height = src[3] - src[1];
        if (width <= getWidth()) {
            x = -(left + width / 2 - getWidth() / 2);
        } else {
            if (right + width < getWidth()) {
                x = getWidth() - width - left;
            } else if (right > 0) {
                x = -left;
            }
        }
        if (height <= getHeight()) {
            y = -(top + height / 2 - getHeight() / 2);
        } else {
            if (bottom + height < getHeight()) {
                y = getHeight() - height - top;
            } else if (bottom > 0) {
                y = -top;
            }
        }
        imageToScreenMatrix.postTranslate(x, y);
    }

    /**
     * Multiplies the zoom by factor around (px, py), clamping the result between minScale and
     * maxScale by shrinking factor. Example: at currentScale 8 with maxScale 10, a factor of 1.5
     * would give 12, so factor becomes 10 / 8 = 1.25. translateMatrix(0, 0) afterwards re-centers
     * or re-clamps the image edges.
     */
    private void scaleMatrix(float factor, float px, float py) {
        float newScale = factor * currentScale;
        isImageScaled = true;
        if (newScale <= minScale) {
            newScale = minScale;
            factor = newScale / currentScale;
            isImageScaled = false;
        } else if (newScale > maxScale) {
            newScale = maxScale;
            factor = newScale / currentScale;
        }
        currentScale = newScale;
        imageToScreenMatrix.postScale(factor, factor, px, py);
        translateMatrix(0, 0);
    }

}
