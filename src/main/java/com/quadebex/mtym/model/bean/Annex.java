package com.quadebex.mtym.model.bean;

import java.io.Serializable;

/**
 * Attachment of a process, supervision flow or process notice. filesize holds the byte count as
 * text, formatsize the readable size; the list is also sent back to the server as JSON.
 */
public class Annex implements Serializable {
    private String filename;
    private String fileurl;
    private String filesize;
    private String formatsize;
    private String onlineUrl;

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

    public String getFormatsize() {
        return formatsize;
    }

    public void setFormatsize(String formatsize) {
        this.formatsize = formatsize;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }

    public void setOnlineUrl(String onlineUrl) {
        this.onlineUrl = onlineUrl;
    }
}
