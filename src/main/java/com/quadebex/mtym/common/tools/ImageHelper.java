/*
 * Shrinks images by re-encoding them as JPEG at quality levels that drop by 10 until the byte size
 * falls under a limit or the quality runs out. The Bitmap version aims for 100 KB and decodes the
 * result back to a Bitmap. The stream version first decodes at a reduced sample size and aims for
 * 200 KB.
 */
package com.quadebex.mtym.common.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

public class ImageHelper {

    public static Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中

        int options = 100;

        // 质量不能低于0，否则compress会抛出异常
        while (options >= 0 && baos.toByteArray().length / 1024 > 100) {

            // Each pass clears the buffer so its length reflects only the newest encoding. The
            // first pass repeats quality 100 and the last one tried is 0, so the result can still
            // be over 100 KB.
            baos.reset();

            image.compress(Bitmap.CompressFormat.JPEG, options, baos);

            options -= 10;

        }

        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());

        return BitmapFactory.decodeStream(isBm, null, null);

    }

    public static ByteArrayOutputStream compressImage(FileInputStream inputStream , int width , int height )
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;


        // The factor comes from the width and height passed in, not from the stream. When width
        // equals height, neither branch runs and be stays 1.
        int be = 1;
        if (width > height && width > 480f) {
            be = (int) (width / 480f);
        } else if (width < height && height > 800f) {
            be = (int) (height / 800f);
        }

        if (be <= 0)
            be = 1;

        // Any factor above 1 still decodes at half size: 1920 x 1080 gives be 4 but inSampleSize
        // 2.
        if (be == 1) {
            options.inSampleSize = be;
        } else {
            options.inSampleSize = 2;
        }
        Bitmap bitmap;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeStream(inputStream, null, options);
        if (bitmap == null) {
            return null;
        }

        int scale = 100;


        ByteArrayOutputStream outstr = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, scale, outstr);

        // Integer division means sizes up to 200.99 KB end the loop. A null bitmap from the decode
        // above returns null instead of bytes.
        while (scale > 0 && outstr.toByteArray().length / 1024 > 200) {
            outstr.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, scale, outstr);
            scale -= 10;
        }
        return outstr;
    }
}
