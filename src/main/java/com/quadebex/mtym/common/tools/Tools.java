/*
 * Static helpers shared across the app: Base64 encoding of text and files, sort keys built by
 * stripping Chinese runs, date parsing, formatting and relative-time display, zodiac lookup,
 * camera and gallery intents, image decoding with square cropping, and file copying, sizing and
 * deletion. It also clears caches and debounces clicks. The only shared state is lastClickTime,
 * guarded by the synchronized isFastClick. clearAllCache builds on delFile, deleteDir and
 * getFolderSize. Several methods catch exceptions and return an empty string, null, zero or the
 * current time instead of throwing, so callers must check those values.
 */
package com.quadebex.mtym.common.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;

import com.just.agentweb.AgentWebConfig;
import com.just.agentwebX5.AgentWebX5Config;
import com.yanzhenjie.nohttp.Logger;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.utils.NetworkUtils;
import com.quadebex.mtym.model.bean.SortToken;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

public class Tools {
    /**
     * Time in epoch milliseconds of the last click that isFastClick accepted; it starts at 0, so
     * the first call always passes.
     */
    private static long lastClickTime;
    public final static int MIN_CLICK_DELAY_TIME = 800; //最小点击时间
    /**
     * Used by parseSortKey as the split delimiter, so every run of these characters is dropped and
     * only the text between runs is kept.
     */
    private static String chReg = "[\\u4E00-\\u9FA5]+"; // 中文匹配正则表达式
    //base64  编码
    public static String base64Encode(String str) {
        // Null and empty input both give null, not an empty string; the bytes come from the
        // platform default charset.
        if (TextUtils.isEmpty(str)) return null;
        return new String(Base64.encode(str.getBytes(), Base64.DEFAULT));
    }

    /**
     * Reads the whole file into a buffer sized from file.length() and encodes it with
     * Base64.DEFAULT, which inserts line breaks into long output; a missing file throws
     * FileNotFoundException to the caller.
     */
    public static String encodeFileToBase64(String imageFilePath) throws Exception{
        File file = new File(imageFilePath);
        FileInputStream fis = new FileInputStream(file);
        byte[] bytes = new byte[(int)file.length()];
        try {
            fis.read(bytes);
        } finally {
            fis.close();
        }
        String encoded = Base64.encodeToString(bytes,
                Base64.DEFAULT);
        return encoded;
    }

    /**
     * 去掉空格后按中文字符切分排序键，累加各段的首字母与全拼
     * @param str 排序键
     * @return
     */
    public static SortToken parseSortKey(String str) {
        // Example: "张a三 b" loses its space to become "张a三b", and splitting on the Chinese runs
        // gives "", "a" and "b"; the empty piece is skipped, so "ab" is appended to simpleSpell
        // and "ab" to wholeSpell, while sortKey keeps the input unchanged.
        SortToken token = new SortToken();
        if(!TextUtils.isEmpty(str)){
            token.sortKey = str;
            str = str.replace(" ", "");
            String[] pinyinArray = str.split(chReg);
            for(String s : pinyinArray){
                if(s.length()>0){
                    token.simpleSpell+= s.charAt(0);
                    token.wholeSpell+=s;
                }
            }
        }
        return token;
    }

    /**
     * 字符串解析为 --> 2018-02-12
     * @param dateStr
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatDate(String dateStr) {
        // The string is parsed and then formatted with the same pattern, so "2018-2-5" comes back
        // as "2018-02-05"; input that does not parse returns an empty string.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat chinaSF = new SimpleDateFormat("MM月dd日");
        try {
            Date dateObj = sf.parse(dateStr);
            //修改默认时间格式
            return sf.format(dateObj);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }


    /**
     * 根据日期获取星座
     *
     * @param time
     *            日期；格式为yyyy-MM-dd
     * @return
     */
    public static String getConstellation(String time) {
        // Reads fixed positions, so the input must be zero-padded like "2018-02-12"; anything
        // shorter than ten characters throws StringIndexOutOfBoundsException.
        int month = Integer.parseInt(time.substring(5, 7));
        int day = Integer.parseInt(time.substring(8, 10));

        // Each sign spans the end of one month and the start of the next. For "2018-02-12", month
        // 2 and day 12 fail every earlier test and match Jan 21 to Feb 19, giving 水瓶座; a month
        // outside 1 to 12 falls through to the empty string.
        if ((month == 3 && day >= 21) || (month == 4 && day <= 20))
            return "白羊座";
        else if ((month == 4 && day >= 21) || (month == 5 && day <= 21))
            return "金牛座";
        else if ((month == 5 && day >= 22) || (month == 6 && day <= 21))
            return "双子座";
        else if ((month == 6 && day >= 22) || (month == 7 && day <= 22))
            return "巨蟹座";
        else if ((month == 7 && day >= 23) || (month == 8 && day <= 23))
            return "狮子座";
        else if ((month == 8 && day >= 24) || (month == 9 && day <= 23))
            return "处女座";
        else if ((month == 9 && day >= 24) || (month == 10 && day <= 23))
            return "天秤座";
        else if ((month == 10 && day >= 24) || (month == 11 && day <= 22))
            return "天蝎座";
        else if ((month == 11 && day >= 23) || (month == 12 && day <= 21))
            return "射手座";
        else if ((month == 12 && day >= 22) || (month == 1 && day <= 20))
            return "摩羯座";
        else if ((month == 1 && day >= 21) || (month == 2 && day <= 19))
            return "水瓶座";
        else if ((month == 2 && day >= 20) || (month == 3 && day <= 20))
            return "双鱼座";
        return "";
    }

    /**
     * 检查是否存在SDCard
     *
     * @return
     */
    public static boolean isExitsSdcard() {
        String status = Environment.getExternalStorageState();
        return status.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取相册Intent
     *
     * @return
     */
    public static Intent getStartGalleryIntent() {
        // ACTION_PICK over the external images collection, limited to image MIME types.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        return intent;
    }

    /**
     * 获取相机Intent
     *
     * @param file 拍照文件
     * @return
     */
    public static Intent getStartCameraIntent(Context context, File file) {
        Uri uri;
        // Up to API 23 a plain file Uri is passed. Newer releases need a content Uri from
        // FileProvider, whose authority must match a provider declared with the package name plus
        // ".fileprovider", or getUriForFile throws IllegalArgumentException.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        Logger.e("=====Tools====");
        Logger.e("uri:" + uri);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera app writes the full-size photo to this Uri instead of returning a thumbnail.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }

    /**
     * 通过 UUID 获取一个唯一的 拍照文件名
     */
    public static String getTakephotoFileName() {
        // A random UUID keeps photo names from colliding, unlike the second-resolution names of
        // getSoundFileName.
        UUID uuid = UUID.randomUUID();
        return uuid.toString() + ".jpg";
    }


    /**
     * 获取当前时间作为文件名
     *
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String getSoundFileName() {
        // "HH" is a 24-hour field. Two names made within one second are identical.
        SimpleDateFormat simple = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        return simple.format(date) + ".amr";
    }

    /**
     * 根据 uri 获取文件真实的本地路径
     *
     * @param contentUri 文件的URI
     * @return 文件的本地路径
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {

        // A null Uri gives an empty string, but a failed column lookup below leaves the result
        // null, so callers must handle both.
        if(contentUri==null)
            return "";

        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};

        Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null);

        // When the resolver returns no cursor or no rows, the Uri's own path is used as a
        // fallback, which suits file Uris.
        if (null != cursor && cursor.moveToFirst()) {
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                res = cursor.getString(column_index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            res = contentUri.getPath();
        }

        // The cursor is closed on both branches, including after a caught lookup failure.
        if (cursor != null) {
            cursor.close();
        }
        return res;
    }

    /**
     * Send a newImage Bitmap of size desired
     * @param filePath File path of the image on sd card
     * @param size Size wanted
     * @return Bitmap newImage
     */
    public static Bitmap getCustomSizeBitmap(String filePath, int size)
    {
        if(TextUtils.isEmpty(filePath))
            return null;

        Bitmap thumbnail = null;
        // The first decode reads only the dimensions into bounds without allocating pixels; a zero
        // width or height means the file could not be decoded.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, bounds);

        if ((bounds.outWidth == 0) || (bounds.outHeight == 0))
        {
            return null;
        }
        int min = Math.min(bounds.outWidth, bounds.outHeight);

        // Decode bitmap with inSampleSize set
        if(min > size)
        {
            bounds.inSampleSize = min/size;
        }
        bounds.inJustDecodeBounds = false;
        try {
            thumbnail = BitmapFactory.decodeFile(filePath, bounds);

            // 将图片处理成正方形的图片
            int m = Math.min(bounds.outWidth, bounds.outHeight);
            if (m <= 0) {
                return null;
            } else {
                //把原图进行从中间切割成一个正方形
                return Bitmap.createBitmap(thumbnail,
                        (bounds.outWidth - m) / 2,
                        (bounds.outHeight - m) / 2,
                        m, m);
            }


        }catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            return null;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }


    }


    /**
     * Format audio duration
     * @param duration 音频 秒数
     * @return
     */
    public static String formatDuration(long duration)
    {
        // Minutes get one quote and seconds two: 125 gives "2'5''", 120 gives "2'0''", 45 gives
        // "45''", and 0 gives "0'" through this early return.
        if(duration == 0)
        {
            return "0'";
        }
        StringBuilder builder = new StringBuilder();
        long min = duration/60;
        long sec = duration % 60;
        if(min>0)
        {
            builder.append(min).append("'");
        }
        if(sec>0)
        {
            builder.append(sec).append("\'\'");
        }else
            builder.append("0\'\'");

        return builder.toString();
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetWorkAvailable(Context context){
        // Besides returning false, this shows a toast, so callers should not add their own
        // message.
        if(!NetworkUtils.isNetworkConnected(context)) {
            MSToast.show(context.getString(R.string.network_unavailable));
            return false;//判断网络是否可用，不可用，则直接结束方法
        }else
            return true;
    }


    /**
     * 获取单个文件的大小
     */
    public static long getFileSizes(File f) throws Exception{
        // A missing file is created empty and reported as size 0, so calling this has the side
        // effect of creating the file. An existing file's size comes from available() on a new
        // stream.
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            size = fis.available();
            fis.close();
        } else {
            f.createNewFile();
            System.out.println("文件夹不存在");
        }
        return size;
    }


    /**
     * Save image to file
     * @param bitmap 要保存的 bitmap
     * @param path   保存文件的路径
     */
    public static void saveImage(Bitmap bitmap, String path) {
        try {
            // The false flag truncates any existing file; JPEG at quality 100, and failures are
            // only printed.
            BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(path, false));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 复制文件
     * @param src 源文件
     * @param des 目标文件
     * @throws IOException
     */
    public static void copyFile(File src,File des) throws IOException {
        // The buffered streams are closed after the copy loop, while the finally block still
        // closes the raw streams when the loop throws. des is overwritten, not appended.
        FileInputStream fis = new FileInputStream(src);
        FileOutputStream fos = null;
        try {
            BufferedInputStream bis = new BufferedInputStream(fis);
            fos = new FileOutputStream(des);
            BufferedOutputStream bos = new BufferedOutputStream(fos);

            // 5 KB chunks; only len bytes of the last read are written, so the tail is not padded.
            byte[] buf = new byte[1024 * 5];
            int len;
            while ((len = bis.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            bos.flush();
            bis.close();
            bos.close();
        } finally {
            try {
                fis.close();
            } finally {
                if (fos != null) {
                    fos.close();
                }
            }
        }
    }

    /**
     * 递归删除
     * @param file 文件夹
     */
    public static void RecursionDeleteFile(File file) {
           //递归出口
        if (file.isFile()) {
            // Plain files are deleted at once; a path that is neither a file nor a directory, such
            // as one that does not exist, does nothing. delete() results are ignored throughout.
            file.delete();
            return;
        }
        if(file.isDirectory()){
            File[] childFile = file.listFiles();
            if(childFile==null||childFile.length==0){
                file.delete();
                return;
            }
            // Children go first because File.delete only removes a directory once it is empty.
            for(File childs : childFile){
                RecursionDeleteFile(childs);
            }
            file.delete();
        }
    }


    /**
     * 获取两个日期之间的间隔天数
     * @return 相差天数
     */
    public static int getGapCount(Date startDate, Date endDate) {
        // Both dates are cut to local midnight so only calendar days count: Jan 1 23:00 to Jan 2
        // 01:00 gives 1, not 0.
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(startDate);
        fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
        fromCalendar.set(Calendar.MINUTE, 0);
        fromCalendar.set(Calendar.SECOND, 0);
        fromCalendar.set(Calendar.MILLISECOND, 0);

        Calendar toCalendar = Calendar.getInstance();
        toCalendar.setTime(endDate);
        toCalendar.set(Calendar.HOUR_OF_DAY, 0);
        toCalendar.set(Calendar.MINUTE, 0);
        toCalendar.set(Calendar.SECOND, 0);
        toCalendar.set(Calendar.MILLISECOND, 0);


        // Rounding rather than truncating absorbs 23- or 25-hour days around daylight-saving
        // changes; an end date before the start gives a negative count.
        return (int) Math.round((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000.0 * 60 * 60 * 24));
    }


    /**
     * 格式化日期为 --> 2017年07月09日
     * @param myDate
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static String formatYear(Date myDate) {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");

        return formatter.format(myDate);

    }

    /**
     * [字符串转时间] <br/>
     *
     * @param strInputDate
     * @return java.util.Date
     */
    @SuppressLint("SimpleDateFormat")
    public static Date getDate(String strInputDate) {
        // A string that does not parse as "2017年07月09日" is logged and the current time is returned
        // instead of null, so bad input cannot be told apart from now.
        Date ret = new Date();

        try {
            java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("yyyy年MM月dd日");

            ret = formatter.parse(strInputDate);

        } catch (Exception e) {
            System.out.println(e);
        }
        return ret;
    }

    /**
     * 友好时间显示
     *<p>
     1. 当天内显示小时和分钟前（比如 1小时前，5分钟前）<br/>
     2. 超过1天减一天显示：
     （比如2月15 ，3月1日 同一年的不显示年份，比如2016年5月16日
     不同年显示年份 比如2015年10月20日）<br/>
     3. 如果是昨天  显示 ：昨天20：10。
     */
    public static String formatDisplayTime(String strTime,String caseStr){
        // Null input, an unparsable string or a bad pattern in caseStr all end with an empty
        // string.
        String ret = "";
        try{
            if(strTime!=null){
                SimpleDateFormat sdf=new SimpleDateFormat(caseStr);
                Date sendDate = sdf.parse(strTime);
                Date nowDate = new Date();
                SimpleDateFormat yearSdf = new SimpleDateFormat("yyyy");
                SimpleDateFormat daySdf = new SimpleDateFormat("yyyy-MM-dd");
                // Formatting and re-parsing "now" with day and year patterns gives local midnight
                // today and midnight on January 1 of this year; yesterDay is today minus exactly
                // 24 hours.
                Date today = new Date(daySdf.parse(daySdf.format(nowDate)).getTime());
                Date thisYearSta = new Date(yearSdf.parse(yearSdf.format(nowDate)).getTime());
                Date yesterDay = new Date(today.getTime()-86400000);
                if(sendDate!=null){
                    SimpleDateFormat md = new SimpleDateFormat("MM月dd日");
                    // A send time in the future makes this negative, so it falls into the "刚刚"
                    // branch.
                    long time = nowDate.getTime()-sendDate.getTime();
                    // The order of tests matters: the minute and hour checks come before the
                    // yesterday check. At 00:20, a message sent at 23:30 the day before is 50
                    // minutes old and shows "50分钟前", not "昨天23:30".
                    if(sendDate.before(thisYearSta)){ //大于1年
                        SimpleDateFormat ymd = new SimpleDateFormat("yyyy年MM月dd日");
                        ret = ymd.format(sendDate);
                    }else if(time<60*1000){//一分钟以内，刚刚
                        ret = "刚刚";
                    }else if(time<60*60*1000){//一小时以内，分钟前
                        ret = (int)(time/(60*1000))+"分钟前";
                    }else if(time<24*60*60*1000&&sendDate.after(today)){//一天以内,Х小时前
                        ret = (int)(time/(3600*1000))+"小时前";
                    }else if((sendDate.after(yesterDay)&&sendDate.before(today))){//两天以内，昨天
                        SimpleDateFormat hms = new SimpleDateFormat("HH:mm");
                        ret = "昨天"+hms.format(sendDate);
                    }else{//超过1天了，大于1天，小于1年，显示 MM月dd日
                        ret = md.format(sendDate);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return ret;
    }




    /**
     * 清除缓存
     * @param context
     */
    public static void clearAllCache(Context context) {

        // delFile relies on File.delete, which only removes a file or an empty directory, so a
        // non-empty web cache directory is left in place.
        delFile(AgentWebConfig.getCachePath(context)); //删除agentweb的缓存
        delFile(AgentWebX5Config.getCachePath(context)); //删除agentwebX5的缓存

        // deleteDir removes the cache directory itself as well as its contents. The external cache
        // is only touched when storage is mounted and holds at least one byte; the toast shows
        // whatever happened.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                if (getFolderSize(context.getExternalCacheDir()) != 0) {
                    deleteDir(context.getExternalCacheDir());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MSToast.show("已经达到最佳");
    }

    /**
     * Returns true for a null or missing path, and false only when an existing path fails to
     * delete.
     */
    public static boolean delFile(String strPath) {
        if(strPath!=null){
            File fileDel = new File(strPath);
            if(fileDel.exists()){
                if(fileDel.delete()){
                    return true;
                }else{
                    return false;
                }
            }
        }
        return true;
    }



    /**
     * Depth-first: the first child that fails to delete stops the walk and returns false, leaving
     * the remaining siblings and this directory in place.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 返回大小,单位 byte
     */
    public static long getFolderSize(File dir) throws Exception {
        // Sums file lengths recursively. Any exception, such as listFiles returning null for an
        // unreadable directory, is caught and the total so far is returned, so an error can look
        // like an empty folder.
        long size = 0;
        try {
            File[] fileList = dir.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }



    /**
     * 是否快速点击,防止频繁点击
     * @return true or false
     */
    public synchronized static boolean isFastClick() {
        // lastClickTime is only updated on an accepted click, so the window runs from the last
        // accepted click: with taps at 0, 500 and 1000 ms after an accepted one at 0, the 500 tap
        // is fast and the 1000 tap passes. synchronized keeps the check and the update atomic
        // across threads.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }



}
