/*
 * Carries one note between screens as a Serializable object: its id, notebookid, title, content,
 * createtime and sound clips, plus two flags for list editing. Both the ArrayList and its
 * GetNoteListSounds elements must be serializable for a note with sounds to serialize.
 */
package com.quadebex.mtym.module.notepad.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A note: title, text and voice clips, in notebook notebookid. isCheckBoxShow and isSelected are
 * the row's state while the list is being edited.
 */
public class GetNoteList implements Serializable {
    private String id;
    private String notebookid;
    private String title;
    private String content;
    private String createtime;
    private ArrayList<GetNoteListSounds> sounds;
    /**
     * Both flags start false and are not transient, so a note passed on while the list is being
     * edited carries its checkbox and selection state with it.
     */
    private boolean isCheckBoxShow;
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNotebookid() {
        return notebookid;
    }

    public void setNotebookid(String notebookid) {
        this.notebookid = notebookid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public ArrayList<GetNoteListSounds> getSounds() {
        return sounds;
    }

    public void setSounds(ArrayList<GetNoteListSounds> sounds) {
        this.sounds = sounds;
    }

    public boolean isCheckBoxShow() {
        return isCheckBoxShow;
    }

    public void setCheckBoxShow(boolean checkBoxShow) {
        isCheckBoxShow = checkBoxShow;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
