// Replacement for the LFilePicker library (com.leon.lfilepickerlibrary.filter): accepts directories
// and the files whose extension is one of the given types (no types: every file).
package com.leon.lfilepickerlibrary.filter;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

public class LFileFilter implements FileFilter {

    private final String[] mTypes;

    public LFileFilter(String[] types) {
        mTypes = types;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory() || mTypes == null || mTypes.length == 0)
            return true;
        String name = file.getName().toLowerCase(Locale.ROOT);
        for (String type : mTypes) {
            if (name.endsWith("." + type.toLowerCase(Locale.ROOT)))
                return true;
        }
        return false;
    }
}
