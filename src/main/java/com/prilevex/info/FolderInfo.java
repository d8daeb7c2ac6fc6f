/*
 * Pairs a folder path with the file entries found in it; both are set only from this package.
 */
package com.prilevex.info;

/**
 * FileQuery 找到的一个文件夹及其中符合条件的文件。
 */
public class FolderInfo {
    private String path;
    private FileInfo[] files;

    public String getPath() {
        return path;
    }

    void setPath(String path) {
        this.path = path;
    }

    public FileInfo[] getFiles() {
        return files;
    }

    void setFiles(FileInfo[] files) {
        this.files = files;
    }
}
