package com.quadebex.mtym.common.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件相关辅助类
 *
 */

public class FileUtil {

    /**
     * 通知系统更新系统文件的消息
     * @param context
     * @param filePath
     */
    public static void sendBroadcastToMedia(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File file = new File(filePath);
        intent.setData(Uri.fromFile(file));
        context.sendBroadcast(intent);
    }

    /***
     * 图片的旋转处理
     *
     * @param bitmap
     * @param degrees
     * @return
     */
    public static Bitmap toTurn(Bitmap bitmap, int degrees) {
        // 创建操作图片用的 Matrix 对象
        Matrix matrix = new Matrix();

        //执行图片的旋转动作
        matrix.postRotate(degrees);

        //创建并返回旋转后的位图对象
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 获取图像被旋转的角度
     *
     * @param path
     * @return
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            // A missing orientation tag reads as normal and yields 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Flipped or transposed orientations are not handled and return 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90: {
                    // 旋转90度
                    degree = 90;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_180: {
                    // 旋转180度
                    degree = 180;
                    break;
                }
                case ExifInterface.ORIENTATION_ROTATE_270: {
                    // 旋转270度
                    degree = 270;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * Get length of file in byte.
     *
     * @param filePath The path of file.
     * @return length of file in byte.
     */
    public static long getFileLength(final String filePath) {
        return getFileLength(getFileByPath(filePath));
    }

    /**
     * Get size of file.
     *
     * @param filePath The path of file.
     * @return size of file
     */
    public static String getFileSize(final String filePath) {
        return getFileSize(getFileByPath(filePath));
    }

    /**
     * Get size of file.
     *
     * @param file The file.
     * @return size of file
     */
    public static String getFileSize(final File file) {
        final long len = getFileLength(file);
        // -1 means the path is null, blank, missing or a directory, and becomes an empty string.
        return len == -1 ? "" : byte2FitMemorySize(len);
    }

    /**
     * Byte to fit memory size.
     *
     * If size less than 0, return "shouldn't be less than zero!".
     * If size less than 1024, return x + "B".
     * If size greater than 1024 but less than 1048576, return x + "KB".
     * If size greater than 1048576 but less than 1073741824, return x + "MB".
     * If size greater than 1073741824, return x + "GB".
     *
     * @param byteNum byte number.
     * @return fit memory size
     */
    @SuppressLint("DefaultLocale")
    public static String byte2FitMemorySize(final long byteNum) {
        if (byteNum < 0) {
            return "shouldn't be less than zero!";
        } else if (byteNum < 1024) {
            // 0.0005 is added before %.2f rounding. For example, 1536 bytes becomes 1.5 + 0.0005,
            // which prints "1.50KB". Exactly 1024 already uses KB. The decimal separator follows
            // the default locale.
            return String.format("%.2fB", (double) byteNum + 0.0005);
        } else if (byteNum < 1048576) {
            return String.format("%.2fKB", (double) byteNum / 1024 + 0.0005);
        } else if (byteNum < 1073741824) {
            return String.format("%.2fMB", (double) byteNum / 1048576 + 0.0005);
        } else {
            return String.format("%.2fGB", (double) byteNum / 1073741824 + 0.0005);
        }
    }

    /**
     * Get length of file in byte.
     *
     * @param file The file.
     * @return length of file in byte.
     */
    public static long getFileLength(final File file) {
        // Directories and nonexistent paths report -1, not 0.
        if (!isFile(file)) return -1;
        return file.length();
    }

    /**
     * Return whether it is a file.
     *
     * @param file The file.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isFile(final File file) {
        return isFileExists(file) && file.isFile();
    }

    /**
     * Return whether the file exists.
     *
     * @param file The file.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isFileExists(final File file) {
        return file != null && file.exists();
    }

    /**
     * Return the file by path.
     *
     * @param filePath The path of file.
     * @return the file
     */
    public static File getFileByPath(final String filePath) {
        // A null or all-whitespace path gives null, which isFileExists treats as absent.
        return isSpace(filePath) ? null : new File(filePath);
    }

    private static boolean isSpace(final String s) {
        if (s == null) return true;
        for (int i = 0, len = s.length(); i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static File copy(File resource, File target, String fileName) {
        if (!target.exists()) {
            target.mkdirs();
        }
        // A null or empty name falls back to the source file's name.
        if (fileName == null || fileName.equals("")) {
            fileName = resource.getName();
        }
        if (fileName.endsWith(".0")) {
            // replace swaps every ".0", not just the suffix. For example, "a.0b.0" becomes
            // "a.jpgb.jpg".
            fileName = fileName.replace(".0", ".jpg");
        }
        File newFile = new File(target, fileName);
        if (!newFile.exists()) {
            try {
                newFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(resource);
            // FileOutputStream truncates, so an existing target file is overwritten.
            fos = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns -1.
            while (true) {
                if (!((length = fis.read(buffer)) != -1)) {
                    break;
                }
                fos.write(buffer, 0, length);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fis != null) fis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The target file is returned even if the copy threw, so it may be empty or partial.
        return newFile;
    }

    public static String getFileName(String path){
        return new File(path).getName();
    }
}
