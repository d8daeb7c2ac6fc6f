/*
 * Serializable notebook record holding data fields (ids, creator, name, description, creation
 * time, delete and remove flags, a count) plus two view-state booleans. Per their comments, the
 * booleans drive an edit-mode list: one decides whether a checkbox shows for this notebook, the
 * other whether it is ticked.
 */
package com.quadebex.mtym.module.notepad.bean;

import java.io.Serializable;

public class GeteNoteBooks implements Serializable {
    private  String id;
    private  String createid;
    private  String createname;
    private  String notebookdesc;
    private  String notebookname;

    private  String createtime;
    /**
     * Int flags default to 0 when never set, so an unset value cannot be told apart from an
     * explicit 0.
     */
    private  int deleteflag;
    private  int removestatus;
    /**
     * Also defaults to 0 if the source gives no count.
     */
    private int num;

    /**
     * Not transient, so this view state is carried along whenever the object is serialized.
     */
    private boolean isCheckBoxShow;//笔记本 编辑状态时控制checkBox是否显示
    private boolean isSelected;     //笔记本 编辑状态时的选中状态

    public void setNum(int num) {
        this.num = num;
    }
    public int getNum() {
        return num;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getId() {
        return id;
    }

    public void setCreateid(String createid) {
        this.createid = createid;
    }
    public String getCreateid() {
        return createid;
    }

    public void setCreatename(String createname) {
        this.createname = createname;
    }
    public String getCreatename() {
        return createname;
    }

    public void setNotebookdesc(String notebookdesc) {
        this.notebookdesc = notebookdesc;
    }
    public String getNotebookdesc() {
        return notebookdesc;
    }

    public void setNotebookname(String notebookname) {
        this.notebookname = notebookname;
    }
    public String getNotebookname() {
        return notebookname;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }
    public String getCreatetime() {
        return createtime;
    }

    public void setDeleteflag(int deleteflag) {
        this.deleteflag = deleteflag;
    }
    public int getDeleteflag() {
        return deleteflag;
    }

    public void setRemovestatus(int removestatus) {
        this.removestatus = removestatus;
    }
    public int getRemovestatus() {
        return removestatus;
    }

    /**
     * Accessors drop the "is" prefix from the field name, giving isCheckBoxShow and
     * setCheckBoxShow.
     */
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
