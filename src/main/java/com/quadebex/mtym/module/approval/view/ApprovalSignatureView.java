/*
 * A signature pad. Touches build a cyan stroke in a Path that is drawn live. When the finger
 * lifts, the path is also copied onto an off-screen white bitmap that is screen-wide and 500
 * pixels tall. onDraw paints white, then the bitmap, then the current path. STATE turns true once
 * the finger moves and clear resets it, so a caller can check that something was drawn before
 * getPath writes the bitmap to a JPEG file and returns that file's path.
 */
package com.quadebex.mtym.module.approval.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.quadebex.mtym.common.utils.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ApprovalSignatureView extends View {

    /**
     * Set by any move event and reset by clear. It is public, so it can be read directly as well
     * as through getSTATE.
     */
    public Boolean STATE = false;
    protected boolean isMoving;
    private Paint paint = new Paint();
    /**
     * Sized once from AppInfo.SCREEN_WIDTH by 500 pixels, independent of the view's own size, so
     * strokes outside that area are not kept in the saved image.
     */
    private Bitmap cachebBitmap;
    private Canvas cacheCanvas;
    /**
     * The path is not reset when a stroke ends, so it holds every stroke since the last clear and
     * all of them are redrawn on each frame.
     */
    private Path path;
    private float cur_x, cur_y;

    public ApprovalSignatureView(Context p_context, AttributeSet attr) {
        super(p_context, attr);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.CYAN);
        path = new Path();
        cachebBitmap = Bitmap.createBitmap(AppInfo.SCREEN_WIDTH, 500, Bitmap.Config.ARGB_8888);
        cacheCanvas = new Canvas(cachebBitmap);
        cacheCanvas.drawColor(Color.WHITE);
    }


    public Bitmap getCachebBitmap() {
        return cachebBitmap;
    }

    public String getPath() {
        return createFile(cachebBitmap);
    }

    public void clear() {
        if (cacheCanvas != null) {
            STATE = false;
            paint.setColor(Color.CYAN);
            // Floods the cached bitmap with the paint, then with white, and resets the path so
            // that neither stored strokes nor the live path remain. The paint is left white here,
            // and onTouchEvent sets it back to cyan.
            cacheCanvas.drawPaint(paint);
            paint.setColor(Color.WHITE);
            cacheCanvas.drawColor(Color.WHITE);
            path.reset();
            invalidate();
        }
    }

    public Boolean getSTATE() {
        return STATE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(cachebBitmap, 0, 0, null);
        canvas.drawPath(path, paint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // The color is set to cyan on every event because clear leaves the paint white.
        paint.setColor(Color.CYAN);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cur_x = x;
                cur_y = y;
                path.moveTo(cur_x, cur_y);
                isMoving = true;
                break;
            case MotionEvent.ACTION_MOVE:
                STATE = true;
                // Each move adds a quadratic curve to the new point, using the previous point as
                // its control point, then makes the new point the current one.
                path.quadTo(cur_x, cur_y, x, y);
                cur_x = x;
                cur_y = y;
                break;
            case MotionEvent.ACTION_UP:
                // The path reaches the bitmap that getPath saves only when the finger lifts.
                cacheCanvas.drawPath(path, paint);
                isMoving = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        invalidate();
        // Returning true claims the gesture, so the move and up events keep arriving here.
        return true;
    }

    /**
     * Saves the bitmap as a quality-100 JPEG named by current millis in the external storage root.
     * If writing fails, no file is left at the returned path, so the caller finds none there.
     */
    private String createFile(Bitmap bitmap) {
        String filename = null;
        ByteArrayOutputStream os = null;
        try {
            String savePath = Environment.getExternalStorageDirectory() + File.separator;
            // The file name is the current time in milliseconds, so two saves within the same
            // millisecond would share one name.
            filename = savePath + System.currentTimeMillis() + ".jpg";
            os = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
            byte[] photoBytes = os.toByteArray();
            if (photoBytes != null) {
                try (FileOutputStream fileStream = new FileOutputStream(new File(filename))) {
                    fileStream.write(photoBytes);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A half-written image is not kept as the signature.
            new File(filename).delete();
        } finally {
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filename;
    }
}
