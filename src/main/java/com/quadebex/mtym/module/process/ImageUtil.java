/*
 * Saves bitmaps as PNG files in one directory, mtym/image under external storage, and also reads
 * or captures bitmaps. The three save methods share the same steps: create the directory, or if it
 * exists let clearShareCache empty it once it holds 10 MiB or more, then write the bitmap through
 * saveBitmap to a new file named from the current time. They differ only in what they return: the
 * File, a content or file Uri, or the path string.
 */
package com.quadebex.mtym.module.process;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片工具类
 */
public class ImageUtil {

    private static final String SHARE_IMAGE_EXTENSION = ".png";
    private static final String SHARE_IMAGE_APP = "mtym";
    private static final String SHARE_IMAGE_DIR = "image";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes; the directory is emptied once its total size reaches
     * this.
     */
    private static final int MAX_CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * 存储图片到SD卡上
     */
    public static File saveImage(Context context, Bitmap bmp) {
        String filePath = Environment.getExternalStorageDirectory() + File.separator + SHARE_IMAGE_APP + File
            .separator + SHARE_IMAGE_DIR + File.separator;
        File tempFile = new File(filePath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        } else {
            // Runs before the new file is written, so the image about to be saved is never deleted
            // by this call.
            clearShareCache();
        }
        File file = new File(filePath + getShareFileName() + SHARE_IMAGE_EXTENSION);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // recycle is false, so the caller's bitmap stays usable after saving.
        saveBitmap(bmp, file.getAbsolutePath(), false);
        return file;
    }

    /**
     * 存储图片到SD卡上
     */
    public static Uri saveShareImage(Context context, Bitmap bmp) {
        String filePath = Environment.getExternalStorageDirectory() + File.separator + SHARE_IMAGE_APP + File
                .separator + SHARE_IMAGE_DIR + File.separator;
        File tempFile = new File(filePath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        } else {
            clearShareCache();
        }
        File file = new File(filePath + getShareFileName() + SHARE_IMAGE_EXTENSION);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        saveBitmap(bmp, file.getAbsolutePath(), false);
        // SDK_INT > M means API 24 and up, which gets a FileProvider content Uri under the
        // authority <package>.fileprovider; older versions get a plain file Uri.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.M ? FileProvider.getUriForFile(context, context
                .getApplicationInfo().packageName + ".fileprovider", file) : Uri.fromFile(file);
    }

    /**
     * 存储图片到SD卡上
     */
    public static String saveShareImage(Bitmap bmp) {
        String filePath = Environment.getExternalStorageDirectory() + File.separator + SHARE_IMAGE_APP + File
                .separator + SHARE_IMAGE_DIR + File.separator;
        File tempFile = new File(filePath);
        if (!tempFile.exists()) {
            tempFile.mkdirs();
        } else {
            clearShareCache();
        }
        File file = new File(filePath + getShareFileName() + SHARE_IMAGE_EXTENSION);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        saveBitmap(bmp, file.getAbsolutePath(), false);
        return file.toString();
    }

    /**
     * 保存图片
     *
     * @param recycle   true为回收原图，false为不回收
     */
    public static boolean saveBitmap(Bitmap srcBitmap, String destPath, boolean recycle) {
        // A null bitmap or empty path returns false without touching the file system.
        if (srcBitmap == null || TextUtils.isEmpty(destPath)) {
            return false;
        }

        BufferedOutputStream bos = null;
        boolean saved = true;

        try {
            FileOutputStream fos = new FileOutputStream(destPath);
            bos = new BufferedOutputStream(fos);
            // PNG is lossless, so the quality value 80 has no effect on the output.
            srcBitmap.compress(Bitmap.CompressFormat.PNG, 80, bos);

        } catch (final FileNotFoundException ex) {

            return false;
        } finally {
            if (bos != null) {
                try {
                    bos.close();

                } catch (IOException e) {
                    // A failed close marks the save as failed, since buffered bytes may not have
                    // reached the file.
                    saved = false;
                }
            }

            if (recycle && srcBitmap != null) {
                // Recycling happens on every path past the argument check, after the stream is
                // closed, so the bitmap must not be used again when recycle is true.
                srcBitmap.recycle();
            }
        }

        return saved;
    }

    /**
     * 通过uri获取bitmap
     */
    public static Bitmap getBitmapByUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Stays null for a failed open or decode, since the IOException is caught and bitmap keeps
        // its initial value.
        Bitmap bitmap = null;
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(input);
            if (input != null) {
                input.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 截图（当前屏幕界面 无状态栏）
     */
    public static Bitmap shotActivityNoStatusBar(Activity activity) {
        View v = activity.getWindow().getDecorView();
        v.buildDrawingCache();
        v.setDrawingCacheEnabled(true);

        // The visible display frame's top edge is taken as the status bar height, and the capture
        // starts that many rows down.
        Rect outRect = new Rect();
        // 应用区域
        v.getWindowVisibleDisplayFrame(outRect);
        // 状态栏高度
        int statusBarHeight = outRect.top;

        // 屏幕宽和高
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        // The crop keeps height minus the status bar; e.g. with a 1920-pixel display and a top of
        // 72, rows 72 to 1919 give a 1848-row image.
        int height = display.getHeight();

        // 截图
        Bitmap bitmap = Bitmap.createBitmap(v.getDrawingCache(),
                0, statusBarHeight, width, height - statusBarHeight);
        // Turning the drawing cache off and destroying it frees the full-window bitmap built for
        // the capture.
        v.setDrawingCacheEnabled(false);
        v.destroyDrawingCache();
        return bitmap;
    }

    /**
     * 清除分享缓存
     */
    private static void clearShareCache() {
        String filePath = Environment.getExternalStorageDirectory() + File.separator + SHARE_IMAGE_APP + File
                .separator + SHARE_IMAGE_DIR + File.separator;
        File tempFile = new File(filePath);
        if (!tempFile.exists()) {
            return;
        }
        // Size is summed over the whole tree, so a directory at 9 MiB is left alone and one at 10
        // MiB or more is wiped completely, not trimmed.
        if (getFileSize(tempFile) < MAX_CACHE_SIZE) {
            return;
        }
        File[] files = tempFile.listFiles();
        if (files == null) {
            return;
        }
        for (File item : files) {
            item.delete();
        }
    }

    /**
     * 获取文件大小
     */
    private static long getFileSize(File file) {
        if (file.isDirectory()) {
            long size = 0;
            File[] files = file.listFiles();
            if (files == null) {
                // listFiles returns null when the directory cannot be read; it then counts as 0
                // bytes.
                return 0;
            }
            for (File f : files) {
                size += getFileSize(f);
            }
            return size;
        } else {
            return file.length();
        }
    }

    /**
     * 获取分享文件命名
     */
    private static String getShareFileName() {
        String millis = "" + System.currentTimeMillis();
        // Drops the first two digits of the millisecond clock; a 13-digit value yields an 11-digit
        // name.
        return new String(millis.toCharArray(), 2, millis.length() - 2);
    }
}
