/*
 * Holds one file record as a read count, the main detail, a list of attachment links and an auth
 * part, each reached through plain getters and setters.
 */
package com.quadebex.mtym.module.knowledge.bean;

import java.util.List;

public class FileEntity {
    private int readCount;

    /**
     * May be null; the detail screen then leaves its title, date and body as they were.
     */
    private FileDetail filedetail;
    /**
     * May be null or empty; CompanyFileDetailFragment checks both cases before copying the entries
     * into its attachment list.
     */
    private List<FileLink> filelinks;
    private FileAuth fileAuth;

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }


    public FileDetail getFiledetail() {
        return filedetail;
    }

    public void setFiledetail(FileDetail filedetail) {
        this.filedetail = filedetail;
    }

    public List<FileLink> getFilelinks() {
        return filelinks;
    }

    public void setFilelinks(List<FileLink> filelinks) {
        this.filelinks = filelinks;
    }

    public FileAuth getFileAuth() {
        return fileAuth;
    }

    public void setFileAuth(FileAuth fileAuth) {
        this.fileAuth = fileAuth;
    }
}
