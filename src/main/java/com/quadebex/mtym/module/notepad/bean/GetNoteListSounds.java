/*
 * Serializable record of one sound entry for a note, with six string fields and plain getters and
 * setters. noteid ties the entry to a note by id. Every value, including spendtime and createtime,
 * is held as text, so any number or date conversion is left to callers, for example DateUtil.parse
 * with a matching pattern.
 */
package com.quadebex.mtym.module.notepad.bean;

import java.io.Serializable;

public class GetNoteListSounds implements Serializable {
    private  String id;
    private  String noteid;
    private  String soundurl;
    /**
     * Kept as a string, not a number; null or empty values pass through untouched.
     */
    private  String spendtime;
    private  String createtime;
    private  String remark;

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setNoteid(String noteid) {
        this.noteid = noteid;
    }
    public String getNoteid() {
        return noteid;
    }

    public void setSoundurl(String soundurl) {
        this.soundurl = soundurl;
    }
    public String getSoundurl() {
        return soundurl;
    }

    public void setSpendtime(String spendtime) {
        this.spendtime = spendtime;
    }
    public String getSpendtime() {
        return spendtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    public String getCreatetime() {
        return createtime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

}
