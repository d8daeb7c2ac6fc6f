/*
 * Holds a list of DataBean rows, each a flat record of mostly String fields with one getter and
 * one setter per field. The outer accessors pass the list through unchanged, and each row stores
 * exactly what it is given. Nothing is computed, checked or converted, so the meaning and format
 * of each value rest with whoever fills and reads them. Three row fields are typed Object and five
 * are int, which decides what a caller gets back when a value was never set.
 */
package com.quadebex.mtym.model.response;

import com.quadebex.mtym.model.bean.Annex;

import java.util.List;

public class ProcessSortListResponse extends BaseResponse {

    /**
     * Null until setData is called; the list is kept by reference, so edits made through the
     * returned list change this response.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike the rows in AttendanceQueryDetailsResponse, this class does not implement
     * Serializable. It keeps the identity-based equals and hashCode from Object, so two rows with
     * equal fields are still different keys in a set or map.
     */
    public static class DataBean {
        private String companyid;
        /**
         * Typed Object, like endtext and endtime, so a reader gets whatever runtime type was
         * stored and must check it with instanceof before casting; a wrong cast throws
         * ClassCastException.
         */
        private Object content;
        private String createtime;
        private Object endtext;
        private Object endtime;
        private String createurl;
        private String createname;
        private String createid;
        private String createdeptname;
        private String createdeptid;
        /**
         * Primitive int, so it reads 0 when never set and cannot express a missing value; the same
         * holds for step, reply, savefile and punish.
         */
        private int deleteflag;
        private String id;
        private String title;
        private String status;
        private int step;
        private String todeptid;
        private String todeptname;
        private String fromdeptid;
        private String fromdeptname;
        private String processmodelid;
        private String depttitle;
        private String numtitle;
        private String yeartitle;
        private int reply;
        private int savefile;
        private int punish;
        private String processtypeid;
        /**
         * Kept as the exact list reference handed to setSignList, with no copy; it is null until
         * set, so callers that iterate it must check first.
         */
        private List<Annex> signList;
        /**
         * Both executeStatus and status are free Strings; no set of allowed values is enforced
         * here.
         */
        private String executeStatus;
        private String topdeptid;//部门id
        /**
         * The three warningtype fields are independent Strings, and nothing ties a name or level
         * to a given id. Because warningtypeLevel is text, comparing levels as numbers needs
         * explicit parsing by the caller.
         */
        private String warningtypeid;
        private String warningtypeName;
        private String warningtypeLevel;
        /**
         * Its accessor is named getTopDeptName, cased unlike getTopdeptid, so name-based tooling
         * sees the two as differently cased properties.
         */
        private String topDeptName;//部门名称

        /**
         * Each accessor below only reads or writes its one field, with no side effects, so they
         * can be called in any order and any number of times.
         */
        public String getExecuteStatus() {
            return executeStatus;
        }

        public void setExecuteStatus(String executeStatus) {
            this.executeStatus = executeStatus;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProcessmodelid() {
            return processmodelid;
        }

        public void setProcessmodelid(String processmodelid) {
            this.processmodelid = processmodelid;
        }

        public String getProcesstypeid() {
            return processtypeid;
        }

        public void setProcesstypeid(String processtypeid) {
            this.processtypeid = processtypeid;
        }

        public String getTopdeptid() {
            return topdeptid;
        }

        public void setTopdeptid(String topdeptid) {
            this.topdeptid = topdeptid;
        }

        public String getWarningtypeid() {
            return warningtypeid;
        }

        public void setWarningtypeid(String warningtypeid) {
            this.warningtypeid = warningtypeid;
        }

        public String getWarningtypeName() {
            return warningtypeName;
        }

        public void setWarningtypeName(String warningtypeName) {
            this.warningtypeName = warningtypeName;
        }

        public String getWarningtypeLevel() {
            return warningtypeLevel;
        }

        public void setWarningtypeLevel(String warningtypeLevel) {
            this.warningtypeLevel = warningtypeLevel;
        }

        public String getDepttitle() {
            return depttitle;
        }

        public void setDepttitle(String depttitle) {
            this.depttitle = depttitle;
        }

        public String getNumtitle() {
            return numtitle;
        }

        public void setNumtitle(String numtitle) {
            this.numtitle = numtitle;
        }

        public String getYeartitle() {
            return yeartitle;
        }

        public void setYeartitle(String yeartitle) {
            this.yeartitle = yeartitle;
        }

        public int getReply() {
            return reply;
        }

        public void setReply(int reply) {
            this.reply = reply;
        }

        public int getSavefile() {
            return savefile;
        }

        public void setSavefile(int savefile) {
            this.savefile = savefile;
        }

        public int getPunish() {
            return punish;
        }

        public void setPunish(int punish) {
            this.punish = punish;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Returns the stored Object as is; it needs the same instanceof check before casting as
         * content does.
         */
        public Object getEndtext() {
            return endtext;
        }

        public void setEndtext(Object endtext) {
            this.endtext = endtext;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Returns 0 both for a real zero and for a step that was never set, since the field is a
         * primitive int.
         */
        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public String getTodeptid() {
            return todeptid;
        }

        public void setTodeptid(String todeptid) {
            this.todeptid = todeptid;
        }

        public String getTodeptname() {
            return todeptname;
        }

        public void setTodeptname(String todeptname) {
            this.todeptname = todeptname;
        }

        public String getFromdeptid() {
            return fromdeptid;
        }

        public void setFromdeptid(String fromdeptid) {
            this.fromdeptid = fromdeptid;
        }

        public String getFromdeptname() {
            return fromdeptname;
        }

        public void setFromdeptname(String fromdeptname) {
            this.fromdeptname = fromdeptname;
        }

        public String getCompanyid() {
            return companyid;
        }

        public void setCompanyid(String companyid) {
            this.companyid = companyid;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public Object getEndtime() {
            return endtime;
        }

        public void setEndtime(Object endtime) {
            this.endtime = endtime;
        }

        public String getCreateurl() {
            return createurl;
        }

        public void setCreateurl(String createurl) {
            this.createurl = createurl;
        }

        public String getCreatename() {
            return createname;
        }

        public void setCreatename(String createname) {
            this.createname = createname;
        }

        public String getCreateid() {
            return createid;
        }

        public void setCreateid(String createid) {
            this.createid = createid;
        }

        public String getCreatedeptname() {
            return createdeptname;
        }

        public void setCreatedeptname(String createdeptname) {
            this.createdeptname = createdeptname;
        }

        public String getCreatedeptid() {
            return createdeptid;
        }

        public void setCreatedeptid(String createdeptid) {
            this.createdeptid = createdeptid;
        }

        public int getDeleteflag() {
            return deleteflag;
        }

        public void setDeleteflag(int deleteflag) {
            this.deleteflag = deleteflag;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public String getTopDeptName() {
            return topDeptName;
        }

        public void setTopDeptName(String topDeptName) {
            this.topDeptName = topDeptName;
        }

        /**
         * Returns the live list, so adding or removing Annex entries through it changes this row.
         */
        public List<Annex> getSignList() {
            return signList;
        }

        /**
         * Replaces the reference only; a later change to the caller's list is visible here too.
         */
        public void setSignList(List<Annex> signList) {
            this.signList = signList;
        }
    }
}
