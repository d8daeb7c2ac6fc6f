/*
 * A confirm/cancel dialog body for clearing the app cache, plus static helpers that measure and
 * delete cache folders. The confirm button closes the dialog through L.dialog and then calls
 * clearAllCache. getTotalCacheSize sums the folders with getFolderSize and formats the total with
 * getFormatSize. clearAllCache deletes the folders with deleteDir. The external cache is only
 * touched when external storage reports MEDIA_MOUNTED.
 */
package com.quadebex.mtym.module.setting.view;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prilevex.lib.L;
import com.prilevex.tools.ViewExtensions;
import com.quadebex.mtym.R;
import com.quadebex.mtym.common.tools.MSToast;

import java.io.File;
import java.math.BigDecimal;

public class CacheView extends FrameLayout implements View.OnClickListener {
    private TextView quxiaobutton;
    private TextView quedinbutton;



    public interface QingchuhuancunListener{
        void qingchuhuancun(int flag);
    }

    public CacheView(Context context) {
        super(context);

        ViewExtensions.loadLayout(this,R.layout.view_cache);
        init();
    }

    private void init() {
        quxiaobutton =
                (TextView) findViewById(R.id.quxiaobutton);
        quedinbutton =
                (TextView) findViewById(R.id.quedinbutton);

        quedinbutton.setOnClickListener(this);
        quxiaobutton.setOnClickListener(this);



    }
    @Override
    public void onClick(View v) {

        // Both buttons close the dialog first. Only the confirm button then clears the cache, so
        // the toast from clearAllCache shows after the dialog is gone.
        switch (v.getId()) {
            case R.id.quedinbutton:
                L.dialog.closeDialog();
                clearAllCache(getContext());
                break;

            case R.id.quxiaobutton:
                L.dialog.closeDialog();
                break;


            default:
                break;
        }
    }

    /**
     * Returns a formatted string, not a byte count. A failure while summing keeps whatever was
     * already added to cacheSize, so the result can undercount but never throws.
     */
    public static String getTotalCacheSize(Context context){

        long cacheSize = 0;
        try {

            cacheSize = getFolderSize(context.getCacheDir());
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                cacheSize += getFolderSize(context.getExternalCacheDir());

            }
        } catch (Exception e) {

            e.printStackTrace();
        }

        return getFormatSize(cacheSize);

}

    /**
     * The internal cache is deleted unconditionally. The external cache is deleted only when
     * storage is mounted and its measured size is non-zero. The toast is shown whatever the delete
     * results were.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            try {
                if(getFolderSize(context.getExternalCacheDir()) != 0){
                    deleteDir(context.getExternalCacheDir());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        MSToast.show("已经达到最佳");

    }
    /**
     * Recurses depth-first, so children go before their parent; the final delete call can only
     * remove an emptied directory. The first child that fails to delete stops the walk and returns
     * false, leaving its siblings and parents in place.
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
     * Adds file lengths recursively. If listFiles returns null, the length access throws and is
     * caught here, so that subtree contributes whatever was summed before the failure, often 0.
     */
    public static  long getFolderSize(File file) throws Exception {

        long size = 0;
        try {
            File[] fileList = file.listFiles();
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
     * Divides by 1024 per step and stops at the first unit below 1024, rounding half-up to two
     * places. Example: 1536 bytes gives kiloByte 1.5 and megaByte under 1, so "1.50KB". Anything
     * under 1024 bytes gives "0K". Double.toString keeps BigDecimal from carrying binary fraction
     * digits.
     */
    public static String getFormatSize(double size) {
        double kiloByte = size/1024;
        if(kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte/1024;
        if(megaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte/1024;
        if(gigaByte < 1) {
            BigDecimal result  = new BigDecimal(Double.toString(megaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte/1024;
        if(teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

}
