package com.quadebex.mtym.model.bean;

import java.io.Serializable;

/**
 * Attachment of a notice, meeting or work report. isDownload "1" means it may be downloaded;
 * deleteflag 1 is a live row, 0 a deleted one.
 */
public class NoticeFile implements Serializable {
    public String id;
    public String noticeid;
    public String filename;
    public String fileurl;
    public String filesize;
    public String formatsize;
    public int deleteflag;
    public String isDownload;
    public String onlineUrl;

    public String getFilename() {
        return filename;
    }

    public String getFileurl() {
        return fileurl;
    }

    public String getIsDownload() {
        return isDownload;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }
}
