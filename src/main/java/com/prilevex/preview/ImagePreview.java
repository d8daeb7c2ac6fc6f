/*
 * Shows an image file as a view that can be dragged and pinch-zoomed. At load time it holds the
 * pixels in one of three ways: a single subsampled bitmap, a region decoder for oversized .jpg or
 * .png files, or animated GIF frames advanced by a runnable that reposts itself. setFilePath loads
 * the file and picks the mode, then resetTransform fits and centres the image through
 * imageToScreenMatrix, either at once or on the next layout. Touch events move or scale that
 * matrix, and translateMatrix keeps the image centred or against the view edges. updateBitmap
 * turns the matrix into the source and destination rectangles that onDraw uses.
 */
package com.prilevex.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prilevex.StorageSize;
import com.prilevex.imaging.AnimationImage;
import com.prilevex.imaging.AnimationImageFrame;
import com.prilevex.imaging.GifDecoder;

import java.io.IOException;

public class ImagePreview extends ContentPreview {

    // 表示当前视图所有配置的图片都未成功加载的状态
    private final static int MODE_NONE = 0;
    // 表示当前视图已成功加载图片且图片为完整图模式的状态
    private final static int MODE_TOTAL = 1;
    // 表示当前视图已成功加载图片且图片为分块图模式的状态
    private final static int MODE_PARTIAL = 2;
    /**
     * Path of the loaded file, kept because partial mode decodes the whole file again when the
     * scale drops back below the threshold.
     */
    private String filePath;
    /**
     * Decode options shared by the partial-mode decodes in updateBitmap; each of those decodes
     * sets inSampleSize before use.
     */
    private BitmapFactory.Options options = new BitmapFactory.Options();
    /**
     * Full pixel size read from the file header, not the size of the possibly subsampled bitmap;
     * all matrix and percentage math is in these units.
     */
    private int imageWidth;
    private int imageHeight;
    // 当前视图所加载图片的模式,需为 ImagePreview.MODE_NONE, ImagePreview.MODE_TOTAL 或 ImagePreview.MODE_PARTIAL 中的其中一种
    private int mode;
    // 当前视图图片完整图模式下图片数据的单位
    private Bitmap bitmap;
    /**
     * Set only in partial mode, where it decodes just the visible area of the file.
     */
    private BitmapRegionDecoder decoder;
    // 当前视图图片坐标与屏幕坐标之间的转换矩阵
    private Matrix imageToScreenMatrix;
    // 当前视图图片中位于屏幕区域内的部分占整体图片的百分比
    private RectF sourcePercentRect;
    // 当前视图图片中位于屏幕区域内的部分(位图坐标)
    private Rect sourceRect;
    // 当前视图中需要显示的图片区域(屏幕坐标)
    private RectF destRect;
    // 当前视图图片在屏幕坐标中的边框
    private RectF screenRect;
    // 允许当前视图显示的图片可用于占用内存的最大取值
    private StorageSize maxImageSize;
    // 上一次缩放比例
    private float previousScale;
    // 当前视图中图片当前的缩放比例
    private float currentScale;
    // 当前视图中图片的最小缩放比例,只能在加载新图片或视图大小变化时更新该值,用于表示自由缩放状态下的最小缩放倍率
    private float minScale;
    // 当前视图中图片的最大缩放比例
    private float maxScale;
    // 当前视图中图片的阀值缩放比例,只能在加载新图片或视图大小变化时更新该值,用于表示完整图/分块图切换时的缩放倍率
    private float thresholdScale;
    // 因拖动或缩放等事件而更新的第一个触点在x轴上的坐标
    private float touchX1;
    // 因拖动或缩放等事件而更新的第一个触点在y轴上的坐标
    private float touchY1;
    // 因拖动或缩放等事件而更新的第二个触点在x轴上的坐标
    private float touchX2;
    // 因拖动或缩放等事件而更新的第二个触点在y轴上的坐标
    private float touchY2;
    // 当前视图中图片是否被缩放过
    private boolean isImageScaled;
    /**
     * Decoded GIF frames when animated playback is on; while it is set, the current frame's image
     * replaces bitmap before each update and draw.
     */
    private AnimationImage gifImage;
    // 是否播放动图
    private boolean playGif;
    /**
     * Incremented on each animated load; a frame runnable keeps reposting only while its captured
     * id still matches, so the loop of an earlier GIF stops.
     */
    private int gifPlaySessionId;
    /**
     * Frame to show; -1 when no animation is loaded.
     */
    private int frameIndex;
    private Runnable scheduleNextFrameRunnable;

    public ImagePreview(Context context) {
        super(context);
        initialize();
    }

    public ImagePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    /**
     * Read by scaleMatrix on every pinch, so a change applies to the next gesture.
     */
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    /**
     * Read only in setFilePath, so it must be set before the file is loaded to take effect.
     */
    public void setPlayGif(boolean playGif) {
        this.playGif = playGif;
    }

    /**
     * Read in setFilePath and getSampleSize; set it before loading so both mode choice and
     * subsampling use it.
     */
    public void setMaxImageSize(StorageSize maxImageSize) {
        this.maxImageSize = maxImageSize;
    }

    @Override
    public void setFilePath(String filePath) {
        // Releases the previous image first, so mode stays MODE_NONE if every branch below fails.
        recycle();
        this.filePath = filePath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
        // Estimates a full bitmap at 4 bytes per pixel; if that exceeds the limit and the file is
        // .jpg or .png, a region decoder is used (partial mode). Example: 3000×2000 gives
        // 24,000,000 bytes.
        boolean loadTotalImage = imageWidth * imageHeight * 4 > maxImageSize.getSize() && (filePath.endsWith(".jpg") || filePath.endsWith(".png"));
        if (loadTotalImage) {
            try {
                decoder = BitmapRegionDecoder.newInstance(filePath, false);
                mode = MODE_PARTIAL;
            } catch (IOException err) {
                // On failure mode stays MODE_NONE and nothing is drawn.
                err.printStackTrace();
            }
        } else {
            if (filePath.endsWith(".gif") && playGif) {
                gifImage = new AnimationImage();
                gifImage.decodeGif(filePath);
                gifPlaySessionId++;
                if (gifImage.getFrames().size() > 0) {
                    frameIndex = 0;
                    mode = MODE_TOTAL;
                    final int finalGifPlaySessionId = gifPlaySessionId;
                    // Each run redraws the current frame; if this GIF is still current, it reposts
                    // after that frame's delay (at least 90 ms) and advances frameIndex, wrapping
                    // from the last frame to 0.
                    scheduleNextFrameRunnable = new Runnable() {
                        @Override
                        public void run() {
                            invalidate();
                            if (gifImage != null && finalGifPlaySessionId == gifPlaySessionId) {
                                postDelayed(scheduleNextFrameRunnable, Math.max(gifImage.getFrames().get(frameIndex).delay, 90));
                                frameIndex = (frameIndex + 1) % gifImage.getFrames().size();
                            }
                        }
                    };
                    post(scheduleNextFrameRunnable);
                } else {
                    // A GIF with no frames leaves the view empty.
                    frameIndex = -1;
                    gifImage.recycle();
                    gifImage = null;
                    mode = MODE_NONE;
                }
            } else if (filePath.endsWith(".gif")) {
                // Without playback only the first frame is decoded and shown as a still image.
                GifDecoder decoder = new GifDecoder();
                decoder.setDecodeFirstFrame(true);
                decoder.read(filePath);
                if (decoder.getFrameCount() > 0) {
                    bitmap = decoder.getFrame(0);
                    mode = MODE_TOTAL;
                }
            } else {
                options.inJustDecodeBounds = false;
                // Subsampling keeps the decoded bitmap near the memory limit.
                options.inSampleSize = getSampleSize(imageWidth, imageHeight);
                BitmapFactory.decodeFile(filePath, options);
                bitmap = BitmapFactory.decodeFile(filePath, options);
                if (bitmap != null) {
                    mode = MODE_TOTAL;
                }
            }
        }
        // The measured size follows the image, so the view is laid out again.
        requestLayout();
        // If the view has no size yet, the transform is set up in onLayout once layout gives it
        // one.
        if (mode != MODE_NONE && getWidth() > 0 && getHeight() > 0) {
            resetTransform();
            invalidate();
        }

    }

    /**
     * Releases every pixel holder and returns to MODE_NONE; setFilePath calls it before each load.
     */
    public void recycle() {
        if (decoder != null) {
            decoder.recycle();
            decoder = null;
        }
        if (bitmap != null) {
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

    public boolean isImageScaled() {
        return isImageScaled;
    }

    // 判断当前视图是否已成功加载图片
    private boolean isImageValid() {
        return mode != MODE_NONE;
    }

    // 初始化视图内部数据
    private void initialize() {
        imageToScreenMatrix = new Matrix();

        // 初始化内部数据
        maxScale = 10.0f;
        maxImageSize = new StorageSize(5.0, StorageSize.Unit.MB);
    }

    // 在加载图片或视图大小变化时重置视图矩阵变换数据
    private void resetTransform() {

        // 重置缩放比例
        float initialScale;
        // Precedence groups this as (partial mode without a decoder) OR (image smaller than the
        // view on both axes), which keeps 1:1; otherwise the image is fitted. Example: 4000×3000
        // in a 1000×1000 view gives min(0.25, 0.333) = 0.25.
        if (mode == MODE_PARTIAL && decoder == null || imageWidth < getWidth() && imageHeight < getHeight()) {
            initialScale = 1.0f;
        } else {
            initialScale = Math.min((float) getWidth() / imageWidth, (float) getHeight() / imageHeight);
        }
        // Keeps the old scale so updateBitmap can detect a drop below thresholdScale.
        previousScale = currentScale;
        currentScale = initialScale;
        minScale = initialScale;
        thresholdScale = 1.0f;

        // 重置其他数据
        screenRect = new RectF();
        sourcePercentRect = new RectF();
        sourceRect = new Rect();
        destRect = new RectF();

        // 应用图片变换矩阵,确保初始化显示图片时居于屏幕中心
        imageToScreenMatrix.reset();
        imageToScreenMatrix.postScale(initialScale, initialScale);
        // Centres the scaled image. In the 0.25 example the image is 1000×750 on screen, so tx = 0
        // and ty = 125.
        float tx = (getWidth() - imageWidth * initialScale) / 2;
        float ty = (getHeight() - imageHeight * initialScale) / 2;
        imageToScreenMatrix.postTranslate(tx, ty);

        updateBitmap();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpec = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpec = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height;
        // UNSPECIFIED takes the image size, EXACTLY takes the given size, and AT_MOST takes the
        // smaller of the two; with no image the size is 0.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            width = isImageValid() ? imageWidth : 0;
        } else if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSpec;
        } else {
            width = Math.min(widthSpec, isImageValid() ? imageWidth : 0);
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            height = isImageValid() ? imageHeight : 0;
        } else if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSpec;
        } else {
            height = Math.min(heightSpec, isImageValid() ? imageHeight : 0);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A size change refits and recentres the image, dropping any zoom or pan.
        if (changed) {
            resetTransform();
        }
    }

    // 根据图片所占内存与允许的最大内存计算采样倍数
    private int getSampleSize(int width, int height) {
        // Divides the estimated bytes by the limit and clamps to at least 1 (no subsampling).
        // Example: 2000×1000 is 8,000,000 bytes; against a limit of 2,000,000 that gives 4.
        int size = width * height * 4 / maxImageSize.getSize();
        return size < 1 ? 1 : size;
    }

    // 重新截取需要当前显示的图片区域
    private void updateBitmap() {
        // 更新当前图片数据
        screenRect.left = 0;
        screenRect.top = 0;
        screenRect.right = imageWidth;
        screenRect.bottom = imageHeight;
        // Maps the full image bounds to screen space, giving the image's on-screen rectangle,
        // which may extend past the view.
        imageToScreenMatrix.mapRect(screenRect);
        // Visible fraction of the image. Example: displayed width 2000, left -500, view width 1000
        // gives 0.25 to 0.75.
        sourcePercentRect.left = Math.max(0, -screenRect.left / screenRect.width());
        sourcePercentRect.top = Math.max(0, -screenRect.top / screenRect.height());
        sourcePercentRect.right = Math.min(1, (-screenRect.left + getWidth()) / screenRect.width());
        sourcePercentRect.bottom = Math.min(1, (-screenRect.top + getHeight()) / screenRect.height());
        // Destination is the on-screen rectangle clipped to the view.
        destRect.left = Math.max(0, screenRect.left);
        destRect.top = Math.max(0, screenRect.top);
        destRect.right = Math.min(getWidth(), screenRect.right);
        destRect.bottom = Math.min(getHeight(), screenRect.bottom);
        // Keeps bitmap pointing at the current GIF frame so the source rectangle is measured
        // against it.
        if (gifImage != null) {
            bitmap = gifImage.getFrames().get(frameIndex).image;
        }

        // 运用新的图片数据更新当前图片实际所呈现的内容
        if (mode == MODE_PARTIAL) {
            // Dropping below the threshold discards the region bitmap, so the whole image is
            // decoded again below. A newly loaded image has no bitmap yet.
            if (bitmap != null && previousScale >= thresholdScale && currentScale < thresholdScale) {
                bitmap.recycle();
                bitmap = null;
            }
            // Region decoding needs an existing bitmap, so a new load first shows the whole
            // subsampled image.
            boolean regionDecode = bitmap != null && currentScale >= thresholdScale;
            // Records this scale as the baseline for the next threshold check.
            previousScale = currentScale;
            if (regionDecode) {
                // Sample size is based on the region's own pixel count, so a small visible area
                // decodes at fuller detail.
                options.inSampleSize = getSampleSize((int) (sourcePercentRect.width() * imageWidth), (int) (sourcePercentRect.height() * imageHeight));
                bitmap = decoder.decodeRegion(new Rect((int) (sourcePercentRect.left * imageWidth), (int) (sourcePercentRect.top * imageHeight), (int) (sourcePercentRect.right * imageWidth), (int) (sourcePercentRect.bottom * imageHeight)), options);
                // The region bitmap already holds only the visible area, so the whole bitmap is
                // the source.
                sourceRect.left = 0;
                sourceRect.top = 0;
                sourceRect.right = bitmap.getWidth();
                sourceRect.bottom = bitmap.getHeight();
            } else {
                // Decodes the whole image only if none is held, so panning below the threshold
                // reuses it.
                if (bitmap == null) {
                    options.inSampleSize = getSampleSize(imageWidth, imageHeight);
                    bitmap = BitmapFactory.decodeFile(filePath, options);
                }
                updateSourceRect();
            }
        } else {
            updateSourceRect();
        }
    }

    /**
     * Scales the visible fractions to the held bitmap, which may be subsampled. Example: 0.25 of a
     * 1000-pixel-wide bitmap gives 250.
     */
    private void updateSourceRect() {
        if (bitmap != null) {
            sourceRect.left = (int) (sourcePercentRect.left * bitmap.getWidth());
            sourceRect.top = (int) (sourcePercentRect.top * bitmap.getHeight());
            sourceRect.right = (int) (sourcePercentRect.right * bitmap.getWidth());
            sourceRect.bottom = (int) (sourcePercentRect.bottom * bitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isImageValid()) {
            super.onDraw(canvas);
        } else {
            // Picks up the frame advanced by the GIF runnable before drawing.
            if (gifImage != null) {
                bitmap = gifImage.getFrames().get(frameIndex).image;
            }
            if (bitmap != null && sourceRect != null) {
                canvas.drawBitmap(bitmap, sourceRect, destRect, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // First finger sets the origin for panning.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX1 = event.getX(0);
            touchY1 = event.getY(0);
        } else if (event.getAction() == MotionEvent.ACTION_POINTER_DOWN) {
            touchX1 = event.getX(0);
            touchY1 = event.getY(0);
            touchX2 = event.getX(1);
            touchY2 = event.getY(1);
        } else if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
            touchX1 = event.getX(0);
            touchY1 = event.getY(0);
            touchX2 = event.getX(1);
            touchY2 = event.getY(1);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float currentTouchX1 = event.getX(0);
            float currentTouchY1 = event.getY(0);
            float currentTouchX2 = 0;
            float currentTouchY2 = 0;
            // One pointer pans by the movement since the last event.
            if (event.getPointerCount() == 1) {
                translateMatrix(currentTouchX1 - touchX1, currentTouchY1 - touchY1);
            } else if (event.getPointerCount() == 2) {
                currentTouchX2 = event.getX(1);
                currentTouchY2 = event.getY(1);
                // Two pointers scale by the ratio of the current to the previous finger distance,
                // around their midpoint. Example: 200 to 220 pixels gives 1.1.
                scaleMatrix(getDistanceBetweenPoints(currentTouchX1, currentTouchY1, currentTouchX2, currentTouchY2) / getDistanceBetweenPoints(touchX1, touchY1, touchX2, touchY2), (currentTouchX1 + currentTouchX2) / 2, (currentTouchY1 + currentTouchY2) / 2);
            }
            updateBitmap();
            invalidate();
            // Stores the current positions so the next move is measured from them.
            touchX1 = currentTouchX1;
            touchY1 = currentTouchY1;
            if (event.getPointerCount() == 2) {
                touchX2 = currentTouchX2;
                touchY2 = currentTouchY2;
            }
        } else if (event.getAction() == MotionEvent.ACTION_POINTER_UP) {
            // Copies the second pointer's last position into the first, which the next one-finger
            // move measures from.
            touchX1 = touchX2;
            touchY1 = touchY2;
        }
        // Consumes every event, so the rest of the gesture keeps arriving here.
        return true;
    }

    // 获得两点间长度
    private static float getDistanceBetweenPoints(float x1, float y1, float x2, float y2) {
        return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    // 平移图片变换矩阵
    private void translateMatrix(float x, float y) {
        // Maps the image corners to find its current on-screen position and size.
        float[] points = new float[]{0, 0, imageWidth, imageHeight};
        imageToScreenMatrix.mapPoints(points);
        float left = points[0];
        float top = points[1];
        // Despite their names, these are the new left and top edges after the drag.
        float right = left + x;
        float bottom = top + y;
        float originWidth = points[2] - points[0];
        float originHeight = points[3] - points[1];

        // 限制平移范围,图片小于视图时居中
        if (originWidth <= getWidth()) {
            x = 0 - (left + originWidth / 2 - getWidth() / 2); // 跳至中间位置
        } else if (right + originWidth < getWidth()) {
            x = getWidth() - originWidth - left; // 跳至右边界
        } else if (right > 0) {
            x = 0 - left; // 跳至左边界
        }
        if (originHeight <= getHeight()) {
            y = 0 - (top + originHeight / 2 - getHeight() / 2); // 跳至中间位置
        } else if (bottom + originHeight < getHeight()) {
            y = getHeight() - originHeight - top; // 跳至下边界
        } else if (bottom > 0) {
            y = 0 - top; // 跳至上边界
        }
        imageToScreenMatrix.postTranslate(x, y);
    }

    // 缩放图片变换矩阵
    private void scaleMatrix(float multi, float x, float y) {
        // Clamps the target scale to [minScale, maxScale] and recomputes multi so the matrix lands
        // exactly on the clamped scale. Example: 0.25 × 0.8 at minScale 0.25 gives multi 1.
        float scale = currentScale * multi;
        isImageScaled = true;
        // Reaching the minimum counts as not scaled.
        if (scale <= minScale) {
            scale = minScale;
            isImageScaled = false;
            multi = scale / currentScale; // 换算缩放比例
        } else if (scale > maxScale) {
            scale = maxScale;
            multi = scale / currentScale; // 换算缩放比例
        }
        currentScale = scale;
        imageToScreenMatrix.postScale(multi, multi, x, y);
        // Re-applies the edge rules so zooming near an edge leaves no gap.
        translateMatrix(0, 0);

    }
}
