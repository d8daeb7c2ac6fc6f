/*
 * Holds the url and duration of one recording for a new note, both as strings; unlike the list's
 * sound record it is not Serializable.
 */
package com.quadebex.mtym.module.notepad.bean;

public class NotepadNewFileSounds {
    private String soundurl;//录音url
    private  String spendtime;//录音时长

    public void setSpendtime(String spendtime) {
        this.spendtime = spendtime;
    }
    public String getSpendtime() {
        return spendtime;
    }
    public void setSoundurl(String soundurl) {
        this.soundurl = soundurl;
    }
    public String getSoundurl() {
        return soundurl;
    }


}
