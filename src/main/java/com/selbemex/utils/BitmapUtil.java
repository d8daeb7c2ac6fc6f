package com.selbemex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Turns images into the JPEG files a presentation is sent as, in the app's cache folder.
 */
public class BitmapUtil {
    private final Context context;

    public BitmapUtil(Context context) {
        this.context = context;
    }

    /** PNG transparency becomes white. Returns the JPEG's path, or the source path if it can't be read. */
    public String pngToJpeg(String path) {
        Bitmap png = BitmapFactory.decodeFile(path);
        if (png == null) {
            return path;
        }
        Bitmap opaque = Bitmap.createBitmap(png.getWidth(), png.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(opaque);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(png, 0, 0, null);
        return save(opaque, path);
    }

    /** Re-encodes a JPEG (any JPEG variant becomes a baseline one). */
    public String jpgToJpeg(String path) {
        Bitmap jpg = BitmapFactory.decodeFile(path);
        return jpg == null ? path : save(jpg, path);
    }

    private String save(Bitmap bitmap, String path) {
        File out = new File(context.getCacheDir(), new File(path).getName() + ".jpeg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getPath();
        } catch (IOException e) {
            return path;
        }
    }
}
