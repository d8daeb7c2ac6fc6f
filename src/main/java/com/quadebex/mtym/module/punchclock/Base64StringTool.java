/*
 * Turns a file on disk into a Base64 string: paths that name a jpg or png go to
 * ImageHelper.compressImage along with the picture's size, and any other file is copied byte for
 * byte. The result is encoded with Base64.DEFAULT, which puts line breaks in the output.
 */
package com.quadebex.mtym.module.punchclock;

import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.quadebex.mtym.common.tools.ImageHelper;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class Base64StringTool {

    /**
     * 传入文件路径   返回文件的Base64编码
     * @param file  待压缩的图片文件路径
     * @return 文件内容的Base64编码, or null when the file cannot be opened
     */
    public static String fileToBase64(String file){

        //先获取原图的长宽（可选）
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes only the header, so outWidth and outHeight are filled without loading pixels;
        // for a file that is not an image they are set to -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file,options);
        int inoutWidth = options.outWidth;
        int inoutHeight = options.outHeight;

        //文件后缀名
        boolean notPicFormat = !file.toLowerCase().contains(".jpg") && !file.toLowerCase().contains(".png");

        FileInputStream fileInputStream=null;
        try {
            fileInputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        //1.如果不是“png”或“jpg”图片，则直接使用byteOutputStream流储文件；
        //2.如果是“png”或“jpg”图片，则调用compressImage 压缩文件并转成 outStream 输出流
        ByteArrayOutputStream streamByte;
        // The check is a substring test on the whole lower-cased path, so a.JPG and even
        // photo.jpg.txt both take the compress branch.
        if (notPicFormat){
            byte[] buffer=new byte[1024];
            streamByte = new ByteArrayOutputStream();
            try {
                int len;
                while ((len = fileInputStream.read(buffer)) != -1) {
                    streamByte.write(buffer, 0, len);
                }
            } catch (IOException e) {
                // A read error is only logged; the bytes read so far are still encoded and
                // returned.
                e.printStackTrace();
            }
        }
        else {
            streamByte = ImageHelper.compressImage(fileInputStream,inoutWidth,inoutHeight);
        }

        byte[] mByteArray  = streamByte.toByteArray();
        Log.i("print","outLength=" + mByteArray.length);

        try {
            streamByte.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //byte转Base64string
        return Base64.encodeToString(mByteArray,Base64.DEFAULT);
    }
}
