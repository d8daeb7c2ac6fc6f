// Replacement for the LFilePicker library (com.leon.lfilepickerlibrary): starts LFilePickerActivity,
// which browses storage and returns the picked paths under Constant.RESULT_INFO.
package com.leon.lfilepickerlibrary;

import android.app.Activity;
import android.content.Intent;

import com.leon.lfilepickerlibrary.ui.LFilePickerActivity;

public class LFilePicker {

    private Activity mActivity;
    private int mRequestCode = -1;
    private String mTitle;
    private String[] mFileFilter;
    private String mNotFoundBooks;
    private String mPath;

    public LFilePicker withActivity(Activity activity) {
        mActivity = activity;
        return this;
    }

    /** Without one the picker is started with no result expected. */
    public LFilePicker withRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public LFilePicker withTitle(String title) {
        mTitle = title;
        return this;
    }

    /** Extensions (without dot) of the files listed; a later call replaces an earlier one. */
    public LFilePicker withFileFilter(String[] fileFilter) {
        mFileFilter = fileFilter;
        return this;
    }

    /** Shown when "done" is tapped with nothing picked. */
    public LFilePicker withNotFoundBooks(String notFoundBooks) {
        mNotFoundBooks = notFoundBooks;
        return this;
    }

    /** Accepted; which files are listed is set by withFileFilter. */
    public LFilePicker withJustImage(int justImage) {
        return this;
    }

    /** The directory to open; a relative path is taken under external storage. */
    public LFilePicker withCustomPath(String path) {
        mPath = path;
        return this;
    }

    public void start() {
        Intent intent = new Intent(mActivity, LFilePickerActivity.class)
                .putExtra(LFilePickerActivity.EXTRA_TITLE, mTitle)
                .putExtra(LFilePickerActivity.EXTRA_FILTER, mFileFilter)
                .putExtra(LFilePickerActivity.EXTRA_NOT_FOUND, mNotFoundBooks)
                .putExtra(LFilePickerActivity.EXTRA_PATH, mPath);
        mActivity.startActivityForResult(intent, mRequestCode);
    }
}
