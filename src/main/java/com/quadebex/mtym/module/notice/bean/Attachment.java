package com.quadebex.mtym.module.notice.bean;

import java.io.Serializable;

/**
 * An uploaded file attached to a notice, question, knowledge entry or order; sent to the server
 * as JSON through its getters. filesize is the byte count as text. Attachments sort by file name.
 */
public class Attachment implements Serializable, Comparable<Attachment> {
    private String filename;
    private String fileurl;
    private String filesize;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    @Override
    public int compareTo(Attachment other) {
        String a = filename == null ? "" : filename;
        String b = other.filename == null ? "" : other.filename;
        return a.compareTo(b);
    }
}
