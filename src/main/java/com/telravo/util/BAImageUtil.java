/*
 * Builds, scales, rounds and caches bitmaps for avatars and chat images, and saves and uploads
 * pictures. A single instance owns an LruCache keyed by strings. setMemberItemPhoto fills that
 * cache with avatars, either decoded from a downloaded local file through loadLocalUserPhotoImage
 * and getSampleSize, or drawn as a coloured initial through drawUserPhoto and stringToBitmap.
 * loadLocalImageForMsg reads the same cache, scales a file to fit half the screen and rounds its
 * corners. The static helpers need no instance; uploadPic posts a file with initUploadParam's
 * login fields on an AsyncTask and reports to a PicUploadListener on the UI thread.
 */
package com.telravo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.telravo.config.BALoginInfos;
import com.telravo.data.BAContact;
import com.bellelin.basdk.BAIM;
import com.bellelin.basdk.data.BAGroup;
import com.bellelin.basdk.data.BAMemberItem;
import com.bellelin.basdk.filetransfer.download.BAHttpFileDL;
import com.quadebex.mtym.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BAImageUtil {

    /**
     * Created eagerly at class load and never reassigned, so getInstance never returns null and
     * every caller shares one cache.
     */
    private static BAImageUtil instance = new BAImageUtil();
    private LruCache<String, Bitmap> cache;

    private BAImageUtil() {
        // The cache limit is a sixth of the heap ceiling in KiB, e.g. a 192 MiB heap gives 196608
        // / 6 = 32768. LruCache counts each entry by its bitmap size in KiB through sizeOf.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int catchSize = maxMemory / 6;
        cache = new LruCache<String, Bitmap>(catchSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Bytes per row times rows, in KiB; integer division counts a bitmap smaller than
                // 1 KiB as 0.
                return value.getRowBytes() * value.getHeight() / 1024;
            }
        };
    }

    public static BAImageUtil getInstance() {
        return instance;
    }


    /**
     * Shows an avatar for item in view. A null item gets the default round avatar. Otherwise it
     * shows at once whatever is cached, on disk or drawn, and may also start a download whose
     * result later replaces it. context must be an Activity, because the download callback casts
     * it to post onto the UI thread.
     */
    public void setMemberItemPhoto(final Context context, final BAMemberItem item, final ImageView view) {

        if (item == null) {
            Bitmap photoBmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.avatar_round_default);
            view.setImageBitmap(photoBmp);
            return;
        }

        // Name, ID and picture path together form the cache key, so a changed picture path misses
        // the old entry.
        final String key = item.getName() + item.getID() + item.getPic();

        // The local file is PHOTO_FOLDER plus the last path segment of the server picture plus
        // PIC_EXT; e.g. /upload/a/b.jpg becomes b.jpg_tmpPic. An empty picture path yields just
        // _tmpPic, which the checks below rule out by testing the picture path first.
        String localPath = BAStaticPath.PHOTO_FOLDER + getFileNameFormServerPic(item.getPic()) + PIC_EXT;

        // A download runs only when the server path is set, the file is absent, and the client is
        // online with login info. The method does not wait for it and goes on to show an avatar
        // now.
        if (!TextUtils.isEmpty(item.getPic()) && !BAFileUtil.isFileExist(localPath) && BAIM.getInstance().isOnline()
                && BAIM.getInstance().getLoginInfo() != null) {
            String httpDownLoadPicPath = BALoginInfos.getInstance().getWebServer() + item.getPic();
            BAHttpFileDL.downloadFile(httpDownLoadPicPath, localPath, new BAHttpFileDL.onFileDownloadListener() {

                public void onDownloadOK(final String result) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            // Runs on the UI thread; the decoded file replaces both the cache
                            // entry under the same key and the image in view, so a drawn initial
                            // shown earlier is overwritten.
                            Bitmap bm = loadLocalUserPhotoImage(context, result);
                            if (bm != null) {
                                cache.put(key, bm);
                                view.setImageBitmap(bm);
                            }
                        }
                    });
                }

                public void onDownloadFailed() {
                    Log.e("onDownloadFailed", "photo download failed, userName = " + item.getName() + "   userPic = " + item.getPic());
                }

                public void onDownloading(int downloadSize) {
                }
            });
        }

        // A cache hit skips all decoding. On a miss an existing local file wins; the group-icon
        // cases return before anything is cached.
        Bitmap catcheBm = cache.get(key);
        if (catcheBm == null) {
            //头像有值,并且本地头像有值,直接显示本地
            if (!TextUtils.isEmpty(item.getPic()) && BAFileUtil.isFileExist(localPath)) {
                catcheBm = loadLocalUserPhotoImage(context, localPath);
            } else {
                // Groups, and contacts of item type 10 or 11, get the group icon. Any other
                // item without a local photo gets a drawn initial.
                if (item instanceof BAGroup) {
                    view.setImageResource(R.drawable.icon_im_recent_group);
                    return;
                }
                if (item instanceof BAContact) {
                    int itemType = ((BAContact) item).getItemType();
                    if (itemType == 10 || itemType == 11) {
                        view.setImageResource(R.drawable.icon_im_recent_group);
                        return;
                    }
                }
                catcheBm = drawUserPhoto(context, item.getID(), item.getName());
            }
        }
        // catcheBm can still be null when the local file fails to decode; view then keeps its
        // current image.
        if (catcheBm != null) {
            cache.put(key, catcheBm);
            view.setImageBitmap(catcheBm);
        }
    }

    //通过头像的http路径截取到本地缓存文件名
    private static String getFileNameFormServerPic(String serverPicPath) {
        if (TextUtils.isEmpty(serverPicPath)) {
            return "";
        }
        // Keeps the text after the last slash; with no slash, lastIndexOf gives -1 and the whole
        // string is kept.
        return serverPicPath.substring(serverPicPath.lastIndexOf("/") + 1);
    }


    /**
     * Reads only the bounds first, then lets getSampleSize scale the file so its longer side fits
     * a 100dp square, without subsampling. Images smaller than the square in both dimensions keep
     * their size.
     */
    private static Bitmap loadLocalUserPhotoImage(Context context, String path) {
        BitmapFactory.Options bfo = new BitmapFactory.Options();
        bfo.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bfo);

        int imgHeight = bfo.outHeight;
        int imgWidth = bfo.outWidth;

        int toWidth = BAUtil.dp2px(context, 100);
        int toHeight = toWidth;
        int sampleSize = 1;
        return getSampleSize(path, imgHeight, imgWidth, toWidth, toHeight, sampleSize);
    }

    /**
     * Masks the centred square of bitmap into a circle. The output keeps the full input size, with
     * everything outside the circle transparent; e.g. 200×100 gives left 50, right 150 and radius
     * 50. Null input returns null.
     */
    public static Bitmap makeRoundCorner(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int left = 0, top = 0, right = width, bottom = height;
        float roundPx = height / 2;
        if (width > height) {
            left = (width - height) / 2;
            top = 0;
            right = left + height;
            bottom = height;
        } else if (height > width) {
            left = 0;
            top = (height - width) / 2;
            right = width;
            bottom = top + width;
            roundPx = width / 2;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect src = new Rect(left, top, right, bottom);
        RectF dst = new RectF(src);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(dst, roundPx, roundPx, paint);
        // The mask is drawn first; SRC_IN then keeps only bitmap pixels inside it, and using src
        // as both source and destination keeps them in place.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, src, paint);
        return output;
    }

    private final static int photoSize = 50;
    private final static int TextSize = 28;
    private final static String PIC_EXT = "_tmpPic";

    /**
     * Picks one of five background colours from the user ID modulo 5 and draws the name's first
     * character on it. An empty or non-numeric ID counts as 0, so ID 12 picks colour 3 and abc
     * picks colour 1.
     */
    private static Bitmap drawUserPhoto(Context context, String userID, String userName) {
        String userIDNodigt = userID;
        if (TextUtils.isEmpty(userID) || !TextUtils.isDigitsOnly(userID)) {
            userIDNodigt = "0";
        }

        String mText = null;
        // A null or empty name throws before mText is set, and a digit string too long for an int
        // throws in valueOf; either way the catch falls through to colour 1, drawing the first
        // character or, if unset, empty text.
        try {
            mText = userName.substring(0, 1);
        switch (Integer.valueOf(userIDNodigt) % 5) {
            case 0:
                return stringToBitmap(mText, context, context.getResources().getColor(R.color.colorDefaultUserPhoto1));
            case 1:
                return stringToBitmap(mText, context, context.getResources().getColor(R.color.colorDefaultUserPhoto2));
            case 2:
                return stringToBitmap(mText, context, context.getResources().getColor(R.color.colorDefaultUserPhoto3));
            case 3:
                return stringToBitmap(mText, context, context.getResources().getColor(R.color.colorDefaultUserPhoto4));
            case 4:
                return stringToBitmap(mText, context, context.getResources().getColor(R.color.colorDefaultUserPhoto5));
        }
        }catch (Exception e){
            e.printStackTrace();
        }
        return stringToBitmap(mText, context, context.getResources().getColor(R.color.colorDefaultUserPhoto1));



    }

    //通过字符串，生成Bitmap
    private static Bitmap stringToBitmap(String string, Context context, int drawableId) {
        // Draws string centred on a square photoSize dp wide, filled with the colour passed as
        // drawableId, which holds a colour value rather than a resource ID.
        Bitmap bitmap = null;

        int size = BAUtil.dp2px(context, photoSize);
        bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawColor(drawableId);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(BAUtil.dp2px(context, TextSize));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);

        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
        if (string == null) {
            string = "";
        }
        // x is the centre because of Align.CENTER; the baseline y centres the box between the top
        // and bottom font metrics, then lifts it by 1dp.
        canvas.drawText(string, size >> 1, (size - fontMetricsInt.bottom - fontMetricsInt.top) / 2 - BAUtil.dp2px(context, 1), paint);

        return bitmap;
    }

    //只适合于显示消息记录里的图片加载
    public Bitmap loadLocalImageForMsg(Context context, String path) {
        Bitmap bm = cache.get(path);
        if (bm != null) {
            return bm;
        }

        BitmapFactory.Options bfo = new BitmapFactory.Options();
        bfo.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bfo);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int imgHeight = bfo.outHeight;
        int imgWidth = bfo.outWidth;

        int toWidth = (int) (dm.widthPixels * 0.5);
        int toHeight = (int) (dm.heightPixels * 0.5);
        int sampleSize = 1;

        // Pixel count in units of 1,048,576. Above 1.5 the file is subsampled by the truncated
        // ratio over 1.5; e.g. 4000×3000 gives about 11.44, so sampleSize 7 and bounds 571×428 are
        // passed on.
        double sampleRatio = imgHeight * imgWidth * 1.0f / (1024 * 1024);
        if (sampleRatio > 1.5) {
            sampleSize = (int) (sampleRatio / 1.5);
        }
        imgHeight = imgHeight / sampleSize;
        imgWidth = imgWidth / sampleSize;
        // The targets go in as height then width, so imgHeight is compared with half the screen
        // height and imgWidth with half the width.
        return GetRoundedCornerBitmap(context, getSampleSize(path, imgHeight, imgWidth, toHeight, toWidth, sampleSize));
    }

    /**
     * Returns a copy of bitmap enlarged by frameWidth on each side with an oval stroke of color
     * around it; e.g. frameWidth 4 on 100×100 gives 108×108. Null or zero-sized input returns
     * null; recycleSource frees the input after drawing.
     */
    public static Bitmap addCircularFrame(Bitmap bitmap, int frameWidth, int color,
                                          boolean recycleSource) {
        if (BAImageUtil.isEmptyBitmap(bitmap)) {
            return null;
        }
        int bw = bitmap.getWidth() + (frameWidth << 1);
        int bh = bitmap.getHeight() + (frameWidth << 1);
        Bitmap output = Bitmap.createBitmap(bw, bh, bitmap.getConfig());
        Canvas canvas = new Canvas(output);

        // Half the stroke width insets the oval so the stroke is not clipped at the edges;
        // frameWidth 4 gives 2.5, truncated to offset 2.
        int offset = (int) (1.0f * frameWidth / 2 + 0.5);

        Rect rect = new Rect(offset
                , offset
                , canvas.getClipBounds().right - offset
                , canvas.getClipBounds().bottom - offset);
        RectF rectF = new RectF(rect);

        Paint frame = new Paint();
        frame.setColor(color);
        frame.setStyle(Paint.Style.STROKE);
        frame.setStrokeWidth(frameWidth);
        frame.setAntiAlias(true);
        canvas.drawRoundRect(rectF, bw / 2f, bh / 2f, frame);
        canvas.drawBitmap(bitmap, frameWidth, frameWidth, null);
        if (recycleSource && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return output;
    }

    public static boolean isEmptyBitmap(Bitmap bitmap) {
        if (bitmap == null
                || bitmap.getWidth() == 0
                || bitmap.getHeight() == 0) {
            return true;
        }
        return false;
    }

    /**
     * Decodes path and returns it scaled to fit. imgHeight is matched against toWidth and imgWidth
     * against toHeight. When either reaches its target, the side with the larger ratio is scaled
     * to its target and the other follows at the same factor; otherwise the size is kept. e.g. 400
     * tall, 200 wide, targets 300: ratios 133 and 66, scale 0.75, result 150 wide by 300 tall.
     */
    private static Bitmap getSampleSize(String path, int imgHeight, int imgWidth, int toWidth, int toHeight, int sampleSize) {
        int newWidth = 0;
        int newHeight = 0;

        int widthRatio = (imgHeight * 100) / toWidth;
        int heightRatio = (imgWidth * 100) / toHeight;

        float scaleWidth = 1.0f;
        float scaleHeight = 1.0f;
        // 按比例缩放图片
        if (imgHeight >= toWidth || imgWidth >= toHeight) {
            if (widthRatio > heightRatio) {
                newWidth = toWidth;
                scaleWidth = ((float) toWidth) / imgHeight;
                newHeight = (int) (imgWidth * scaleWidth + 0.5);
                scaleHeight = scaleWidth;
            } else {
                newHeight = toHeight;
                scaleHeight = ((float) toHeight) / imgWidth;
                newWidth = (int) (imgHeight * scaleHeight + 0.5);
                scaleWidth = scaleHeight;
            }
        } else {
            newWidth = imgHeight;
            newHeight = imgWidth;

        }
        // A non-positive size from the bounds read skips scaling and returns a plain subsampled
        // decode, which may be null.
        if (newWidth > 0 && newHeight > 0) {
            Bitmap bmp = Bitmap.createBitmap(newHeight, newWidth, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            Matrix m = new Matrix();
            m.postScale(scaleWidth, scaleHeight);

            BitmapFactory.Options bfo = new BitmapFactory.Options();
            bfo.inSampleSize = sampleSize;
            // Only the scaled copy is returned on success. The decoded source is recycled in
            // finally unless it is returned.
            Bitmap oldbmp = BitmapFactory.decodeFile(path, bfo);
            try {
                c.drawBitmap(oldbmp, m, null);
                return bmp;
            } catch (Exception e) {
                e.printStackTrace();
                Bitmap result = oldbmp;
                oldbmp = null;
                return result;
            } finally {
                if (oldbmp != null) {
                    oldbmp.recycle();
                }
            }
        } else {
            BitmapFactory.Options bfo = new BitmapFactory.Options();
            bfo.inSampleSize = sampleSize;
            return BitmapFactory.decodeFile(path, bfo);
        }

    }

    //显示消息记录里的图片时，add圆角
    public static Bitmap GetRoundedCornerBitmap(Context context, Bitmap bitmap) {
        try {
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF dst = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));

            float roundPx = 8;
            roundPx = BAUtil.dp2px(context, (int) roundPx);

            final int color = 0xff000000;
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);

            paint.setColor(color);
            canvas.drawRoundRect(dst, roundPx, roundPx, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, src, src, paint);
            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    private static final String PHOTO_FORMAT = ".png";

    /**
     * Writes bm as a full-quality PNG under PHOTO_FOLDER with a random upper-case UUID name and
     * returns the path. If createNewFile reports that the file already exists, nothing is written
     * but the path is still returned; the stream is closed even when compress throws.
     */
    public static String saveImage(Bitmap bm) throws Exception {
        String uuid = UUID.randomUUID().toString().toUpperCase(Locale.getDefault());
        String path = BAStaticPath.PHOTO_FOLDER + uuid + PHOTO_FORMAT;
        File f = new File(path);
        if (f.createNewFile()) {
            FileOutputStream fos = new FileOutputStream(f);
            try {
                bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        }
        return path;
    }

    /**
     * Builds the form fields for an upload from the current login, so getLoginInfo must be
     * non-null when this is called.
     */
    public static Map<String, String> initUploadParam() {
        String ssid = BAIM.getInstance().getLoginInfo().getSSID();
        String userID = BAIM.getInstance().getLoginInfo().getUserID();
        String userName = BAIM.getInstance().getLoginInfo().getUserName();
        String appId = BAIM.getInstance().getLoginInfo().getConfig("appid");
        String authen = BAIM.getInstance().getLoginInfo().getAuthen();
        Map<String, String> params = new HashMap<String, String>();
        params.put("ssid", ssid);
        params.put("uid", userID);
        params.put("uname", userName);
        params.put("app_id", appId);
        params.put("authen", authen);
        return params;
    }


    public static interface PicUploadListener {
        public void onPicUploadOK(String result);

        public void onPicUploadFailed();
    }

    /**
     * Uploads the file at mPicPath off the UI thread. When the file is missing nothing happens and
     * neither callback fires.
     */
    public static void uploadPic(final String mPicPath, final PicUploadListener picUploadListener) {
        if (BAFileUtil.isFileExist(mPicPath)) {
            new AsyncTask<String, String, String>() {

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                }

                @Override
                protected String doInBackground(String... params) {
                    String actionUrl = BALoginInfos.getInstance().getWebServer() + "/api/common/upload.html";
                    String picPath = params[0];
                    Map<String, String> fileParams = new HashMap<String, String>();
                    fileParams.put("file", picPath);

                    // Success needs a JSON reply whose err_code is "0"; its data field is handed
                    // on. Any other code, an unparsable reply or any exception yields an empty
                    // string.
                    String result = BAHttpRequest.formUpload(actionUrl, initUploadParam(), fileParams);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String errCode = jsonObject.getString("err_code");
                        if (!TextUtils.isEmpty(errCode) && "0".equals(errCode)) {
                            return jsonObject.getString("data");
                        } else
                            return "";

                    } catch (Exception e) {
                        e.printStackTrace();
                        return "";
                    }
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // Runs on the UI thread; an empty result, including an empty data field, is
                    // reported as failure.
                    if (TextUtils.isEmpty(result)) {
                        picUploadListener.onPicUploadFailed();
                    } else {
                        picUploadListener.onPicUploadOK(result);
                    }

                }
            }.execute(mPicPath);
        }
    }


}
