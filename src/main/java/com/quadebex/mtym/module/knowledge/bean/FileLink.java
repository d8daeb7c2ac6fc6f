package com.quadebex.mtym.module.knowledge.bean;

/**
 * An attachment of a company document: where to download it (url) and where to view it online.
 */
public class FileLink {
    public String filename;
    public String formatsize;
    public String url;
    public String onlineUrl;

    public String getFilename() {
        return filename;
    }

    public String getFormatsize() {
        return formatsize;
    }

    public String getUrl() {
        return url;
    }

    public String getOnlineUrl() {
        return onlineUrl;
    }
}
