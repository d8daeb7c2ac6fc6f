/*
 * Gives script-style access to downloads, storage path lookup and file operations. Downloads go
 * through the shared DownloadScheduler, paths are resolved by the storage resolver from
 * AppContext, and the remaining calls go to FileSystem's static methods.
 */
package com.prilevex.lib;

import com.prilevex.AppContext;
import com.prilevex.filetransfer.DownloadScheduler;
import com.prilevex.filetransfer.InlineDownloadListener;
import com.prilevex.storage.FileSystem;

import java.io.File;

public class FileLib {
    public void download(String url, String fileName) {
        // Downloads without progress or completion notification by passing a null listener.
        FileLib.this.download(url, fileName, null);
    }

    public void download(String url, String fileName, InlineDownloadListener listener) {
        // Only adds a task to the scheduler's queue, so the file may not exist yet when this
        // returns.
        DownloadScheduler.getInstance().addDownloadTask(url, fileName, listener);
    }

    /**
     * Turns a bare file name into a full path through the app's storage resolver.
     */
    public String getFilePath(String fileName) {
        return AppContext.getStorageResolver().getFilePath(fileName);
    }

    public String getFolderPath(String folderPath) {
        return AppContext.getStorageResolver().getFolderPath(folderPath);
    }

    public String getDownloadedFilePath(String folderPath, String fileUrl) {
        // The path of a downloaded file is looked up from its folder and its source URL, not from
        // a file name.
        return AppContext.getStorageResolver().getDownloadedFilePath(folderPath, fileUrl);
    }

    public void delete(String filePath) {
        FileSystem.deleteFile(filePath);
    }

    public String readText(String fileName) {
        return FileSystem.readText(fileName);
    }

    public void writeText(String fileName, String text) {
        // FileSystem.writeText takes the text first and the file name second, the reverse of this
        // method's parameters.
        FileSystem.writeText(text, fileName);
    }

    public boolean exists(String fileName) {
        return FileSystem.fileExists(fileName);
    }

    public File getFile(String fileName) {
        return FileSystem.getFile(fileName);
    }

    public String getFileName(String filePath) {
        return FileSystem.getFileName(filePath);
    }

    public String getName(String filePath) {
        return FileSystem.getName(filePath);
    }

    public String getExtension(String filePath) {
        return FileSystem.getExtension(filePath);
    }

    public String getSizeString(String filePath) {
        return FileSystem.getSizeString(filePath);
    }
}
