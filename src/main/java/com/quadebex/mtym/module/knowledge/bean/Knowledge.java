/*
 * A plain entry of the knowledge base, with public fields and getters. It is Serializable, so a
 * whole entry can be put into an Intent or Bundle.
 */
package com.quadebex.mtym.module.knowledge.bean;

import java.io.Serializable;

/**
 * An entry of the company or personal knowledge base: type 0 is a folder, 1 a file. isRead "0"
 * means unread; selected is the list's own state.
 */
public class Knowledge implements Serializable {
    public String id;
    public String parentid;
    public int type;
    public String name;
    public String context;
    public String createtime;
    public String filename;
    public String fileurl;
    public String formatsize;
    public int annex;
    public int filecount;
    public int readedCount;
    /**
     * isRead is kept as a String, so compare it to "0" with equals, not as a number.
     */
    public String isRead;
    /**
     * Unlike the other fields, selected is private with its own accessors. It holds the list's
     * selection, and because it is not transient, Java serialization carries it along with the
     * data.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getParentid() {
        return parentid;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getContext() {
        return context;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getFilename() {
        return filename;
    }

    public String getFileurl() {
        return fileurl;
    }

    public String getFormatsize() {
        return formatsize;
    }

    public int getAnnex() {
        return annex;
    }

    public int getFilecount() {
        return filecount;
    }

    public int getReadedCount() {
        return readedCount;
    }

    public String getIsRead() {
        return isRead;
    }

    /**
     * isRead is the only server field with a setter, so an entry can be marked read in place
     * without reloading.
     */
    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
