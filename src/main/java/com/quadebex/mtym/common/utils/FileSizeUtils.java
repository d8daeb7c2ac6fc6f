package com.quadebex.mtym.common.utils;

import java.text.DecimalFormat;

/**
 * Readable file sizes.
 */
public class FileSizeUtils {

    /**
     * 1023 gives "1023B", 1536 "1.50KB", 3145728 "3.00MB", and so on up to GB.
     */
    public static String FormatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("#0.00");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
