/*
 * Holds one remote file URL and the local path it resolves to, handing downloads to
 * UrlEntityDownloader and reporting each change of path to the listener. A download is submitted
 * only when the URL changes; a null or empty URL clears the path instead.
 */
package com.prilevex.controls;

import android.annotation.SuppressLint;

import com.prilevex.tools.StringHelper;

/** A helper source class for using with UrlEntityDownloader. */
@SuppressLint("UseSparseArrays") public class FileSource implements IUrlEntity
{
    private FileSourceListener listener;

    private String url;

    private String filePath;

    public void setListener(FileSourceListener listener) {
        this.listener = listener;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setFilePath(String filePath) {
        // Repeating the same path does not notify; the listener is called without a null check, so
        // it must be set before any path change.
        if (!StringHelper.equals(this.filePath, filePath)) {
            this.filePath = filePath;
            this.listener.acceptFile(this.filePath);
        }
    }

    public void setFileUrl(String fileUrl, String desiredFileName) {
        if (!StringHelper.equals(this.url, fileUrl)) {
            // The URL is stored before submitting, so getUrl already returns it when the
            // downloader asks.
            this.url = fileUrl;
            if (StringHelper.isNullOrEmpty(this.url))
                this.setFilePath(null);
            else
                UrlEntityDownloader.getInstance().submitDownload(this, this.url, desiredFileName);
        }
    }

    /**
     * To be called when the owning view leaves the window, so the downloader removes this entity.
     */
    public void onOwnerDetachedFromWindow() {
        UrlEntityDownloader.getInstance().remove(this);
    }
}
