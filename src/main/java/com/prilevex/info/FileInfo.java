/*
 * Holds the path and byte size of a found file; the setters are package-private, so only this
 * package fills it.
 */
package com.prilevex.info;

/**
 * FileQuery 找到的一个文件。
 */
public class FileInfo {
    private String path;
    private int size;

    public String getPath() {
        return path;
    }

    void setPath(String path) {
        this.path = path;
    }

    /**
     * 文件大小（字节）；仅在 FileQuery 设置了获取文件大小时有值，否则为0。
     */
    public int getSize() {
        return size;
    }

    void setSize(int size) {
        this.size = size;
    }
}
