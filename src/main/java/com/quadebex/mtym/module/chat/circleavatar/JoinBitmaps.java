/*
 * Composes several bitmaps into one combined avatar drawn on a canvas. The entry points cap the
 * image count at JoinLayout.max() and take scales, offsets and rotations for that count from
 * JoinLayout. The core join crops each image to a centered square, scales it to the target size
 * times scales[0], moves it to its slot and masks it. A lone image gets a rounded square, while
 * several get circles with a notch cleared where a neighbour overlaps, sized by the scale argument
 * (0.15 by default). createBitmap allocates an ARGB_8888 bitmap and draws into it at the smaller
 * of its width and height.
 */
package com.quadebex.mtym.module.chat.circleavatar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * JoinBitmaps
 * 组合头像
 */
public class JoinBitmaps {
    
    /**
     * Unlike the float-scale overload, an empty list is not rejected here; it goes on with the
     * default notch of 0.15 and the core join returns early.
     */
    public static final void join(Canvas canvas, int size, List<Bitmap> images) {
        if (images == null) {
            return;
        }
        // num picks the layout used for scales, offsets and rotations, capped at JoinLayout.max().
        int num = Math.min(images.size(), JoinLayout.max());
        join(canvas, size, images, num, JoinLayout.size(num));
    }
    
    public static final void join(Canvas canvas, int size, List<Bitmap> images, int num, float[] scales) {
        join(canvas, size, images, num, scales, 0.15f);
    }

    public static final void join(Canvas canvas, int size, List<Bitmap> images, float scale) {
        if (images == null || images.isEmpty()) {
            return;
        }
        int num = Math.min(images.size(), JoinLayout.max());
        join(canvas, size, images, num, JoinLayout.size(num), scale);
    }
    
    public static final void join(Canvas canvas, int size, List<Bitmap> images, int num, float[] scales, float scale) {
        if (images == null || images.isEmpty()) {
            return;
        }
        // Rotations are indexed by image position and cast to whole degrees when each mask is
        // built.
        float[] rotations = JoinLayout.rotation(num);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Matrix rm = new Matrix();
        // rm applies the layout's first scale factor to every tile alike.
        rm.postScale(scales[0], scales[0]);
        
        canvas.save();
        for (int i = 0; i < images.size(); i++) {

            Bitmap texture = images.get(i);
            if (texture == null) {
                continue;
            }
            Matrix matrix = new Matrix();
            // wh is the shorter side, and the crop below takes the centered wh by wh square. For
            // example, a 200x120 image gives wh=120 and a crop from x=40, y=0; with size 90 the
            // scale is 0.75 before scales[0].
            int wh = Math.min(texture.getWidth(), texture.getHeight());
            float matrixScale = ((float) size) / ((float) wh);
            matrix.postScale(matrixScale, matrixScale);

            canvas.save();
            // postConcat applies rm after the size scale, so each tile ends up size * scales[0]
            // pixels wide.
            matrix.postConcat(rm);

            float[] offsets = JoinLayout.offset(num, i, size, scales);
            // Each translation sits inside its own save and restore, so offsets count from the
            // outer origin rather than adding up.
            canvas.translate(offsets[0], offsets[1]);
            // This check comes after save, so it must restore before continuing to keep save and
            // restore calls balanced.
            if (texture == null || texture.isRecycled()) {
                canvas.restore();
                continue;
            }

            Bitmap b = Bitmap.createBitmap(texture, (texture.getWidth() - wh) / 2,  (texture.getHeight() - wh) / 2, wh, wh, matrix, true);
            // The mask style follows the full list size, not num, so only a one-element list gets
            // the rounded square.
            Bitmap mask = images.size() == 1 ? createMaskBitmap(b, b.getWidth(), b.getHeight(), (int) rotations[i], scale) : createGroupMaskBitmap(b, b.getWidth(), b.getHeight(), (int) rotations[i], scale);
            canvas.drawBitmap(mask, 0, 0, paint);
            canvas.restore();
        }
        canvas.restore();
    }

    public static final Bitmap createMaskBitmap(Bitmap src, int width, int height, int angle,float scale) {
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        RectF rectF = new RectF(0,0,width, height);
        // The rounded rect with 4dp corners is drawn first as the destination; SRC_IN then keeps
        // source pixels only inside it.
        canvas.drawRoundRect(rectF, SizeUtils.dp2px(4.0f),SizeUtils.dp2px(4.0f), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);

        return output;
    }

    public static final Bitmap createGroupMaskBitmap(Bitmap src, int width, int height, int angle, float scale) {
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(),Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // The center and radius come from width alone, which holds because every tile is cropped
        // and scaled to a square.
        float cx = width / 2.0f;
        float cy = cx;
        float radius = cx;
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(src, 0, 0, paint);

        // 按旋转角度裁掉与相邻头像重叠的部分
        if (angle != 360) {
            // The eraser circle is rotated around the tile center toward the neighbour. With width
            // 100 and scale 0.15 it is centered at x=135 with radius 50, so it clears everything
            // right of x=85, a 15-pixel band.
            Matrix matrix = new Matrix();
            matrix.setRotate(angle, width / 2, height / 2);
            canvas.setMatrix(matrix);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawCircle(width * (1.5f - scale), cx, cx, paint);
        }

        return output;
    }
    
    public static final Bitmap createBitmap(int width, int height, List<Bitmap> images) {
        int num = Math.min(images.size(), JoinLayout.max());
        // Uses the default notch scale of 0.15, the same one the list-only join passes.
        return createBitmap(width, height, images, num, JoinLayout.size(num), 0.15f);
    }
    
    public static final Bitmap createBitmap(int width, int height, List<Bitmap> images, int num, float[] scales) {
        return createBitmap(width, height, images, num, scales, 0.15f);
    }
    
    public static final Bitmap createBitmap(int width, int height, List<Bitmap> images, int num, float[] scales, float scale) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The smaller dimension is used as the tile size, so a non-square output still gets square
        // tiles.
        join(canvas, Math.min(width, height), images, num, scales, scale);
        return bitmap;
    }

}
