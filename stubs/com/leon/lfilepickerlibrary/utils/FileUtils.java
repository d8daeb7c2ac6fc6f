// Replacement for the LFilePicker library (com.leon.lfilepickerlibrary.utils): directory listing
// and readable sizes.
package com.leon.lfilepickerlibrary.utils;

import com.leon.lfilepickerlibrary.filter.LFileFilter;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FileUtils {

    /** The entries of the directory the filter accepts: directories first, then files, each by name. */
    public static List<File> getFileListByDirPath(String path, LFileFilter filter) {
        File[] files = new File(path).listFiles(filter);
        List<File> list = new ArrayList<>();
        if (files == null)
            return list;
        Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory()
                ? (a.isDirectory() ? -1 : 1) : a.getName().compareToIgnoreCase(b.getName()));
        list.addAll(Arrays.asList(files));
        return list;
    }

    /** "0" for no bytes, else e.g. "12 B", "1.5 KB", "3.2 MB". */
    public static String getReadableFileSize(long size) {
        if (size <= 0)
            return "0";
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int group = Math.min(units.length - 1, (int) (Math.log10(size) / Math.log10(1024)));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, group)) + " " + units[group];
    }
}
