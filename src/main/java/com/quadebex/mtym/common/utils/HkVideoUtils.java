package com.quadebex.mtym.common.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Where snapshots of the surveillance videos go.
 */
public class HkVideoUtils {

    /**
     * A new file name under Pictures/HikVideo on shared storage, named by the current time; null
     * when that folder cannot be created (no storage permission).
     */
    public static String getCaptureImagePath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "HikVideo");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.getDefault()).format(new Date()) + ".jpg";
        return new File(dir, name).getAbsolutePath();
    }
}
